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
 * Lists the logged-in user's unreplied questions. Each row is tagged with its topic so a tap can
 * open that topic's details.
 */
public class UnReplyFragment extends Fragment implements View.OnClickListener {
	private View view;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private LinearLayout mContentLayout;
	private boolean isRef = false;
	protected PullToRefreshScrollView pull;
	private View noView;
	private ViewFinder viewFinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_unreply_layout, container,
				false);
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE);
		mContext = getActivity();
		viewFinder = new ViewFinder(view);
		initView();
		// Loads only when login info exists. Otherwise it shows a toast and the list stays empty.
		if (FindLawyerApplication.getLoginInfo() != null) {// 已经登录
			getunrply(FindLawyerApplication.getLoginInfo().getUserPhone());
		} else {
			ToastUtil.show("请先登录");
		}
		return view;
	}

	public void initView() {

		noView = viewFinder.find(R.id.no_search_content);
		pull = (PullToRefreshScrollView) view
				.findViewById(R.id.main_pull_refresh_view);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// This is set before the login check, so every later load replaces the rows
				// instead of appending to them.
				isRef = true;
				if (FindLawyerApplication.getLoginInfo() == null) {
					ToastUtil.show("请先登录");
					// No request is sent on this path, so the refresh must be ended here or the
					// spinner stays visible.
					pull.onRefreshComplete();
					return;
				}
				getunrply(FindLawyerApplication.getLoginInfo().getUserPhone());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		mContentLayout = (LinearLayout) viewFinder
				.find(R.id.law_common_content_layout);
	}

	// 获取未回复
	private void getunrply(String num) {
		WebApiHelper.getUnreply("http://www.app-server.example/Uc/my_question_list_unreply", num,
				new MyListener<List<ForumHotTopicEN>>() {
					@Override
					public void onResponse(List<ForumHotTopicEN> object) {
						// A null or empty result only shows the no-content view. Rows already on
						// screen are not removed.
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
						noView.setVisibility(View.VISIBLE);
						pull.onRefreshComplete();
					}
				});

	}

	public void loadView(List<ForumHotTopicEN> date) {
		// This is true only after a pull-down. The first load appends to the layout while it is
		// still empty.
		if (isRef) {
			mContentLayout.removeAllViews();
		}
		MyViewHolder viewHolder;
		for (ForumHotTopicEN re : date) {
			View pictureItem = mLayoutInflater.inflate(
					R.layout.item_forum_list_layout, null);
			viewHolder = new MyViewHolder();
			viewHolder.mIocmImg = (ImageView) pictureItem
					.findViewById(R.id.item_forum_img_id);
			viewHolder.mTitle = (TextView) pictureItem
					.findViewById(R.id.item_forum_title_id);
			viewHolder.mContent = (TextView) pictureItem
					.findViewById(R.id.item_forum_content_id);
			viewHolder.mFrom = (TextView) pictureItem
					.findViewById(R.id.item_forum_from_id);
			viewHolder.mPl = (TextView) pictureItem
					.findViewById(R.id.item_forum_pl_id);
			viewHolder.mZan = (TextView) pictureItem
					.findViewById(R.id.item_forum_zan_id);
			viewHolder.mAddImgLayout = (GridView) pictureItem
					.findViewById(R.id.grid_content);

			UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(),
					viewHolder.mIocmImg);
			viewHolder.mTitle.setText(re.getTitle());
			viewHolder.mContent.setText(re.getContent());
			viewHolder.mFrom.setText(re.getCategory_name());
			// The count is set only when it is non-empty. Otherwise the text from the item layout
			// stays.
			if ((re.getPlnum() != null) && !(re.getPlnum().equals(""))) {
				viewHolder.mPl.setText(re.getPlnum());
			}
			viewHolder.mZan.setText(re.getDiggtop());
			// The grid gets an adapter only when the topic has at least one image.
			if ((re.getImg() != null) && re.getImg().size() > 0) {
				viewHolder.mAddImgLayout.setAdapter(new PictureGridAdapter(
						getActivity(), re.getImg()));
			}
			// onClick reads this tag back to find which topic was tapped.
			pictureItem.setTag(re);
			mContentLayout.addView(pictureItem);
			pictureItem.setOnClickListener(this);
		}
		// This ends the refresh for every non-empty result. The empty and error paths end it
		// themselves.
		pull.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		Bundle b;
		switch (view.getId()) {
		// 点击进入详情页
		case R.id.item_forum_layout:
			ForumHotTopicEN res = (ForumHotTopicEN) view.getTag();
			b = new Bundle();
			// The details screen gets only the topic id, under the key "id".
			b.putString("id", res.getId());
			IntentUtil.intent(getActivity(), b, IssueDetailsActivity.class,
					false);
			break;
		}
	}

	class MyViewHolder {
		ImageView mIocmImg;
		TextView mTitle;
		TextView mContent;
		TextView mFrom;
		TextView mPl;
		TextView mZan;
		GridView mAddImgLayout;
	}

}
