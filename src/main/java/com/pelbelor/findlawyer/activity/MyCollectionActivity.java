/*
 * Shows the logged-in user's collected articles in a list and lets the user tick and delete them.
 * onCreate asks for the collection by the user's phone number, but only when login info exists.
 * Each returned CollectionEN is wrapped in a map holding it under "content" plus a "flag" string,
 * appended to the shared list, and bound through MyCollectionAdapter. The management button
 * switches between showing checkboxes and deleting: on delete, flagged rows leave the list, each
 * one is sent to the server for removal, and the adapter and selected count are refreshed. Item
 * clicks toggle a row's checkbox and keep its flag and checkNum in step.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.MyCollectionAdapter;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.CollectionEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.PullDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private ViewFinder viewFinder;
    protected PullDownListView pull;
    private ListView mCollectionList;
    private TextView tv_show;
    private Button mManagement;
    private MyCollectionAdapter mAdapter;
    /**
     * Backing rows for the adapter; each map holds "content" (a CollectionEN) and "flag", the
     * string "true" or "false" for that row's checkbox.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Scratch list for the rows removed in one delete pass; it is filled, handed to
     * deleteConnection, then cleared.
     */
    private ArrayList<HashMap<String, Object>> deletelist;
    private List<CollectionEN> mCollectionEN;
    /**
     * Number of ticked rows shown in tv_show; item clicks raise and lower it, and every
     * management-button press resets it to 0.
     */
    private int checkNum;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_layout);
        viewFinder = new ViewFinder(this);
        inintView();
        // Without login info no request is made, so the list stays empty and only a toast appears.
        if(FindLawyerApplication.getLoginInfo()!=null){
            getcolltction(FindLawyerApplication.getLoginInfo().getUserPhone());
        }else{
            ToastUtil.show("请先登录");
        }

    }

    public void inintView() {
        mCollectionList = (ListView) findViewById(R.id.collectionlist);
        mManagement = (Button) findViewById(R.id.management_id);
        tv_show = (TextView) findViewById(R.id.tv);
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        // Both lists are created here, before any request is sent, so later callbacks that append
        // to them find them already built.
        list = new ArrayList<HashMap<String, Object>>();
        deletelist=new ArrayList<HashMap<String, Object>>();
    }

    /**
     * Wraps each CollectionEN in a row with flag "false", appends it to list and rebinds through
     * load(); rows accumulate, so a second response adds to the earlier rows instead of replacing
     * them.
     */
    private void initDate(List<CollectionEN> object) {
        for (int i = 0; i < object.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("content", object.get(i));
            map.put("flag","false");
            list.add(map);
            load();
        }
    }

    /**
     * Creates a fresh adapter over list and registers the button and item listeners; the button's
     * current text decides whether a press enters selection mode or deletes.
     */
    public void load() {
        mAdapter = new MyCollectionAdapter(list, this);
        mCollectionList.setAdapter(mAdapter);

        try {

            mManagement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label doubles as the mode: "删除" means checkboxes are showing and this
                    // press deletes, and any other label means this press turns selection mode on.
                    if (mManagement.getText().toString().equals("删除")) {
                        // Removing through the iterator lets rows be dropped while list is being
                        // walked without a ConcurrentModificationException.
                        Iterator<HashMap<String, Object>> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            HashMap<String, Object> temp = iterator.next();
                            if (temp.get("flag").equals("true")) {
                                iterator.remove();
                                deletelist.add(temp);
                            }
                        }
                        // The server deletions are sent after the rows have left the local list;
                        // their callbacks do nothing, so the local list changes whatever the
                        // server answers.
                        deleteConnection(deletelist);
                        // Clearing right away works because deleteConnection reads each row's id
                        // inside its loop before it returns.
                        deletelist.clear();
                        mAdapter.setIsShowCb(false);
                        mManagement.setText("管理");
                        dataChanged();
                    } else {
                        mAdapter.setIsShowCb(true);
                        mManagement.setText("删除");
                        checkNum = 0;
                        dataChanged();
                    }
                    // Both branches end here, so checkNum is 0 after every press and the label
                    // reads zero selected.
                    checkNum = 0;
                    dataChanged();
                }
            });
        } catch (Exception e) {
            Log.e("shanchu", "", e);
        }

        mCollectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(MyCollectionActivity.this, "当前位置：" + position, Toast.LENGTH_SHORT);

                // 改变CheckBox的状态
                MyCollectionAdapter.ViewHolder holder = (MyCollectionAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                // 将CheckBox的选中状况记录下来
                if (holder.cb.isChecked()) {
                    // The flag is written by position into list, and the delete branch later reads
                    // exactly this value.
                    list.get(position).put("flag", "true");
                    checkNum++;
                } else {
                    list.get(position).put("flag", "false");
                    checkNum--;
                }
                // 调整选定条目
                tv_show.setText("已选中" + checkNum + "项");
            }
        });


    }

    /**
     * Redraws the rows after checkbox visibility or list contents change, and shows the current
     * selected count again.
     */
    private void dataChanged() {
        // 通知listView刷新
        mAdapter.notifyDataSetChanged();
        // TextView显示最新的选中数目
        tv_show.setText("已选中" + checkNum + "项");
    }

    /**
     * Requests the user's collection by phone number; a null or empty result leaves the list
     * unchanged, and errors are ignored.
     */
    private void getcolltction(String num) {
        WebApiHelper.getColltction("http://www.service-host.example/Uc/collect_article_list", num,
                new MyListener<List<CollectionEN>>() {


                    @Override
                    public void onResponse(List<CollectionEN> object) {
                        if(object!=null&&object.size()>0){
                            initDate(object);

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered with viewFinder, and it finishes the activity.
        switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
        }
    }

    /**
     * Sends one delete request per removed row, using the row's CollectionEN id and the logged-in
     * phone; the requests run independently and their responses are ignored.
     */
    public void deleteConnection(ArrayList<HashMap<String, Object>> deletelist) {
        for (int i = 0; i < deletelist.size(); i++) {
            WebApiHelper.deleteCollection("http://www.service-host.example/Uc/delete_collect", ((CollectionEN) deletelist.get(i).get("content")).getId(), FindLawyerApplication.getLoginInfo().getUserPhone(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }
}
