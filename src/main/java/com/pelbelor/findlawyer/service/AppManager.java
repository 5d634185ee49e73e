/*
 * Registered activities stay in the stack until AppExit, which is the only method here that
 * removes them. It finishes each one in insertion order and then empties the stack.
 */
package com.pelbelor.findlawyer.service;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理：记录打开的页面，退出程序时全部关闭
 */
public class AppManager {
    /**
     * The stack is static, so it is shared across the process whichever instance is used.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 添加Activity到栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 退出应用程序：关闭栈中所有Activity（不结束进程）
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
