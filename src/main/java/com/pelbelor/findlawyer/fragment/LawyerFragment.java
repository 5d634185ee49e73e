/*
 * Shows the lawyers the logged-in user follows as hand-built rows in a pull-to-refresh scroll
 * view. onCreateView and each pull-down call getlawyer with the user's phone. A non-empty response
 * goes to loadView, which builds one row per lawyer with photo, name, star rating, province, city
 * and up to three practice-area tags, then closes the spinner. isRef is set by pull-down and
 * cleared by loadView, so only the first load after a pull replaces rows. Tapping a row opens
 * LawyerDetailsActivity with the lawyer's phone and id.
 */
package com.pelbelor.findlawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.LawyerDetailsActivity;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.SearchFindLawyerEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

/**
 * 我的律师
 */
public class LawyerFragment extends Fragment implements View.OnClickListener{
    private Context mContext;
    private View view;
    private ViewFinder viewFinder;
    protected PullToRefreshScrollView pull;
    private View noView;
    /**
     * Set by pull-down and reset by loadView after it clears the rows, so a load that does not
     * follow a pull appends to what is shown.
     */
    private  boolean isRef=false;

    private LayoutInflater mLayoutInflater;
     /**
      * Holds the lawyer rows; only loadView adds or removes them.
      */
     private  LinearLayout mContentLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lawyer_layout, container, false);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        mContext = getActivity();
        viewFinder=new ViewFinder(view);
        // initView must run first, because the response callbacks use pull, noView and
        // mContentLayout.
        initView();
        // Without a login no request is sent and the list is left empty.
        if (FindLawyerApplication.getLoginInfo()!=null){
            getlawyer(FindLawyerApplication.getLoginInfo().getUserPhone());
        }else {
            ToastUtil.show("请先登录");
        }

        return view;
    }

    public void initView() {
        noView=viewFinder.find(R.id.no_search_content);
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Setting isRef before the request makes the coming loadView clear the old rows.
                isRef = true;
                if (FindLawyerApplication.getLoginInfo()!=null){
                    getlawyer(FindLawyerApplication.getLoginInfo().getUserPhone());
                }else {
                    ToastUtil.show("请先登录");
                    // No request is made in this branch, so the spinner is closed here directly.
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
     * Builds one row per lawyer. Any exception is logged and swallowed. A failure partway leaves
     * the earlier rows added and ends the refresh in the catch.
     */
    public void loadView(List<SearchFindLawyerEN> date){
        try {
            if (isRef) {
                mContentLayout.removeAllViews();
                // Cleared at once, so only this load replaces rows; the next non-refresh load
                // appends.
                isRef=false;
            }
            for (SearchFindLawyerEN re : date) {
                // Inflated with a null parent, so layout_ attributes on the row's root are
                // ignored.
                View pictureItem = mLayoutInflater.inflate(R.layout.item_search_lawyer_result_layout, null);
                MyViewHolder viewHolder=new MyViewHolder();
                viewHolder.mIocmImg=(ImageView) pictureItem.findViewById(R.id.item_search_lawyer_img_id);
                viewHolder.mNickName=(TextView)pictureItem.findViewById(R.id.item_search_lawyer_nickname_id);
                viewHolder.mRating=(RatingBar) pictureItem.findViewById(R.id.item_search_lawyer_ratingbar_id);
                viewHolder.mDizhi1=(TextView) pictureItem.findViewById(R.id.item_search_lawyer_dizhi_id1);
                viewHolder.mDizhi2=(TextView) pictureItem.findViewById(R.id.item_search_lawyer_dizhi_id2);
                viewHolder.mFenlei=(LinearLayout) pictureItem.findViewById(R.id.item_search_lawyer_gooddat_id1);
                viewHolder.mPhoneImg=(ImageView) pictureItem.findViewById(R.id.item_search_lawyer_phone_id);

                UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(),viewHolder.mIocmImg);
                viewHolder.mNickName.setText(re.getTrueName());
                // A null or empty star value leaves the bar at its layout default. Non-numeric
                // text makes Float.parseFloat throw NumberFormatException, which the catch below
                // logs.
                if (re.getStar()!=null&&!re.getStar().equals("")){
                    viewHolder.mRating.setRating(Float.parseFloat(re.getStar()));
                }
                viewHolder.mDizhi1.setText(re.getProvince());
                viewHolder.mDizhi2.setText(re.getCity());

                if (re.getDomain() != null && re.getDomain().size() > 0) {
                    // At most three tags are shown: with five domains, subList(0, 3) keeps entries
                    // 0, 1 and 2. The shortened list is written back into the entity, so the
                    // object tagged on the row holds only those three.
                    if (re.getDomain().size() > 3) {
                        re.setDomain(re.getDomain().subList(0, 3));

                    }
                    for (String domainName : re.getDomain()) {
                        View itemView = mLayoutInflater.inflate(R.layout.item_goodat_layout, null);
                        TextView fenleiText = (TextView) itemView.findViewById(R.id.item_search_lawyer_fenlei_id);
                        fenleiText.setText(domainName);
                        // Each tag view is added to this row's own mFenlei container, not to the
                        // shared content layout.
                        viewHolder.mFenlei.addView(itemView);
                    }
                }
                // The phone icon and the row share this fragment as listener; onClick tells them
                // apart by view id.
                viewHolder.mPhoneImg.setOnClickListener(this);
                pictureItem.setOnClickListener(this);
                // The tag carries the lawyer to onClick.
                pictureItem.setTag(re);
                mContentLayout.addView(pictureItem);
            }
            pull.onRefreshComplete();
        }catch (Exception e){
            Log.e("搜索结果","",e);
            pull.onRefreshComplete();
        }

    }
    private void getlawyer(String num) {

        WebApiHelper.getLawyerList("http://www.api-host.example/Uc/follow_lawyer_list", num, new MyListener<List<SearchFindLawyerEN>>() {
            @Override
            public void onResponse(List<SearchFindLawyerEN> object) {
                // An empty or null result shows the placeholder but does not remove rows already
                // shown.
                if (object != null && object.size() > 0) {
                    loadView(object);
                    noView.setVisibility(View.GONE);
                } else {
                    noView.setVisibility(View.VISIBLE);
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the placeholder shows and the spinner closes; existing rows stay.
                noView.setVisibility(View.VISIBLE);
                pull.onRefreshComplete();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only item_layout is handled; a tap on the phone icon, whose view has a different id,
            // falls through with no action.
            case R.id.item_layout:
                SearchFindLawyerEN en=(SearchFindLawyerEN)view.getTag();
                Bundle bu=new Bundle();
                // The lawyer's phone and id go to LawyerDetailsActivity under the keys "phone" and
                // "id".
                bu.putString("phone",en.getLaywerPhone());
                bu.putString("id",en.getLawyerId());
                IntentUtil.intent(getActivity(), bu, LawyerDetailsActivity.class, false);
                break;
        }
    }

    /**
     * Holds one row's views while that row is filled; the row's tag holds the lawyer, not this
     * holder.
     */
    class MyViewHolder{
        ImageView mIocmImg;
        TextView mNickName;
        RatingBar mRating;
        TextView mDizhi1;
        TextView mDizhi2;
        LinearLayout mFenlei ;
        ImageView mPhoneImg;
    }
}
