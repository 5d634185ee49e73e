/*
 * Lets the user search for lawyers by free text, by a hot category label, or by repeating a past
 * search, and records searches in a local ORMLite table. onCreate wires the views and builds the
 * label grid only when FindLawyerApplication.getMK() returns non-null; load then fills the history
 * list from the table. Each new search builds a SearchHistorical and saves it on a background
 * MyTask. That task rereads the whole table into the shared list. The search then starts
 * SearchLawyerResultActivity with the extras q, c_name and name. The list field is the object the
 * adapter shows and the clear button deletes, so later updates refill it in place.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.SearchHistorListAdapter;
import com.pelbelor.findlawyer.adapter.SearchHotAdapter;
import com.pelbelor.findlawyer.db.DatabaseHelper;
import com.pelbelor.findlawyer.db.entity.SearchHistorical;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;

import java.util.ArrayList;
import java.util.List;

public class SearchLawyerActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mSearchEdit;
	private ViewFinder viewFinder;
	/**
	 * History table access, set up in findView and used on the main thread and inside MyTask.
	 */
	private  RuntimeExceptionDao<SearchHistorical, String> searchDao;
	private SearchHotAdapter mHotAdapter;
	private GridView mGridview;
	private ListView lv_search;
	/**
	 * Current history rows; load may replace this with the query result or null.
	 */
	private List<SearchHistorical> list = new ArrayList<SearchHistorical>();
	private SearchHistorListAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lawyer_layout);
		viewFinder = new ViewFinder(this);
		findView();
		load();
	}

	public void findView() {
		mGridview = (GridView) viewFinder.find(R.id.grid_search_hotlabels);
		viewFinder.onClick(this, new int[] { R.id.search_clear_historical_id });
		viewFinder.onClick(this, new int[] { R.id.search_btn_layout });
		viewFinder.onClick(this, new int[] { R.id.back_layout });
		mSearchEdit = (EditText) viewFinder.find(R.id.hdr_text_search);
        mSearchEdit.setOnEditorActionListener(myOnEditorActionListener);
		lv_search = (ListView) viewFinder.find(R.id.lv_search);
		mListAdapter = new SearchHistorListAdapter(this, this);
		searchDao = DatabaseHelper.getHelper().getSearchHistoricalDao();
        // Without data from getMK the grid gets no adapter and shows no labels.
        if(FindLawyerApplication.getMK()!=null){
            mHotAdapter = new SearchHotAdapter(this, this, FindLawyerApplication.getMK());
            mGridview.setAdapter(mHotAdapter);
        }
	}

	//搜索历史数据加载
	public void load() {
		try {
			list = searchDao.queryForAll();
		} catch (Exception e) {
			// After a read failure the history list is left without an adapter.
			list = null;
		}
		// An empty table also leaves the list without an adapter, so nothing shows until the first
		// save.
		if (list != null && list.size() > 0) {
			mListAdapter.setContent(list);
			lv_search.setAdapter(mListAdapter);
		}
	}

    TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView pTextView, int pAction, KeyEvent pEvent) {
            boolean aFlag = false;
            if (pAction == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager aInputMethodManager = (InputMethodManager)mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                aInputMethodManager.hideSoftInputFromWindow(SearchLawyerActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                SearchHistorical se = new SearchHistorical();
                // Blank or whitespace-only text is not saved to history, but the result screen
                // below is still opened, with the unsaved record's unset text as q.
                if (!mSearchEdit.getText().toString().trim().equals("")) {
                    se.setSearchText(mSearchEdit.getText().toString().trim());
                    se.setSearchTime(System.currentTimeMillis());
                    // Free-text searches carry an empty id, which later becomes c_name if the
                    // entry is picked from history.
                    se.setSearchId("");
                    new MyTask().execute(se);
                }
                try {
                    Bundle bu = new Bundle();
                    bu.putString("q", se.getSearchText());
                    bu.putString("c_name", "");
                    bu.putString("name", "");
                    IntentUtil.intent(SearchLawyerActivity.this, bu, SearchLawyerResultActivity.class,
                            false);

                }catch (Exception e){
                    Log.e("搜索律师","===",e);
                }

                // Returning true marks the search action as handled; other editor actions return
                // false and keep their default handling.
                aFlag = true;
            }
            return aFlag;
        }
    };

	/**
	 * Saves one entry off the main thread, then passes the full table to onPostExecute on the main
	 * thread to redraw the history.
	 */
	class MyTask extends AsyncTask<SearchHistorical, Integer, List<SearchHistorical>>{

		@Override
		protected List<SearchHistorical> doInBackground(
				SearchHistorical... params) {
			// Only the first argument is saved; each caller in this class passes exactly one
			// entry.
			searchDao.createOrUpdate(params[0]);
			List<SearchHistorical> lsit = searchDao.queryForAll();
			return lsit;
		}

		@Override
		protected void onPostExecute(List<SearchHistorical> result) {
			super.onPostExecute(result);
			if (list != null && list.size() > 0) {
				// Clearing and refilling keeps the same list object that the clear button later
				// deletes from.
				list.clear();
			}
			list.addAll(result);
			mListAdapter.setContent(list);
			lv_search.setAdapter(mListAdapter);
			mListAdapter.notifyDataSetChanged();
		}

	}

	@SuppressWarnings("unused")
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.search_btn_layout:
			// Unlike the keyboard path, this saves the entry even when the trimmed text is empty.
			SearchHistorical ses = new SearchHistorical();
			ses.setSearchText(mSearchEdit.getText().toString().trim());
			ses.setSearchTime(System.currentTimeMillis());
			ses.setSearchId("");
			new MyTask().execute(ses);
			Bundle bsu = new Bundle();
			bsu.putString("q",mSearchEdit.getText().toString().trim());
			bsu.putString("c_name", "");
			bsu.putString("name","");
			IntentUtil.intent(SearchLawyerActivity.this,bsu,SearchLawyerResultActivity.class,false);
			break;
		case R.id.search_clear_historical_id:
			try {
				// Deletes the rows held in list from the table, then empties and redraws the list;
				// if any step throws, the exception is logged and the later steps are skipped.
				searchDao.delete(list);
				list.clear();
				mListAdapter.setContent(list);
				lv_search.setAdapter(mListAdapter);
				mListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("删除表内数据时出现问题", "啥问题？===", e);
			}
			break;
		case R.id.item_layout:
			// These views are not wired in this class; the clicked view's tag must be an
			// AllSectionEN, whose id and name fill both the saved entry and c_name and name.
			AllSectionEN en =(AllSectionEN)v.getTag();
			SearchHistorical se = new SearchHistorical();
			se.setSearchText(en.getName());
			se.setSearchTime(System.currentTimeMillis());
			se.setSearchId(en.getId());
			new MyTask().execute(se);
			Bundle bu = new Bundle();
			// q still comes from the edit box, so a label search sends any typed text along with
			// the category.
			bu.putString("q",mSearchEdit.getText().toString().trim());
			bu.putString("c_name", en.getId());
			bu.putString("name",en.getName());
			Log.e("分类id=",en.getId());
			IntentUtil.intent(SearchLawyerActivity.this,bu,SearchLawyerResultActivity.class,false);
			break;
		case R.id.search_historical:
			SearchHistorical history = (SearchHistorical)v.getTag();
			Bundle bsuw = new Bundle();
			bsuw.putString("q","");
			// A history pick sends an empty q, with the saved id as c_name and the saved text as
			// name, and saves nothing new; for a free-text entry c_name is therefore empty.
			bsuw.putString("c_name",history.getSearchId());
			bsuw.putString("name",history.getSearchText());
			IntentUtil.intent(SearchLawyerActivity.this,bsuw,SearchLawyerResultActivity.class,false);
			break;
		default:
			break;
		}
	}
}
