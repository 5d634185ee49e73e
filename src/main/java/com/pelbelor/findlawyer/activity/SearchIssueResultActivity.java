/*
 * Shows forum issue search results for the query passed in the launching intent's "q" extra.
 * onCreate stores the query and wires the views through findView, then mSearchIssue sends the
 * request. A non-empty reply goes to loadView, which inflates one row per result into a vertical
 * layout. Pulling down sets isRef and reruns the same query, so loadView clears the old rows
 * before adding new ones; pulling up does nothing. Rows, the back button and the title all send
 * clicks to onClick, which reads a clicked row's tag to open its details.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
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
 * 类说明：互动纠纷搜索结果
 */
public class SearchIssueResultActivity extends BaseActivity implements View.OnClickListener{
    private LayoutInflater mLayoutInflater;
    private LinearLayout mContentLayout;
    private TextView mTitleText;
    /**
     * Search text shown in the title and sent with every request; it keeps the value read in
     * onCreate.
     */
    private String q="";
    private ViewFinder viewFinder;
    private View mNoView;
    /**
     * Set by a pull-down and reset by loadView once it has cleared the rows; the first load leaves
     * it false, so those rows are only appended.
     */
    private boolean isRef = false;
    protected PullToRefreshScrollView pull;//上拉下拉头部
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_issue_result_layout);
        mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewFinder = new ViewFinder(this);
        // The launching intent must carry an extras bundle, and the query must be read here before
        // findView puts it in the title.
        q = getIntent().getExtras().getString("q");
        findView();
        mSearchIssue(q);
    }

    public void findView(){
        mTitleText = (TextView) viewFinder.find(R.id.hdr_text_search);
        mTitleText.setText(q);
        mNoView = viewFinder.find(R.id.no_search_content);
        // The back area and the title text both click into this activity's onClick, which tells
        // them apart by view id.
        viewFinder.onClick(this,new int[]{R.id.back_layout});
        viewFinder.onClick(this,new int[]{R.id.hdr_text_search});
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        pull = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Marks the next loaded list as a replacement for the current rows rather than an
                // addition.
                isRef = true;
                mSearchIssue(q);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }
    public void mSearchIssue(String q){
        Log.e("搜索条件",q);
        // Each call sends the fixed arguments 1 and 20 with the query, so a refresh repeats the
        // same request.
        WebApiHelper.searchIssue("http://www.site.example/Forum/search", q, 1, 20, new MyListener<List<ForumHotTopicEN>>(){
            @Override
            public void onResponse(List<ForumHotTopicEN> object) {
                // A null or empty response leaves the current rows and the no-results view as they
                // are and only ends the pull indicator. isRef stays true until a non-empty list
                // arrives.
                if(object!=null&&object.size()>0){
                    mNoView.setVisibility(View.GONE);
                    loadView(object);
                }else{
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the shown rows stay, a toast appears and only the pull
                // indicator is ended; isRef is left as it is.
                ToastUtil.show("网络故障，请您稍后再试");
                pull.onRefreshComplete();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout://返回
                finish();
                break;
            case R.id.hdr_text_search://搜索框
                // The title leads back to the search input screen.
                IntentUtil.intent(SearchIssueResultActivity.this, SearchIssueActivity.class,true);
                break;
            case R.id.item_forum_layout://列表点击
                // The tag is the ForumHotTopicEN set on the row in loadView; only its id is passed
                // to the details screen.
                ForumHotTopicEN res = (ForumHotTopicEN) v.getTag();
                Bundle b = new Bundle();
                b.putString("id",res.getId());
                IntentUtil.intent(SearchIssueResultActivity.this, b,IssueDetailsActivity.class,false);
                break;

        }

    }
    public void loadView(List<ForumHotTopicEN> date){
        // An exception while building rows is logged; rows already added stay, and the
        // onRefreshComplete call below is skipped.
        try {
            if(isRef){
                mContentLayout.removeAllViews();
                isRef=false;
            }
            for (ForumHotTopicEN re:date) {
                View pictureItem = mLayoutInflater.inflate(
                        R.layout.item_forum_list_layout, null);
                MyViewHolder viewHolder = new MyViewHolder();
                viewHolder.mIocmImg = (ImageView) pictureItem.findViewById(R.id.item_forum_img_id);
                viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.item_forum_title_id);
                viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.item_forum_content_id);
                viewHolder.mFrom = (TextView) pictureItem.findViewById(R.id.item_forum_from_id);
                viewHolder.mPl = (TextView)pictureItem.findViewById(R.id.item_forum_pl_id);
                viewHolder.mZan = (TextView)pictureItem.findViewById(R.id.item_forum_zan_id);
                UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(),viewHolder.mIocmImg);
                viewHolder.mTitle.setText(re.getTitle());
                viewHolder.mContent.setText(re.getContent());
                viewHolder.mFrom.setText(re.getCategory_name());
                try{
                    // An empty comment count leaves the count view with its layout text; a null
                    // count throws inside equals, is swallowed, and has the same result.
                    if(!re.getPlnum().equals("")){
                        viewHolder.mPl.setText(re.getPlnum());
                    }
                }catch (Exception e){
                }
                viewHolder.mZan.setText(re.getDiggtop());
                // The tag carries the whole result, so onClick can read its id without keeping a
                // separate list.
                pictureItem.setTag(re);
                mContentLayout.addView(pictureItem);
                pictureItem.setOnClickListener(this);
            }
            // Ends the pull indicator only after every row has been added.
            pull.onRefreshComplete();
        }catch (Exception e){
            Log.e("搜索结果","",e);
        }
    }
    /**
     * Holds the six views of one row while it is filled; it is not kept after the loop, so each
     * row's views are looked up fresh.
     */
    class MyViewHolder{
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mFrom;
        TextView mPl;
        TextView mZan;
    }
}
