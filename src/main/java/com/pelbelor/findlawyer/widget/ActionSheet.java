/*
 * Builds a menu dialog anchored to the bottom of the screen, entirely in code. It is a vertical
 * panel of buttons where each added item is inserted above a cancel button that stays the last
 * child. Every button shares one click handler. That handler closes the dialog and, for items
 * only, reports the item's index to the registered listener.
 */
package com.pelbelor.findlawyer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部弹出的按钮菜单：addItems 添加选项，最后一个是取消按钮；点第 i 个选项回调 onItemClick(i) 并关闭。
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    private final LinearLayout mPanel;
    private final Button mCancel;
    private MenuItemClickListener mListener;

    /**
     * The cancel button is added before any item so that addItems can insert at childCount - 1 and
     * cancel stays at the bottom. The window is pinned to the screen bottom and stretched to full
     * width after setContentView.
     */
    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mCancel = new Button(context);
        mCancel.setOnClickListener(this);
        mPanel.addView(mCancel);
        setContentView(mPanel);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    public void setCancelButtonTitle(String title) {
        mCancel.setText(title);
    }

    /** 选项依次排在取消按钮上面，tag 为其序号 */
    public void addItems(String... titles) {
        for (String title : titles) {
            Button item = new Button(getContext());
            item.setText(title);
            // The tag is the item's index among the items. With only cancel present the count is
            // 1, so the first item gets tag 0 and is inserted at index 0. The second item gets tag
            // 1 at index 1, still above cancel.
            item.setTag(mPanel.getChildCount() - 1);
            item.setOnClickListener(this);
            mPanel.addView(item, mPanel.getChildCount() - 1);
        }
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void showMenu() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every click, including cancel. Only item buttons carry an Integer
        // tag, so the cast is reached only for items, and nothing is reported when no listener is
        // set.
        dismiss();
        if (v != mCancel && mListener != null) {
            mListener.onItemClick((Integer) v.getTag());
        }
    }
}
