/*
 * Shows a title-less dialog holding only a spinning ProgressBar. The no-title feature is requested
 * before setContentView, as Android requires. Touches outside the dialog don't dismiss it, though
 * the back key still can.
 */
package com.pelbelor.findlawyer.utils.dialogbar;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载提示框：一个只含转圈进度条的模态对话框，show() 显示，dismiss() 关闭。
 */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
