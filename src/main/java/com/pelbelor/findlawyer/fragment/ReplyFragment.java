/*
 * Lists the questions the user has replied to as rows added one by one to a LinearLayout inside a
 * pull-to-refresh scroll view. onCreateView sets up the views and, with a login, requests the list
 * once; a pull-down sets isRef and requests it again. getreply passes a non-empty response to
 * loadView, which inflates one row per entry, and shows the no-content view on an empty result or
 * an error. Tapping a row opens IssueDetailsActivity with the entry's id.
 */
package com.pelbelor.findlawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * 我的回复
 */
public class ReplyFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Context mContext;
    private ViewFinder viewFinder;
    private LinearLayout mContentLayout;
    private View noView;
    protected PullToRefreshScrollView pull;
    private LayoutInflater mLayoutInflater;
    /**
     * False on the first load, so loadView appends to the empty layout. The first pull-down sets
     * it to true and nothing shown resets it, so every later load clears the old rows first.
     */
    private boolean isRef = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reply_layout, container, false);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        mContext = getActivity();
        viewFinder = new ViewFinder(view);
        initView();
        initView();
        // Without a login only a toast is shown; no request runs, so the no-content view keeps the
        // visibility the layout gives it.
        if (FindLawyerApplication.getLoginInfo()!=null){
            getreply(FindLawyerApplication.getLoginInfo().getUserPhone());
        }else {
            ToastUtil.show("请先登录");
        }

        return view;
    }

    /**
     * 初始化方法
     */
    public void initView() {
        noView = viewFinder.find(R.id.no_search_content);
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        //刷新监听
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                isRef = true;
                // When logged out, the pull-down only ends the indicator so it does not keep
                // spinning.
                if (FindLawyerApplication.getLoginInfo() != null) {
                    getreply(FindLawyerApplication.getLoginInfo().getUserPhone());
                } else {
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        mContentLayout = viewFinder.find(R.id.law_common_content_layout);
    }

    /**
     * 请求我的回复
     *
     * @param num
     */
    private void getreply(String num) {
        WebApiHelper.getRply("http://www.legalapp.example/Uc/my_question_list_reply", num, new MyListener<List<ForumHotTopicEN>>() {
            @Override
            public void onResponse(List<ForumHotTopicEN> object) {
                // Rows are built before the no-content view is hidden. loadView also ends the
                // refresh indicator, which is why only the other branches call onRefreshComplete
                // here.
                if (object != null && object.size() > 0) {
                    loadView(object);
                    noView.setVisibility(View.GONE);
                } else {
                    // An empty result shows the no-content view but keeps any rows from earlier
                    // loads.
                    noView.setVisibility(View.VISIBLE);
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                noView.setVisibility(View.VISIBLE);
                pull.onRefreshComplete();
            }
        });
    }

    /**
     * 加載數據
     *
     * @param date
     */
    public void loadView(List<ForumHotTopicEN> date) {
        // Example: a first load of 3 entries adds 3 rows; a pull-down that returns 2 clears them
        // and leaves 2. If isRef were still false, the rows would total 5.
        if (isRef) {
            mContentLayout.removeAllViews();
        }
        for (ForumHotTopicEN re : date) {
            View pictureItem = mLayoutInflater.inflate(R.layout.item_forum_list_layout, null);
            // The holder only gathers this row's views while they are filled; it is not attached
            // to the row or kept.
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mIocmImg = (ImageView) pictureItem.findViewById(R.id.item_forum_img_id);//头像
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.item_forum_title_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.item_forum_content_id);
            viewHolder.mFrom = (TextView) pictureItem.findViewById(R.id.item_forum_from_id);
            viewHolder.mPl = (TextView) pictureItem.findViewById(R.id.item_forum_pl_id);
            viewHolder.mZan = (TextView) pictureItem.findViewById(R.id.item_forum_zan_id);
            viewHolder.mAddImgLayout = (GridView) pictureItem.findViewById(R.id.grid_content);
            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(), viewHolder.mIocmImg);
            viewHolder.mTitle.setText(re.getTitle());
            viewHolder.mContent.setText(re.getContent());
            viewHolder.mFrom.setText(re.getCategory_name());//来自
            // The comment count is set only when present and non-empty; otherwise the layout's
            // default text stays.
            if (re.getPlnum() != null && !re.getPlnum().equals("")) {
                viewHolder.mPl.setText(re.getPlnum());
            }
            viewHolder.mZan.setText(re.getDiggtop());//点赞数
            //判断 设置图片的
            if (re.getImg() != null && re.getImg().size() > 0) {
                viewHolder.mAddImgLayout.setAdapter(new PictureGridAdapter(getActivity(), re.getImg()));
            }
            // The tag carries the entry so onClick can read its id.
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            // onClick acts only when the clicked view's id is item_forum_layout, so a row reacts
            // only if its inflated root carries that id.
            pictureItem.setOnClickListener(this);
        }
        pull.onRefreshComplete();
    }

    class MyViewHolder {
        ImageView mIocmImg;//头像
        TextView mTitle;//标题
        TextView mContent;//内容
        TextView mFrom;//来自
        TextView mPl;//评论
        TextView mZan;//赞
        GridView mAddImgLayout;//图片列表
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_forum_layout://小条目图标的父类布局
                // Reads back the entry tagged in loadView and sends its id under the "id" key.
                ForumHotTopicEN res = (ForumHotTopicEN) view.getTag();
                Bundle b = new Bundle();
                b.putString("id", res.getId());//跳转到详情页面
                IntentUtil.intent(getActivity(), b, IssueDetailsActivity.class, false);
                break;
        }
    }
}
