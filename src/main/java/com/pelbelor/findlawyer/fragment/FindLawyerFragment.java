/*
 * Shows a grid of all forum sections fetched from the server, with a search box above it.
 * onCreateView inflates the layout, binds the views through ViewFinder, then starts the section
 * request. A non-empty response fills the grid with an AllSectionAdapter that receives this
 * fragment as its click listener. onClick sends a section item to the lawyer result screen for
 * that section, and sends the search box to the lawyer search screen.
 */
package com.pelbelor.findlawyer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.SearchLawyerActivity;
import com.pelbelor.findlawyer.activity.SearchLawyerResultActivity;
import com.pelbelor.findlawyer.adapter.AllSectionAdapter;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import java.util.List;

//找律师的fragment
public class FindLawyerFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ViewFinder viewFinder;
    private GridView mAllSections;
    private EditText mSearchEdit;
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container does not apply layout params from the layout's
        // root element.
        view = inflater.inflate(R.layout.fragment_findlawyer_layout, null, false);
        viewFinder = new ViewFinder(view);
        findView();
        loadDate();
        return view;
    }

    public void findView() {
        mAllSections = (GridView) viewFinder.find(R.id.grid_search_hotlabels);
        mSearchEdit = ((EditText) viewFinder.find(R.id.hdr_text_search));
        // Only the search box is wired here; the section item views reach onClick through the
        // adapter, which was given this fragment.
        viewFinder.onClick(this, new int[]{R.id.hdr_text_search});
    }

    public void loadSections(List<AllSectionEN> object) {
        mAllSections.setAdapter(new AllSectionAdapter(getActivity(), object,this));
    }
    public void loadDate() {
        String getAllSectionURL = "http://www.lawforum.example/Forum/category_all";
        WebApiHelper.getAllSections(getAllSectionURL, new MyListener<List<AllSectionEN>>() {
            @Override
            public void onResponse(List<AllSectionEN> object) {
                // A null or empty list leaves the grid without an adapter. Network errors are
                // ignored below, so the grid also stays empty after a failure.
                if (object != null && object.size() > 0) {
                    loadSections(object);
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
            case R.id.item_layout:
                // The adapter has to have stored the section under tag_2 on each item view. The
                // result screen gets an empty query q, the section id as c_name and its name as
                // name.
                AllSectionEN section= (AllSectionEN) view.getTag(R.id.tag_2);
                Bundle mBundle=new Bundle();
                mBundle.putString("q","");
                mBundle.putString("c_name",section.getId());
                mBundle.putString("name",section.getName());
                IntentUtil.intent(getActivity(),mBundle,SearchLawyerResultActivity.class,false);
                break;
            case R.id.hdr_text_search:
                IntentUtil.intent(getActivity(), SearchLawyerActivity.class);
                break;
        }
    }
}
