/*
 * Turns a list of AllSectionEN items into text rows, each showing a section name. Every row shares
 * one click listener supplied by the caller. Each row also carries its AllSectionEN as the view
 * tag, so the listener finds the tapped section by calling getTag on the view it receives.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Public, so callers can read or replace the list directly; getCount and getView always read
     * the current reference.
     */
    public List<AllSectionEN> MKDate;

    public SearchHotAdapter(Context context,View.OnClickListener OnClickListener,List<AllSectionEN> MKDate1) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mOnClickListener=OnClickListener;
        MKDate=MKDate1;
    }

    @Override
    public int getCount() {
        return MKDate.size();
    }

    @Override
    public Object getItem(int position) {
        return MKDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated on every call, so no state carries
        // over from a recycled row.
        View view = mInflater.inflate(R.layout.item_allmokuai_layout, null);
        TextView textView=(TextView)view.findViewById(R.id.select_id);
        textView.setText(MKDate.get(position).getName());
        // The tag carries the item itself, which is how the shared listener tells one row's tap
        // from another.
        view.setTag(MKDate.get(position));
        view.setOnClickListener(mOnClickListener);

        return view;
    }
}
