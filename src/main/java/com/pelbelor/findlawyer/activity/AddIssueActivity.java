/*
 * Lets the user write a forum question with a title, a body, a chosen module, an optional lawyer
 * name and up to four cropped photos, then posts it and opens its detail page. onCreate reads the
 * query extras, measures the screen and wires the views. When the application holds a module list,
 * onCreate also shows a bottom dialog of modules, and tapping one stores that section in mDates.
 * Photos go from the action sheet to the camera or album, then through the system crop activity,
 * and end in mPictureList plus a matching thumbnail placed before the image row's last child.
 * addIssue checks the fields, Base64-encodes the photos through addphone and sends a single
 * request.
 */
package com.pelbelor.findlawyer.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.TextUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.RequestEN.AddIssueEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.ActionSheet;
import com.pelbelor.findlawyer.widget.AutoNextLineLinearlayouts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddIssueActivity extends BaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener {

    private ViewFinder viewFinder;
    /**
     * Module list from FindLawyerApplication.getMK(). When it is null no module dialog is built,
     * so mSettingsDialog stays null.
     */
    List<AllSectionEN> date;
    /**
     * Set from the lawyer-pick result. The request itself reads the search box text, not this
     * field.
     */
    private String trueName = "0";
    private String q = "";
    private String c_name = "";
    /**
     * Selected module. It stays null until a module is tapped, and addIssue will not send while it
     * is null.
     */
    private AllSectionEN mDates;
    private AlertDialog mSettingsDialog;
    private AutoNextLineLinearlayouts mLinearLayout;
    private SpotsDialog mDialog;
    /**
     * Measured by getScreenWidth and used as the module dialog's width. The thumbnail sizes read
     * FindLawyerApplication.screenWidth instead.
     */
    private int screenWidth;
    private int screenHeigh;
    private EditText mSearch;
    private FrameLayout.LayoutParams image_params;//图片的大小
    private RelativeLayout.LayoutParams view_params;//布局的大小
    private LayoutInflater mLayoutInflater;//动态布局载入
    private File tempFile;
    private Bundle bu = null;
    /**
     * Cropped bitmaps, kept in the same order as their thumbnails in mAddImgLayout. Entry i here
     * matches child i of the layout, which the delete case in onClick relies on.
     */
    private ArrayList<Bitmap> mPictureList = new ArrayList<>();
    private ArrayList<Bitmap> mDeletePicture = new ArrayList<>();
    private String TAG = "AddIssueActivity";

    private EditText mTitleText;
    private EditText mContentText;
    LinearLayout mAddImgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_issue_layout);
        mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bu = getIntent().getExtras();
        mDialog = new SpotsDialog(this);
        // Without extras, q and c_name keep their empty defaults, which findView relies on when it
        // compares q.
        if (bu != null) {
            q = bu.getString("q");
            c_name = bu.getString("c_name");
        }
        viewFinder = new ViewFinder(this);

        // getScreenWidth must run before initDialog, which sizes the dialog window by screenWidth.
        // findView must come after the extras are read because it copies q into the search box.
        getScreenWidth(this);
        findView();
        setScreenWidth();
        date = FindLawyerApplication.getMK();
        if (date != null) {
            initDialog();
        }
    }

    /**
     * Thumbnails are square, at a fifth of the application's screen width minus 10 px. For
     * example, a width of 1080 gives 1080 / 5 - 10 = 206 px.
     */
    public void setScreenWidth() {
        image_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置图片的宽度为屏幕的1/5
        image_params.height = FindLawyerApplication.screenWidth / 5 - 10;
        image_params.width = FindLawyerApplication.screenWidth / 5 - 10;

        // The image row spans the full width at one thumbnail's height. setPicToView applies it
        // each time a picture is added.
        view_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置布局的高度为屏幕的1/5 宽度为屏幕宽度
        view_params.height = FindLawyerApplication.screenWidth / 5 - 10;
        view_params.width = FindLawyerApplication.screenWidth;
    }

    /**
     * Makes this activity the click handler for the title, add-image, back and submit views, then
     * looks up the editors and the image row. The search box submits through
     * myOnEditorActionListener.
     */
    public void findView() {
        viewFinder.onClick(this, R.id.top_title_textsss);
        viewFinder.onClick(this, R.id.issue_add_img_id);
        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.issue_add_ok);
        mTitleText = (EditText) viewFinder.find(R.id.issue_add_title_id);
        mContentText = (EditText) viewFinder.find(R.id.issue_add_content_id);
        mAddImgLayout = (LinearLayout) viewFinder.find(R.id.issue_add_layout);
        mSearch = (EditText) viewFinder.find(R.id.hdr_text_search);
        mSearch.setOnEditorActionListener(myOnEditorActionListener);
        if (!q.equals("")) {
            mSearch.setText(q);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.issue_add_ok:
                addIssue();
                break;
            case R.id.issue_add_img_id:
                // The limit is four. With three pictures the picker still opens so a fourth can be
                // added, and at four it refuses.
                if (mPictureList.size() > 3) {
                    ToastUtil.show("最多只能选择四张照片！");
                } else {
                    ShowPickDialog();
                }
                break;
            case R.id.select_id:
                // Each module item carries its AllSectionEN as a tag, set in initDialog. Tapping
                // one records it and closes the dialog.
                mDates = (AllSectionEN) view.getTag();
                mSettingsDialog.dismiss();
                break;
            case R.id.image_delete_picture://删除图片
                // The delete icon's tag is the same Bitmap stored in mPictureList, so indexOf
                // gives its position. Thumbnails are inserted in list order before the last child,
                // so the view at that index is its thumbnail.
                Bitmap bt = (Bitmap) view.getTag();
                int index = mPictureList.indexOf(bt);
                if (index >= 0 && (mAddImgLayout.getChildCount() - 1) >= 0) {
                    mAddImgLayout.removeViewAt(index);
                    mPictureList.remove(index);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown with no outside-touch cancel. Back closes it too, and addIssue shows it again while no
     * module is picked.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initDialog() {
        mSettingsDialog = new AlertDialog.Builder(this, R.style.custom_dialog).create();
        View layout = getLayoutInflater().inflate(R.layout.include_all_layout, null);
        mLinearLayout = (AutoNextLineLinearlayouts) layout.findViewById(R.id.linearLayouts);
        // Adds one tappable TextView per module, tagged with its AllSectionEN and handled by the
        // select_id case of onClick.
        for (AllSectionEN mDate : date) {
            View view = getLayoutInflater().inflate(R.layout.item_allmokuai_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.select_id);
            textView.setText(mDate.getName());
            textView.setOnClickListener(this);
            textView.setTag(mDate);
            mLinearLayout.addView(view);
        }
        mSettingsDialog.setCanceledOnTouchOutside(false);
        // The window's content and size are set after show(). The width comes from screenWidth.
        mSettingsDialog.show();
        Window window = mSettingsDialog.getWindow();
        window.setContentView(layout, new ViewGroup.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Clearing both flags lets the dialog window take focus and work with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        ToastUtil.show("请先选择问题所属模块！");
    }

    /**
     * Reads the default display's pixel size into screenWidth and screenHeigh.
     */
    public void getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
    }

    /**
     * On the keyboard's search action, hides the keyboard and opens SelecteLawyerActivity under
     * request code 10086. It passes the trimmed text as q and an empty c_name, and the chosen name
     * comes back in onActivityResult. Any other action returns false so the editor handles it.
     */
    TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
            if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) mSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                try {
                    Bundle bu = new Bundle();
                    bu.putString("q", mSearch.getText().toString().trim());
                    bu.putString("c_name", "");
                    Intent intent = new Intent(AddIssueActivity.this, SelecteLawyerActivity.class);
                    intent.putExtras(bu);
                    startActivityForResult(intent, 10086);
                } catch (Exception e) {
                    Log.e("搜索律师有问题", "啥问题？===", e);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Checks the title, then the content, then the module, and stops at the first that fails. When
     * no module is set, it reopens the module dialog if one was built.
     */
    public void addIssue() {
        if (mTitleText.getText().toString().trim().equals("")) {
            ToastUtil.show("请输入标题");
        } else if (mContentText.getText().toString().trim().equals("")) {
            ToastUtil.show("请输入问题内容");
        } else if (mDates == null) {
            ToastUtil.show("请先选择问题所属模块！");
            if (mSettingsDialog != null) {
                mSettingsDialog.show();
            }
        } else {
            mDialog.show();
            AddIssueEN addEn = new AddIssueEN();
            // The user's phone comes from the login info held by FindLawyerApplication and is
            // trimmed before sending.
            String phone = FindLawyerApplication.getLoginInfo().getUserPhone().trim();
            Log.e("手机号", phone);
            addEn.setUserPhone(phone);
            addEn.setCategory_id(mDates.getId());
            addEn.setTitle(mTitleText.getText().toString().trim());
            addEn.setContent(mContentText.getText().toString().trim());
            // The lawyer name sent is whatever the search box holds, whether typed or filled in
            // from the lawyer pick.
            addEn.setTrueName(mSearch.getText().toString().trim());
            addEn.setmPicture(addphone());
            WebApiHelper.getAddIssue("http://server.example/Forum/addquestion", addEn, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    mDialog.dismiss();
                    // A reply of error leaves the user on this screen. Any other text is taken as
                    // the new question's id and passed to IssueDetailsActivity. The spinner is
                    // dismissed on every outcome.
                    if (!object.equals("error")) {
                        Bundle b = new Bundle();
                        b.putString("id", object);
                        IntentUtil.intent(AddIssueActivity.this, b, IssueDetailsActivity.class, true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Keys each picture as img_file_ plus its 1-based position, with the Base64 text from TextUtil
     * as the value. For example, three pictures give img_file_1 to img_file_3, and no pictures
     * give an empty map.
     */
    public HashMap<String, String> addphone() {
        HashMap<String, String> mPicture = new HashMap<>();
        String prefix = "img_file_";
        for (int i = 0; i < mPictureList.size(); i++) {
            mPicture.put(prefix + (i + 1), TextUtil.bitmap2Base64String(mPictureList.get(i)));
        }
        return mPicture;
    }

    /**
     * Shows a two-item sheet, camera first and album second. Taps come back to onItemClick as
     * positions 0 and 1.
     */
    private void ShowPickDialog() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("cancel");
        menuView.addItems("拍照", "相册");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * 处理相册、拍照、裁剪和选择律师的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1 for the album pick, 2 for the camera, 3 for the crop and 10086 for
        // the lawyer pick. Both photo paths end in the crop under code 3.
        switch (requestCode) {
            case 1:
                // A null Intent, as on a cancelled pick, ends here without cropping.
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            case 2:// 调用相机拍照
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera wrote to this file on external storage in onItemClick, so the two
                // names must stay the same.
                File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case 3:// 取得裁剪后的图片
                if (data != null) {
                    setPicToView(data);
                }
                break;
            case 10086:
                if (data != null) {
                    // The lawyer screen returns the chosen name under the key name. It becomes
                    // both trueName and the search text sent with the question.
                    Log.e("date=", data.getStringExtra("name"));
                    trueName = data.getStringExtra("name");
                    mSearch.clearComposingText();
                    mSearch.setText(trueName);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 实现选择图片后的裁剪功能
     *
     * @param uri 图片的Uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIew可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data asks the crop activity to put the 150x150 bitmap in the result extras, where
        // setPicToView reads it under the key data.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 将裁剪后的图片加入图片列表并显示
     *
     * @param picdata 裁剪返回的数据
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            final Bitmap bitmap = extras.getParcelable("data");
            if (bitmap != null) {
                mPictureList.add(bitmap);
                View pictureItem = mLayoutInflater.inflate(R.layout.item_picture_grid, null);
                final ImageView image = (ImageView) pictureItem.findViewById(R.id.image_open_picture);
                image.setImageBitmap(bitmap);
                image.setTag(bitmap);
                image.setOnClickListener(this);
                ImageView delete = (ImageView) pictureItem.findViewById(R.id.image_delete_picture);
                delete.setVisibility(View.VISIBLE);
                delete.setTag(bitmap);
                delete.setOnClickListener(this);
                image.setLayoutParams(image_params);//设置图片的宽度为屏幕的1/5
                // Inserting at childCount - 1 keeps the layout's last child last, so thumbnails
                // stay before it in the same order as mPictureList.
                mAddImgLayout.addView(pictureItem, mAddImgLayout.getChildCount() - 1);
                mAddImgLayout.setLayoutParams(view_params);
            }
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        switch (itemPosition) {
            case 0:// 调用相机拍照，通过startActivityForResult调用，并设置返回值，
                Intent intents = new Intent("android.media.action.IMAGE_CAPTURE");
                // The full-size photo goes to a fixed file rather than into the result, so case 2
                // of onActivityResult reopens the same path.
                intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                startActivityForResult(intents, 2);
                break;
            case 1:// 从相册中取图片，通过startActivityForResult调用，并设置返回值，
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

}
