/*
 * Hosts one FragmentFinal screen: onCreate sets the layout and title, then ChangeFragment finds
 * the fragment by tag and attaches it, or instantiates and adds it into the layout's container.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.fragment.home.FragmentFinal;

/**
 * 最终版
 */
public class ActivityFinal extends BaseActivity{

    private Fragment mFragment;
    private FragmentManager mFragmentManager;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_coming_deals);

        getNavigationBar().setTitle(R.string.activity_final_title);
        getNavigationBar().setDisplayOptions(5);
        
		mFragmentManager = getSupportFragmentManager();
        // The class name serves as both the tag and the name Fragment.instantiate builds from, so
        // a fragment restored under that tag is reused instead of duplicated.
        ChangeFragment(FragmentFinal.class.getName());
    }
    
    private void ChangeFragment(String tag) {
        Fragment f = mFragmentManager.findFragmentByTag(tag);

        // Nothing happens when the fragment is already current; otherwise the previous one is
        // detached, not removed, so its instance survives for a later attach.
        if (mFragment == null || mFragment != f) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null)
                ft.detach(mFragment);
            if (f == null) {
                f = Fragment.instantiate(this, tag);
                ft.add(R.id.acitvity_coming_deals, f, tag);
            } else {
                ft.attach(f);
            }

            ft.commitAllowingStateLoss();

            mFragment = f;
        }
    }
	@Override
	public void onNetworkChanged() {
	}
}
