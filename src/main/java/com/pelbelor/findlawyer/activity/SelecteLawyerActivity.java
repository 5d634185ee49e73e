/*
 * Lists up to 20 lawyers (page 1) matching the keyword and category from the intent, with no
 * province or city filter, and returns the chosen lawyer's name to the caller. onCreate reads the
 * extras, finds the list and starts the search. The response callback builds the adapter and the
 * item listener, and a tap sets result code 10086 with a name extra and closes the screen.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.SelectLawyerAdapter;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.SearchFindLawyerEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import java.util.List;

/**
 * 所有律师界面
 *
 */
public class SelecteLawyerActivity extends BaseActivity{
	ViewFinder viewFinder;
	private ListView mListView;
	/**
	 * Assigned only in the response callback; the item listener indexes it by the tapped position,
	 * which matches the adapter built from the same list.
	 */
	private List<SearchFindLawyerEN> date;
	private String q = "";
	private String c_name ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_select_lawyer_layout);
		q = getIntent().getExtras().getString("q");
		c_name = getIntent().getExtras().getString("c_name");
		init();
		searchLawyer(q,c_name);
	}

	public void init(){
		mListView = (ListView) findViewById(R.id.listViews);

	}

	/**
	 * 获取律师数据
	 * @param q 关键词
	 * @param c_name 分类
	 */
	public void searchLawyer(String q,String c_name){
		// Requests page 1 with 20 entries and empty province and city ids.
		WebApiHelper.searchLawyer("http://www.lawyerapp.example/FindLawyer/findLawyer",q,c_name,1,20,"","",new MyListener<List<SearchFindLawyerEN>>(){
			@Override
			public void onResponse(List<SearchFindLawyerEN> object) {
				// A null list leaves the ListView without an adapter and only shows a toast; a
				// network error does the same with its own message.
				if(object != null){
					date = object;
					mListView.setAdapter(new SelectLawyerAdapter(SelecteLawyerActivity.this,date));
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent();
							intent.putExtra("name", date.get(position).getTrueName());
							setResult(10086, intent);
							Log.e("返回的律师", date.get(position).getTrueName());
							finish();
						}
					});
				}else{
					ToastUtil.show("没有律师数据");
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show("网络故障，请您稍后再试");
			}
		});
		
	}
	

	
	
}
