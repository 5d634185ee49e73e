/*
 * Feeds a list of image address strings to a grid, one ImageView per item, loaded through
 * UniversalImageLoaderHelper.displayImage. Rows are recycled through a ViewHolder kept in the
 * view's tag. The constructor also works out two sets of layout params from the screen width
 * stored in FindLawyerApplication.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter{

	private Context mContext ;
	/**
	 * A shared field that each getView call reassigns to the holder of the row being bound.
	 */
	ViewHolder viewHolder;
	private List<String> lsit;
	private android.widget.FrameLayout.LayoutParams image_params;
	private android.widget.LinearLayout.LayoutParams view_params;
	private LayoutInflater mInflater;
	
	public PictureGridAdapter(Context mContext,List<String> lsit) {
		super();
		this.mContext = mContext;
		this.lsit = lsit;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Runs at construction, so it uses the screen width FindLawyerApplication holds at that
		// moment.
		setScreenWidth();
	}

	@Override
	public int getCount() {
		return lsit.size();
	}

	@Override
	public Object getItem(int i) {
		return lsit.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_picture_grid, null);
			viewHolder.img = (ImageView)view.findViewById(R.id.image_open_picture);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)view.getTag();
		}
		// Runs on every bind, recycled views included, so the image always matches position i.
		UniversalImageLoaderHelper.displayImage(lsit.get(i), viewHolder.img);
	    return view;
	}
	
	/**
	 * 按屏幕宽度计算布局参数
	 */
	public void setScreenWidth() {
		image_params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One fifth of the screen width minus 10 pixels, e.g. 1080 / 5 - 10 = 206 for both sides;
		// integer division drops any remainder.
		image_params.height = FindLawyerApplication.screenWidth / 5 - 10;
		image_params.width = FindLawyerApplication.screenWidth / 5 - 10;
		
		view_params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Same height as the square image, but spanning the full screen width.
		view_params.height = FindLawyerApplication.screenWidth / 5 - 10;
		view_params.width = FindLawyerApplication.screenWidth ;
	}
	
	class ViewHolder{
		ImageView img;
	}

}
