/*
 * Fetches every forum section from the server and shows them in a grid. Tapping a section opens
 * SearchIssueResultActivity for it. onCreate starts the request and then looks up the grid and the
 * back button. The response callback fills the grid through loadSections, and a network error only
 * shows a toast.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.AllSectionAdapter;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import java.util.List;

public class AllSectionsActivity extends BaseActivity implements View.OnClickListener {

    private GridView mAllSections;//平均分布的网格
    ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allsections_layout);
        viewFinder = new ViewFinder(this);
        loadDate();
        inint();
    }

    /**
     * 初始化控件
     */
    public void inint() {
        mAllSections = (GridView) findViewById(R.id.allsections_item_id);
        viewFinder.onClick(this, R.id.back_layout);
    }

    /**
     * 加载适配器，载入数据显示告诉用户主界面
     *
     * @param object 模块数据
     */
    public void loadSections(List<AllSectionEN> object) {
        // The activity is passed as the adapter's third argument. Its onClick handles item_layout
        // taps and reads the section from tag_2.
        mAllSections.setAdapter(new AllSectionAdapter(AllSectionsActivity.this, object, AllSectionsActivity.this));
    }

    /**
     * 获取服务的数据
     */
    public void loadDate() {
        WebApiHelper.getAllSections("http://server.example/Forum/category_all", new MyListener<List<AllSectionEN>>() {
            @Override
            public void onResponse(List<AllSectionEN> object) {
                // A null or empty list leaves the grid without an adapter. An error shows a toast.
                if (object != null && object.size() > 0)
                    loadSections(object);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show("网络故障，请您稍后再试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.item_layout:
                // Expects the AllSectionEN stored under tag_2 on the item view. Its name is passed
                // as the query q, as the forum's shortcuts do (the search reads only q).
                AllSectionEN en = (AllSectionEN) view.getTag(R.id.tag_2);
                Bundle mBundle = new Bundle();
                mBundle.putString("q", en.getName());
                // c_name carries the section's id, not its name.
                mBundle.putString("c_name", en.getId());
                mBundle.putString("name", en.getName());
                IntentUtil.intent(AllSectionsActivity.this, mBundle, SearchIssueResultActivity.class, false);
                break;
        }
    }

}
