/*
 * Shows LawyerNoticeEN notices as rows with a name, a time and a title, and routes taps by the
 * notice's type. For type "1" with a stored login, it opens a RongIM private chat with the lawyer.
 * Before that it writes the lawyer's phone and name to static FindLawyerApplication fields, then
 * broadcasts "update_message_hide". For type "1" without a login, it shows a toast and opens
 * LoginActivity. Any other type opens IssueDetailsActivity with the notice's message id.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.IssueDetailsActivity;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerNoticeEN;

import io.rong.imkit.RongIM;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holder and finder are adapter fields that every getView call reassigns, so they only point
     * at the row being bound at that moment.
     */
    ViewHolder viewHolder;
    ViewFinder viewFinder;
    private List<LawyerNoticeEN> list;

    public NoticeAdapter(Context context, List<LawyerNoticeEN> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list_layout, null);
            viewHolder = new ViewHolder();
            viewFinder = new ViewFinder(view);
            // find returns a plain View, so each result is cast to TextView.
            viewHolder.mTitle = (TextView) viewFinder.find(R.id.item_notice_title_id);
            viewHolder.mTime = (TextView) viewFinder.find(R.id.item_notice_time_id);
            viewHolder.mContent = (TextView) viewFinder.find(R.id.item_notice_content_id);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.mTitle.setText(list.get(i).getTrueName());
        viewHolder.mTime.setText(list.get(i).getAddtime());
        viewHolder.mContent.setText(list.get(i).getTitle());
        // The listener is replaced on each bind, and the final i lets the click read the list
        // element at that index when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // Only the exact string "1" starts a chat; every other type value falls through to
                // the issue-details branch.
                if(list.get(i).getType().equals("1")){
                 if (FindLawyerApplication.getLoginInfo() != null) {
                     // If RongIM has no instance, the tap does nothing: no chat, no broadcast and
                     // no fallback screen.
                     if (RongIM.getInstance() != null) {
                     // These static fields are overwritten by every chat tap and hold the most
                     // recent lawyer chosen.
                     FindLawyerApplication.LawyerPhone = list.get(i).getLawyerPhone();
                     FindLawyerApplication.LawyerName = list.get(i).getTrueName();
                     RongIM.getInstance().startPrivateChat(mContext, list.get(i).getLawyerPhone(), list.get(i).getTrueName());
                     // The broadcast is sent through the application context with the plain action
                     // "update_message_hide".
                     intent = new Intent("update_message_hide");
                     FindLawyerApplication.getmContext().sendBroadcast(intent);
                     }
                  }else {
                     ToastUtil.show("请先登录");
                     IntentUtil.intent(mContext,LoginActivity.class);
                }
                }else {
                    Bundle b = new Bundle();
                        b.putString("id", list.get(i).getMessage_id());
                 IntentUtil.intent(mContext,b,IssueDetailsActivity.class,false);
                }
                }
        });




        return view;
    }

    class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
        TextView mTime;
        TextView mContent;
    }
}
