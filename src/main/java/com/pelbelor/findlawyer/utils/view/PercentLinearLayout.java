/*
 * Adds nothing to LinearLayout; its single constructor takes attributes, which is the one layout
 * inflation calls.
 */
package com.pelbelor.findlawyer.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 布局文件里使用的 LinearLayout。
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
