/*
 * Shows one forum question, found by the id passed in the launching intent, together with its
 * comments and nested replies. It lets a logged-in user follow or unfollow the question, like it
 * once, comment, reply to a comment, and enlarge attached pictures. onCreate shows a progress
 * dialog, computes thumbnail sizes, binds views and requests the details. The details callback
 * fills the header, checks the follow state and then fetches comments, whose rows are inflated by
 * hand into a linear layout. Fields carry state between taps: the reply mode and ids chosen when a
 * comment dialog opens are read by pinglun on send, and isRef makes the next comment load replace
 * the old rows.
 */
package com.pelbelor.findlawyer.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.DiaryPictureAdapter;
import com.pelbelor.findlawyer.adapter.IssueCommentAdapter;
import com.pelbelor.findlawyer.adapter.IssueCommentReplyAdapter;
import com.pelbelor.findlawyer.db.DatabaseHelper;
import com.pelbelor.findlawyer.db.entity.LikeEN;
import com.pelbelor.findlawyer.enetity.User;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueCommentEn;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueCommentReplyEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueDetailsEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

/**
 * Every click target on the screen goes to the single onClick below, which branches on the view
 * id. This includes the views inflated for comments, replies and thumbnails.
 */
public class IssueDetailsActivity extends BaseActivity implements View.OnClickListener {
    private SpotsDialog mDialog;
    private ViewFinder viewFinder;
    private ImageView mIconImg;
    private TextView mTitleText;
    private TextView mFenleiText;
    private TextView mTimeText;
    private TextView mContentText;
    private TextView mPlNumText;
    /**
     * The label doubles as the follow state: onClick compares it with the unfollowed text to
     * choose between attention and cancelAttention.
     */
    private Button mGuanzhuBtn;                                     //关注按钮

    LinearLayout mAddImgLayout;

    private LinearLayout mContentLayout;

    private ImageView mZanImg;
    private TextView mZanText;
    /**
     * Question id read from the intent; it keys the local like record and is sent with follow,
     * like and comment requests.
     */
    private String mId;
    /**
     * Set only when the details request returns a non-null result; judgeIssue and the picture
     * browser read it after that.
     */
    private IssueDetailsEN mData = null;
    private IssueCommentAdapter mIssueCommentAdapter;               //问题详情列表数据源
    private IssueCommentReplyAdapter issueCommentReplyAdapter;
    private RuntimeExceptionDao<LikeEN, String> likeDao;             //点赞信息数据库

    private int mplnum = 0;
    /**
     * Comment total for the count text. getIssueComment sets it to the number of top-level
     * comments and loadComment adds each comment's reply count, e.g. 3 comments with 2, 0 and 1
     * replies give 3 + 2 + 1 = 6.
     */
    private int allpl = 0;              //评论总数

    /**
     * Set after a comment or reply is posted; the next loadComment clears the old rows before
     * adding and then resets it to false.
     */
    public boolean isRef = false;
    public boolean isReply = false;                             //是否为对评论者回复

    /**
     * Filled from the tags of the tapped reply button; pinglun sends them only when isReply is
     * true.
     */
    private String parent_id = "";
    private String source_id = "";

    private LayoutInflater mLayoutInflater;

    private DiaryPictureAdapter mPicAdapter;
    private AlertDialog mPictureBrowserDialog;  //图片放大
    private ViewPager mViewpager;
    private View mImageBrowserLayout;

    /**
     * Computed once in setScreenWidth and applied by loadImg to every thumbnail, so setScreenWidth
     * has to run before any image loads.
     */
    private FrameLayout.LayoutParams image_params;
    private LinearLayout.LayoutParams view_params;

