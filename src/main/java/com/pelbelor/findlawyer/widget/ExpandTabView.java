/*
 * Shows a row of equal-width toggle tabs, each owning a content view that opens in one shared
 * PopupWindow dropped below the whole bar. mOpenTab records which tab the popup belongs to, and
 * the popup's dismiss listener unchecks and clears it. That makes a tab click, a touch outside and
 * onPressBack all close through one path. Clicking the open tab closes it; clicking another tab
 * closes the current panel and opens the new one.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选标签栏：每个面板一个开关标签，点标签在栏下方弹出它的面板，再点或点外面收起。
 */
public class ExpandTabView extends LinearLayout {

    private final List<ToggleButton> mTabs = new ArrayList<ToggleButton>();
    private final PopupWindow mPopup;
    /**
     * This is the checked tab whose view the popup is showing; it is null while the popup is
     * closed.
     */
    private ToggleButton mOpenTab;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new PopupWindow(context);
        mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, even a transparent one, is set so that, together with focusable and
        // outside-touchable, a touch outside or the back key dismisses the popup.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOpenTab.setChecked(false);
                mOpenTab = null;
            }
        });
    }

    /** 第 i 个标签的文字为 texts[i]，弹出 views[i] */
    public void setValue(List<String> texts, final List<View> views) {
        // texts needs at least views.size() entries. Each call appends new tabs to mTabs and to
        // the bar.
        for (int i = 0; i < views.size(); i++) {
            final ToggleButton tab = new ToggleButton(getContext());
            final View view = views.get(i);
            mTabs.add(tab);
            setTitle(texts.get(i), i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether to open is decided before onPressBack, because dismissing runs the
                    // listener that nulls mOpenTab. Clicking the already open tab therefore only
                    // closes it.
                    boolean open = tab != mOpenTab;
                    onPressBack();
                    if (open) {
                        mOpenTab = tab;
                        tab.setChecked(true);
                        mPopup.setContentView(view);
                        mPopup.showAsDropDown(ExpandTabView.this);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public String getTitle(int position) {
        return mTabs.get(position).getText().toString();
    }

    public void setTitle(String text, int position) {
        ToggleButton tab = mTabs.get(position);
        // ToggleButton swaps its text for textOn or textOff whenever its checked state changes.
        // All three are set so the title reads the same in both states.
        tab.setTextOn(text);
        tab.setTextOff(text);
        tab.setText(text);
    }

    /** 收起打开的面板 */
    public void onPressBack() {
        // Dismissing only a showing popup means the dismiss listener, which uses mOpenTab, runs
        // only while a tab is open.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
}
