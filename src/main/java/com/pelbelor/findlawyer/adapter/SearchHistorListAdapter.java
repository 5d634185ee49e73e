/*
 * Shows search history as plain text rows. Every row gets the id search_historical and the
 * caller's click listener. Its tag is reset to the current record on each draw, so one shared
 * listener can recognise rows by id and read the clicked record from the tag.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.db.entity.SearchHistorical;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：每条一行文字，行的 id 为 search_historical、tag 为该条记录，点击交给传入的监听器。
 */
public class SearchHistorListAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private List<SearchHistorical> mList = new ArrayList<SearchHistorical>();

    public SearchHistorListAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    /**
     * Only the list reference is swapped, so the caller must call notifyDataSetChanged for the
     * rows to redraw.
     */
    public void setContent(List<SearchHistorical> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            // The 12 is in dp; on a screen with density 3.0 this gives 36 pixels of padding on
            // each side.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setId(R.id.search_historical);
            view.setOnClickListener(mOnClickListener);
        }
        view.setText(mList.get(position).getSearchText());
        view.setTag(mList.get(position));
        return view;
    }
}
