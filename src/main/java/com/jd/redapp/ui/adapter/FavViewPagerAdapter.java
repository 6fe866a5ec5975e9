/*
 * Serves a fixed list of fragments to a ViewPager by position. A null list counts as zero pages,
 * and getItem returns null when the list is null or empty.
 */
package com.jd.redapp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FavViewPagerAdapter extends FragmentPagerAdapter
{
	
	private ArrayList<Fragment> mFragments;
	public FavViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
	{
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return mFragments == null ? null : (mFragments.size() <= 0 ? null : mFragments.get(position));
	}

	@Override
	public int getCount()
	{
		return mFragments == null ? 0 : mFragments.size();
	}
	
}
