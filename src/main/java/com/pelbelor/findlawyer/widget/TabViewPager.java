/*
 * ViewPager whose swiping can be switched off with setSlipping. It takes touches away from its
 * child views only when the touch lies below the top quarter of FindLawyerApplication.screenHeigh.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelbelor.findlawyer.service.FindLawyerApplication;

public class TabViewPager extends ViewPager {

    private Context context;
    int heightPixels;
    private boolean isSlipping = true;

    public TabViewPager(Context context, int heightPixels) {
        super(context);
        context = this.context;
        heightPixels = this.heightPixels;
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        context = this.context;

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        // ev.getY() is measured from this view's top. For example, with screenHeigh 1920 the limit
        // is 480: a touch at y 300 is never intercepted and stays with the child views, while at y
        // 600 normal paging may take over.
        if (ev.getY() > FindLawyerApplication.screenHeigh / 4 && isSlipping) {

            // A screenHeigh of exactly 1 stops the pager from intercepting at all.
            if (FindLawyerApplication.screenHeigh != 1 && isSlipping) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With sliding off, touches reaching the pager are rejected, so swipes cannot change the
        // page.
        if (!isSlipping) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setSlipping(boolean isSlipping) {
        this.isSlipping = isSlipping;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }
}
