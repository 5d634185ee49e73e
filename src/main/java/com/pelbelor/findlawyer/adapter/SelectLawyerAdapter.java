/*
 * Shows lawyers from a SearchFindLawyerEN list as single-line text rows holding each lawyer's true
 * name, recycling rows through a ViewHolder kept in the view tag.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.webapi.ResonsEN.SearchFindLawyerEN;

import java.util.List;

public class SelectLawyerAdapter extends BaseAdapter {

    private Context context;
    private List<SearchFindLawyerEN> date;
    private LayoutInflater mInflater;
    /**
     * Reassigned on each getView call, so it points only at the holder of the row being bound.
     */
    private ViewHolder itemHolder;
    private View.OnClickListener onClickListener;

    public SelectLawyerAdapter(Context context, List<SearchFindLawyerEN> date) {
        this.context = context;
        this.date = date;
        // Reads the static constant through the instance; the value is the same as
        // Context.LAYOUT_INFLATER_SERVICE.
        mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView!=null){
            itemHolder = (ViewHolder)convertView.getTag();
        }else {
            convertView = mInflater.inflate(R.layout.item_popupwindow_select_lawyer_layout,null);
            itemHolder = new ViewHolder();
            itemHolder.mTextView = (TextView) convertView.findViewById(R.id.text_view_id);
            convertView.setTag(itemHolder);
        }
        // Set on every bind, so a recycled row always shows the name at this position.
        itemHolder.mTextView.setText(date.get(position).getTrueName());

        return convertView;
    }



    private class ViewHolder{
        TextView mTextView;
    }
}
