/*
 * Two side-by-side single-choice lists for picking a province and then a city. The constructor
 * builds both lists and requests the provinces, and the first province is selected automatically
 * when they arrive. Each province selection clears the city choice and requests that province's
 * cities. The getters turn the stored positions into ids or a display name, with -1 meaning
 * nothing is chosen.
 */
package com.pelbelor.findlawyer.utils.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.AreaEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择：左边省份列表，右边所选省份的城市列表，数据取自服务器。默认选中第一个省份。
 */
public class AreasWheel extends LinearLayout {

    private final ListView mProvinceView;
    private final ListView mCityView;
    private List<AreaEN> mProvinces = new ArrayList<AreaEN>();
    private List<AreaEN> mCities = new ArrayList<AreaEN>();
    private int mProvince = -1;
    private int mCity = -1;

    public AreasWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProvinceView = addList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        mCityView = addList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city tap only records the position, and no request is made.
                mCity = position;
            }
        });
        WebApiHelper.getProvinces(Constants.GET_PROVINCE_URL, new MyListener<List<AreaEN>>() {
            @Override
            public void onResponse(List<AreaEN> response) {
                mProvinces = response;
                show(mProvinceView, response);
                // An empty reply leaves both lists empty and mProvince at -1.
                if (!response.isEmpty()) {
                    selectProvince(0);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private ListView addList(AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(listener);
        // 固定高度，约显示五行
        addView(list, new LayoutParams(0, (int) (240 * getResources().getDisplayMetrics().density), 1));
        return list;
    }

    private void show(ListView list, List<AreaEN> areas) {
        List<String> names = new ArrayList<String>();
        for (AreaEN area : areas) {
            names.add(area.getName());
        }
        // simple_list_item_activated_1 highlights the checked row, which matches the single-choice
        // mode.
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_activated_1, names));
    }

    /** 选中省份并加载它的城市 */
    private void selectProvince(int position) {
        mProvince = position;
        mCity = -1;
        mProvinceView.setItemChecked(position, true);
        // The city list is emptied first, so the old province's cities aren't shown while the
        // request is in flight.
        show(mCityView, new ArrayList<AreaEN>());
        // getProvinceId runs after mProvince is set, so the request carries the newly chosen
        // province's id.
        WebApiHelper.getCities(Constants.GET_CITY_URL, getProvinceId(), new MyListener<List<AreaEN>>() {
            @Override
            public void onResponse(List<AreaEN> response) {
                mCities = response;
                show(mCityView, response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public String getProvinceId() {
        return mProvince < 0 ? "" : mProvinces.get(mProvince).getId();
    }

    public String getCityId() {
        return mCity < 0 ? "" : mCities.get(mCity).getId();
    }

    /** 选中的城市名，未选城市时为省份名 */
    public String getArea() {
        // For example, with province 2 chosen and the city still -1, this returns the province
        // name. After a tap on city 0, it returns the first city's name.
        return mCity >= 0 ? mCities.get(mCity).getName() : mProvince >= 0 ? mProvinces.get(mProvince).getName() : "";
    }
}
