/*
 * Keeps one custom toast built from a shared layout and reuses it for every message. init must run
 * once with a context before any show call, because show reads the static view and toast that init
 * sets. Each show call swaps the text in the same view and shows the toast again.
 */
package com.pelbelor.findlawyer.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.findlawyer.R;

/**
 * toast
 * Description :   普通提示信息
 */
public class ToastUtil {

    private static View         layout;
    private static Toast        mToast;

    /**
     * The constructor is public and overwrites the statics, so a later construction replaces the
     * toast used by every caller.
     */
    public ToastUtil(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.toast_common,null);
        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);
    }
    public static void init(Context context) {
        new ToastUtil(context);
    }
    public static void show(String message) {
        TextView text_title = (TextView) layout.findViewById(R.id.text_title);
        // Prefixing an empty string turns null into the text null instead of failing.
        text_title.setText("" + message);
        mToast.show();
    }
    /**
     * 根据字符资源ID显示Toast
     *
     * @param id 字符资源ID
     */
    public static void show(int id) {
        TextView text_title = (TextView) layout.findViewById(R.id.text_title);
        text_title.setText(id);
        mToast.show();
    }
}
