/*
 * Feeds a ViewPager one fragment per page from a fixed list: page n returns the list's n-th
 * fragment, and the page count equals the list size.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 新媒体页的分页适配器，每页一个 Fragment。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MyPagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        // The caller's list is kept by reference, so later changes to it reach the adapter.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