    /**
     * initDialog builds a new dialog on each call; pinglun dismisses whichever one is current.
     */
    private Dialog mSettingsDialog;                             //写评论对话框
    public Button mPlBtn;
    private EditText mPlEdit;
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuedetails_layout);
        viewFinder = new ViewFinder(this);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The progress dialog stays up until the details request answers, on success or on error.
        mDialog = new SpotsDialog(this);
        mDialog.show();
        user = FindLawyerApplication.getLoginInfo();
        // The intent needs extras carrying the question id under the key id.
        mId = getIntent().getExtras().getString("id");
        // Runs before the request so that loadImg finds the thumbnail sizes ready.
        setScreenWidth();
        findView();
        getDetails();
        // Builds the picture browser that the thumbnail case in onClick fills and shows.
        initDialogs();
    }


    /**
     * Besides binding views and click listeners, this opens likeDao, so mZan depends on findView
     * having run.
     */
    public void findView() {
        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.issue_guanzhu_btn_id);
        viewFinder.onClick(this, R.id.issue_pinglun_btn_id);
        viewFinder.onClick(this, R.id.issue_zan_id);

        mGuanzhuBtn = (Button) viewFinder.find(R.id.issue_guanzhu_btn_id);
        mContentLayout = (LinearLayout) findViewById(R.id.law_common_content_layout);
        mIconImg = (ImageView) viewFinder.find(R.id.issue_img_id);
        mTitleText = (TextView) viewFinder.find(R.id.issue_title_id);
        mFenleiText = (TextView) viewFinder.find(R.id.issue_fenlei_id);
        mTimeText = (TextView) viewFinder.find(R.id.issue_time_id);
        mContentText = (TextView) viewFinder.find(R.id.issue_content_id);
        mPlNumText = (TextView) viewFinder.find(R.id.issue_plnum_id);
        mZanImg = (ImageView) viewFinder.find(R.id.issue_zan_id);
        mZanText = (TextView) viewFinder.find(R.id.issue_zannum_id);
        mAddImgLayout = (LinearLayout) viewFinder.find(R.id.issue_add_layout);

        likeDao = DatabaseHelper.getHelper().getLikeDao();                                    //点赞信息数据库
    }

    public void getDetails() {
        // On success the steps run in order: header fields, then follow state, then comments.
        // judgeIssue reads the mData assigned just before it. A null result leaves the screen
        // unfilled but still closes the progress dialog.
        WebApiHelper.getIssueDetailsList("http://www.lawhelp.example/Forum/questiondetail", mId, new MyListener<IssueDetailsEN>() {
            @Override
            public void onResponse(IssueDetailsEN object) {
                if (object != null) {
                    mData = object;
                    loadData(object);                         //添加通用数据
                    judgeIssue();                             //判断是否关注该问题
                    getIssueComment(object.getId());          //获取问题详情评论列表
                }
                mDialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.show("网络故障，请您稍后再试");
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and only the passed object is read.
     * Pictures are added only when the list is non-empty.
     */
    public void loadData(IssueDetailsEN mData) {
        UniversalImageLoaderHelper.displayImage(mData.getHeadPhoto(), mIconImg);
        mTitleText.setText(mData.getTitle());
        mFenleiText.setText(mData.getCategory_name());
        mTimeText.setText(mData.getAddtime());
        mContentText.setText(mData.getContent());
        // mZan parses this text back as an integer when it increments the count.
        mZanText.setText(mData.getDiggtop());       //点赞数
        Log.e("图片", (mData.getImg() != null ? mData.getImg().size() : 0) + "zhang");
        if (mData.getImg() != null && mData.getImg().size() > 0) {
            loadImg(mData.getImg());
        }
    }

    //加载图片
    public void loadImg(List<String> date) {
        // Old thumbnails are cleared only while a refresh is flagged; otherwise new items are
        // appended.
        if (isRef) {
            mAddImgLayout.removeAllViews();
        }
        for (int i = 0; i < date.size(); i++) {
            View pictureItem = mLayoutInflater.inflate(R.layout.item_picture_grid, null);
            ImageView image = (ImageView) pictureItem.findViewById(R.id.image_open_picture);
            ImageView imageDel = (ImageView) pictureItem.findViewById(R.id.image_delete_picture);
            // The delete icon from the shared picture item layout is hidden, because pictures here
            // can only be viewed.
            imageDel.setVisibility(View.GONE);
            image.setLayoutParams(image_params);
            UniversalImageLoaderHelper.displayImage(date.get(i), image);
            // The tag holds the picture index, which is read back as the starting page when the
            // browser opens.
            pictureItem.setTag(i);
            pictureItem.setOnClickListener(this);
            mAddImgLayout.addView(pictureItem);
            // The container is sized to one thumbnail row at full screen width, with the top
            // margin from setScreenWidth.
            mAddImgLayout.setLayoutParams(view_params);
        }
    }

    //获取问题详情下评论列表
    public void getIssueComment(String id) {
        // Fixed arguments 1 and 20 are passed along with the question id. Errors are ignored and
        // leave the list as it was.
        WebApiHelper.getIssueCommentList("http://www.lawhelp.example/Forum/commentlist", id, 1, 20, new MyListener<List<IssueCommentEn>>() {
            @Override
            public void onResponse(List<IssueCommentEn> object) {
                // A null or empty list skips loadComment, so neither the existing rows nor the
                // count text change.
                if (object != null && object.size() > 0) {
                    allpl = object.size();
                    loadComment(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    //判断该问题是否被关注
    public void judgeIssue() {
        // Skipped when nobody is logged in. Only the two known replies change the label; any other
        // reply leaves it as it is.
        if (user != null) {
            String phoneStr = FindLawyerApplication.getLoginInfo().getUserPhone();
            WebApiHelper.judgeIssuueIsAttention("http://www.lawhelp.example/Uc/al_follow", phoneStr, mData.getId(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object.equals("follow")) {
                        mGuanzhuBtn.setText("已关注");
                    } else if (object.equals("unfollow")) {
                        mGuanzhuBtn.setText("关注");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    //关注
    public void attention() {
        // A success reply switches the label to followed; any other reply only shows a toast, and
        // network errors are ignored.
        if (user != null) {
            Log.e("关注", mId);
            String phoneStr = FindLawyerApplication.getLoginInfo().getUserPhone();
            WebApiHelper.attentionIssue("http://www.lawhelp.example/Uc/person_follow_topic", phoneStr, mId, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object.equals("success")) {
                        ToastUtil.show("关注成功！");
                        mGuanzhuBtn.setText("已关注");
                    } else {
                        ToastUtil.show("已经关注或关注失败！");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            ToastUtil.show("请先登录");
        }
    }

    //取消关注
    public void cancelAttention() {
        // After a successful removal the label is not set directly. It is refreshed by asking the
        // server again through judgeIssue.
        if (user != null) {
            String phoneStr = FindLawyerApplication.getLoginInfo().getUserPhone();
            Log.e("删除关注", mId);
            WebApiHelper.cencelAttentionIssue("http://www.lawhelp.example/Uc/delete_follow_topic", phoneStr, mId, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object.equals("success")) {
                        judgeIssue();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            ToastUtil.show("请先登录");
        }
    }

    //加载评论列表
    public void loadComment(List<IssueCommentEn> object) {
        // During a refresh the old rows are removed first and the flag is cleared, so later calls
        // append again.
        if (isRef) {
            mContentLayout.removeAllViews();
            isRef = false;                                  //刷新结束
        }

        for (IssueCommentEn re : object) {
            // Each comment row is inflated and filled field by field. MyViewHolder only groups the
            // lookups for this pass and is not kept.
            View pictureItem = mLayoutInflater.inflate(R.layout.item_issue_comment_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mIocmImg = (ImageView) pictureItem.findViewById(R.id.issue_img_id);
            viewHolder.mNickName = (TextView) pictureItem.findViewById(R.id.issue_title_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.issue_content_id);
            viewHolder.mTime = (TextView) pictureItem.findViewById(R.id.issue_time_id);
            viewHolder.mPl = (TextView) pictureItem.findViewById(R.id.issue_guanzhu_btn_id);
            viewHolder.mPlImg = (ImageView) pictureItem.findViewById(R.id.issue_comment_pl_id);
            viewHolder.mListView = (LinearLayout) pictureItem.findViewById(R.id.law_common_layout);

            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(), viewHolder.mIocmImg);
            viewHolder.mNickName.setText(re.getNickname());
            viewHolder.mTime.setText(re.getAddtime());
            viewHolder.mPl.setText(re.getHfnum());
            viewHolder.mContent.setText(re.getContent());

            // Replies are nested inside the comment's own container, and their count is added to
            // allpl.
            if (re.getReply() != null && re.getReply().size() > 0) {
                allpl += re.getReply().size();
                viewHolder.mListView.removeAllViews();
                for (IssueCommentReplyEN res : re.getReply()) {
                    View pictureItems = LayoutInflater.from(this).inflate(R.layout.item_issue_comment_reply_layout, null);
                    TextView mNickName = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_nickname_id);
                    TextView mUserName = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_user_id);
                    TextView mTime = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_time_id);
                    TextView view = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_comment_num_id);
                    TextView mConent = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_content_id);
                    ImageView mPlImg = (ImageView) pictureItems.findViewById(R.id.issue_comment_reply_pl_img_id);
                    mNickName.setText(res.getReply_user_nickname());
                    // The second name on a reply row is the author of the enclosing comment, not
                    // of the reply.
                    mUserName.setText(re.getNickname());
                    mTime.setText(res.getReply_user_addtime());
                    mConent.setText(res.getReply_user_content());
                    mPlImg.setOnClickListener(this);
                    // Reply buttons carry the reply id as parent and the enclosing comment id as
                    // source. For example, reply r7 under comment c2 gives parent_id r7 and
                    // source_id c2.
                    mPlImg.setTag(R.id.tag_1, res.getId());
                    mPlImg.setTag(R.id.tag_2, re.getId());
                    viewHolder.mListView.addView(pictureItems);
                }
            }
            // On a top-level comment both tags hold the comment's own id, so a reply to it sends
            // that id as both parent and source.
            viewHolder.mPlImg.setTag(R.id.tag_1, re.getId());
            viewHolder.mPlImg.setTag(R.id.tag_2, re.getId());
            viewHolder.mPlImg.setOnClickListener(this);
            mContentLayout.addView(pictureItem);
        }
        // The count is written once, after all rows are built, from the total accumulated in
        // allpl.
        mPlNumText.setText("" + allpl);

    }

    //评论条目的视图
    class MyViewHolder {
        TextView mNickName;
        ImageView mIocmImg;
        TextView mContent;
        TextView mTime;
        TextView mPl;
        ImageView mPlImg;
        LinearLayout mListView;
    }

    //点赞
    public void mZan() {
        // A stored record for this question id means it was already liked on this device; the tap
        // then only logs.
        LikeEN likeEN = likeDao.queryForId(mId);        //该问题的点赞信息数据
        if (likeEN != null) {
            Log.e("已经点赞过了", "e");
        } else {
            // Clicks are disabled while the request is in flight, so a second tap cannot send
            // another like. They are re-enabled on a failure reply or an error.
            mZanImg.setClickable(false);
            WebApiHelper.zanIssue("http://www.lawhelp.example/Forum/add_topic_diggtop", 1, mId, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object != null && object.equals("success")) {
                        mZanImg.setImageResource(R.mipmap.spxq_dz_icon);
                        mZanImg.setClickable(false);
                        // The displayed count is incremented locally instead of reloaded, e.g.
                        // text 12 becomes 13.
                        int z = Integer.parseInt(mZanText.getText().toString());
                        z++;
                        mZanText.setText(z + "");

                        //将该问题id存入数据库，表明已经点过赞
                        LikeEN likeEN = new LikeEN();
                        likeEN.setLikeId(mId);
                        likeEN.setLikeTime(System.currentTimeMillis());
                        // A failed insert is only logged and does not undo the count already
                        // shown.
                        try {
                            likeDao.create(likeEN);
                        } catch (Exception e) {
                            Log.e("存入数据库时报错", "e", e);
                        }
                    } else {
                        mZanImg.setClickable(true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mZanImg.setClickable(true);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.issue_guanzhu_btn_id:
                // The trimmed label decides the action: the unfollowed label triggers a follow,
                // any other label an unfollow.
                if (mGuanzhuBtn.getText().toString().trim().equals("关注")) {
                    attention();
                } else {
                    cancelAttention();
                }
                break;

            case R.id.issue_pinglun_btn_id:
                if (user != null) {
                    // Clearing isReply makes pinglun post a plain comment on the question.
                    isReply = false;
                    initDialog();
                } else {
                    ToastUtil.show("请先登录");
                }
                break;

            case R.id.issue_zan_id:             //点赞
                mZan();
                break;

            // This is the send button inside the comment dialog; pinglun reads the mode and ids
            // that were set when the dialog opened.
            case R.id.input_pl_id:               //评论
                pinglun();
                break;

            //对该问题的评论进行评论
            case R.id.issue_comment_pl_id:
                if (user != null) {
                    isReply = true;
                    // Both ids come from the tags set on this button in loadComment.
                    parent_id = (String) view.getTag(R.id.tag_1);
                    source_id = (String) view.getTag(R.id.tag_2);
                    initDialog();
                } else {
                    ToastUtil.show("请先登录");
                }
                break;

            //对评论下的评论进行评论
            case R.id.issue_comment_reply_pl_img_id:
                if (user != null) {
                    isReply = true;
                    parent_id = (String) view.getTag(R.id.tag_1);
                    source_id = (String) view.getTag(R.id.tag_2);
                    initDialog();
                } else {
                    ToastUtil.show("请先登录");
                }
                break;

            case R.id.item_img:
                // The index tag set in loadImg selects the first page shown.
                int pos = (Integer) view.getTag();
                mPicAdapter.setmPaths(mData.getImg());
                mPicAdapter.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPictureBrowserDialog.dismiss();
                    }
                });
                mViewpager.setAdapter(mPicAdapter);
                mViewpager.setCurrentItem(pos);
                // The content view is set after show(), because AlertDialog installs its own
                // content when first shown and would replace an earlier one. The window is then
                // sized to the full screen.
                mPictureBrowserDialog.show();
                Window window = mPictureBrowserDialog.getWindow();
                window.setContentView(mImageBrowserLayout);
                WindowManager.LayoutParams diologParams = mPictureBrowserDialog.getWindow().getAttributes();
                diologParams.width = FindLawyerApplication.screenWidth;
                diologParams.height = FindLawyerApplication.screenHeigh;
                mPictureBrowserDialog.getWindow().setAttributes(diologParams);
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initDialog() {
        // A new dialog and layout are created on each call, and mPlEdit and mPlBtn now point at
        // the new views that pinglun reads.
        mSettingsDialog = new AlertDialog.Builder(this, R.style.custom_dialog).create();
        View layout = getLayoutInflater().inflate(R.layout.dialog_add_comment_layout, null);
        mPlEdit = (EditText) layout.findViewById(R.id.hdr_text_search);
        mPlBtn = (Button) layout.findViewById(R.id.input_pl_id);
        mPlBtn.setOnClickListener(this);

        // Taps outside the dialog do not dismiss it.
        mSettingsDialog.setCanceledOnTouchOutside(false);
        mSettingsDialog.show();
        Window window = mSettingsDialog.getWindow();

        window.setContentView(layout, new ViewGroup.LayoutParams(FindLawyerApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An AlertDialog window can carry these flags, which stop the EditText from taking focus
        // and the soft keyboard from showing. Clearing them lets the user type.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        // The keyboard opens with the dialog, and the window resizes so the bottom-anchored input
        // stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput asks for the keyboard on the text field, then toggleSoftInput flips its
        // current visibility.
        imm.showSoftInput(mPlEdit, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public void pinglun() {
        // isReply picks the request. A plain comment sends the question id and text; a reply sends
        // the same to the same endpoint plus parent_id, source_id and the fixed value 1.
        if (!isReply) {
            // The dialog is closed and the keyboard hidden before the request, so both close
            // whatever the outcome.
            mSettingsDialog.dismiss();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WebApiHelper.commentIssue("http://www.lawhelp.example/Forum/add_topic_comment", user.getUserPhone(), mId, mPlEdit.getText().toString().trim(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object.equals("success")) {
                        ToastUtil.show("评论成功！");
                        // isRef is set right after the reload request, so that loadComment
                        // replaces the old rows when the new list reaches it.
                        getIssueComment(mId);
                        isRef = true;
                    } else {
                        ToastUtil.show("评论失败，请重新尝试！");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

        } else if (isReply) {
            // Any exception thrown while starting the reply request is swallowed without notice.
            try {
                Log.e("对评论回复", "zhixinglmei");
                mSettingsDialog.dismiss();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WebApiHelper.replyIssueComment("http://www.lawhelp.example/Forum/add_topic_comment", user.getUserPhone(), mId,
                        mPlEdit.getText().toString().trim(), parent_id, source_id, 1,
                        new MyListener<String>() {
                            @Override
                            public void onResponse(String object) {
                                if (object.equals("success")) {
                                    ToastUtil.show("评论成功！");
                                    getIssueComment(mId);
                                    isRef = true;
                                } else {
                                    ToastUtil.show("评论失败，请重新尝试！");
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });

            } catch (Exception e) {

            }
        }
    }

    /**
     * Each thumbnail side is a fifth of the screen width less 10 px, e.g. width 1080 gives 1080 /
     * 5 - 10 = 206 px.
     */
    public void setScreenWidth() {
        image_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        image_params.height = FindLawyerApplication.screenWidth / 5 - 10;
        image_params.width = FindLawyerApplication.screenWidth / 5 - 10;
        //动态设置图片布局的宽高
        view_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The row container spans the full width at one thumbnail high, with a top margin of a
        // full fifth of the width, 216 px in the same example.
        view_params.height = FindLawyerApplication.screenWidth / 5 - 10;
        view_params.width = FindLawyerApplication.screenWidth;
        view_params.setMargins(0, FindLawyerApplication.screenWidth / 5, 0, 0);
    }

    /**
     * Builds the picture browser once. The adapter's paths and the ViewPager's adapter are set
     * only when a thumbnail is tapped, in onClick.
     */
    public void initDialogs()                  //初始化图片点击对话框
    {
        mPictureBrowserDialog = new AlertDialog.Builder(this).create();
        View layout = mLayoutInflater.inflate(R.layout.diary_picture_dialog_layout, null);
        mImageBrowserLayout = layout;
        mPictureBrowserDialog.setCanceledOnTouchOutside(true);
        mPicAdapter = new DiaryPictureAdapter(this);
        mViewpager = (ViewPager) layout.findViewById(R.id.pager);
    }
}
