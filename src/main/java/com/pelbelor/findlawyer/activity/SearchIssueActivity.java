/*
 * Search screen that shows hot labels from application-wide data and a history list stored through
 * an ORMLite DAO. Tapping a hot label, the search button or the keyboard search action opens
 * SearchIssueResultActivity with the query under key "q". A hot label always saves a
 * SearchHistorical record on a background AsyncTask, and the other two paths save one only when
 * the text is non-empty. That task writes the record, reloads the whole table and refills the
 * shared list that the history adapter displays. Tapping a history entry reruns its query without
 * saving it again.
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

public class SearchIssueActivity extends BaseActivity implements View.OnClickListener {
    private ViewFinder viewFinder;
    private GridView mGridview;
    private SearchHotAdapter mHotAdapter;
    private EditText mSearchEdit;
    private ListView lv_search;
    private SearchHistorListAdapter mListAdapter;
    /**
     * DAO with String ids from the app's DatabaseHelper. It is used on the main thread for loading
     * and clearing, and on a worker thread in MyTask.
     */
    private RuntimeExceptionDao<SearchHistorical, String> searchDao;
    /**
     * The same list instance is handed to the adapter, emptied on clear and refilled by MyTask, so
     * it is the screen's single copy of the history.
     */
    private List<SearchHistorical> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_issue_layout);
        viewFinder = new ViewFinder(this);
        findView();
        load();
    }

    public void findView() {
        mGridview = (GridView) viewFinder.find(R.id.grid_search_hotlabels);
        viewFinder.onClick(this, R.id.search_clear_historical_id);
        viewFinder.onClick(this, R.id.search_btn_layout);
        viewFinder.onClick(this, R.id.back_layout);


        mSearchEdit = (EditText) viewFinder.find(R.id.hdr_text_search);
        mSearchEdit.setOnEditorActionListener(myOnEditorActionListener);
        lv_search = (ListView) viewFinder.find(R.id.lv_search);
        // The activity is also passed as click listener. onClick reads a SearchHistorical tag from
        // search_historical views and an AllSectionEN tag from item_layout views.
        mListAdapter = new SearchHistorListAdapter(this, this);

        searchDao = DatabaseHelper.getHelper().getSearchHistoricalDao();

        // The hot-label grid gets an adapter only when the application holds label data; otherwise
        // the grid stays empty.
        if (FindLawyerApplication.getMK() != null) {
            mHotAdapter = new SearchHotAdapter(this, this, FindLawyerApplication.getMK());
            mGridview.setAdapter(mHotAdapter);
        }
    }

    public void load() {
        try {
            // Any failure reading the table falls back to an empty list, so the screen still
            // opens.
            list = searchDao.queryForAll();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        // The adapter is attached here only when history exists; otherwise MyTask attaches it
        // after the first save.
        if (list != null && list.size() > 0) {
            mListAdapter.setContent(list);
            lv_search.setAdapter(mListAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A hot label is saved as history and then its results are opened; the save runs in
            // the background and is not waited for.
            case R.id.item_layout:
                AllSectionEN en = (AllSectionEN) view.getTag();
                SearchHistorical se = new SearchHistorical();
                se.setSearchText(en.getName());
                se.setSearchTime(System.currentTimeMillis());
                new MyTask().execute(se);
                Bundle bu = new Bundle();
                bu.putString("q", en.getName());
                IntentUtil.intent(this, bu, SearchIssueResultActivity.class, false);
                break;
            case R.id.search_historical:
                SearchHistorical historical = (SearchHistorical) view.getTag();
                Bundle buss = new Bundle();
                buss.putString("q", historical.getSearchText());
                IntentUtil.intent(this, buss, SearchIssueResultActivity.class, false);
                break;
            case R.id.back_layout:
                finish();
                break;

            // Empty text skips saving but still opens the results screen with an empty q.
            case R.id.search_btn_layout:
                SearchHistorical ses = new SearchHistorical();
                if (!mSearchEdit.getText().toString().trim().equals("")) {
                    ses.setSearchText(mSearchEdit.getText().toString().trim());
                    ses.setSearchTime(System.currentTimeMillis());
                    new MyTask().execute(ses);
                }
                Bundle bus = new Bundle();
                bus.putString("q", mSearchEdit.getText().toString().trim());
                IntentUtil.intent(this, bus, SearchIssueResultActivity.class, false);
                break;
            case R.id.search_clear_historical_id:
                try {
                    // Deletes exactly the rows held in the list, then empties the list in place
                    // and refreshes the adapter.
                    searchDao.delete(list);
                    list.clear();
                    mListAdapter.setContent(list);
                    lv_search.setAdapter(mListAdapter);
                    mListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("删除表内数据时出现问题", "啥问题？===", e);
                }
                break;
        }
    }

    TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            // Only the IME search action is consumed; returning false lets other actions keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // hide the soft keyboard
                InputMethodManager imm = (InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                SearchHistorical se = new SearchHistorical();
                if (!mSearchEdit.getText().toString().trim().equals("")) {
                    se.setSearchText(mSearchEdit.getText().toString().trim());
                    se.setSearchTime(System.currentTimeMillis());
                    new MyTask().execute(se);
                }

                Bundle bu = new Bundle();
                // With empty text no search text was set on se, so q carries whatever
                // getSearchText returns for a fresh record.
                bu.putString("q", se.getSearchText());
                IntentUtil.intent(SearchIssueActivity.this, bu, SearchIssueResultActivity.class, false);
                handled = true;
            }
            return handled;
        }
    };

    class MyTask extends AsyncTask<SearchHistorical, Integer, List<SearchHistorical>> {

        @Override
        protected List<SearchHistorical> doInBackground(SearchHistorical... searchHistoricals) {
            // Runs off the main thread and saves only the first argument, even if more are passed.
            searchDao.createOrUpdate(searchHistoricals[0]);
            List<SearchHistorical> lsit = searchDao.queryForAll();
            return lsit;
        }

        @Override
        protected void onPostExecute(List<SearchHistorical> lsit) {
            super.onPostExecute(lsit);
            // The list is refilled in place rather than replaced, so the adapter and the clear
            // handler keep working on the same instance.
            if (list != null && list.size() > 0)
                list.clear();
            list.addAll(lsit);
            mListAdapter.setContent(list);
            lv_search.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }
    }
}
