/*
 * A horizontal pager built on AdapterView that keeps at most three children: the previous, current
 * and next adapter pages, laid side by side with the current page at x 0. To change page it
 * rebuilds the page set with fill. It then animates scrollX back to 0 from an offset that keeps
 * the picture still, so the swap itself is not seen. Dragging scrolls the same way, and a release
 * chooses the page. A self-reposting Runnable on the main Handler moves one page forward every
 * mTimeSpan while attached. The indicator hears of every page change and scroll. Paging stops at
 * the adapter's first and last pages.
 */
package com.pelbelor.findlawyer.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播图：一次显示适配器的一页，左右滑动翻页，startAutoFlowTimer() 后每 timeSpan 毫秒自动翻到下一页。
 * 只保留当前页和左右两页三个视图；mSideBuffer 是真实图片张数，供指示器画点。
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private int mCurrent;
    /**
     * Read only through getmSideBuffer, by the indicator as its dot count; paging itself never
     * uses it.
     */
    private int mSideBuffer = 1;
    /**
     * The autoplay interval in milliseconds, also the delay before autoplay resumes after a touch.
     */
    private long mTimeSpan = 3000;
    /**
     * Set by startAutoFlowTimer and never cleared in this class, so reattaching to a window
     * restarts autoplay.
     */
    private boolean mAuto;
    private FlowIndicator mIndicator;
    /** 当前页的前一页、当前页、后一页 */
    private View[] mPages = new View[3];
    private ObjectAnimator mAnimator;
    private final Handler mHandler = new Handler();
    private final int mTouchSlop;
    private float mDownX;

    private final Runnable mFlow = new Runnable() {
        @Override
        public void run() {
            // Before the view has a width, no page is moved but the Runnable keeps reposting, so
            // autoplay begins once the view is laid out. At the last page moveTo keeps the current
            // page.
            if (getWidth() > 0) {
                moveTo(mCurrent + 1);
            }
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 页面切换的回调 */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public int getmSideBuffer() {
        return mSideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAuto = true;
        // Removing first leaves only one pending chain of the Runnable, however often this is
        // called.
        mHandler.removeCallbacks(mFlow);
        mHandler.postDelayed(mFlow, mTimeSpan);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator gets the view and then the current page at once, so its dots are right
        // without waiting for the next switch.
        mIndicator.setViewFlow(this);
        mIndicator.onSwitched(getSelectedView(), mCurrent);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Fresh slots keep views from the previous adapter out of convertView reuse.
        mPages = new View[3];
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return mPages[1];
    }

    @Override
    public void setSelection(int position) {
        stopScroll();
        fill(position);
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrent);
        }
    }

    /** 切到 position 页，保持当前画面位置再滑动归位 */
    private void moveTo(int position) {
        // Out-of-range targets, before the first page, past the last or with no adapter, keep the
        // current page. That page still animates back from any drag offset.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            position = mCurrent;
        }
        // This offset keeps the screen still across the swap. With width 400, scrollX 150 and a
        // move one page forward, offset = 150 - 400 = -250. After fill the new current page sits
        // at x 0, and scrollX -250 shows the same picture; the animator then runs to 0 in 400 ms.
        int offset = getScrollX() - (position - mCurrent) * getWidth();
        fill(position);
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", offset, 0).setDuration(400);
        mAnimator.start();
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrent);
        }
    }

    /** 重新绑定三页视图；当前页最后绑定 */
    private void fill(int position) {
        // shift maps new slots onto old ones for convertView reuse. Moving forward by one, new
        // slot 0 reuses old[1], the old current page, and new slot 1 reuses old[2]. Slot 2 would
        // need old index 3, out of range, so it binds with null.
        int shift = position - mCurrent;
        View[] old = mPages;
        mPages = new View[3];
        mCurrent = position;
        // Neighbours are bound first and the current page last. Slots past either end of the
        // adapter stay null and add no child.
        for (int k : new int[]{0, 2, 1}) {
            int p = position + k - 1;
            if (mAdapter == null || p < 0 || p >= mAdapter.getCount()) {
                continue;
            }
            View convert = k + shift >= 0 && k + shift < 3 ? old[k + shift] : null;
            mPages[k] = mAdapter.getView(p, convert, this);
        }
        // The in-layout variants swap children without each add or remove requesting its own
        // layout; the single requestLayout below covers them.
        removeAllViewsInLayout();
        for (View page : mPages) {
            if (page != null) {
                addViewInLayout(page, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is exactly as wide as the pager. The pager's height is the tallest page
            // unless the parent fixes it.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int k = 0; k < 3; k++) {
            if (mPages[k] != null) {
                // Slot k sits at (k - 1) widths: the previous page left of 0, the current page at
                // 0, the next to the right. A scrollX of one width therefore shows the next page.
                mPages[k].layout((k - 1) * width, 0, k * width, mPages[k].getMeasuredHeight());
            }
        }
    }

    /** 停止翻页动画并回到整页位置 */
    private void stopScroll() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Snapping scrollX to 0 leaves the current page fully shown after any stop.
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Scroll changes from both drags and animations reach the indicator here.
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    /** 有相邻页时告诉外层的 ViewPager 横向滑动归轮播图 */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return getChildCount() > 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // 按下时停住滚动和自动播放，松手后重新计时
            stopScroll();
            // scrollX was just reset to 0, so mDownX - x later equals the drag offset. Both
            // interception and dragging measure from this point.
            mDownX = ev.getX();
            mHandler.removeCallbacks(mFlow);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mAuto) {
            mHandler.postDelayed(mFlow, mTimeSpan);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal move past the touch slop takes the gesture from the page; taps and small
        // moves stay with the child views.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Once dragging starts, the parent is asked not to intercept, so a scrolling
                // container cannot take over mid-swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Dragging left by 100 px gives scrollX 100, pulling the next page in from the
                // right.
                scrollTo((int) (mDownX - ev.getX()), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖过四分之一宽度就翻页，否则回到原页
                int quarter = getWidth() / 4;
                // With width 400 the quarter is 100: scrollX 120 goes forward, -120 goes back and
                // 80 stays. At either end the target is out of range, so moveTo keeps the page.
                moveTo(mCurrent + (getScrollX() > quarter ? 1 : getScrollX() < -quarter ? -1 : 0));
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAuto) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer stops while the view is off screen; mAuto stays set, so onAttachedToWindow
        // resumes it.
        mHandler.removeCallbacks(mFlow);
    }
}
