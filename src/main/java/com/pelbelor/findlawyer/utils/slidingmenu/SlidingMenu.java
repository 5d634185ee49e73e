/*
 * A FrameLayout that takes over the activity's content. attachToActivity moves the current content
 * view inside it. setMenu inflates a layout beneath that content, inset on the right by the offset
 * from setBehindOffsetRes, so the content is drawn over the menu. The mode, touch and fade setters
 * accept values but do nothing.
 */
package com.pelbelor.findlawyer.utils.slidingmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 简单侧滑菜单：菜单布局放在页面内容的下面，不做滑动
 */
public class SlidingMenu extends FrameLayout {
    private int mBehindOffset;

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    /** 只有左侧菜单一种模式 */
    public void setMode(int mode) {
    }

    /** 不做触摸滑动 */
    public void setTouchModeAbove(int touchMode) {
    }

    /** 菜单右侧留出的宽度 */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** 把页面内容移到本控件里 */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        // This must run after setContentView, since it takes the first child of the content frame.
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this);
        addView(content);
    }

    /** 不做渐变 */
    public void setFadeDegree(float degree) {
    }

    /** 菜单布局放在内容下面 */
    public void setMenu(int layoutResId) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The offset is read here, so setBehindOffsetRes must be called before setMenu to take
        // effect.
        params.rightMargin = mBehindOffset;
        addView(menu, 0, params);
    }
}
