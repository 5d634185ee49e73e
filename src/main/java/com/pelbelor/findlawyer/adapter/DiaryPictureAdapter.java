/*
 * Pages through a list of image paths in a ViewPager, creating one fit-centred ImageView per page
 * and removing it when the pager destroys that page. The paths and the optional click listener are
 * supplied through setters after construction, and setmPaths must run before the pager asks for a
 * count. Each page view serves as its own key object, which is why isViewFromObject compares by
 * identity.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import java.util.List;

public class DiaryPictureAdapter extends PagerAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView imageView;
    /**
     * Null until setmPaths is called; getCount reads its size directly.
     */
    private List<String> mPaths;
    private View.OnClickListener onClick;

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public DiaryPictureAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmPaths(List<String> mPaths) {
        this.mPaths = mPaths;
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so reference identity decides
        // the match.
        return view == object;
    }

    /**
     * This overload takes a View and casts the container to ViewPager, so the container must be a
     * ViewPager.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            // An OutOfMemoryError during loading is printed and swallowed, and the page is still
            // added, just without a picture.
            UniversalImageLoaderHelper.displayImages(mPaths.get(position),iv);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ViewPager) container).addView(iv, 0);
        // The listener is read when the page is created, so a later setOnClick call affects only
        // pages created afterwards.
        iv.setOnClickListener(onClick);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
