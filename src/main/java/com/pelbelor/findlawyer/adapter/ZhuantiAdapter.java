/*
 * Lists ZhuantiEn topic items in the same row layout as the headline lists, showing a picture, a
 * title, a summary and a comment count, with no click handling. The list comes from the
 * two-argument constructor or from setListDate. The one-argument constructor leaves it null, so
 * setListDate must run before the list view asks for getCount. Rows recycle a MyViewHolder kept in
 * the view tag, and the holder and finder fields only refer to the row most recently bound.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.ZhuantiEn;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class ZhuantiAdapter extends BaseAdapter {

    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    List<ZhuantiEn> listDate = null;

    public ZhuantiAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public ZhuantiAdapter(Context mContext, List<ZhuantiEn> listDate) {
        super();
        this.mContext = mContext;
        this.listDate = listDate;
    }

    /**
     * Replaces the reference only; callers must call notifyDataSetChanged for the change to show.
     */
    public void setListDate(List<ZhuantiEn> listDate) {
        this.listDate = listDate;
    }

    @Override
    public int getCount() {
        return listDate.size();
    }

    @Override
    public Object getItem(int i) {
        return listDate.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row already holds its MyViewHolder in its tag, so the lookups are skipped.
        if (view != null) {
            myViewHolder = (MyViewHolder) view.getTag();
        } else {

            // Uses item_headlines_list_layout and the same view ids as the headline adapter, so
            // both lists look alike.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_headlines_list_layout, null);
            viewFinder = new ViewFinder(view);
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinder.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle = viewFinder.textView(R.id.head_item_title_id);
            myViewHolder.mContent = viewFinder.textView(R.id.head_item_content_id);
            myViewHolder.mComment = viewFinder.textView(R.id.header_item_comment_id);
            view.setTag(myViewHolder);
        }

        myViewHolder.mTitle.setText(listDate.get(i).getTitle());
        myViewHolder.mContent.setText(listDate.get(i).getSmalltext());
        // The comment count gets a literal suffix, e.g. a plnum of 3 shows "3评论".
        myViewHolder.mComment.setText(listDate.get(i).getPlnum() + "评论");
        // The picture is requested on every bind so a recycled row does not keep the previous
        // topic's image.
        UniversalImageLoaderHelper.displayImage(listDate.get(i).getTitlepic(), myViewHolder.mIocmImg);
        return view;
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mComment;
    }
}
