/*
 * Hosts two tabbed pages, TouTiaoFragment and ZhuanTiFragment, in a TabViewPager under two
 * tappable titles. The root view is inflated once in onCreate and returned again by each
 * onCreateView, so the pager, its adapter and the child fragments outlive view recreation. A tap
 * on a title moves the pager. Each page change then recolors the titles through switchTitle, so
 * taps and swipes end in the same highlight.
 */
package com.pelbelor.findlawyer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.adapter.MyPagerAdapter;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.widget.TabViewPager;

import java.util.ArrayList;

public class NewMediumFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private ViewFinder viewFinder;   //view查找
    private FragmentTransaction fragmentTransaction;
    private  FragmentManager mFragmentManager;
    private TabViewPager tabViewPager;
    private TextView mToutiao,mZhuanti;

    /**
     * List order is tab order: index 0 is mTou and index 1 is mZt, matching the positions used by
     * onClick and switchTitle.
     */
    public ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    TouTiaoFragment mTou;
    ZhuanTiFragment mZt;
    private int currIndex =0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate with a null parent, so the same view object is reused across
        // onCreateView calls.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_newmedia_layout, null, false);
        viewFinder = new ViewFinder(rootView);
        mTou= new TouTiaoFragment();
        mZt=new ZhuanTiFragment();

        fragments.add(mTou);
        fragments.add(mZt);
        // init runs before any onCreateView and uses getActivity(), so the fragment must already
        // be attached when onCreate runs.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still sit in the container of an earlier view; it must be detached
        // before being returned again, or adding it to the new container fails. The call removes
        // every child of that old container, not only rootView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();

        }
        return rootView;
    }

    public void init(){
        tabViewPager=(TabViewPager)viewFinder.find(R.id.tabcontent_id);
        mToutiao=(TextView)viewFinder.find(R.id.toutiao_id);
        mZhuanti=(TextView)viewFinder.find(R.id.zhuanti_id);
        // Clicks are registered on the layouts around the titles, so their ids are what onClick
        // switches on.
        viewFinder.onClick(this,new int[]{R.id.toutiao_layout_id});
        viewFinder.onClick(this,new int[]{R.id.zhuanti_layout_id});

        // The pages are given the activity's support FragmentManager rather than this fragment's
        // child manager.
        mFragmentManager=getActivity().getSupportFragmentManager();
        tabViewPager.setOffscreenPageLimit(0);
        tabViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        tabViewPager.setAdapter(new MyPagerAdapter(fragments, mFragmentManager,getActivity()));
        // Highlights the first title to match the pager's starting page 0.
        switchTitle(0);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toutiao_layout_id:
                // setCurrentItem fires onPageSelected, which recolors the titles, so no color
                // change is needed here.
                tabViewPager.setCurrentItem(0);
                break;
            case R.id.zhuanti_layout_id:
                tabViewPager.setCurrentItem(1);
                break;
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 and 1 map directly to switchTitle; any other position changes no color
            // but is still recorded.
            switch (position) {
                case 0:
                    switchTitle(0);
                    break;
                case 1:
                    switchTitle(1);
                    break;
            }
            currIndex = position;
        }
    }
    /**
     * Index 0 colors mToutiao with top_layout_color and mZhuanti with login_text_1, and index 1
     * does the reverse. Indices 2 to 5 dim both titles, and any other index changes nothing.
     */
    public void  switchTitle(int index) {
        switch (index) {
            case 0:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.login_text_1));

                break;
            case 1:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.top_layout_color));

                break;
            // No call in this class passes 2 to 5: init passes 0, and onPageSelected passes only 0
            // or 1.
            case 2:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.login_text_1));

                break;
            case 3:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.login_text_1));

                break;
            case 4:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.login_text_1));

                break;
            case 5:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.login_text_1));

                break;
        }
    }
}
