/*
 * Shows one lawyer's profile, identified by the phone passed in the intent extras, and lets the
 * user comment, ask a question, follow or unfollow, chat, or call. onCreate starts two requests:
 * getLawyer fills the header through load, stores the entity in date and then asks the server
 * whether the logged-in user already follows this lawyer, while getLawyerComment fills the comment
 * list. Follow state lives in two places: the button text, which onClick reads to choose between
 * following and unfollowing, and mId, which keeps the follow check's response and is what the
 * unfollow request sends. Commenting, chatting, calling, following and unfollowing first check
 * FindLawyerApplication.getLoginInfo(). Returning from the comment screen under request code 10086
 * reloads the comments.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerCommentEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerDetailEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import io.rong.imkit.RongIM;

import java.util.List;

public class LawyerDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mLawyerName;
    private LinearLayout goodView;
    private TextView mOffice;
    private TextView mGuanzhuNum;
    private ImageView mIconImg;
    private LinearLayout mContentLayout;
    private TextView mContent;
    private View mCallLayout, mZaixianLayout;
    private Button mGzBtn;
    private LayoutInflater mLayoutInflater;
    private ViewFinder viewFinder;
    /**
     * Null until getLawyer succeeds; attentionLawyer returns early while it is null, chat falls
     * back to an empty name, and the comment screen receives it as a serializable extra.
     */
    private LawyerDetailEN date;
    private TextView mTitleText;
    private String c_name;
    /**
     * Identifies the lawyer in the detail, comment, chat and call requests.
     */
    private String phone = "";
    /**
     * Starts from the intent's "id" extra but is overwritten by every follow check, either cleared
     * or set to the server's response.
     */
    private String mId = "";
    private Bundle mIntentBundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_detail_layout);
        AppManager.getAppManager().addActivity(this);
        viewFinder = new ViewFinder(this);
        mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        mIntentBundle = getIntent().getExtras();

        // Without extras both stay empty strings; a bundle missing a key gives null instead, which
        // the call branch checks for.
        if (mIntentBundle != null) {
            phone = mIntentBundle.getString("phone");
            mId = mIntentBundle.getString("id");
        }
        // Views are looked up before the requests so their callbacks always have targets.
        findView();
        getLawyer();
        getLawyerComment();
    }

    public void findView() {
        mIconImg = (ImageView)findViewById(R.id.lawyer_detail_icon_id);
        mGuanzhuNum = (TextView)viewFinder.find(R.id.lawyer_detail_guanzhunum_id);
        mLawyerName = (TextView)viewFinder.find(R.id.lawyer_detail_name_id);
        mOffice = (TextView)viewFinder.find(R.id.lawyer_detail_office_id);
        mContent = (TextView)viewFinder.find(R.id.lawyer_detail_content_id);
        mCallLayout = viewFinder.find(R.id.lawyer_detail_call_id);
        mZaixianLayout = viewFinder.find(R.id.lawyer_detail_zaixian_id);
        mContentLayout = (LinearLayout)viewFinder.find(R.id.law_common_content_layout);
        mGzBtn = (Button)viewFinder.find(R.id.lawyer_detail_attention_id);
        goodView = (LinearLayout)viewFinder.find(R.id.lawyer_detail_goodat_id);
        mTitleText = (TextView)viewFinder.find(R.id.lawyer_detail_title);
        mGzBtn.setOnClickListener(this);
        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.lawyer_detail_tj_id);
        viewFinder.onClick(this, R.id.lawyer_detail_pl_id);
        viewFinder.onClick(this, R.id.lawyer_detail_zaixian_id);
        viewFinder.onClick(this, R.id.lawyer_detail_call_id);
    }

    public void load(LawyerDetailEN object) {
        UniversalImageLoaderHelper.displayImage(object.getHeadPhoto(), mIconImg);
        mLawyerName.setText(object.getTrueName());
        mTitleText.setText(object.getTrueName() + "律师");
        mGuanzhuNum.setText(object.getGznum());
        mOffice.setText(object.getAgency());
        mContent.setText(object.getIntroduction());
        // Only the first three specialties are shown: a list of 5 is cut to indices 0 to 2 with
        // subList, and the cut list is stored back on the entity that date will also reference.
        if (object.getDomain() != null && object.getDomain().size() > 0) {
            if (object.getDomain().size() > 3) {
                object.setDomain(object.getDomain().subList(0, 3));
            }
            for (String str : object.getDomain()) {
                View v = mLayoutInflater.inflate(R.layout.item_lawyer_datail_goodat_layout, null);
                TextView t = (TextView)v.findViewById(R.id.item_search_lawyer_goodat_text_id);
                t.setText(str);
                goodView.addView(v);
            }
        } else {
            // INVISIBLE hides the specialty row but keeps its layout space.
            goodView.setVisibility(View.INVISIBLE);
        }
    }


    public void getLawyer() {

        WebApiHelper.getLawyerDetail("http://www.legalhelp.example/FindLawyer/lawyerDetail", phone, new MyListener<LawyerDetailEN>() {

            @Override
            public void onResponse(LawyerDetailEN object) {
                if (object != null) {
                    // date is assigned before isAttentionLawyer because that method reads
                    // date.getLid().
                    load(object);
                    date = object;
                    isAttentionLawyer();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show("网络故障，请您稍后再试");
            }
        });
    }


    public void getLawyerComment() {

        // Requests page 1 with up to 10 comments for this lawyer's phone.
        WebApiHelper.getLawyerCommentList("http://www.legalhelp.example/FindLawyer/lawyerAssess_list", phone, 1, 10, new MyListener<List<LawyerCommentEN>>() {

            @Override
            public void onResponse(List<LawyerCommentEN> object) {
                // An empty or null result leaves any rows already shown in place.
                if (object != null && object.size() > 0) {
                    loadCommentView(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void loadCommentView(List<LawyerCommentEN> object) {
        // Cleared first because this also runs after returning from the comment screen, and
        // appending again would duplicate rows.
        mContentLayout.removeAllViews();
        for (LawyerCommentEN re : object) {
            Log.e("加载评论列表", re.toString());
            View pictureItem = LayoutInflater.from(this).inflate(
                    R.layout.item_lawyer_comment_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mNickName = (TextView)pictureItem
                    .findViewById(R.id.issue_title_id);
            viewHolder.mContent = (TextView)pictureItem
                    .findViewById(R.id.issue_content_id);
            viewHolder.mTime = (TextView)pictureItem
                    .findViewById(R.id.issue_time_id);
            viewHolder.mRating = (RatingBar)pictureItem.findViewById(R.id.item_search_lawyer_ratingbar_id);

            // A missing or empty nickname is replaced by a fixed placeholder name.
            if (re.getNickname() != null && !re.getNickname().equals("")) {
                viewHolder.mNickName.setText(re.getNickname());
            } else {
                viewHolder.mNickName.setText("王尼玛律师");
            }
            viewHolder.mTime.setText(re.getAddtime());
            // The star value arrives as a string and is parsed to a float for the rating bar.
            viewHolder.mRating.setRating(Float.parseFloat(re.getStar()));
            viewHolder.mContent.setText(re.getContent());
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            pictureItem.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.lawyer_detail_pl_id:
                // The result is matched by the same request code in onActivityResult, which then
                // reloads the comments.
                if (FindLawyerApplication.getLoginInfo() != null) {
                    Bundle bus = new Bundle();
                    bus.putSerializable("date", date);
                    bus.putString("phone", phone);
                    Intent intent = new Intent(this, CommentLawyerActivity.class);
                    intent.putExtras(bus);
                    startActivityForResult(intent, 10086);
                } else {
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(this, LoginActivity.class, false);
                }
                break;
            case R.id.lawyer_detail_tj_id:
                Bundle bu = new Bundle();
                // The question is prefilled with whatever text the name view currently shows,
                // which is the layout default until the detail loads.
                bu.putString("q", mLawyerName.getText().toString());
                bu.putString("c_name", c_name);
                IntentUtil.intent(this, bu, AddIssueActivity.class, false);
                break;

            case R.id.lawyer_detail_attention_id:
                // The button text is the only follow state checked here, so every path that
                // changes following must also update that text.
                if (mGzBtn.getText().toString().trim().equals("已关注")) {
                    cancleLawyer();
                } else {
                    attentionLawyer();
                }

                break;
            //咨询
            case R.id.lawyer_detail_zaixian_id:
                if (FindLawyerApplication.getLoginInfo() != null) {
                    // The chat starts only when the RongIM instance exists; the lawyer's phone and
                    // name are then stored in application-wide fields.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(LawyerDetailsActivity.this,
                                phone, "hello");
                        FindLawyerApplication.LawyerPhone = phone;
                        FindLawyerApplication.LawyerName = date != null ? date.getTrueName() : "";
                    }
                } else {
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(this, LoginActivity.class);
                }
                break;
            //电话
            case R.id.lawyer_detail_call_id:
                if (FindLawyerApplication.getLoginInfo() != null) {
                    if (phone != null && !phone.equals("")) {
                        // ACTION_CALL dials at once rather than opening the dialer, and the server
                        // is then told about the call with the lawyer's and user's phones; its
                        // reply is only logged.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        WebApiHelper.callPhone("http://www.legalhelp.example/Uc/phone_ask", phone, FindLawyerApplication.getLoginInfo().getUserPhone(), new MyListener<String>() {

                            @Override
                            public void onResponse(String object) {
                                Log.e("拨打电话", object);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                    } else {
                        ToastUtil.show("没有律师电话");
                    }

                } else {
                    ToastUtil.show("请先登录");
                }

                break;
        }

    }

    /**
     * 关注律师
     */
    public void attentionLawyer() {
        if (FindLawyerApplication.getLoginInfo() != null) {
            // 律师详情未加载时无律师id可关注
            if (date == null) {
                return;
            }
            Log.e("律师id", date.getLid() + "=" + FindLawyerApplication.getLoginInfo().getUserPhone());
            WebApiHelper.attentionLawyer("http://www.legalhelp.example/Uc/person_follow_lawyer", FindLawyerApplication.getLoginInfo().getUserPhone(), date
                    .getLid(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // Only a "success" reply changes the button; the follow check that follows
                    // refreshes mId, which a later unfollow sends.
                    if (object.equals("success")) {
                        ToastUtil.show("关注成功！");
                        mGzBtn.setText("已关注");
                        isAttentionLawyer();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            ToastUtil.show("请先登录");
            IntentUtil.intent(this, LoginActivity.class, false);
        }
    }

    /**
     * 检测是否关注过该律师
     */
    public void isAttentionLawyer() {
        if (FindLawyerApplication.getLoginInfo() != null) {

            // Reads date.getLid() without a null check, so it is called only once getLawyer has
            // set date.
            WebApiHelper.isAttentionLawyer("http://www.legalhelp.example/Uc/al_la_follow", FindLawyerApplication.getLoginInfo().getUserPhone(), date.getLid(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // "unfollow" means not following and clears mId; any other reply is treated as
                    // following and kept in mId for cancleLawyer.
                    if (object.equals("unfollow")) {
                        mGzBtn.setText("点击关注");
                        mId = "";
                    } else {
                        mGzBtn.setText("已关注");
                        mId = object;
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    /**
     * 取消关注
     */
    public void cancleLawyer() {
        if (FindLawyerApplication.getLoginInfo() != null) {
            // Sends mId, so unfollowing depends on an earlier follow check having stored the
            // server's reply there.
            WebApiHelper.deleteAttentionLawyer("http://www.legalhelp.example/Uc/delete_follow_lawyer", mId, FindLawyerApplication.getLoginInfo().getUserPhone(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // Only a "success" reply resets the button; the follow check that follows then
                    // clears mId.
                    if (object != null && !object.equals("")) {
                        if (object.equals("success")) {
                            ToastUtil.show("取消关注");
                            mGzBtn.setText("点击关注");
                            isAttentionLawyer();

                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            ToastUtil.show("请先登录");
            IntentUtil.intent(this, LoginActivity.class, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return from the comment screen reloads the list.
        if (requestCode == 10086) {
            getLawyerComment();
        }
    }

    /**
     * Holds one row's views only while loadCommentView fills them; it is not kept as the row's
     * tag.
     */
    class MyViewHolder {
        TextView mNickName, mTime, mContent;
        RatingBar mRating;
    }

}
