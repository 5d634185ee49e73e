/*
 * Lets the logged-in user view and change their nickname and avatar. onCreate loads the profile by
 * phone number, and loadItem fills in the nickname and avatar image. Tapping the avatar opens an
 * action sheet. The camera writes to a fixed file on external storage and the gallery returns a
 * URI; both go to startPhotoZoom, whose crop result comes back as a bitmap that setPicToView saves
 * to the same file, encodes to Base64 and uploads, reloading the profile on success. Tapping the
 * name opens a dialog whose text is sent as the new nickname. Request codes 1, 2 and 3 link each
 * launched activity to its branch in onActivityResult.
 */
package com.pelbelor.findlawyer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.TextUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.UserDataEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.ActionSheet;
import com.pelbelor.findlawyer.widget.Switch;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersonalSettingsActivity extends BaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener {
    ViewFinder viewFinder;
    TextView mNickName;
    private Context mContext;
    ImageView touxiang;
    /**
     * Its listener only logs the new state; nothing is sent or stored.
     */
    Switch mASwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalsetting_layout);
        AppManager.getAppManager().addActivity(this);
        viewFinder = new ViewFinder(this);
        findView();
        if (FindLawyerApplication.getLoginInfo() != null) {
            personaldata(FindLawyerApplication.getLoginInfo().getUserPhone());

        } else {
            ToastUtil.show("请先登录");
        }

    }

    public void findView() {
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        viewFinder.onClick(this, new int[]{R.id.ps_img_id});
        viewFinder.onClick(this, new int[]{R.id.ps_name_id});
        mNickName = (TextView) viewFinder.find(R.id.nickname_tv);
        touxiang = (ImageView) viewFinder.find(R.id.ps_img_id);
        mASwitch = (Switch) viewFinder.find(R.id.switch2);
        mASwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {

                Log.e("匿名", "" + isChecked);
            }
        });

    }

    /**
     * Builds the action sheet with the camera at position 0 and the gallery at position 1,
     * matching the cases in onItemClick.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is a gallery pick, 2 a camera capture, 3 a crop result.
        switch (requestCode) {
            // 如果是直接从相册获取
            case 1:
                // With no intent from the gallery the method returns before
                // super.onActivityResult; with data, the break continues on to it.
                if (data != null) {
                    startPhotoZoom(data.getData());
                    break;
                }
                return;
            // 如果是调用相机拍照时
            case 2:
                // The camera returns no data here because its output went to the file named in
                // EXTRA_OUTPUT, so only the result code decides whether to crop.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // This must be the same path that onItemClick gave the camera.
                File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            // 取得裁剪后的图片
            case 3:
                // Only a non-null intent is processed; setPicToView further needs extras that hold
                // a bitmap.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the crop activity for uri with a 1:1 aspect and a 150x150 output, asking for the
     * bitmap in the result extras through "return-data" instead of a file; the result comes back
     * with request code 3.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Takes the cropped bitmap from the "data" extra, writes it as JPEG at quality 100 over the
     * capture file, then Base64-encodes it with TextUtil and uploads it if a login exists.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                try {
                    FileOutputStream out = new FileOutputStream(temp);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String mImagestring = TextUtil.bitmap2Base64String(photo);
                if (FindLawyerApplication.getLoginInfo() != null) {
                    getphoto(FindLawyerApplication.getLoginInfo().getUserPhone(),mImagestring);
                } else {
                    ToastUtil.show("请先登录");
                }
            }
        }
    }


    /**
     * 修改头像
     * @param mImagestrin
     */
    private void getphoto(String num,String mImagestrin) {
        // Uploads the encoded image; a "success" reply calls personaldata to refresh the nickname
        // and avatar from the server, any other reply asks the user to try again, and network
        // errors are ignored.
        WebApiHelper.getHeadportrait("http://www.service-host.example/Uc/up_photo", num, mImagestrin,
                new MyListener<String>() {
                    @Override
                    public void onResponse(String object) {
                        if(object.equals("success")){
                            personaldata((FindLawyerApplication.getLoginInfo().getUserPhone()));
                        }else{
                            ToastUtil.show("请重新设置");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    /**
     * Asks for a nickname in a dialog; empty input or a missing login only shows a toast, and any
     * other text is sent through getnickname.
     */
    public void showname() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("设置昵称").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = et.getText().toString();
                if (input.equals("")) {
                    ToastUtil.show("内容不能为空！");
                } else if (FindLawyerApplication.getLoginInfo() == null) {
                    ToastUtil.show("请先登录");
                } else {
                    getnickname(FindLawyerApplication.getLoginInfo().getUserPhone(), input);
                    dialog.dismiss();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    private void getnickname(String num,String nicken) {
        // Kept final so the anonymous listener can use it; the label changes only when the server
        // replies "success".
        final String nickname = nicken;
        WebApiHelper.getNickName("http://www.service-host.example/Uc/setNickname",num, nicken, new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                if (object.equals("success")) {
                    ToastUtil.show("设置成功");
                    mNickName.setText(nickname);
                } else {
                    ToastUtil.show("请重新设置");
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Fills the screen from the profile; the avatar URL is passed to UniversalImageLoaderHelper,
     * which displays it in touxiang.
     */
    public void loadItem(UserDataEN userData) {
        mNickName.setText(userData.getNickname());
        UniversalImageLoaderHelper.displayImage(userData.getHeadPhoto(), touxiang);
    }


    /**
     * Fetches the profile by phone number; a null result or an error leaves the current views
     * unchanged.
     */
    private void personaldata(String num) {
        WebApiHelper.personalData("http://www.service-host.example/Uc/get_person_detail", num,
                new MyListener<UserDataEN>() {
                    @Override
                    public void onResponse(UserDataEN object) {
                        if(object!=null){
                            loadItem(object);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }




    @Override
    public void onClick(View view) {
        // The avatar opens the picker, the name row opens the nickname dialog, and back finishes
        // the activity.
        switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.ps_img_id:
                ShowPickDialog();
                break;
            case R.id.ps_name_id:
                showname();
                break;

        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        switch (itemPosition) {
            case 0:
                Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                startActivityForResult(intents, 2);
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
        }
    }

}
