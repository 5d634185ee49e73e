/*
 * Shows headlines: an auto-scrolling carousel on top and a paged list of rows below, inside a
 * scroll view that can be pulled both ways. onCreateView shows a loading dialog and calls
 * findView, which sets the listeners and starts loadTop and the first page request. A pull-down
 * sets isRef and resets index to 1 so loadList clears the old rows; a pull-up raises index and
 * appends the next page. Every outcome of a page request ends the refresh indicator and dismisses
 * the dialog. Tapping a row opens MediumWebActivity with the whole entry.
 */
package com.pelbelor.findlawyer.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.MediumWebActivity;
import com.pelbelor.findlawyer.adapter.ViewFlowAdapter;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.CircleFlowIndicator;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;
import com.pelbelor.findlawyer.widget.ViewFlow;

import java.util.List;

/**
 * 头条的fragment
 */
public class TouTiaoFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ViewFinder viewFinder;
    private LinearLayout mContentLayout;
    protected PullToRefreshScrollView mScrollView;
    private ViewFlow loopViewPager;//轮播图
    private CircleFlowIndicator indic;//轮播介质点
    private LayoutInflater mLayoutInflater;//把小条目加载到布局上
    /**
     * Set by a pull-down and cleared by a pull-up or by loadList once it has cleared the rows;
     * onErrorResponse also reads it to decide whether to roll index back.
     */
    private boolean isRef = false;//是否刷新
    private MyViewHolder myViewHolder;
    private SpotsDialog mDialog;//提示框
    private ViewFlowAdapter mViewFlowAdapter;//轮播图适配器
    /**
     * The page last asked for, always sent with a page size of 20. Example: after the first load
     * it is 1, two pull-ups request pages 2 and 3, and a pull-down resets it to 1.
     */
    private int index=1;//分页数目

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_toutiao_layout, container, false);
        viewFinder = new ViewFinder(view);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Shown before any request and dismissed however the first page request ends: success,
        // empty result or error.
        mDialog = new SpotsDialog(getActivity());
        mDialog.show();
        findView();//初始化
        return view;
    }

    public void findView() {
        mContentLayout = viewFinder.find(R.id.law_common_content_layout);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // BOTH enables pull-down and pull-up, each routed to its handler below.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        //刷新监听
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                isRef = true;
                index = 1;
                loadDate(1,20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                isRef = false;
                index++;
                loadDate(index,20);
            }
        });
        loopViewPager = (ViewFlow) view.findViewById(R.id.pager);
        indic = (CircleFlowIndicator) view.findViewById(R.id.point_group);
        loopViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // 通知父亲控件不要劫持我的事件，由自己来处理
                        ViewGroup parent = (ViewGroup) v;
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });
        // This listener replaces the one set just above, so only this one runs. It stops the
        // parent scroll view from taking the carousel's touches and returns false so the carousel
        // still handles them.
        loopViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE
                        || act == MotionEvent.ACTION_UP) {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                    }
                }
                return false;
            }
        });
        loadTop();//初始化顶部的轮播队列
        loadDate(1,20);//初始化内容
    }

    /**
     * 加载轮播图
     */
    public void loadTop() {
        WebApiHelper.getTopImg("http://www.legalapp.example/App/turn_picture", new MyListener<List<CarouselImgEN>>() {
            @Override
            public void onResponse(List<CarouselImgEN> object) {
                // On an empty result or an error the carousel gets no adapter and its timer is
                // never started.
                if (object != null && object.size() > 0) {
                    mViewFlowAdapter = new ViewFlowAdapter(getActivity(), object);
                    loopViewPager.setAdapter(mViewFlowAdapter);
                    loopViewPager.setmSideBuffer(object.size()); // 实际图片张数
                    loopViewPager.setFlowIndicator(indic);
                    loopViewPager.setTimeSpan(3000);
                    loopViewPager.setSelection(3000); // 设置初始位置
                    loopViewPager.startAutoFlowTimer(); // 启动自动播放
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 摁设置逻辑加载视图
     * @param object
     */
    public void loadList(List<HeadLinesEN> object) {
        // Rows are cleared once per pull-down and the flag is reset, so a later pull-up page is
        // appended after them.
        if (isRef){
            mContentLayout.removeAllViews();
            isRef = false;
        }
        for (HeadLinesEN en : object) {
            View pictureItem = mLayoutInflater.inflate(R.layout.item_headlines_list_layout, null);
            ViewFinder viewFinders = new ViewFinder(pictureItem);
            // The holder field is overwritten for every row and only holds the current row's views
            // while they are filled.
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinders.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle = viewFinders.textView(R.id.head_item_title_id);
            myViewHolder.mContent = viewFinders.textView(R.id.head_item_content_id);
            myViewHolder.mComment = viewFinders.textView(R.id.header_item_comment_id);
            myViewHolder.mTitle.setText(en.getTitle());
            myViewHolder.mContent.setText(en.getSmalltext());
            // Shows the count followed by the literal label text.
            myViewHolder.mComment.setText(en.getPlnum() + "评论");
            UniversalImageLoaderHelper.displayImage(en.getTitlepic(), myViewHolder.mIocmImg);
            // The tag lets onClick hand this entry to the detail screen.
            pictureItem.setTag(en);
            mContentLayout.addView(pictureItem);
            pictureItem.setOnClickListener(this);
        }
        mScrollView.onRefreshComplete();
        mDialog.dismiss();
    }
    /**
     * 加载数据
     */
    public void loadDate(int p,int num){
        WebApiHelper.getHeadLinesList("http://www.legalapp.example/App/turn_list",p,num, new MyListener<List<HeadLinesEN>>() {
            @Override
            public void onResponse(List<HeadLinesEN> object) {
                // An empty page does not roll index back: if page 3 comes back empty, index stays
                // 3 and the next pull-up asks for page 4.
                if (object != null && object.size() > 0) {
                    loadList(object);
                }else {
                    mScrollView.onRefreshComplete();
                    mDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed pull-up steps the counter back, so the next pull-up asks for that page again
                if (!isRef) {
                    index--;
                }
                mScrollView.onRefreshComplete();
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Only views whose id is item_layout act; loadList gives every row this listener, so a
            // row's root must carry that id.
            case R.id.item_layout://头条的点击事件
                HeadLinesEN en = (HeadLinesEN)view.getTag();
                Bundle mBundle = new Bundle();
                // The whole entry is passed as a Serializable under "toutiao", so the receiving
                // screen gets all its fields, not just an id.
                mBundle.putSerializable("toutiao", en);
                IntentUtil.intent(getActivity(), mBundle, MediumWebActivity.class, false);
                break;
        }
    }

    class MyViewHolder {
        ImageView mIocmImg;//头像
        TextView mTitle;//标题
        TextView mContent;//内容
        TextView mComment;//评论

    }

}
