/*
 * Serves a fixed list of fragments to a tabbed pager. The page count comes from the fragment list,
 * and each page title is read from the titles list at the same position.
 */
package com.jd.redapp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ProductViewpagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public ProductViewpagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return (mFragments != null && mFragments.size() > 0) ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a titles list at least as long as the fragment list.
        return mTitles.get(position);
    }
}
