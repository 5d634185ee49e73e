/*
 * Shows a paged list of lawyers matching a keyword and category taken from the intent extras,
 * filtered by a province/city tab and a category tab. Every search goes through searchLawyer,
 * whose response is handed to loadView. The isRef flag decides whether loadView first clears the
 * rows or appends to them, and index tracks the page for pull-up loading. The initial tab setup, a
 * tab selection and a pull-down all set isRef and search page 1, while a pull-up advances the
 * page. Each row keeps its SearchFindLawyerEN as a tag so onClick can open the lawyer's details or
 * place a call.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.SearchFindLawyerEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.ExpandTabView;
import com.pelbelor.findlawyer.widget.LeftExpandTabView;
import com.pelbelor.findlawyer.widget.RightExpandTabView;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师搜搜条件界面
 * 
 */
public class SearchLawyerResultActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Tab bar whose tabs pair with the views in mViewArray; a view's position in that list is the
	 * tab position onRefresh works with.
	 */
	private ExpandTabView mExpandTabView;
	/**
	 * Holds leftView at 0 and rightView at 1; getPositon looks views up here by identity.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	
    private ViewFinder viewFinder;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mContentLayout;
    protected PullToRefreshScrollView pull;
    /**
     * Keyword from the intent, sent unchanged with every search.
     */
    private String q = "";
    /**
     * Category from the intent; the category tab's listener later overwrites it, so
     * pull-to-refresh searches use the latest selection.
     */
    private String c_name = "";
    /**
     * When true, the next loadView removes all rows before adding the new page and then clears the
     * flag, so later pages append.
     */
    private boolean isRef = false;
    
    private LeftExpandTabView leftView;
	private RightExpandTabView rightView;

    /**
     * Province and city ids from the left tab; they stay empty until a selection is made and are
     * sent as they are with every search.
     */
    private String mprovinceId = "";
	private String mcityId = "";
	
	private TextView mSearchText;
	/**
	 * Title text from the intent; it also becomes the category tab's title when q is empty.
	 */
	private String name = "";
	
	/**
	 * Page counter advanced by each pull-up; pull-down and tab changes set it back to page 1.
	 */
	private int index = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lawyer_result_layout);
		AppManager.getAppManager().addActivity(this);
		viewFinder = new ViewFinder(this);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getExtras() is dereferenced directly, so this screen must be started with a bundle
		// holding these keys.
		Bundle bu = getIntent().getExtras();
		q = bu.getString("q");
		c_name = bu.getString("c_name");
		name = bu.getString("name");
        // findView runs first so pull and mContentLayout exist before the tab setup starts the
        // first search.
        findView();
        loadExpandTabView();
        // Set again after the tab setup so the first page that arrives replaces any rows already
        // present.
        isRef = true;
	}
	
	public void findView(){
		mSearchText = (TextView) viewFinder.find(R.id.search_title);
		mSearchText.setText(name);
		pull = (PullToRefreshScrollView)findViewById(R.id.main_pull_refresh_view);  
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		pull.setMode(PullToRefreshBase.Mode.BOTH);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isRef = true;
				index = 1;
				searchLawyer(q,c_name,mprovinceId,mcityId,1,20);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isRef = false;
				index ++;
				// Example: after two pull-ups index is 3, so page 3 is requested at 20 per page
				// and its rows are appended below pages 1 and 2.
				searchLawyer(q,c_name,mprovinceId,mcityId,index,20);
			}
		});
		// Only the back button is wired here; row and phone clicks are wired per row in loadView.
		viewFinder.onClick(SearchLawyerResultActivity.this, new int[]{R.id.back_layout});
		mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
	}
	
	/**
	 * 搜索律师集合（分页器）
	 * @param q 关键词
	 * @param cName 分类
	 * @param provinceId 省
	 * @param sityId 市
	 * @param p 页 码
	 * @param num 人数
	 */
	public void searchLawyer(String q,String cName,String provinceId,String sityId,int p,int num){
		// This logs the c_name field, which can differ from the cName argument actually sent.
		Log.e("搜索条件sousuo=", "q="+ q + ",c_name=" + c_name + "省=" + provinceId + "市=" + sityId);
		// The server receives cName, not the c_name field, and the province and city ids are
		// forwarded even when empty.
		WebApiHelper.searchLawyer("http://www.lawyerapp.example/FindLawyer/findLawyer",q,cName,p,num,provinceId, sityId,new MyListener<List<SearchFindLawyerEN>>(){
			@Override
			public void onResponse(List<SearchFindLawyerEN> object) {
				// A null list only shows a toast and ends the refresh; the rows already shown stay. An
				// error does the same with its own toast.
				if(object != null){
					loadView(object);
				}else{
					ToastUtil.show("没有律师数据");
					pull.onRefreshComplete();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show("网络故障，请您稍后再试");
				pull.onRefreshComplete();
			}
		});
	}
	
	
	/**
	 * 装载视图
	 * @param date
	 */
	@SuppressWarnings("unused")
	public void loadView(List<SearchFindLawyerEN> date){
		try{
			if(isRef){
				mContentLayout.removeAllViews();
				isRef = false;
			}
			for(SearchFindLawyerEN re:date){
			// Each lawyer gets its own inflated row, added straight to the LinearLayout inside the
			// scroll view, so every loaded page stays in the layout.
			View pictureItem = mLayoutInflater.inflate(R.layout.item_search_lawyer_result_layout, null);
			MyViewHolder viewHolder = new MyViewHolder();
			viewHolder.mIocmImg = (ImageView)pictureItem.findViewById(R.id.item_search_lawyer_img_id);
			viewHolder.mNickName = (TextView)pictureItem.findViewById(R.id.item_search_lawyer_nickname_id);
			viewHolder.mRating = (RatingBar)pictureItem.findViewById(R.id.item_search_lawyer_ratingbar_id);
			viewHolder.mDizhi1 = (TextView)pictureItem.findViewById(R.id.item_search_lawyer_dizhi_id1);
			viewHolder.mDizhi2 = (TextView)pictureItem.findViewById(R.id.item_search_lawyer_dizhi_id2);
			viewHolder.mFenlei = (LinearLayout)pictureItem.findViewById(R.id.item_search_lawyer_gooddat_id1);
			viewHolder.mPhoneImg = (ImageView)pictureItem.findViewById(R.id.item_search_lawyer_phone_id);
			UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(), viewHolder.mIocmImg);
			viewHolder.mNickName.setText(re.getTrueName());
			// The star value arrives as a string and must parse as a float; a failure jumps to the
			// catch, which ends the refresh, and no further rows are added.
			viewHolder.mRating.setRating(Float.parseFloat(re.getStar()));
			viewHolder.mDizhi1.setText(re.getProvince());
			viewHolder.mDizhi2.setText(re.getCity());
			// Domains appear as at most three tags, and a null or empty list adds none. For
			// example, five domains are cut to the first three, and the shortened list is written
			// back into the entry.
			if( re.getDomain() != null &&  re.getDomain().size() > 0){
				if( re.getDomain().size() > 3){
				    re.setDomain(re.getDomain().subList(0, 3));
			     }
				 for(String str:re.getDomain()){
					 	View v =  mLayoutInflater.inflate(R.layout.item_goodat_layout, null);
				        TextView t = (TextView) v.findViewById(R.id.item_search_lawyer_fenlei_id);
				        t.setText(str);
				        viewHolder.mFenlei.addView(v);
				 }
			}
			// The activity handles both kinds of click, and the entry is stored as the tag of both
			// the row and the phone icon so onClick can read it back.
			viewHolder.mPhoneImg.setOnClickListener(SearchLawyerResultActivity.this);
			pictureItem.setOnClickListener(this);
			pictureItem.setTag(re);
			viewHolder.mPhoneImg.setTag(re);
			
			mContentLayout.addView(pictureItem);
			}
			// Ends the pull indicator once every row of the page has been added.
			pull.onRefreshComplete();
		  }catch(Exception e){
			  Log.e("搜索结果", "",e);
			  pull.onRefreshComplete();
		  }
	}
	class MyViewHolder {
		ImageView mIocmImg;
		TextView mNickName;
		RatingBar mRating;
		TextView mDizhi1;
		TextView mDizhi2;
		LinearLayout mFenlei;
		ImageView mPhoneImg;
		
	}
	
	public void loadExpandTabView() {
		mExpandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		leftView = new LeftExpandTabView(this);
		rightView = new RightExpandTabView(this);
		// The category tab starts on the category passed in the intent.
		rightView.setShowId(c_name);


		initVaule();
		initListener();

	}
	private void initVaule() {
		mViewArray.add(leftView);
		mViewArray.add(rightView);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("北京市");
		mTextArray.add("全部");
		mTextArray.add("法律类型");
        
		mExpandTabView.setValue(mTextArray, mViewArray);
		// The category tab's title starts as the keyword, or as the passed name when the keyword
		// is empty. onRefresh then starts the first search for page 1.
		if(!q.equals("")){
			onRefresh(rightView, q);
		}else{
			onRefresh(rightView, name);
		}
	}

	private void initListener(){
		leftView.setOnSelectListener(new LeftExpandTabView.OnSelectListener() {

			@Override
			public void getValue(String provinceId, String cityId,String showText) {
				// The ids are stored before onRefresh so its search and later pull refreshes use
				// the new location.
				mprovinceId = provinceId;
				mcityId = cityId;
				onRefresh(leftView, showText);
			}
		});
		rightView.setOnSelectListener(new RightExpandTabView.OnSelectListener(){
			@Override
			public void getValue(String showId, String showText) {
				// onRefresh reads the category straight from rightView, so copying it into c_name
				// afterwards only affects later pull-to-refresh searches.
				onRefresh(rightView, showText);
				c_name = rightView.getShowId();// 分类
			}

		});
		
	}

	public void onRefresh(View view, String showText) {
		mExpandTabView.onPressBack();
		int position = getPositon(view);
		// A title is rewritten only when it differs. Position -1, for a view not in mViewArray,
		// skips this and matches no case below, so nothing is searched.
		if (position >= 0 && !mExpandTabView.getTitle(position).equals(showText)) {
			mExpandTabView.setTitle(showText, position);
		}

		// A change in either tab restarts from page 1 with the category rightView currently shows.
		switch (position) {
		case 0:
			isRef = true;// 改变搜索条件后 清空搜索到的视图 重新加载
			index = 1;
			Log.e("搜索条件1=", "q="+ q + ",c_name=" + rightView.getShowId() + "省=" + mprovinceId + "市=" + mcityId);
			searchLawyer(q,rightView.getShowId(),mprovinceId,mcityId,1,20);
			break;
		case 1:
			isRef = true;
			index = 1;
			Log.e("搜索条2=", "q="+ q + ",c_name=" + rightView.getShowId() + "省=" + mprovinceId + "市=" + mcityId);
			searchLawyer(q,rightView.getShowId(),mprovinceId,mcityId,1,20);
			break;
		case 2:
			
			break;
		}

	}



	/** 点击显示的view获取该view的位置 */
	private int getPositon(View tView) {
		// Compares by identity, so this returns 0 for leftView, 1 for rightView and -1 for any
		// other view.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_layout:
			finish();
			break;
		// A row tap opens LawyerDetailsActivity with the lawyer's phone and id read from the
		// tagged entry.
		case R.id.item_layout:
			SearchFindLawyerEN en = (SearchFindLawyerEN) v.getTag();
			Bundle bu = new Bundle();
			bu.putString("phone",en.getLaywerPhone());
			bu.putString("id", en.getLawyerId());
			IntentUtil.intent(SearchLawyerResultActivity.this, bu, LawyerDetailsActivity.class,false);
			break;
		case R.id.item_search_lawyer_phone_id:
			
			// Calling requires a logged-in user, whose phone number is sent to the phone_ask
			// endpoint together with the dialled number once the call intent has started.
			if(FindLawyerApplication.getLoginInfo() != null){
				SearchFindLawyerEN ens = (SearchFindLawyerEN) v.getTag();
				if(ens.getLaywerPhone() != null && !ens.getLaywerPhone().equals("")){
					// ACTION_CALL dials immediately rather than opening the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ens.getLaywerPhone()));
				    startActivity(intent);
				    // The call record's reply only goes to the log, and its error callback does
				    // nothing.
				    WebApiHelper.callPhone("http://www.lawyerapp.example/Uc/phone_ask",ens.getLaywerPhone(),FindLawyerApplication.getLoginInfo().getUserPhone(), new MyListener<String>(){
						@Override
						public void onResponse(String object) { 
							Log.e("拨打电话", object);
						}
						@Override
						public void onErrorResponse(VolleyError error) {
						}
				    });
				}else{
					ToastUtil.show("并没有律师电话");
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13000000000"));
				    startActivity(intent);
				    WebApiHelper.callPhone("http://www.lawyerapp.example/Uc/phone_ask","13000000000",FindLawyerApplication.getLoginInfo().getUserPhone(), new MyListener<String>(){
						@Override
						public void onResponse(String object) { 
							Log.e("拨打电话", object);
						}
						@Override
						public void onErrorResponse(VolleyError error) {
						}
				    });
				}
		
			}else{
				ToastUtil.show("请先登录");
			}
		}

	}
	
}
