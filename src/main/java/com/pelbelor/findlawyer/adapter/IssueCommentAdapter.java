/*
 * Lists comments on an issue. Each row shows the commenter's photo, nickname, time, reply count
 * and content, with the comment's replies drawn inline beneath it. Replies are not a nested list:
 * on each bind the row's LinearLayout is emptied and refilled with one inflated
 * item_issue_comment_reply_layout view per reply, the same layout IssueCommentReplyAdapter uses.
 * The caller's listener is attached once, when a row is inflated, to that row's reply-count text
 * and reply icon. Rows are recycled through a MyViewHolder in the view tag.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueCommentEn;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueCommentReplyEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class IssueCommentAdapter extends BaseAdapter {
    private IssueCommentReplyAdapter issueCommentReplyAdapter;
    private List<IssueCommentEn>list;
    private Context mContext;
    private MyViewHolder viewHolder;
    /**
     * Shared by every row. It receives the clicked view, not a position, so callers must work out
     * the comment from the view itself.
     */
    private View.OnClickListener onClickListener;
    public IssueCommentAdapter(Context mContext,List<IssueCommentEn>list,View.OnClickListener onClickListener) {
        this.mContext=mContext;
        this.list=list;
        this.onClickListener=onClickListener;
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
        // Views are looked up only for a newly inflated row; recycled rows take the holder from
        // the tag.
        if (view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.item_issue_comment_layout,null);
            viewHolder=new MyViewHolder();
            viewHolder.mIocmImg=(ImageView)view.findViewById(R.id.issue_img_id);
            viewHolder.mNickName=(TextView) view.findViewById(R.id.issue_title_id);
            viewHolder.mContent=(TextView) view.findViewById(R.id.issue_content_id);
            viewHolder.mTime=(TextView)view.findViewById(R.id.issue_time_id);
            viewHolder.mPl=(TextView)view.findViewById(R.id.issue_guanzhu_btn_id);
            viewHolder.mPlImg=(ImageView)view.findViewById(R.id.issue_comment_pl_id);
            viewHolder.mListView=(LinearLayout) view.findViewById(R.id.law_common_layout);
            // Set only when the row is created, so a recycled row keeps these same listeners.
            viewHolder.mPl.setOnClickListener(onClickListener);
            viewHolder.mPlImg.setOnClickListener(onClickListener);
            view.setTag(viewHolder);
        }else{
            viewHolder=(MyViewHolder)view.getTag();
        }
        UniversalImageLoaderHelper.displayImage(list.get(i).getHeadPhoto(),viewHolder.mIocmImg);
        viewHolder.mNickName.setText(list.get(i).getNickname());
        viewHolder.mTime.setText(list.get(i).getAddtime());
        viewHolder.mPl.setText(list.get(i).getHfnum());
        viewHolder.mContent.setText(list.get(i).getContent());
        // clear replies left over from a recycled row
        viewHolder.mListView.removeAllViews();
        // A comment with a null or empty reply list stops here, leaving the container empty after
        // the removeAllViews above.
        if (list.get(i).getReply()!=null && list.get(i).getReply().size()>0){
            issueCommentReplyAdapter=new IssueCommentReplyAdapter(list.get(i).getReply(),mContext);
            issueCommentReplyAdapter.setUserName(list.get(i).getNickname());
            // Replies are rebuilt from scratch on every bind. A comment with 5 replies inflates 5
            // views each time its row is bound.
            for(IssueCommentReplyEN re :list.get(i).getReply()){
                // Inflated with a null parent, so the layout's root size attributes are dropped
                // and addView applies the LinearLayout's default params.
                View pictureItem = LayoutInflater.from(mContext).inflate(R.layout.item_issue_comment_reply_layout, null);
                TextView mNickName=(TextView) pictureItem.findViewById(R.id.issue_comment_reply_nickname_id);
                TextView mUserName=(TextView) pictureItem.findViewById(R.id.issue_comment_reply_user_id);
                TextView mTime=(TextView) pictureItem.findViewById(R.id.issue_comment_reply_time_id);
                TextView mCommentNum=(TextView) pictureItem.findViewById(R.id.issue_comment_reply_comment_num_id);
                TextView mConent=(TextView) pictureItem.findViewById(R.id.issue_comment_reply_content_id);
                mNickName.setText(re.getReply_user_nickname());
                // The second name on every reply is the parent comment's nickname, not a field of
                // the reply.
                mUserName.setText(list.get(i).getNickname());
                mTime.setText(re.getReply_user_addtime());
                mConent.setText(re.getReply_user_content());
                viewHolder.mListView.addView(pictureItem);
            }
        }
        return view;
    }
    class MyViewHolder{
        ImageView mIocmImg;
        TextView mNickName;
        TextView mContent;
        TextView mTime;
        TextView mPl;
        ImageView mPlImg;
        LinearLayout mListView;
    }
}
