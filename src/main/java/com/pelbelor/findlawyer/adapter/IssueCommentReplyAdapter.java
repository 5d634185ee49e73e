/*
 * Adapts a list of replies to one comment into rows showing the replier's nickname, time, content
 * and a user name. The user name is a single value for the whole adapter, set through setUserName
 * and shown on every row. IssueCommentAdapter sets it to the parent comment's nickname. Rows reuse
 * a ViewHolder stored in the view tag, and their views are found through ViewFinder.find and cast
 * to TextView.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueCommentReplyEN;

import java.util.List;

public class IssueCommentReplyAdapter extends BaseAdapter {
    private List<IssueCommentReplyEN>list;
    private Context mContext;
    /**
     * Null until setUserName is called; TextView shows null as empty text.
     */
    private String userName;
    private ViewHolder viewHolder;
    private ViewFinder viewFinder;

    public IssueCommentReplyAdapter(List<IssueCommentReplyEN>list,Context mContext) {
        this.list=list;
        this.mContext=mContext;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Lookups and the tag are set up only when a row is first inflated; later binds read the
        // holder from the tag.
        if (view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_issue_comment_reply_layout,null);
            viewHolder=new ViewHolder();
            viewFinder=new ViewFinder(view);
            viewHolder.mNickName=(TextView)viewFinder.find(R.id.issue_comment_reply_nickname_id);
            viewHolder.mUserName=(TextView)viewFinder.find(R.id.issue_comment_reply_user_id);
            viewHolder.mTime=(TextView)viewFinder.find(R.id.issue_comment_reply_time_id);
            viewHolder.mCommentNum=(TextView)viewFinder.find(R.id.issue_comment_reply_comment_num_id);
            viewHolder.mConent=(TextView)viewFinder.find(R.id.issue_comment_reply_content_id);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.mNickName.setText(list.get(i).getReply_user_nickname());
        // Every row shows the same userName, so changing it affects all rows at their next bind.
        viewHolder.mUserName.setText(userName);
        viewHolder.mTime.setText(list.get(i).getReply_user_addtime());
        viewHolder.mConent.setText(list.get(i).getReply_user_content());
        return view;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Call this before the rows are bound, or they show an empty name until they are bound again.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    class ViewHolder{
        TextView mNickName;
        TextView mUserName;
        TextView mTime;
        TextView mCommentNum;
        TextView mConent;
    }
}
