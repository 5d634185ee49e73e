/*
 * Starts an activity with optional extras. The two shorter overloads pass no bundle, and the first
 * also keeps the current page open.
 */
package com.pelbelor.findlawyer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转工具类；finish为true时关闭当前页面
 */
public class IntentUtil {

    public static void intent(Context context, Class<?> cls) {
        intent(context, null, cls, false);
    }

    public static void intent(Context context, Class<?> cls, boolean finish) {
        intent(context, null, cls, finish);
    }

    public static void intent(Context context, Bundle bundle, Class<?> cls, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // With finish set to true, the context is cast to Activity, so it must be one; any other
        // context would throw ClassCastException.
        if (finish) {
            ((Activity) context).finish();
        }
    }
}
