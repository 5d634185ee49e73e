/*
 * Lists headline items, each with a title picture, title, summary taken from getSmalltext, and a
 * comment count. It only binds data and attaches no click handling, so row taps are left to the
 * hosting list. Rows are recycled through a MyViewHolder in the view tag, and the list must be set
 * by the two-argument constructor or by setListDate before getCount is called.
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
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class HeadLinesAdapter extends BaseAdapter {
    /**
     * Null by default, and getCount and getView dereference it without a check.
     */
    List<HeadLinesEN> listDate=null;
    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    public void setListDate(List<HeadLinesEN> listDate) {
        this.listDate = listDate;
    }
    public HeadLinesAdapter(Context mContext) {
        this.mContext=mContext;
    }

    public HeadLinesAdapter(Context mContext, List<HeadLinesEN> listDate) {
        this.mContext=mContext;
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
        if (view!=null){
           // A recycled row reuses its holder, so the view lookups happen once per inflated row.
           myViewHolder= (MyViewHolder) view.getTag();
        }else{
            view= LayoutInflater.from(mContext).inflate(R.layout.item_headlines_list_layout,null);
            viewFinder= new ViewFinder(view);
            myViewHolder=new MyViewHolder();
            myViewHolder.mIocmImg=viewFinder.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle=viewFinder.textView(R.id.head_item_title_id);
            myViewHolder.mContent=viewFinder.textView(R.id.head_item_content_id);
            myViewHolder.mComment=viewFinder.textView(R.id.header_item_comment_id);
            view.setTag(myViewHolder);
        }
        myViewHolder.mTitle.setText(listDate.get(i).getTitle());
        myViewHolder.mContent.setText(listDate.get(i).getSmalltext());
        // The count is shown with a fixed label appended, so a plnum of "12" becomes "12" followed
        // by the label. A null plnum would show as the text "null" before the label.
        myViewHolder.mComment.setText(listDate.get(i).getPlnum() + "评论");
        UniversalImageLoaderHelper.displayImage(listDate.get(i).getTitlepic(), myViewHolder.mIocmImg);
        return view;
    }
    class MyViewHolder{
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mComment;
    }
}
