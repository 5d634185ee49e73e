/*
 * Supplies a carousel with CarouselImgEN banners as an endless strip. getCount reports
 * Integer.MAX_VALUE, and getView maps any position onto the list with i % size, so position 7 with
 * 3 banners shows banner 1. Each bind loads the banner's big picture and title and stores the
 * mapped index in mNum, which getI returns. It also sets a click that opens MediumWebActivity with
 * that banner's id and link URL.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.MediumWebActivity;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter {
	private Context mContext;
	private TextView mTopText;
	private List<CarouselImgEN> mAdList;
	/**
	 * Holds the mapped index of the position bound most recently, whichever row that was.
	 */
	private int mNum;
	private LayoutInflater mInflater;

	public ViewFlowAdapter(Context context, List<CarouselImgEN> list) {
		mContext = context;
		mAdList = list;
		// The inflater comes from the application context, not from the context passed in.
		mInflater = (LayoutInflater) FindLawyerApplication.getmContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<CarouselImgEN> list) {
		mAdList = list;
	}
	public int getI(){
		return mNum;
	}

	@Override
	public int getCount() {
		// Reports an endless count so the carousel can keep scrolling; real indices come from the
		// modulo in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		return mAdList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.header_viewpager_layout, null);
		}
		// Looked up again on each bind because no holder is cached in the tag.
		mTopText = (TextView) convertView.findViewById(R.id.top_img_text);

		// Any exception here, such as i % 0 on an empty list, is caught and ignored, and the row
		// keeps whatever content it already had.
		try {
			mNum= (i % mAdList.size());

			UniversalImageLoaderHelper.newdisplayImg(mAdList.get(mNum).getBigpic(),
					(ImageView) convertView.findViewById(R.id.header_imageview ));
			mTopText.setText(mAdList.get(mNum).getTitle());
		} catch (Exception e) {
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle=new Bundle();
				// The index is worked out again at click time from the current list, so after
				// setList the new list's size is used.
				mBundle.putSerializable("id",mAdList.get(i % mAdList.size()).getId());
				mBundle.putSerializable("url",mAdList.get(i % mAdList.size()).getLinkurl());
				IntentUtil.intent(mContext,mBundle,MediumWebActivity.class,false);
			}
		});
		return convertView;
	}
}
