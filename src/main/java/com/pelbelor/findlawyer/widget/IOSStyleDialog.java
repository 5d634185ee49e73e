/*
 * Builds a small alert in code around a plain Dialog: a hidden title, a centred message and a row
 * of buttons. The constructor creates all three buttons but shows only those for the given type,
 * and it shows the dialog at once. The setters therefore fill in a dialog that is already on
 * screen. Listeners are stored as given and nothing here dismisses on click, so callers close the
 * dialog with closeDialog.
 */
package com.pelbelor.findlawyer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框，创建即显示：标题、内容，以及一个按钮（type 1，setOne）或左右两个按钮（type 2，setLeft / setRight）。
 */
public class IOSStyleDialog {

    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mOne;
    private final Button mLeft;
    private final Button mRight;

    public IOSStyleDialog(Context context, int type) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the outer padding and for the gap above and below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        // The title takes no space until setmTitle makes it visible.
        mTitle.setVisibility(View.GONE);
        layout.addView(mTitle);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, pad, 0, pad);
        layout.addView(mMessage);
        LinearLayout buttons = new LinearLayout(context);
        // All three buttons always exist, so the setters never meet null. Type 1 shows only mOne,
        // type 2 only mLeft and mRight, and any other type shows none.
        mOne = addButton(buttons, type == 1);
        mLeft = addButton(buttons, type == 2);
        mRight = addButton(buttons, type == 2);
        layout.addView(buttons);
        mDialog.setContentView(layout);
        mDialog.show();
    }

    private Button addButton(LinearLayout parent, boolean shown) {
        Button button = new Button(parent.getContext());
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Width 0 with weight 1 splits the row evenly among visible buttons; gone buttons take no
        // share.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setmTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * mOne is visible only for type 1; on a type 2 dialog the text and listener go to a hidden
     * button.
     */
    public void setOne(String text, View.OnClickListener listener) {
        mOne.setText(text);
        mOne.setOnClickListener(listener);
    }

    public void setLeft(String text, View.OnClickListener listener) {
        mLeft.setText(text);
        mLeft.setOnClickListener(listener);
    }

    public void setRight(String text, View.OnClickListener listener) {
        mRight.setText(text);
        mRight.setOnClickListener(listener);
    }

    public void closeDialog() {
        mDialog.dismiss();
    }
}
