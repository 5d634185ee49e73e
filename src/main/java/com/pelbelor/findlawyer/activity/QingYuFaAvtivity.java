/*
 * Shows an auto-scrolling image carousel above a pull-to-refresh list. onCreate shows a loading
 * dialog, wires the views, then starts two independent requests: load fills the carousel from the
 * picture endpoint, and loadDate fetches page 1 with 20 items into the list. A pull-down refresh
 * repeats the same page-1 request. Every list response or error ends the refresh animation and
 * dismisses the dialog, while load-more only logs.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.QingYuFaListAdapter;
import com.pelbelor.findlawyer.adapter.ViewFlowAdapter;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.utils.view.PercentLinearLayout;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.CircleFlowIndicator;
import com.pelbelor.findlawyer.widget.PullDownListView;
import com.pelbelor.findlawyer.widget.ViewFlow;

import java.util.List;

public class QingYuFaAvtivity extends BaseActivity implements View.OnClickListener {
    Handler hander;
    private ViewFlow loopViewPager;
    private CircleFlowIndicator indic;
    private PercentLinearLayout icon;
    private ViewFlowAdapter mViewFlowAdapter;
    private ViewFinder viewFinder;
    private SpotsDialog mDialog;
    protected PullDownListView pull;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingyufa_layout);
        AppManager.getAppManager().addActivity(this);
        viewFinder = new ViewFinder(this);
        // The dialog is shown before either request starts; only the list request's callbacks
        // dismiss it.
        mDialog =new SpotsDialog(this);
        mDialog.show();
        findView();
        load();
        loadDate(1,20);
    }

    public void findView() {
        loopViewPager = (ViewFlow) findViewById(R.id.pager);
        indic = (CircleFlowIndicator) findViewById(R.id.point_group);
        icon = (PercentLinearLayout) findViewById(R.id.icon);
        pull = (PullDownListView) findViewById(R.id.pull_alarml_content);
        // The ListView belongs to PullDownListView, so adapters are set on the pull widget's inner
        // list.
        listView = pull.mListView;
        hander = new Handler();
        pull.setRefreshListioner(mOnRefreshListioner);
        // Turns on the load-more callback, which here only writes a log line.
        pull.setMore(true);
        viewFinder.onClick(this, new int[]{R.id.back_layout});
    }

    /**
     * The carousel is set up only for a non-empty result; an empty result or an error leaves the
     * ViewFlow without an adapter.
     */
    public void load() {
        WebApiHelper.getTopImg("http://www.service-host.example/App/qyf_picture",
                new MyListener<List<CarouselImgEN>>() {
                    @Override
                    public void onResponse(List<CarouselImgEN> object) {
                        if (object != null && object.size() > 0) {
                            mViewFlowAdapter = new ViewFlowAdapter(QingYuFaAvtivity.this, object);
                            loopViewPager.setAdapter(mViewFlowAdapter);
                            // The side buffer is set to the number of images returned, so it grows
                            // with the image count.
                            loopViewPager.setmSideBuffer(object.size());
                            loopViewPager.setFlowIndicator(indic);
                            loopViewPager.setTimeSpan(3000L);
                            loopViewPager.setSelection(3000);
                            loopViewPager.startAutoFlowTimer(); // 启动自动播放
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
    }
/**
 * A refresh always reloads page 1 with 20 items and replaces the shown rows instead of appending
 * to them.
 */
PullDownListView.OnRefreshListioner mOnRefreshListioner = new PullDownListView.OnRefreshListioner() {
    @Override
    public void onRefresh() {
        loadDate(1,20);
    }

    @Override
    public void onLoadMore() {
        Log.e("上拉加载更多吗？","");
    }
};

    /**
     * A new QingYuFaListAdapter is set on every call, so each response replaces the rows on
     * screen.
     */
    public void loadList(List<HeadLinesEN> object) {

        listView.setAdapter(new QingYuFaListAdapter(this,object));
        mDialog.dismiss();
    }

    /**
     * page and num are passed unchanged to getQingYuFaList; a null or empty response keeps the
     * current rows but still stops the refresh indicator and closes the dialog.
     */
    public void loadDate(int page,int num){
        WebApiHelper.getQingYuFaList("http://www.service-host.example/App/qyf_list",page,num, new MyListener<List<HeadLinesEN>>(){

                    @Override
                    public void onResponse(List<HeadLinesEN> object) {
                        if(object!=null&&object.size()>0){
                            loadList(object);
                        }
                        pull.onRefreshComplete();
                        mDialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       // Errors also end the refresh and close the dialog, so the loading overlay
                       // does not stay on screen.
                       pull.onRefreshComplete();
                       mDialog.dismiss();
                    }
                }
        );
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;

        }
    }
}
