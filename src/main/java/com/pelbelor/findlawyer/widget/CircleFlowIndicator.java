/*
 * Draws a dot indicator for ViewFlow, one dot per count reported by the attached ViewFlow's
 * getmSideBuffer. It highlights the dot for the last position passed to onSwitched. ViewFlow calls
 * setViewFlow and onSwitched. Scroll callbacks are ignored, so the highlight jumps once per page
 * rather than following a drag.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器：每张真实图片一个点，当前页的点为白色，其余为灰色。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewFlow mViewFlow;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius is 4 dp in pixels; width, height and spacing all derive from it.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
    }

    private int count() {
        // With no ViewFlow attached the count is 0, so the view measures to its padding and draws
        // nothing.
        return mViewFlow == null ? 0 : mViewFlow.getmSideBuffer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot reserves 4 radii, two diameters, of width; for example 3 dots at radius 8 px
        // need 96 px plus padding.
        int width = (int) (count() * 4 * mRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // 点间距为两倍直径，整组居中
        float x = (getWidth() - (count - 1) * 4 * mRadius) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Positions map onto dots by remainder, so position 5 with 3 dots lights dot 2. The
            // remainder is only computed inside the loop, where count is at least 1.
            mPaint.setColor(i == mCurrent % count ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * 4 * mRadius, y, mRadius, mPaint);
        }
    }
}
