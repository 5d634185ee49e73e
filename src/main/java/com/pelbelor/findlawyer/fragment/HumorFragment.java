/*
 * Shows a picture carousel above a list of items, both fetched when the view is created. findView
 * wires the views and the refresh listener, then calls loadTop for the carousel and loadDate for
 * page 1 with 20 items. A non-empty response sets up the carousel or replaces the list adapter,
 * while errors and empty results are ignored. A pull-down only closes the refresh header from the
 * main thread and fetches nothing.
 */
package com.pelbelor.findlawyer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.HeadLinesAdapter;
import com.pelbelor.findlawyer.adapter.HumorAdapter;
import com.pelbelor.findlawyer.adapter.ViewFlowAdapter;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.CircleFlowIndicator;
import com.pelbelor.findlawyer.widget.PullDownListView;
import com.pelbelor.findlawyer.widget.ViewFlow;

import java.util.List;

public class HumorFragment extends Fragment {
    private View view;
    private ViewFinder viewFinder;
    protected PullDownListView pull;
    private ViewFlow loopViewPager;
    private ViewFlowAdapter mViewFlowAdapter;
    private CircleFlowIndicator indic;
    private HeadLinesAdapter mAdapter;
    private ListView listView;
    /**
     * Created in findView on the main thread, so runnables posted to it run on that thread.
     */
    Handler hander;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_toutiao_layout, container, false);
        viewFinder=new ViewFinder(view);
        findView();
        return view;
    }
    public void findView(){
         loopViewPager=(ViewFlow)view.findViewById(R.id.pager);
         indic=(CircleFlowIndicator)view.findViewById(R.id.point_group);
         pull=(PullDownListView)view.findViewById(R.id.pull_alarml_content);
        // The inner list is read from the PullDownListView's public field and receives the adapter
        // in loadList.
        listView=pull.mListView;
        hander=new Handler();
        pull.setRefreshListioner(mOnRefreshListioner);
        // Each request is made once per view creation.
        loadTop();
        loadDate(1, 20);
    }
    public void loadTop() {
        WebApiHelper.getTopImg("http://www.api-host.example/App/ymgs_picture", new MyListener<List<CarouselImgEN>>() {
            @Override
            public void onResponse(List<CarouselImgEN> object) {
                // A null or empty result leaves the pager without an adapter and the auto-scroll
                // timer stopped.
                if (object!=null&&object.size()>0) {
                    mViewFlowAdapter = new ViewFlowAdapter(getActivity(), object);
                    loopViewPager.setAdapter(mViewFlowAdapter);
                    loopViewPager.setmSideBuffer(object.size()); // 实际图片张数
                    loopViewPager.setFlowIndicator(indic);
                    loopViewPager.setTimeSpan(3000);
                    loopViewPager.setSelection(3000);
                    // The timer starts only after the adapter, buffer size and indicator are set.
                    loopViewPager.startAutoFlowTimer();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }
    public void loadList(List<HeadLinesEN> object){
        // Each call builds a new HumorAdapter, so the list contents are replaced rather than
        // extended.
        listView.setAdapter(new HumorAdapter(getActivity(),object));
    }
    /**
     * page and num are passed unchanged to the request; findView asks for page 1 with 20 items.
     */
    public void loadDate(int page,int num){
        WebApiHelper.getHumorList("http://www.api-host.example/App/turn_list", page, num, new MyListener<List<HeadLinesEN>>() {
            @Override
            public void onResponse(List<HeadLinesEN> object) {
                if (object!=null&&object.size()>0) {
                    loadList(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
    /**
     * Posted through hander so the view call runs on the main thread, since views may only be
     * touched from the UI thread.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            pull.onRefreshComplete();
        }
    };

    PullDownListView.OnRefreshListioner mOnRefreshListioner = new PullDownListView.OnRefreshListioner() {

        @Override
        public void onRefresh() {
            // The worker thread only logs and posts runnableUi, so a pull closes the header
            // without calling loadTop or loadDate.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("hahaha", "执行了刷新");
                    hander.post(runnableUi);
                }
            }).start();
        }

        @Override
        public void onLoadMore() {

        }
    };
}
