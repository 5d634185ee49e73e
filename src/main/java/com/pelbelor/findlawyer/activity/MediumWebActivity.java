/*
 * Shows an article in a WebView and lets a signed-in user bookmark it. onCreate takes the article
 * id and link from a serialized HeadLinesEN under "toutiao". When that is absent, it uses the
 * plain "id" and "url" extras. init then loads the link and, for a signed-in user with an id, asks
 * the server whether the article is already collected so the label starts out right. collect posts
 * the user's phone and the id, and switches the label to collected on "success".
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

/**
 * 文章详情：用WebView显示文章链接，登录用户可收藏。
 * 传入"toutiao"(HeadLinesEN)，或"id"与"url"
 */
public class MediumWebActivity extends BaseActivity implements View.OnClickListener {
    private ViewFinder viewFinder;
    private TextView mCollect;
    private String mId;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium_web_layout);
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // next line would throw.
        Bundle bundle = getIntent().getExtras();
        HeadLinesEN en = (HeadLinesEN) bundle.getSerializable("toutiao");
        if (en != null) {
            mId = en.getId();
            mUrl = en.getLinkurl();
        } else {
            mId = bundle.getString("id");
            mUrl = bundle.getString("url");
        }
        init();
    }

    public void init() {
        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.medium_collect_id);
        // mCollect is the same view that was just given the click listener, so tapping the label
        // itself triggers collect.
        mCollect = viewFinder.textView(R.id.medium_collect_id);
        WebView webView = viewFinder.find(R.id.medium_webview);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
        // 登录用户查看是否已收藏
        if (FindLawyerApplication.getLoginInfo() != null && mId != null) {
            WebApiHelper.judgeCollect(Constants.JUDGE_WENZHANG_IS_COLLECT,
                    FindLawyerApplication.getLoginInfo().getUserPhone(), mId, new MyListener<String>() {
                        @Override
                        public void onResponse(String object) {
                            // Only the replies "collect" and "uncollect" change the label; any
                            // other text leaves the layout's initial text.
                            if (object.equals("collect")) {
                                mCollect.setText("已收藏");
                            } else if (object.equals("uncollect")) {
                                mCollect.setText("收藏");
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }
    }

    // 收藏文章
    public void collect() {
        // A user who is not signed in gets a prompt, and no request is sent.
        if (FindLawyerApplication.getLoginInfo() == null) {
            ToastUtil.show("请先登录");
            return;
        }
        WebApiHelper.collectArticle(Constants.COLLECT_WENZHANG_URL,
                FindLawyerApplication.getLoginInfo().getUserPhone(), mId, new MyListener<String>() {
                    @Override
                    public void onResponse(String object) {
                        // The label changes only on success; a failure shows a toast and keeps the
                        // previous label.
                        if (object.equals("success")) {
                            mCollect.setText("已收藏");
                            ToastUtil.show("收藏成功");
                        } else {
                            ToastUtil.show("收藏失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.medium_collect_id:
                collect();
                break;
        }
    }
}
