/*
 * Lists HeadLinesEN headlines with a picture, a title, a summary and a comment count. A tap opens
 * MediumWebActivity and passes the whole item as a Serializable under "toutiao". The list comes
 * either from the two-argument constructor or later from setListDate. With the one-argument
 * constructor listDate starts null, so setListDate must run before getCount is called. Rows are
 * recycled with a MyViewHolder kept in the view tag.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.MediumWebActivity;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class QingYuFaListAdapter extends BaseAdapter {

    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    /**
     * Kept by reference; setListDate only swaps the reference and does not call
     * notifyDataSetChanged, so the caller has to.
     */
    List<HeadLinesEN> listDate = null;

    public QingYuFaListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public QingYuFaListAdapter(Context mContext, List<HeadLinesEN> listDate) {
        super();
        this.mContext = mContext;
        this.listDate = listDate;
    }

    public void setListDate(List<HeadLinesEN> listDate) {
        this.listDate = listDate;
    }

    @Override
    public int getCount() {
        // Throws while listDate is still null.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A recycled row already carries its MyViewHolder in its tag, so no lookups are needed.
        if (view != null) {
            myViewHolder = (MyViewHolder) view.getTag();
        } else {
            // Inflated with a null parent, so the parent applies no layout params to the row root
            // here.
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
        // The count gets a literal suffix, e.g. a plnum of 5 shows "5评论".
        myViewHolder.mComment.setText(listDate.get(i).getPlnum() + "评论");
        UniversalImageLoaderHelper.displayImage(listDate.get(i).getTitlepic(), myViewHolder.mIocmImg);
        // The listener is replaced on each bind; the click reads listDate.get(i) when the tap
        // happens, from whichever list is set at that time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // putSerializable compiles only because HeadLinesEN is Serializable; the receiving
                // activity reads the item back by the "toutiao" key.
                mBundle.putSerializable("toutiao", listDate.get(i));
                IntentUtil.intent(mContext,mBundle,MediumWebActivity.class,false);
            }
        });
        return view;
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mComment;
    }
}
