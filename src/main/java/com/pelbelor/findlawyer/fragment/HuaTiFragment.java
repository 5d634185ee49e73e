/*
 * Shows the logged-in user's followed forum topics as rows built by hand inside a LinearLayout in
 * a pull-to-refresh scroll view. onCreateView and each pull-down call getHuati with the user's
 * phone. A non-empty response goes to loadView, which inflates one row per topic, tags it with
 * that topic and closes the refresh spinner. Empty or failed responses show the placeholder view
 * instead. The isRef flag, set by pull-down, tells loadView to clear old rows before adding new
 * ones, and tapping a row opens IssueDetailsActivity with the topic id.
 */
package com.pelbelor.findlawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.IssueDetailsActivity;
import com.pelbelor.findlawyer.adapter.PictureGridAdapter;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.ForumHotTopicEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

/**
 * 我的话题
 */
public class HuaTiFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private View view;
    private ViewFinder viewFinder;
    protected PullToRefreshScrollView pull;
    private View noView;
    /**
     * Set to true by pull-down and not reset anywhere in this class, so after the first pull every
     * later loadView clears the rows before adding.
     */
    private boolean isRef = false;
    private LayoutInflater mLayoutInflater;
      /**
       * Receives one inflated row per topic; it is cleared by loadView when isRef is set and by an
       * empty response.
       */
      private  LinearLayout mContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_huati_layout, container, false);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        mContext = getActivity();
        viewFinder=new ViewFinder(view);
        // initView must run before the fetch, because the response callbacks use pull, noView and
        // mContentLayout.
        initView();
        // Without a login no request is sent, so the list stays empty and the placeholder's
        // visibility is left unchanged.
        if (FindLawyerApplication.getLoginInfo()!=null){
            getHuati(FindLawyerApplication.getLoginInfo().getUserPhone());
        }else {
            ToastUtil.show("请先登录");
        }
        return view;
    }

    public void initView() {
        noView=viewFinder.find(R.id.no_search_content);
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        // Pull-down re-fetches with isRef set, so the response replaces rows instead of appending;
        // pull-up does nothing.
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRef = true;
                if (FindLawyerApplication.getLoginInfo()!=null){
                    getHuati(FindLawyerApplication.getLoginInfo().getUserPhone());
                }else {
                    ToastUtil.show("请先登录");
                    // No request is made in this branch, so the spinner has to be closed here or
                    // it would keep spinning.
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
    }
    /**
     * getHuati calls this only with a non-null, non-empty list; rows are appended in list order.
     */
    public void loadView(List<ForumHotTopicEN> date) {
        if (isRef) {
            mContentLayout.removeAllViews();
        }
        for (ForumHotTopicEN re : date) {
            // Inflated with a null parent, so layout_ attributes on the row's root are ignored.
            View pictureItem = mLayoutInflater.inflate(R.layout.item_forum_list_layout, null);
            MyViewHolder viewHolder=new MyViewHolder();
            viewHolder.mIocmImg=(ImageView) pictureItem.findViewById(R.id.item_forum_img_id);
            viewHolder.mTitle=(TextView)pictureItem.findViewById(R.id.item_forum_title_id);
            viewHolder.mContent=(TextView) pictureItem.findViewById(R.id.item_forum_content_id);
            viewHolder.mFrom=(TextView) pictureItem.findViewById(R.id.item_forum_from_id);
            viewHolder.mPl=(TextView) pictureItem.findViewById(R.id.item_forum_pl_id);
            viewHolder.mZan=(TextView)pictureItem.findViewById(R.id.item_forum_zan_id);
            viewHolder.mAddImgLayout = (GridView) pictureItem.findViewById(R.id.grid_content);

            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(), viewHolder.mIocmImg);
            viewHolder.mTitle.setText(re.getTitle());
            viewHolder.mContent.setText(re.getContent());
            viewHolder.mFrom.setText(re.getCategory_name());
            // The comment count is set only when present; otherwise the row keeps the text from
            // its layout.
            if (re.getPlnum()!=null&&!re.getPlnum().equals("")){
                viewHolder.mPl.setText(re.getPlnum());
            }
            viewHolder.mZan.setText(re.getDiggtop());
            // A topic without images leaves the grid without an adapter, so the grid shows
            // nothing.
            if (re.getImg()!=null&&re.getImg().size()>0){
                viewHolder.mAddImgLayout.setAdapter(new PictureGridAdapter(getActivity(), re.getImg()));
            }
            // The tag carries the topic to onClick, which reads its id.
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            pictureItem.setOnClickListener(this);
        }
        pull.onRefreshComplete();
    }
    private void getHuati(String num){
        Log.e("用户手机号",num);
        WebApiHelper.getHuaTi("http://www.api-host.example/Uc/follow_topic_list", num, new MyListener<List<ForumHotTopicEN>>() {
            @Override
            public void onResponse(List<ForumHotTopicEN> object) {
                // Any non-empty list hides the placeholder. A null or empty list shows it and clears the rows.
                if (object!=null&&object.size()>0){
                    loadView(object);
                    noView.setVisibility(View.GONE);
                }else {
                    noView.setVisibility(View.VISIBLE);
                    mContentLayout.removeAllViews();
                    pull.onRefreshComplete();
                }
            }

            // On failure the placeholder shows, but rows already on screen stay, unlike the
            // empty-response branch.
            @Override
            public void onErrorResponse(VolleyError error) {
                noView.setVisibility(View.VISIBLE);
                pull.onRefreshComplete();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only a view with id item_forum_layout is handled, so rows open details only if their
            // root view in item_forum_list_layout has that id.
            case R.id.item_forum_layout:
                ForumHotTopicEN res=(ForumHotTopicEN)view.getTag();
                Bundle b=new Bundle();
                b.putString("id",res.getId());
                IntentUtil.intent(getActivity(), b, IssueDetailsActivity.class, false);
                break;
        }
    }

    /**
     * Holds one row's views while the row is filled; it is not kept on the row, because the row's
     * tag holds the topic.
     */
    class MyViewHolder{
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mFrom;
        TextView mPl;
        TextView mZan;
        GridView mAddImgLayout ;
    }
}
