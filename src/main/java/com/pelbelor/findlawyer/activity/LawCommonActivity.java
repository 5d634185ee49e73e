/*
 * Shows a legal-knowledge screen built from three separate network loads started in onCreate: a
 * carousel of top images, a list of articles, and a single daily news header. The loading dialog
 * shown in onCreate is dismissed only along the article-list path, either in loadContent's
 * callbacks or at the end of loadView, and that same path ends the pull-to-refresh spinner.
 * Pulling down sets isRef and repeats the list and daily loads, so loadView knows to clear the old
 * rows before appending new ones. Taps on the daily header, the rows and the back area all go to
 * the one onClick, which reads the entity stored in the tapped view's tag and opens
 * MediumWebActivity with its id and link.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.ViewFlowAdapter;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.utils.view.PercentLinearLayout;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.EveryDayNewsEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawCommonEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.CircleFlowIndicator;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;
import com.pelbelor.findlawyer.widget.ViewFlow;

import java.util.List;

public class LawCommonActivity extends BaseActivity implements View.OnClickListener {

    private CircleFlowIndicator indic;
    private TextView everyTitle;
    private TextView everyYuedu;
    private TextView everyPl;
    private LayoutInflater mLayoutInflater;
    private ImageView mEveryImg;
    private PercentLinearLayout everyLayout;
    private LinearLayout mContentLayout;
    private ImageView mFenxiang;
    private ViewFlow loopViewPager;
    private PullToRefreshScrollView pull;

    private SpotsDialog mDialog;
    ViewFinder viewFinder;
    /**
     * Set only by pull-down and reset in loadView, so a refresh replaces the rows while the first
     * load just appends to the empty layout.
     */
    private boolean isRef = false;
    private ViewFlowAdapter mViewFlowAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawcommon_layout);
        // The dialog is shown before any request, so it covers the first article load; the
        // carousel and daily callbacks never dismiss it.
        mDialog = new SpotsDialog(this);
        mDialog.show();
        // Must exist before findView, which looks up views and binds clicks through it.
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        // findView runs before the three loads because every callback writes into the views it
        // assigns.
        mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
        findView();
        loadTop();
        loadContent();
        getEveryDay();
    }
    
    public void findView(){
        
        pull=(PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
        
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Set before loadContent so the response handed to loadView clears the rows
				// already shown instead of appending duplicates.
				isRef = true;
				loadContent();
				getEveryDay();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
        
        everyTitle = (TextView)viewFinder.find(R.id.head_item_title_id);
        everyYuedu = (TextView)viewFinder.find(R.id.head_item_content_id);
        everyPl = (TextView)viewFinder.find(R.id.head_item_content_ids);
        mFenxiang = (ImageView)viewFinder.find(R.id.everyday_fenxiang);
        mEveryImg = (ImageView)viewFinder.find(R.id.header_item_img_id);
        everyLayout = (PercentLinearLayout)viewFinder.find(R.id.everyday_layout_id);
        
        viewFinder.onClick(this, R.id.header_item_img_id);
        
        loopViewPager=(ViewFlow) findViewById(R.id.pager);
        indic = (CircleFlowIndicator)findViewById(R.id.point_group);
        viewFinder.onClick(this, R.id.back_layout);
        
        viewFinder.onClick(this, R.id.everyday_layout_id);
        viewFinder.onClick(this, R.id.everyday_fenxiang);
        
        mContentLayout = (LinearLayout)viewFinder.find(R.id.law_common_content_layout);
    }
    
    
    public void loadTop(){
        WebApiHelper.getTopImg("http://www.legalhelp.example/App/flcs_picture", new MyListener<List<CarouselImgEN>>() {

            @Override
            public void onResponse(List<CarouselImgEN> object) {
                // A null or empty image list leaves the carousel without an adapter, and errors
                // are ignored, so it simply stays empty.
                if(object!=null&&object.size()>0){
                    mViewFlowAdapter=new ViewFlowAdapter(LawCommonActivity.this, object);
                    loopViewPager.setAdapter(mViewFlowAdapter);
                    loopViewPager.setmSideBuffer(object.size()); // 实际图片张数

                    loopViewPager.setFlowIndicator(indic);
                    loopViewPager.setTimeSpan(3000);
                    loopViewPager.setSelection(3000); // 设置初始位置
                    loopViewPager.startAutoFlowTimer(); // 启动自动播放
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            	
            }
        });
    }

    public void loadContent(){
        // Asks for page 1 with 20 items; a refresh requests the same first page again.
        WebApiHelper.getLayCommonList("http://www.legalhelp.example/App/flcs_list", 1, 20, new MyListener<List<LawCommonEN>>() {

            @Override
            public void onResponse(List<LawCommonEN> object) {
                // loadView dismisses the dialog and ends the refresh itself, so only the
                // empty-result branch has to do it here.
                if(object!=null&&object.size()>0){
                    loadView(object);
                }else {
                	mDialog.dismiss();
                	pull.onRefreshComplete();
				}
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            	// Failure must also end both, otherwise the dialog and the refresh spinner would
            	// stay up.
            	mDialog.dismiss();
            	pull.onRefreshComplete();
            }
        });
    }
    
    public void loadView(List<LawCommonEN> object){
    	// 下拉刷新时先清空旧列表
    	if (isRef) {
    		isRef = false;
    		mContentLayout.removeAllViews();
		}
    	
        for (LawCommonEN pic:object) {
            // Inflated with no parent and attached by addView below, so each row is a fresh view.
            View pictureItem = mLayoutInflater.inflate(R.layout.item_lawcommon_layout, null);
            TextView title = (TextView)pictureItem.findViewById(R.id.item_lawcommon_title_id);
            TextView content = (TextView)pictureItem.findViewById(R.id.item_lawcommon_content_id);
            TextView zan = (TextView)pictureItem.findViewById(R.id.item_lawcommon_zan_id);
            title.setText(pic.getTitle());
            content.setText(pic.getSmalltext());
            zan.setText(pic.getDiggtop());
            // The tag carries the entity to onClick, which reads its id and link from it.
            pictureItem.setTag(pic);
            pictureItem.setOnClickListener(this);
            mContentLayout.addView(pictureItem);
        }
        mDialog.dismiss();
        pull.onRefreshComplete();
    }
    
    public void getEveryDay(){
        WebApiHelper.getEveryDayNews("http://www.legalhelp.example/App/Adaily", new MyListener<EveryDayNewsEN>() {

            @Override
            public void onResponse(EveryDayNewsEN object) {
                // The tag is set only on a successful response, which is why onClick checks it for
                // null.
                if(object!=null){
                    everyTitle.setText(object.getTitle());
                    everyYuedu.setText("阅读 "+object.getOnclick());
                    everyPl.setText("评论 "+object.getPlnum());
                    UniversalImageLoaderHelper.displayImage(object.getTitlepic(), mEveryImg);
                    everyLayout.setTag(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            	
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.everyday_layout_id:
                EveryDayNewsEN ens = (EveryDayNewsEN)view.getTag();
                // The tag is still null when the daily news has not loaded, so the tap does
                // nothing.
                if (ens == null) {
                    break;
                }
                Bundle mBundles = new Bundle();
                mBundles.putString("id", ens.getId());
                mBundles.putString("url", ens.getLinkurl());
                IntentUtil.intent(this, mBundles, MediumWebActivity.class, false);
                break;
            case R.id.item_layout:
                // The row's tag was set to its LawCommonEN in loadView.
                LawCommonEN en = (LawCommonEN)view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putString("id", en.getId());
                mBundle.putString("url", en.getLinkurl());
                IntentUtil.intent(this, mBundle, MediumWebActivity.class, false);
                break;
            case R.id.back_layout:
                finish();
                
                break;
            default:
                break;
        }

    }
}
