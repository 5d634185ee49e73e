/*
 * Toggle switch drawn as one of two mipmap images. A completed tap (ACTION_UP) flips the state,
 * swaps the image and then notifies the OnCheckedChangeListener with the new value. Calling
 * setChecked from code changes the state and the image without notifying the listener. The switch
 * starts unchecked.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelbelor.findlawyer.R;

/**
 * 自定义的开关Button
 */
public class Switch extends ImageView {
    private static final String TAG = "Switch";

    // 文字大小
    private static final int TEXT_SIZE = 12;

    // 当前的选中状态(view显示的状态)
    private boolean mChecked;

    private Paint mPaint;

    private String mCheckedString;
    private String mUnCheckedString;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here with null attributes and defStyle 0, so
     * all setup happens once, in this constructor.
     */
    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCheckedString = context.getResources().getString(R.string.switch_on);
        mUnCheckedString = context.getResources().getString(R.string.switch_off);
        setBackgroundResource(R.color.touming);
        // setChecked does not use mPaint, so it can run before configPaint creates the paint.
        setChecked(false);
        configPaint();
    }

    /**
     * 设置画笔的大小和颜色
     */
    private void configPaint() {
        // 创建画笔
        mPaint = new Paint();
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // 设置字体的大小
        mPaint.setTextSize(TEXT_SIZE);
        // 设置字体的颜色
        mPaint.setColor(Color.BLACK);
    }

    /**
     * 设置开关是否要打开
     */
    public void setChecked(boolean checked) {
        // 设置开关
        mChecked = checked;

        // 设置显示的图片
        if (mChecked) {
            setImageResource(R.mipmap.grsz_xz01_icon);
        } else {
            setImageResource(R.mipmap.grsz_xz02_icon);
        }
        // postInvalidate schedules a redraw and may be called from any thread, unlike invalidate,
        // which must run on the UI thread.
        postInvalidate();
    }

    /**
     * 判断开关是否开启,true or false
     */
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
        }
    }

    /**
     * 手动控制,点击该开关触发的动作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action consumes the whole gesture, so parents don't receive it.
        // Only ACTION_UP toggles, which makes each press-and-release exactly one toggle.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                setChecked(!mChecked);

                // The listener runs after setChecked, so isChecked() inside the callback already
                // returns the new state.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
                }

                break;
            default:
                break;
        }
        return true;
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * 设置开关的状态发生改变之后要触发的事件
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * 设置开关改变事件
     */
    public interface OnCheckedChangeListener {
        /**
         * @param view
         * @param isChecked 当前开关的状态
         */
        public void onCheckedChanged(Switch view, boolean isChecked);
    }
}
