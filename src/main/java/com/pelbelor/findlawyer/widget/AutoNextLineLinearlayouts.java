/*
 * A flow layout that places children left to right and starts a new row when the next child would
 * pass the right padding. Measuring and layout share one pass, place, so the height reported in
 * onMeasure matches where onLayout puts the children. Children are measured first with the
 * parent's own specs.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子控件从左到右排成一行，放不下时换到下一行。
 */
public class AutoNextLineLinearlayouts extends ViewGroup {

    public AutoNextLineLinearlayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, so wrapping uses the full size the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = place(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** 逐个排放子控件（layout 为 true 时真正摆放），返回所需总高度 */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wraps only when it is not first in its row, so a child wider than the row
            // still gets a row of its own. Example: width 300, no padding, three children 120
            // wide; the third starts at x 240, 240 + 120 > 300, so it moves to x 0 on the next
            // row.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added here, since rowHeight only reaches y when a wrap happens.
        return y + rowHeight + getPaddingBottom();
    }
}
