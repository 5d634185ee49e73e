/*
 * Shows a carousel of top images above a pull-to-refresh list, each filled by its own request.
 * onCreate shows a loading dialog, then load fills the carousel and loadDate fills the list. The
 * list request closes the dialog and the pull header whether the reply is full, empty or an error.
 * Pulling down calls loadDate again, which replaces the list adapter rather than appending to it.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.HumorAdapter;
import com.pelbelor.findlawyer.adapter.ViewFlowAdapter;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.utils.view.PercentLinearLayout;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.CircleFlowIndicator;
import com.pelbelor.findlawyer.widget.PullDownListView;
import com.pelbelor.findlawyer.widget.ViewFlow;

import java.util.List;

/**   
 * 类名称：HumorActivity   
 * 类描述：   幽默高手
 */
public class HumorActivity extends BaseActivity implements View.OnClickListener {
	ViewFinder viewFinder;
	private ViewFlowAdapter mViewFlowAdapter;
	private ViewFlow loopViewPager;
	private CircleFlowIndicator indic;
	private SpotsDialog mDialog;
	private PercentLinearLayout icon;
	private ListView listView;
	/**
	 * The pull-down view wraps listView; findView takes its inner list, so findView must run
	 * before any load.
	 */
	protected PullDownListView pull;
	Handler hander;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_humor_layout);
		AppManager.getAppManager().addActivity(this);
		viewFinder = new ViewFinder(this);
		mDialog = new SpotsDialog(this);
		mDialog.show();
		// 控件初始化
		findView();
		// 加载顶部图片
		load();
		// 加载列表
		loadDate(1, 25);

	}

	// 控件初始化
	public void findView() {
		loopViewPager = (ViewFlow) findViewById(R.id.pager);
		indic = (CircleFlowIndicator) findViewById(R.id.point_group);
		icon = (PercentLinearLayout) findViewById(R.id.icon);
		pull = (PullDownListView) findViewById(R.id.pull_alarml_content);
		listView = pull.mListView;
		hander = new Handler();
		pull.setRefreshListioner(mOnRefreshListioner);
		viewFinder.onClick(this, R.id.back_layout);

	}

	// 加载头部图片
	public void load() {
		WebApiHelper.getTopImg("http://www.lawyer-service.example/App/ymgs_picture",
				new MyListener<List<CarouselImgEN>>() {
					@Override
					public void onResponse(List<CarouselImgEN> object) {
						// 轮播图
						if (object != null && object.size() > 0) {
							mViewFlowAdapter = new ViewFlowAdapter(
									HumorActivity.this, object);
							loopViewPager.setAdapter(mViewFlowAdapter);
							// The side buffer equals the number of images; for example, 4 images
							// give a buffer of 4.
							loopViewPager.setmSideBuffer(object.size());
							loopViewPager.setFlowIndicator(indic);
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

	// 加载数据
	public void loadList(List<HeadLinesEN> object) {
		// A new adapter is set each time, so a refresh discards the earlier items.
		listView.setAdapter(new HumorAdapter(this, object));
		// The calling onResponse also dismisses the dialog again after this returns.
		mDialog.dismiss();
	}

	// 获取列表
	public void loadDate(int start, int end) {
		WebApiHelper.getHumorList("http://www.lawyer-service.example/App/ymgs_list", start, end,
				new MyListener<List<HeadLinesEN>>() {

					@Override
					public void onResponse(List<HeadLinesEN> object) {
						// On an empty reply the old adapter stays and the list keeps its previous
						// rows.
						if (object != null && object.size() > 0) {
							loadList(object);
						}
						// Runs on every reply so the pull header never stays stuck in its
						// refreshing state.
						pull.onRefreshComplete();
						mDialog.dismiss();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						pull.onRefreshComplete();
						mDialog.dismiss();
					}
				});
	}

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			pull.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Only pull-to-refresh does any work. It reloads the range 1 to 20, while the first load in
	 * onCreate asks for 1 to 25.
	 */
	PullDownListView.OnRefreshListioner mOnRefreshListioner = new PullDownListView.OnRefreshListioner() {

		@Override
		public void onLoadMore() {

		}

		@Override
		public void onRefresh() {
			loadDate(1, 20);

		}
	};
}
