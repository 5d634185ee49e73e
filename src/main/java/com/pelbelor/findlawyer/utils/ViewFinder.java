/*
 * Searches either an activity or a view, depending on the constructor used, for child views by id.
 * find casts the result to whatever type the caller assigns it to, and onClick binds one listener
 * to one or many ids.
 */
package com.pelbelor.findlawyer.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 控件查找工具类：在Activity或某个View里按id查找控件、设置点击监听
 */
public class ViewFinder {
    private Activity activity;
    private View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) (activity != null ? activity.findViewById(id) : view.findViewById(id));
    }

    public ImageView imageView(int id) {
        return find(id);
    }

    public TextView textView(int id) {
        return find(id);
    }

    public void onClick(View.OnClickListener listener, int id) {
        // The id must exist in the searched layout; otherwise find returns null and this call
        // throws.
        find(id).setOnClickListener(listener);
    }

    public void onClick(View.OnClickListener listener, int[] ids) {
        for (int id : ids) {
            onClick(listener, id);
        }
    }
}
