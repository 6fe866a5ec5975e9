/*
 * Hosts the upcoming-deals fragment in an activity with a titled navigation bar. onCreate gets the
 * support fragment manager and calls ChangeFragment with the class name of FragmentComingDeals,
 * which also serves as the fragment tag.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.fragment.home.FragmentComingDeals;

public class ActivityComingDeals extends BaseActivity
{
	private FragmentManager mFragmentManager;
	/**
	 * The fragment currently attached; ChangeFragment compares against it to skip redundant
	 * transactions.
	 */
	private Fragment        mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coming_deals);

		getNavigationBar().setTitle(R.string.activity_coming_deals_title);
		getNavigationBar().setDisplayOptions(5);

		mFragmentManager = getSupportFragmentManager();
		ChangeFragment(FragmentComingDeals.class.getName());
	}

	/**
	 * Finds the fragment by its tag and detaches the current one. It then reattaches the found
	 * fragment, or instantiates a new one and adds it to the container. When the manager already
	 * holds the tagged fragment, it is attached rather than added a second time.
	 */
	private void ChangeFragment(String name)
	{
		FragmentTransaction transaction;
		Fragment fragment = mFragmentManager.findFragmentByTag(name);

		if (mFragment == null || mFragment != fragment)
		{
			transaction = mFragmentManager.beginTransaction();

			if (mFragment != null)
			{
				transaction.detach(mFragment);
			}

			if (fragment == null)
			{
				fragment = Fragment.instantiate(this, name);
				transaction.add(R.id.acitvity_coming_deals, fragment, name);
			}
			else
			{
				transaction.attach(fragment);
			}

			// Commits even after the state has been saved, where commit() would throw, at the risk
			// of losing this change on restore.
			transaction.commitAllowingStateLoss();
			mFragment = fragment;
		}
	}

	@Override
	public void onNetworkChanged() {

	}

}
