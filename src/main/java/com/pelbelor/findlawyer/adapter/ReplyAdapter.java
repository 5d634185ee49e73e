/*
 * Binds ReplyEN replies to rows showing the author's photo, a category name, a title and the
 * content, with no click handling. The list comes from the constructor and can be replaced through
 * setListDate, after which the caller must notify the adapter. Rows reuse a MyViewHolder taken
 * from the view tag. The holder and finder fields only point at the row most recently bound.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.ReplyEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {

	private Context mContext;
	private MyViewHolder myViewHolder;
	private ViewFinder viewFinder;
	List<ReplyEN> listDate = null;

	public ReplyAdapter(Context mContext, List<ReplyEN> listDate) {
		super();
		this.mContext = mContext;
		this.listDate = listDate;
	}

	/**
	 * Swaps the reference only; the list view redraws after notifyDataSetChanged is called.
	 */
	public void setListDate(List<ReplyEN> listDate) {
		this.listDate = listDate;
	}

	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public Object getItem(int i) {
		return listDate.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled row keeps its holder in the tag, so the four lookups below run once per
		// inflated row.
		if (view != null) {
			myViewHolder = (MyViewHolder) view.getTag();
		} else {

			view = LayoutInflater.from(mContext).inflate(R.layout.item_reply_layout, null);
			viewFinder = new ViewFinder(view);
			myViewHolder = new MyViewHolder();
			myViewHolder.headPhoto = viewFinder.imageView(R.id.item_reply_img_id);
			myViewHolder.category_name = viewFinder.textView(R.id.item_reply_from_id);
			myViewHolder.title = viewFinder.textView(R.id.item_reply_title_id);
			myViewHolder.content = viewFinder.textView(R.id.item_reply_content_id);

			view.setTag(myViewHolder);
		}

		myViewHolder.category_name.setText(listDate.get(i).getCategory_name());
		myViewHolder.title.setText(listDate.get(i).getTitle());
		myViewHolder.content.setText(listDate.get(i).getContent());
		// The photo is requested on every bind, so a recycled row's old image is replaced for
		// position i.
		UniversalImageLoaderHelper.displayImage(listDate.get(i).getHeadPhoto(), myViewHolder.headPhoto);
		return view;
	}
	class MyViewHolder {
		TextView id;
		ImageView headPhoto;
		TextView category_name;
		TextView title;
		TextView content;
	}
}
