package com.pelbelor.findlawyer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.HumorActivity;
import com.pelbelor.findlawyer.activity.LawCommonActivity;
import com.pelbelor.findlawyer.activity.MediumWebActivity;
import com.pelbelor.findlawyer.activity.QingYuFaAvtivity;
import com.pelbelor.findlawyer.adapter.ViewFlowAdapter;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.CircleFlowIndicator;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;
import com.pelbelor.findlawyer.widget.ViewFlow;

import java.util.List;

/**
 * Topic tab with an image carousel, three entry links and a list that pages 20 items at a time.
 */
public class ZhuanTiFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ViewFinder viewFinder;
	private LinearLayout mLawQingyufaLayout;
	private LinearLayout mLawCommonLayout;
	private LayoutInflater mLayoutInflater;
	private MyViewHolder myViewHolder;

	private ViewFlow loopViewPager;

	private CircleFlowIndicator indic;
	private ViewFlowAdapter mViewFlowAdapter;
	protected PullToRefreshScrollView mScrollView;
	private LinearLayout mContentLayout;
	public boolean isRef = false;
	/**
	 * The 1-based page number of the last list request.
	 */
	private int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_zhuanti_layout, container,
				false);
		viewFinder = new ViewFinder(view);
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE);
		findView();
		load();
		// The first load asks for page 1. isRef is still false, so the rows are appended to the
		// empty layout.
		loadDate(index, 20);
		return view;
	}

	public void findView() {
		loopViewPager = (ViewFlow) view.findViewById(R.id.pager);
		indic = (CircleFlowIndicator) view.findViewById(R.id.point_group);

		mScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollView);
		// Both directions are enabled. Pull-down reloads page 1 and pull-up fetches the next page.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				isRef = true;
				// The counter resets so that the next pull-up asks for page 2.
				index = 1;

				loadDate(1, 20);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Cleared so that loadList appends the new page below the rows already shown.
				isRef = false;

				// The counter advances before the request, even if that page later comes back empty;
				// a failed page steps it back so the next pull-up asks for it again.
				index++;
				loadDate(index, 20);
			}
		});

		mLawCommonLayout = (LinearLayout) view
				.findViewById(R.id.law_common_id);
		mContentLayout = (LinearLayout) viewFinder
				.find(R.id.law_common_content_layout);

		// Routes the three entry views to onClick.
		viewFinder.onClick(this, new int[] { R.id.law_common_id });
		viewFinder.onClick(this, new int[] { R.id.law_qingyufa_id });
		viewFinder.onClick(this, new int[] { R.id.law_humor_id });
	}

	public void load() {
		WebApiHelper.getTopImg("http://www.app-server.example/App/zt_picture",
				new MyListener<List<CarouselImgEN>>() {

					@Override
					public void onResponse(List<CarouselImgEN> object) {
						// A null, empty or failed response leaves the carousel without an adapter,
						// and nothing retries.
						if (object != null && object.size() > 0) {
							mViewFlowAdapter = new ViewFlowAdapter(
									getActivity(), object);

							loopViewPager.setAdapter(mViewFlowAdapter);
							loopViewPager.setmSideBuffer(object.size());
							loopViewPager.setFlowIndicator(indic);

							// The timer runs only after the adapter and indicator are attached,
							// and advances every 3000 ms.
							loopViewPager.setTimeSpan(3000);
							loopViewPager.setSelection(3000);
							loopViewPager.startAutoFlowTimer();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	// 加载list项
	public void loadList(List<HeadLinesEN> object) {
		// Only a pull-down clears the rows. Paging appends to them.
		if (isRef) {
			mContentLayout.removeAllViews();
		}

		for (HeadLinesEN en : object) {
			View pictureItem = mLayoutInflater.inflate(
					R.layout.item_headlines_list_layout, null);
			myViewHolder = new MyViewHolder();
			ViewFinder viewFinders = new ViewFinder(pictureItem);

			myViewHolder.mIocmImg = viewFinders
					.imageView(R.id.header_item_img_id);
			myViewHolder.mTitle = viewFinders.textView(R.id.head_item_title_id);
			myViewHolder.mContent = viewFinders
					.textView(R.id.head_item_content_id);
			myViewHolder.mComment = viewFinders
					.textView(R.id.header_item_comment_id);
			myViewHolder.mTitle.setText(en.getTitle());
			myViewHolder.mContent.setText(en.getSmalltext());
			myViewHolder.mComment.setText(en.getPlnum() + "评论");

			UniversalImageLoaderHelper.displayImage(en.getTitlepic(),
					myViewHolder.mIocmImg);
			// onClick reads this tag back to find which entry was tapped.
			pictureItem.setTag(en);
			mContentLayout.addView(pictureItem);
			pictureItem.setOnClickListener(this);
		}
		// This ends the refresh for both pull directions once the rows are added.
		mScrollView.onRefreshComplete();
	}

	// 加载list的数据
	public void loadDate(int page, int num) {
		WebApiHelper.getZhuantiList("http://www.app-server.example/App/zt_list", page, num,
				new MyListener<List<HeadLinesEN>>() {

					@Override
					public void onResponse(List<HeadLinesEN> object) {
						// An empty page only ends the refresh, so existing rows stay even after a
						// pull-down.
						if (object != null && object.size() > 0) {
							loadList(object);
						} else {
							mScrollView.onRefreshComplete();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isRef) {
							index--;
						}
						mScrollView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View view) {
		Bundle mBundle;
		switch (view.getId()) {
		// 情与法
		case R.id.law_qingyufa_id:
			IntentUtil.intent(getActivity(), QingYuFaAvtivity.class);
			break;
		// 段子
		case R.id.law_humor_id:
			IntentUtil.intent(getActivity(), HumorActivity.class);
			break;
		// 普法
		case R.id.law_common_id:
			IntentUtil.intent(getActivity(), LawCommonActivity.class);
			break;
		// 点击进入详情
		case R.id.item_layout:
			HeadLinesEN en = (HeadLinesEN) view.getTag();
			mBundle = new Bundle();
			// The whole entry is passed under "toutiao". putSerializable requires HeadLinesEN to
			// be Serializable.
			mBundle.putSerializable("toutiao", en);
			IntentUtil
					.intent(getActivity(), mBundle, MediumWebActivity.class,
							false);
			break;

		}
	}

	class MyViewHolder {
		ImageView mIocmImg;
		TextView mTitle;
		TextView mContent;
		TextView mComment;
	}

}
