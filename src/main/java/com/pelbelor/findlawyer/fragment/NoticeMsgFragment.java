/*
 * Shows the signed-in user's notices in a pull-to-refresh list. onCreateView inflates the layout,
 * sets the pull-down listener in initView and then requests the list once through loadDate, and
 * each pull-down repeats that request. A non-empty response goes to loadView, which puts a new
 * adapter on the list. An empty response, an error or a missing login only ends the refresh
 * indicator.
 */
package com.pelbelor.findlawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.NoticeAdapter;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerNoticeEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import java.util.List;

public class NoticeMsgFragment extends Fragment {
    private View view;
    private PullToRefreshListView pull;
    private Context mContext;
    private ViewFinder viewFinder;
    private ListView mList;
    private NoticeAdapter noticeAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allmsg_layout, container, false);
        mContext = getActivity();
        viewFinder = new ViewFinder(view);
        initView();
        // Runs after initView because, with no login, loadDate calls pull.onRefreshComplete at
        // once and needs pull to be set already.
        loadDate();
        return view;
    }

    public void initView(){
        pull = (PullToRefreshListView)view.findViewById(R.id.listView);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDate();
            }
            // Pull-up is left empty, so only a pull-down starts a new request and the list has no
            // paging.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * Builds a fresh adapter for each response and swaps it in, so the new list replaces the old
     * rows instead of adding to them.
     */
    public void loadView(List<LawyerNoticeEN> object) {
        noticeAdapter = new NoticeAdapter(getActivity(), object);
        pull.setAdapter(noticeAdapter);
        pull.onRefreshComplete();
    }

    private void loadDate() {
        if (FindLawyerApplication.getLoginInfo()!=null){
            Log.e("电话","" + FindLawyerApplication.getLoginInfo().getUserPhone());
            WebApiHelper.getNoticeList("http://www.legalapp.example/Uc/notice_list", FindLawyerApplication.getLoginInfo().getUserPhone(), new MyListener<List<LawyerNoticeEN>>() {
                @Override
                public void onResponse(List<LawyerNoticeEN> object) {
                    // On a null or empty result the adapter from the last successful load stays in
                    // place, so the old notices remain visible.
                    if (object != null && object.size() > 0) {
                        loadView(object);
                    }else {
                        pull.onRefreshComplete();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    pull.onRefreshComplete();
                }
            });
        }else {
            pull.onRefreshComplete();
        }
    }

}
