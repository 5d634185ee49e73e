/*
 * Shows the forum's hot topics in a pull-to-refresh scroll view, with four shortcut labels for the
 * first sections. onCreate builds the root view once, binds the views and starts loadForum.
 * onCreateView detaches that same view from any old parent and returns it, so the rows already
 * loaded survive when the view is recreated. loadForum sends two requests: the topic list, which
 * loadView turns into rows, and the section list, which is stored in FindLawyerApplication and
 * names the shortcuts. A receiver registered in onStart shows or hides the unread-message marker.
 */
package com.pelbelor.findlawyer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pelbelor.findlawyer.activity.AddIssueActivity;
import com.pelbelor.findlawyer.activity.AllSectionsActivity;
import com.pelbelor.findlawyer.activity.InsideLetterActivity;
import com.pelbelor.findlawyer.activity.IssueDetailsActivity;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.activity.SearchIssueActivity;
import com.pelbelor.findlawyer.activity.SearchIssueResultActivity;
import com.pelbelor.findlawyer.adapter.PictureGridAdapter;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.view.PercentLinearLayout;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.ForumHotTopicEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

/**
 * 论坛(热门话题）
 */
public class ForumFragment extends Fragment implements View.OnClickListener {
    private ViewFinder viewFinder;
    private View rootView;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mContentLayout;
    private TextView mMessageImg;
    private TextView mHunyin;
    private TextView mYiliao;
    private TextView mFangchan;
    private TextView mZhishi;
    /**
     * A new bundle is built on each shortcut click, so no q value from an earlier click carries
     * over.
     */
    private Bundle mBundle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tree is inflated here rather than in onCreateView, so each time the fragment view is
        // recreated the same views, with their rows, are handed back.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_forum_layout, null, false);
        // This inflater is used later to build one row per topic in loadView.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewFinder = new ViewFinder(rootView);
        findView();
        // The requests go out before any view is attached. Their callbacks only touch views
        // already held in fields, so they work whether or not onCreateView has run yet.
        loadForum(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation the kept rootView may still sit in the old container. That container's
        // children are cleared so the view can be attached to the new one without an
        // existing-parent error.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return rootView;
    }

