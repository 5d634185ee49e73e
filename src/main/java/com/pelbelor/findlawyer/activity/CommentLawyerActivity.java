/*
 * Lets the user rate a lawyer on four scales, add a text comment and post the review. onCreate
 * takes the lawyer's details and phone from the Intent extras and fills the header with photo,
 * name, office and specialties. It also attaches listeners that label each rating bar as it
 * changes. The submit button calls comment, which packs every rating as text together with the
 * user's phone and a timestamp. On a success reply it sets result code 10086 and closes the
 * screen.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.RequestEN.CommentLawyerEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerDetailEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

public class CommentLawyerActivity extends BaseActivity implements View.OnClickListener {

    private LawyerDetailEN date;
    private ViewFinder viewFinder;
    private LinearLayout goodView;
    private ImageView mIcon;
    private TextView mNickName;
    private TextView mOffice;
    private RatingBar mOverallBar;
    private RatingBar mSuduBar;
    private RatingBar mTaiduBar;
    private RatingBar mZhuanyeBar;
    private EditText mContent;
    private TextView mOverallBarText;
    private TextView mSuduBarText;
    private TextView mTaiduBarText;
    private TextView mZhuanyeBarText;
    /**
     * Lawyer phone sent with the review, taken from the phone extra.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_lawyer_layout);
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        // Both extras are read without checks, so getExtras() must be non-null and date must hold
        // a LawyerDetailEN, because load reads it straight away.
        date = (LawyerDetailEN) getIntent().getExtras().getSerializable("date");
        phone = getIntent().getExtras().getString("phone");
        // An empty phone extra is replaced by a fixed number, and a missing one stays null.
        if(phone!=null&&phone.equals("")){
            phone="13800000000";
        }
        // findView must run first, since load and initRatingbar use the views it assigns.
        findView();
        load(date);
        initRatingbar();
    }

    /**
     * 初始化控件
     */
    public void findView() {
        goodView = (LinearLayout) viewFinder.find(R.id.lawyer_detail_goodat_id);
        mIcon = (ImageView) viewFinder.find(R.id.lawyer_detail_comment_icon_id);
        mNickName = (TextView) viewFinder.find(R.id.lawyer_detail_comment__name_id);
        mOffice = (TextView) viewFinder.find(R.id.lawyer_detail_comment__office_id);
        mOverallBar = (RatingBar) viewFinder.find(R.id.comment_lawyer_rating);
        mSuduBar = (RatingBar) viewFinder.find(R.id.comment_lawyer_rating_sudu);
        mTaiduBar = (RatingBar) viewFinder.find(R.id.comment_lawyer_rating_taidu);
        mZhuanyeBar = (RatingBar) viewFinder.find(R.id.comment_lawyer_rating_zhuanye);
        mContent = (EditText) viewFinder.find(R.id.comment_lawyer_content);
        mOverallBarText = (TextView) viewFinder.find(R.id.comment_lawyer_rating_text);
        mSuduBarText = (TextView) viewFinder.find(R.id.comment_lawyer_rating_sudu_text);
        mTaiduBarText = (TextView) viewFinder.find(R.id.comment_lawyer_rating_taidu_text);
        mZhuanyeBarText = (TextView) viewFinder.find(R.id.comment_lawyer_rating_zhuanye_text);
        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.comment_lawyer_ok);
    }

    /**
     * 加载律师信息
     *
     * @param date 律师详情
     */
    public void load(LawyerDetailEN date) {
        UniversalImageLoaderHelper.displayImage(date.getHeadPhoto(), mIcon);
        mNickName.setText(date.getTrueName());
        mOffice.setText(date.getAgency());
        // Each specialty becomes one inflated tag added to goodView. With none, goodView is made
        // INVISIBLE, which keeps its space in the layout.
        if(date.getDomain()!=null&&date.getDomain().size()>0){
            for(String domain:date.getDomain()){
                View v =  LayoutInflater.from(this).inflate(R.layout.item_lawyer_datail_goodat_layout,null);
                TextView t = (TextView)v.findViewById(R.id.item_search_lawyer_goodat_text_id);
                t.setText(domain);
                goodView.addView(v);
            }
        }else{
            goodView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The overall bar shows the raw value with a star suffix, so 3.5 shows as 3.5星. The other
     * three bars map their rating to one of three labels.
     */
    public void initRatingbar() {
        mOverallBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mOverallBarText.setText(rating + "星");
            }
        });
        mSuduBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The branches split the rating this way: above 0 and below 3 gives the first
                // label, and 3 up to below 5 gives the second, since the rating > 2 test only runs
                // after the first branch fails. Exactly 5 gives the third label, and 0 leaves the
                // text unchanged. For example, 2.5 gives the first, 4.5 the second and 5 the
                // third.
                if (rating > 0 && rating < 3) {
                    mSuduBarText.setText("一般");
                } else if (rating > 2 && rating < 5) {
                    mSuduBarText.setText("好");
                } else if (rating > 4 && rating <= 5) {
                    mSuduBarText.setText("较好");
                }
            }
        });
        mTaiduBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 0 && rating < 3) {
                    mTaiduBarText.setText("一般");
                } else if (rating > 2 && rating < 5) {
                    mTaiduBarText.setText("好");
                } else if (rating > 4 && rating <= 5) {
                    mTaiduBarText.setText("较好");
                }
            }
        });
        mZhuanyeBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 0 && rating < 3) {
                    mZhuanyeBarText.setText("一般");
                } else if (rating > 2 && rating < 5) {
                    mZhuanyeBarText.setText("好");
                } else if (rating > 4 && rating <= 5) {
                    mZhuanyeBarText.setText("较好");
                }
            }
        });
    }

    /**
     * 评论
     */
    public void comment() {
        // Every value is sent as text. Ratings become float strings such as 4.0, addtime is epoch
        // milliseconds, and the phones are joined to an empty string.
        CommentLawyerEN en = new CommentLawyerEN();
        en.setLawyerPhone("" + phone);
        en.setUserPhone("" + FindLawyerApplication.getLoginInfo().getUserPhone());
        en.setStar("" + mOverallBar.getRating());
        en.setSpeed("" + mSuduBar.getRating());
        en.setAttitude("" + mTaiduBar.getRating());
        en.setSpecial("" + mZhuanyeBar.getRating());
        en.setContent(mContent.getText().toString().trim());
        en.setAddtime("" + System.currentTimeMillis());
        WebApiHelper.commentLawyer("http://server.example/FindLawyer/addAssess", en, new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                // A reply of success closes the screen with result code 10086 for the calling
                // activity, and error shows a toast. Any other reply does nothing.
                if (object.equals("success")) {
                    ToastUtil.show("评价成功！");
                    setResult(10086);
                    finish();
                } else if (object.equals("error")) {
                    ToastUtil.show("评价失败！");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged. The user sees no message and stays on the
                // form.
                Log.e("评论", "", error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.comment_lawyer_ok:
                comment();
                break;
        }
    }
}
