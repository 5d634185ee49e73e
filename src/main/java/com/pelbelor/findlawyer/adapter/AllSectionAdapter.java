/*
 * Binds a list of AllSectionEN entries to square cells, each showing an icon loaded by
 * UniversalImageLoaderHelper and a name. The cell and icon sizes are worked out once in the
 * constructor as fractions of FindLawyerApplication.screenWidth, then applied again on every bind.
 * Rows are recycled through a MyViewHolder stored under tag R.id.tag_1. Every cell gets the single
 * click listener supplied by the caller, which receives the clicked cell view.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class AllSectionAdapter extends BaseAdapter {

    /**
     * Null until it is set, and getCount dereferences it, so the list must come from the
     * constructor or from setListDate before the adapter is attached.
     */
    List<AllSectionEN> listDate=null;
    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    private LinearLayout.LayoutParams imagebtn_params;
    private AbsListView.LayoutParams view_params;
    private View.OnClickListener mOnClickListener;
    /**
     * Replaces only the list reference; the caller still has to call notifyDataSetChanged for the
     * view to refresh.
     */
    public void setListDate(List<AllSectionEN> listDate) {
        this.listDate = listDate;
    }
    public AllSectionAdapter(Context mContext,List<AllSectionEN> listDate,View.OnClickListener mOnClickListener) {
        this.mContext=mContext;
        this.listDate = listDate;
        this.mOnClickListener=mOnClickListener;
        imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon is a square one tenth of the screen width. For example, 1080 px gives 108 x
        // 108, and integer division drops any remainder.
        imagebtn_params.height = FindLawyerApplication.screenWidth / 10;
        imagebtn_params.width = FindLawyerApplication.screenWidth / 10;
        view_params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Each cell is a square one quarter of the screen width, for example 270 x 270 on a 1080
        // px screen. AbsListView params are used because the cell is a child of an AbsListView.
        view_params.height = FindLawyerApplication.screenWidth / 4;
        view_params.width = FindLawyerApplication.screenWidth / 4;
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
        // A recycled view already carries its holder under tag_1, so the child lookups are
        // skipped.
        if (view!=null){
            myViewHolder= (MyViewHolder) view.getTag(R.id.tag_1);
        }else{
            view= LayoutInflater.from(mContext).inflate(R.layout.item_allsections_layout,null);
            viewFinder= new ViewFinder(view);
            myViewHolder=new MyViewHolder();
            myViewHolder.mIocmImg=viewFinder.imageView(R.id.iconimage_id);
            myViewHolder.mName=viewFinder.textView(R.id.name_id);
            view.setTag(R.id.tag_1,myViewHolder);
            view.setTag(R.id.tag_2,listDate.get(i));
        }
        myViewHolder.mName.setText(listDate.get(i).getName());
        UniversalImageLoaderHelper.displayImage(listDate.get(i).getCapic(), myViewHolder.mIocmImg);
        // Params are applied on every bind. The layout was inflated with a null parent, so its
        // root width and height attributes are not kept.
        myViewHolder.mIocmImg.setLayoutParams(imagebtn_params);
        // The same listener instance is shared by all cells.
        view.setOnClickListener(mOnClickListener);
        view.setLayoutParams(view_params);
        return view;
    }
    class MyViewHolder{
        ImageView mIocmImg;
        TextView mName;
    }
}
