/*
 * Static helpers that build an IOSStyleDialog with a message and wire its buttons so that each
 * press closes the dialog.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.view.View;

import com.pelbelor.findlawyer.utils.ToastUtil;

/**
 * Dialog
 */

public class DialogUtil {

    /**
     * Single-button dialog: pressing the confirm button only closes it, so nothing is reported
     * back to the caller.
     */
    public static void showMessage(Context context, String message) {
        // The local is final so the anonymous click listener below can capture it and close the
        // dialog.
        final IOSStyleDialog dialog = new IOSStyleDialog(context, 1);
        dialog.setMessage(message);
        dialog.setOne("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeDialog();
            }
        });
    }

    /**
     * Two-button dialog: cancel only closes it, while confirm closes it and then shows the given
     * toast text. Showing that toast is the only result of confirming.
     */
    public static void showMessageTwo(Context context, String message, final String toast) {
        final IOSStyleDialog dialog = new IOSStyleDialog(context, 2);
        dialog.setMessage(message);
        dialog.setLeft("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeDialog();
            }
        });
        dialog.setRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeDialog();
                ToastUtil.show(toast);
            }
        });
    }

}
