package com.pelbelor.findlawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.utils.ViewFinder;

/**
 * Inflates the layout and finds the list view. Nothing here fills the list with data.
 */
public class UnreadMsgFragment extends Fragment {
	private View view;
	private Context mContext;
	private ViewFinder viewFinder;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_unreadmsg_layout, container,
				false);
		mContext = getActivity();
		viewFinder = new ViewFinder(view);
		initView();
		return view;
	}

	public void initView() {
		mList = (ListView) view.findViewById(R.id.allmsg_list_id);
	}

	private void initAllMsg(String num) {
	}

}
