/*
 * Area picker panel that inflates a layout holding an AreasWheel and a confirm button. Pressing
 * the button passes the wheel's current province id, city id and area text to the
 * OnSelectListener. It then caches those values, so the getters return the last confirmed choice.
 * Before the first confirm, the getters return the initial text and empty ids.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.utils.wheel.AreasWheel;

public class LeftExpandTabView extends RelativeLayout implements ViewBaseAction {

    /**
     * Public so callers can read or preset the wheel directly; the confirm handler reads its
     * current values at the moment of the press.
     */
    public AreasWheel areasWheel;

    private Button btn;

    private String showText = "北京";
    private String provinceId = "";
    private String cityId = "";
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    private OnSaveLocationLister saveLocationLister;

    public String getShowText() {
        return showText;
    }
    public String getCityId() {
        return cityId;
    }
    public String getProvinceId() {
        return provinceId;
    }

    public LeftExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeftExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public LeftExpandTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them.
        mInflater.inflate(R.layout.view_distance, this, true);
        areasWheel = (AreasWheel) findViewById(R.id.aw_location_selector_wheel);
        btn = (Button) findViewById(R.id.btn_confirm);

        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called before the cached fields are updated, so inside getValue
                // this view's getters still return the previous selection.
                mOnSelectListener.getValue(areasWheel.getProvinceId(),areasWheel.getCityId(),areasWheel.getArea());
                showText = areasWheel.getArea();
                provinceId = areasWheel.getProvinceId();
                cityId = areasWheel.getCityId();
            }
        });
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    View.OnClickListener onClickListener;

    @Override
    public void setOnClickListener(OnClickListener listener) {

        this.onClickListener = listener;

    }


    public void show() {

    }

    @Override
    public void hide() {

    }

    public interface OnSelectListener {
        public void getValue(String provinceId,String cityId,String showareastr);

    }
    public interface OnSaveLocationLister{
        public void onSaveLocation(String provinceId,String cityId,String s);
    }

}
