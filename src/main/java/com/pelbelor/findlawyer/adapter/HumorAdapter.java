/*
 * Lists HeadLinesEN items in the humour layout, each showing a picture, title, comment count and
 * the getOnclick value in the view with id yuedu_item_id. Tapping a row serializes the whole item
 * under the key "toutiao" and opens MediumWebActivity with it. The list comes from the
 * two-argument constructor or setListDate and must be set before getCount is called. Rows are
 * recycled through a MyViewHolder in the view tag.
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

public class HumorAdapter extends BaseAdapter {
    List<HeadLinesEN> listDate=null;
    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    public void setListDate(List<HeadLinesEN> listDate) {
        this.listDate = listDate;
    }
    public HumorAdapter(Context mContext) {
        this.mContext=mContext;
    }

    public HumorAdapter(Context mContext, List<HeadLinesEN> listDate) {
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

    /**
     * i is captured by the anonymous listener below without being declared final. This compiles
     * only while i is effectively final (Java 8 or later), so assigning to i in this method would
     * break the build.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view != null) {
            // A recycled row reuses its holder and skips the view lookups.
            myViewHolder = (MyViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_humor_layout, null);
            viewFinder = new ViewFinder(view);
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinder.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle = viewFinder.textView(R.id.head_item_title_id);
            myViewHolder.mComment=viewFinder.textView(R.id.pinglun_item_id);
            myViewHolder.mYuedu=viewFinder.textView(R.id.yuedu_item_id);
            view.setTag(myViewHolder);
        }
        myViewHolder.mTitle.setText(listDate.get(i).getTitle());
        // Both values go straight into setText. If either getter returned an int, setText would
        // treat it as a resource id.
        myViewHolder.mComment.setText(listDate.get(i).getPlnum());
        myViewHolder.mYuedu.setText(listDate.get(i).getOnclick());
        UniversalImageLoaderHelper.displayImage(listDate.get(i).getTitlepic(), myViewHolder.mIocmImg);
        // The listener is replaced on every bind, so a recycled row always opens the item at its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle=new Bundle();
                // putSerializable needs HeadLinesEN to be Serializable. The item is read from
                // listDate at click time.
                mBundle.putSerializable("toutiao",listDate.get(i));
                IntentUtil.intent(mContext,mBundle,MediumWebActivity.class,false);
            }
        });
        return view;
    }
    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mComment;
        TextView mYuedu;
    }
}
