/*
 * Shows a list of forum topics. Each row has an author photo, title, content, category name,
 * comment count and the value of getDiggtop. Rows are recycled through a MyViewHolder kept in the
 * view tag. Tapping a row opens IssueDetailsActivity with the topic's id in a Bundle under the key
 * "id". The one-argument constructor leaves the list null, so setDate must run before getCount is
 * called.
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
import com.pelbelor.findlawyer.activity.IssueDetailsActivity;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.ForumHotTopicEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class ForumAdapter extends BaseAdapter {

    private List<ForumHotTopicEN> date;
    private Context mContext;
    private MyViewHolder viewHolder;
    private ViewFinder viewFinder;

    public ForumAdapter(Context context, List<ForumHotTopicEN> list) {
        this.mContext = context;
        this.date = list;
    }

    public ForumAdapter(Context context) {
        this.mContext = context;
    }

    public void setDate(List<ForumHotTopicEN> date) {
        this.date = date;
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int i) {
        return date.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * i is final so that the anonymous click listener below can capture it.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view != null) {
            // A recycled row already holds its MyViewHolder, so the view lookups are skipped.
            viewHolder = (MyViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list_layout, null);
            viewFinder = new ViewFinder(view);
            viewHolder = new MyViewHolder();
            viewHolder.mIocmImg = viewFinder.imageView(R.id.item_forum_img_id);
            viewHolder.mTitle = viewFinder.textView(R.id.item_forum_title_id);
            viewHolder.mContent = viewFinder.textView(R.id.item_forum_content_id);
            viewHolder.mFrom = viewFinder.textView(R.id.item_forum_from_id);
            viewHolder.mPl = viewFinder.textView(R.id.item_forum_pl_id);
            viewHolder.mZan = viewFinder.textView(R.id.item_forum_zan_id);
            view.setTag(viewHolder);
        }
        UniversalImageLoaderHelper.displayImage(date.get(i).getHeadPhoto(), viewHolder.mIocmImg);
        viewHolder.mTitle.setText(date.get(i).getTitle());
        viewHolder.mContent.setText(date.get(i).getContent());
        viewHolder.mFrom.setText(date.get(i).getCategory_name());
        // getPlnum must not be null here, because equals is called on it. An empty value shows 0.
        if (!date.get(i).getPlnum().equals("")) {
            viewHolder.mPl.setText(date.get(i).getPlnum());
        } else {
            viewHolder.mPl.setText("0");
        }
        viewHolder.mZan.setText(date.get(i).getDiggtop());
        // A new listener replaces the old one on every bind, so a recycled row opens the topic at
        // its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The id is read from date when the click happens, not when the row is bound. If
                // the list is replaced first, the row opens whatever topic now sits at index i.
                b.putString("id", date.get(i).getId());
                IntentUtil.intent(mContext, b, IssueDetailsActivity.class, false);
            }
        });
        return view;
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mFrom;
        TextView mPl;
        TextView mZan;
    }


}