    public void findView() {
        // Each id gets this fragment as its click listener, and onClick tells them apart by view
        // id.
        viewFinder.onClick(this, new int[]{R.id.forum_add_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_more_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_search_img_id});
        viewFinder.onClick(this, new int[]{R.id.forum_message_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_marriagefamily_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_malpractice_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_propertydispute_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_intellectualproperty_layout});
        // These four labels are filled by position from the first four sections of the server
        // list, whatever categories the server returns.
        mHunyin = (TextView) viewFinder.find(R.id.bottom_fzlt_text);
        mYiliao = (TextView) viewFinder.find(R.id.bottom_zls_text);
        mFangchan = (TextView) viewFinder.find(R.id.bottom_xmt_text);
        mZhishi = (TextView) viewFinder.find(R.id.bottom_user_text);
        mMessageImg = (TextView) viewFinder.find(R.id.forum_message_img_id);
        // Looked up directly on rootView. The refresh callbacks below and every response path in
        // loadForum and loadView use this field to end the refresh spinner.
        pull = (PullToRefreshScrollView) rootView.findViewById(R.id.main_pull_refresh_view);
        // BOTH enables both directions. The list call has no pages, so both reload and replace
        // the list.
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) { // 刷新
                loadForum(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up reloads the whole list too, so no topic is added twice.
                loadForum(true);
            }
        });
        // Topic rows are added to and cleared from this layout by loadView.
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);

    }

    private int index = 1;

    public void loadForum(boolean isRefresh) {
        // Both requests go out on every call and neither waits for the other; only the topic
        // request touches the refresh state.
        String forumlist = "http://www.lawforum.example/Forum/questionlist";
        WebApiHelper.getForumList(forumlist, new MyListener<List<ForumHotTopicEN>>() {
            @Override
            public void onResponse(List<ForumHotTopicEN> object) {
                // The spinner is stopped either at the end of loadView or in the two branches
                // here, so an empty list or an error still ends a pull.
                if (object != null && object.size() > 0) {
                    // The first load passes false and appends to an empty layout; pulls pass true,
                    // so the old rows are cleared first.
                    loadView(object, isRefresh);
                } else
                    pull.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                pull.onRefreshComplete();
            }
        });
        String url = "http://www.lawforum.example/Forum/category_all";
        WebApiHelper.getAllSections(url, new MyListener<List<AllSectionEN>>() {
            @Override
            public void onResponse(List<AllSectionEN> object) {
                if (object != null && object.size() > 0) {
                    // The whole list is stored in FindLawyerApplication before any label is set.
                    FindLawyerApplication.setMK(object);
                    // Example: with 3 sections, i runs 0 to 2, so three labels are named and the
                    // fourth keeps its layout text; with 10 sections, the i < 4 bound drops
                    // sections 5 to 10. Each label's tag holds its section id.
                    for (int i = 0; i < 4 && i < object.size(); i++) {
                        if (i == 0) {
                            mHunyin.setText(object.get(i).getName());
                            mHunyin.setTag(object.get(i).getId());
                        } else if (i == 1) {
                            mYiliao.setText(object.get(i).getName());
                            mYiliao.setTag(object.get(i).getId());
                        } else if (i == 2) {
                            mFangchan.setText(object.get(i).getName());
                            mFangchan.setTag(object.get(i).getId());
                        } else if (i == 3) {
                            mZhishi.setText(object.get(i).getName());
                            mZhishi.setTag(object.get(i).getId());
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void loadView(List<ForumHotTopicEN> date, boolean isRef) {
        // With true the new rows replace the old ones; with false they are appended after whatever
        // is already shown.
        if (isRef) {
            mContentLayout.removeAllViews();
        }
        for (ForumHotTopicEN re : date) {
            // Each topic gets a freshly inflated row. The holder only gathers that row's views
            // while binding and is not kept on the row.
            View pictureItem = mLayoutInflater.inflate(R.layout.item_forum_list_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mIocmImg = (ImageView) pictureItem.findViewById(R.id.item_forum_img_id);
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.item_forum_title_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.item_forum_content_id);
            viewHolder.mFrom = (TextView) pictureItem.findViewById(R.id.item_forum_from_id);
            viewHolder.mPl = (TextView) pictureItem.findViewById(R.id.item_forum_pl_id);
            viewHolder.mZan = (TextView) pictureItem.findViewById(R.id.item_forum_zan_id);
            viewHolder.mAddImgLayout = (GridView) pictureItem.findViewById(R.id.grid_content);
            viewHolder.mView = (PercentLinearLayout) pictureItem.findViewById(R.id.issue_add_layout);
            // The head photo URL is handed to UniversalImageLoaderHelper together with the row's
            // icon view.
            UniversalImageLoaderHelper.displayImages(re.getHeadPhoto(), viewHolder.mIocmImg);
            viewHolder.mTitle.setText(re.getTitle());
            viewHolder.mContent.setText(re.getContent());
            viewHolder.mFrom.setText(re.getCategory_name());
            // An empty comment count leaves the text from the layout in place.
            if (!re.getPlnum().equals("")) {
                viewHolder.mPl.setText(re.getPlnum());
            }
            viewHolder.mZan.setText(re.getDiggtop());
            // A topic with no images keeps a grid with no adapter.
            if (re.getImg() != null && re.getImg().size() > 0) {
                viewHolder.mAddImgLayout.setAdapter(new PictureGridAdapter(getActivity(), re.getImg()));
            }
            // The topic is stored as the tag of the row, the add layout and the grid, so onClick
            // can read its id from whichever view was tapped.
            pictureItem.setTag(re);
            viewHolder.mView.setTag(re);
            viewHolder.mAddImgLayout.setTag(re);
            mContentLayout.addView(pictureItem);
            // Only the row and the add layout get a click listener; the grid is tagged but not
            // wired here.
            pictureItem.setOnClickListener(this);
            viewHolder.mView.setOnClickListener(this);
        }
        // Runs once after all rows are added, ending a pull refresh if one is active.
        pull.onRefreshComplete();
    }


    protected PullToRefreshScrollView pull;

    /**
     * Plain per-row view bundle used inside loadView's loop.
     */
    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mFrom;
        TextView mPl;
        TextView mZan;
        GridView mAddImgLayout;
        PercentLinearLayout mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on a row or on its add layout opens the issue details screen with the topic id
            // under id.
            case R.id.item_forum_layout:
                ForumHotTopicEN res = (ForumHotTopicEN) view.getTag();
                Bundle b = new Bundle();
                b.putString("id", res.getId());
                IntentUtil.intent(getActivity(), b, IssueDetailsActivity.class, false);
                break;
            case R.id.issue_add_layout:
                ForumHotTopicEN ress = (ForumHotTopicEN) view.getTag();
                Bundle bs = new Bundle();
                bs.putString("id", ress.getId());
                IntentUtil.intent(getActivity(), bs, IssueDetailsActivity.class, false);
                break;
            case R.id.forum_message_layout:

                IntentUtil.intent(getActivity(), InsideLetterActivity.class);
                break;
            case R.id.forum_search_img_id:
                IntentUtil.intent(getActivity(), SearchIssueActivity.class);
                break;
            case R.id.forum_add_layout:
                // A missing login, a missing phone or an empty phone all count as logged out. The
                // user is sent to the login screen, and the return skips the break below.
                if (FindLawyerApplication.getLoginInfo() == null
                        || FindLawyerApplication.getLoginInfo().getUserPhone() == null
                        || FindLawyerApplication.getLoginInfo().getUserPhone()
                        .equals("")) {
                    ToastUtil.show("请先登录！！");
                    IntentUtil.intent(getActivity(),
                            LoginActivity.class);
                    return;
                } else {
                    IntentUtil.intent(getActivity(), AddIssueActivity.class);

                }
                break;
            case R.id.forum_more_layout:
                IntentUtil.intent(getActivity(), AllSectionsActivity.class);
                break;
            // The four shortcuts search by the label's display text as q, not by the section id
            // kept in the tag.
            case R.id.forum_marriagefamily_layout:
                mBundle = new Bundle();
                mBundle.putString("q", mHunyin.getText().toString());
                IntentUtil.intent(getActivity(), mBundle, SearchIssueResultActivity.class, false);
                break;
            case R.id.forum_malpractice_layout:
                mBundle = new Bundle();
                mBundle.putString("q", mYiliao.getText().toString());
                IntentUtil.intent(getActivity(), mBundle, SearchIssueResultActivity.class, false);
                break;
            case R.id.forum_propertydispute_layout:
                mBundle = new Bundle();
                mBundle.putString("q", mFangchan.getText().toString());
                IntentUtil.intent(getActivity(), mBundle, SearchIssueResultActivity.class, false);
                break;
            case R.id.forum_intellectualproperty_layout:
                mBundle = new Bundle();
                mBundle.putString("q", mZhishi.getText().toString());
                IntentUtil.intent(getActivity(), mBundle, SearchIssueResultActivity.class, false);
                break;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored. Screen-off is in the filter but
            // matches neither branch, so it changes nothing.
            if (action == null || action.equals(""))
                return;
            if (action.equals("update_message_show")) {
                mMessageImg.setVisibility(View.VISIBLE);
            } else if (action.equals("update_message_hide")) {
                mMessageImg.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The filter takes two custom action strings, which senders must use exactly, plus the
        // system screen-off action.
        IntentFilter sf = new IntentFilter();
        sf.addAction("update_message_show");
        sf.addAction("update_message_hide");
        sf.addAction(Intent.ACTION_SCREEN_OFF);
        // Builds a second filter as a copy of sf, with the same three actions.
        IntentFilter intentFilter = new IntentFilter(sf);
        // Registered with the hosting activity, so broadcasts reach this receiver only while it is
        // registered there.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that getActivity returns at destroy time.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
