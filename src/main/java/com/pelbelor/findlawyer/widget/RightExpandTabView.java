/*
 * Category list panel: at construction it reads entries from FindLawyerApplication.getMK() into
 * two parallel lists. Names go to a TextAdapter for display, and ids are kept alongside, so index
 * i in both lists refers to the same entry. Tapping a row records that row's name and id and
 * forwards them to the OnSelectListener.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.TextAdapter;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;

import java.util.ArrayList;
import java.util.List;

public class RightExpandTabView extends RelativeLayout implements
	ViewBaseAction {

    private ListView mListView;
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    private String mDistance;
    private TextAdapter adapter;
    private String showText = "全部查询";
    private String showId = "";

    public void setOnSelectListener(OnSelectListener onSelectListener) {
	mOnSelectListener = onSelectListener;
    }

    public String getShowText() {
	return showText;
    }

    public String getShowId() {
	return showId;
    }

    /**
     * Changes only the id; showText keeps its current value.
     */
    public void setShowId(String showId) {
	this.showId = showId;
    }

    public RightExpandTabView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public RightExpandTabView(Context context) {
	super(context);
	init(context);
    }

    public RightExpandTabView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    private void init(Context context) {
	mContext = context;
	LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	mInflater.inflate(R.layout.view_distances, this, true);
	this.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.choosearea_bg_right));

	mListView = (ListView) findViewById(R.id.listView);
	load();
    }

    public void load() {
	// A null result leaves both lists empty, which gives an empty list view rather than an error.
	date = FindLawyerApplication.getMK();
	if (date != null) {
	    // The lists are not cleared first, so each call of load appends every entry again after
	    // the ones already there.
	    for (int i = 0; i < date.size(); i++) {
		listnames.add(date.get(i).getName());
		listid.add(date.get(i).getId());
	    }

	}
	adapter = new TextAdapter(mContext, listnames,
		R.drawable.choose_item_right,
		R.drawable.choose_eara_item_selector);
	adapter.setTextSize(17);
	mListView.setAdapter(adapter);

	adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

	    @Override
	    public void onItemClick(View view, int position) {
		// The selection is stored only when a listener is set. With no listener, getShowText and
		// getShowId keep their previous values, which start as the default text and an empty id.
		if (mOnSelectListener != null) {
		    showText = listnames.get(position);
		    showId = listid.get(position);

		    // The id comes first and the name second, matching getValue(showId, showText).
		    mOnSelectListener.getValue(listid.get(position),
			    listnames.get(position));
		}
	    }
	});
    }


   public interface OnSelectListener {
	public void getValue(String showId, String showText);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * Entries supplied by the application; listnames and listid below are filled from it in the
     * same order.
     */
    List<AllSectionEN> date;

    List<String> listnames = new ArrayList<String>();
    List<String> listid = new ArrayList<String>();

}
