/*
 * Supplies fragments and page titles to a ViewPager from two parallel lists. The lists are kept by
 * reference as passed in, and page count comes from the fragment list alone.
 */
package com.jd.redapp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public HomeViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives null instead of a fragment.
        if (mFragments != null && mFragments.size() > 0) {
            return mFragments.get(position);
        } else {
            return null;
        }

    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like fragments, so mTitles needs an entry for every fragment
        // position.
        return mTitles.get(position);
    }

}
