/*
 * Adds pull-to-refresh to a list. A vertical container holds a header TextView above a ListView,
 * and the header's height follows a downward drag made while the list is scrolled to the top. The
 * container takes over that drag and halves the finger distance into the header height. On release
 * it either holds the header at the trigger height and calls onRefresh, or collapses the header.
 * mRefreshing blocks new pulls until onRefreshComplete, and the load-more footer is a separate
 * clickable list footer toggled by setMore.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时向下拖动拉出头部，拉够高度松手即刷新（onRefresh），
 * onRefreshComplete() 收起头部；setMore(true) 时列表底部有“加载更多”，点它调用 onLoadMore。
 */
public class PullDownListView extends LinearLayout {

    public ListView mListView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * The header height at which a release starts a refresh, 60 dp in pixels; it is also the
     * footer's minimum height.
     */
    private final int mTrigger;
    private final int mTouchSlop;
    private OnRefreshListioner mListener;
    private boolean mRefreshing;
    /**
     * The finger's y at ACTION_DOWN, recorded in onInterceptTouchEvent and used by onTouchEvent as
     * the start of the pull.
     */
    private float mDownY;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it is not seen until pulled.
        addView(mHeader, LayoutParams.MATCH_PARENT, 0);
        mListView = new ListView(context);
        addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setText("加载更多");
        mFooter.setMinHeight(mTrigger);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public interface OnRefreshListioner {
        void onRefresh();

        void onLoadMore();
    }

    public void setRefreshListioner(OnRefreshListioner listener) {
        mListener = listener;
    }

    /** 是否显示“加载更多” */
    public void setMore(boolean more) {
        // Removing first keeps repeated setMore(true) calls from adding the footer twice.
        mListView.removeFooterView(mFooter);
        if (more) {
            mListView.addFooterView(mFooter);
        }
    }

    /** 刷新结束，收起头部 */
    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = height;
        // The refreshing check comes first, so while held at the trigger height the header shows
        // the refreshing text rather than the release text.
        mHeader.setText(mRefreshing ? "正在刷新..." : height >= mTrigger ? "松开刷新" : "下拉刷新");
        mHeader.requestLayout();
    }

    private boolean atTop() {
        // An empty list counts as at the top. Otherwise the first item must be visible, with its
        // top not above the list's top padding.
        return mListView.getChildCount() == 0 || (mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        // Only a downward move past the touch slop, made at the top while not refreshing, is taken
        // from the list. Upward moves, and any move during a refresh, stay with the ListView.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                && ev.getY() - mDownY > mTouchSlop && atTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing) {
                    // The header grows at half the finger distance. With a 60 dp trigger at
                    // density 2, that is 120 px, a 260 px pull gives a 130 px header, past the
                    // trigger.
                    setHeaderHeight((int) Math.max(0, (ev.getY() - mDownY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拉够高度松手才刷新，否则收回
                if (!mRefreshing) {
                    // With the 130 px header from that example, release sets mRefreshing, snaps
                    // the header to exactly 120 px and calls onRefresh once. A header shorter than
                    // 120 px collapses to 0.
                    mRefreshing = mHeader.getLayoutParams().height >= mTrigger;
                    setHeaderHeight(mRefreshing ? mTrigger : 0);
                    if (mRefreshing && mListener != null) {
                        mListener.onRefresh();
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here once it has been taken from the
        // list.
        return true;
    }
}
