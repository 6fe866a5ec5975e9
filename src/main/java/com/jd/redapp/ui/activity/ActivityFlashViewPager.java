/*
 * Shows a full-screen pager with the navigation bar hidden, its pages coming from an adapter built
 * with the intent's "type" extra (0 when absent). On destroy it clears and drops the cache shared
 * through AppState.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jd.redapp.R;
import com.jd.redapp.AppState;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.adapter.FlashViewPagerAdapter;

/**
 * 欢迎界面
 *
 */
public class ActivityFlashViewPager extends BaseActivity {

	private ViewPager mViewPager;
	private FlashViewPagerAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_flash_viewpager);
        getNavigationBar().hide();
		mViewPager = (ViewPager)findViewById(R.id.acty_flash_viewpager);
		// mAdapter starts null for each new activity instance, so this check creates the adapter
		// on every onCreate.
		if(mAdapter == null){
			mAdapter = new FlashViewPagerAdapter(this ,getIntent().getIntExtra("type", 0));
			mViewPager.setAdapter(mAdapter);
		}
		
	}

	@Override
	public void onNetworkChanged() {
	}

	@Override
	protected void onDestroy() {
		// release the shared flash data held by the singleton
		if (AppState.getInstance().flashCache != null) {
			AppState.getInstance().flashCache.clear();
			// Nulling after clear makes the cache read as absent, not empty.
			AppState.getInstance().flashCache = null;
		}
		super.onDestroy();
	}
	
}
