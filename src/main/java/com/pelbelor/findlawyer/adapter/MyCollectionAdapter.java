/*
 * Binds a list of map rows to collection rows that have a checkbox for selection. Each row map
 * must hold a CollectionEN under "content" and a "true"/"false" string under "flag". getView
 * reuses the ViewHolder kept in the row's tag. It fills in the title, summary, comment count and
 * picture, shows or hides the checkbox from the shared isShowCb switch, and checks the box from
 * "flag". A tap on the row's click layout opens MediumWebActivity with the item's id and link URL.
 * A change made through setIsShowCb only shows on a row the next time getView binds it, for
 * example after notifyDataSetChanged.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.MediumWebActivity;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.CollectionEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏Adapter
 */
public class MyCollectionAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, so "flag" values edited elsewhere appear
     * on the next bind.
     */
    private ArrayList<HashMap<String, Object>> list = null;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Read on every bind to choose VISIBLE or GONE for the checkbox; GONE also removes the box's
     * space from the row.
     */
    public boolean isShowCb = false;

    public MyCollectionAdapter(
            ArrayList<HashMap<String, Object>> list, Context context) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches a row's child views so a recycled row skips the lookups by id.
     */
    public class ViewHolder {
        public CheckBox cb;
        public ImageView img;
        public TextView title;
        public TextView content_tv;
        public TextView pl;
        public View mClickLayout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so no parent applies layout params to the item's root
            // here.
            convertView = inflater.inflate(R.layout.item_mycollection_layout, null);
            ViewFinder viewFinders = new ViewFinder(convertView);
            holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
            holder.img = viewFinders.imageView(R.id.header_item_img_id);
            holder.title = viewFinders.textView(R.id.head_item_title_id);
            holder.content_tv = viewFinders.textView(R.id.head_item_content_id);
            holder.pl = viewFinders.textView(R.id.header_item_comment_id);
            holder.mClickLayout = viewFinders.find(R.id.click_layout);
			/* 将设置好的属性集合交给convertView */
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every row map must hold a CollectionEN under "content"; if the key is missing, en is
        // null and the setText calls below throw.
        final CollectionEN en = (CollectionEN) list.get(position).get("content");
        holder.title.setText(en.getTitle());
        holder.content_tv.setText(en.getSmalltext());
        // The count is followed by a literal suffix, e.g. a plnum of 12 shows "12评论".
        holder.pl.setText(en.getPlnum() + "评论");
        UniversalImageLoaderHelper.displayImages(en.getTitlepic(), holder.img);

        if (isShowCb) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        // The flag is a String, not a Boolean; only the exact text "true" checks the box, and if
        // the key is missing str is null and equals throws.
        String str = (String) list.get(position).get("flag");
        // Checked state is set on every bind because a recycled row still holds the previous
        // item's state.
        holder.cb.setChecked(str.equals("true"));
        // A new listener is attached on each bind, so a recycled row always opens the item it now
        // shows, reached through the final en.
        holder.mClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("id",en.getId());
                b.putString("url",en.getLinkurl());
                IntentUtil.intent(context,b,MediumWebActivity.class,false);
            }
        });

        return convertView;
    }

    public boolean isShowCb() {
        return isShowCb;
    }

    public void setIsShowCb(boolean isShowCb) {
        this.isShowCb = isShowCb;
    }
}
