/*
 * Hosts a single fragment for today's flash-sale list under a navigation bar whose share item
 * builds a ShareInfo with a title, description, link and logo. onCreate sets up the bar and must
 * obtain the fragment manager before calling ChangeFragment, which uses it to attach the
 * sub-fragment named by its class name.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.fragment.FragmentKillTodaySub;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

public class ActivityKillTody extends BaseActivity {
    private FragmentManager mFragmentManager;
    private Fragment mFragment;
    private NavigationBarItem mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kill_today);

        InitNavegationBar();
        InitView();
        mFragmentManager = getSupportFragmentManager();
        ChangeFragment(FragmentKillTodaySub.class.getName());
    }
    private void InitNavegationBar() {
        NavigationBar mNavigationBar = getNavigationBar();
        mNavigationBar.setTitle(R.string.kill_today_title);
        mNavigationBar.setDisplayOptions(5);

        mShare = mNavigationBar.newNavigationBarItem(1, null, R.drawable.ic_product_share, 5);
        mNavigationBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mShare);

    }

    @Override
    public void onNavigationItemClick(NavigationBarItem navigationBarItem) {
        super.onNavigationItemClick(navigationBarItem);
        switch (navigationBarItem.getId()) {
            // Id 1 is the share item built in InitNavegationBar.
            case 1:
                ShareInfo mShareInfo = new ShareInfo();
                mShareInfo.mShareTitle = getString(R.string.kill_today_title);
                mShareInfo.mShareDes =getString(R.string.share_kill);
                mShareInfo.mShareUrl = "http://red.m.shop.example/shopapp/panicBuyList.html";
                mShareInfo.mShareLogo = getString(R.string.app_logo_url);
                UIHelper.showShare(ActivityKillTody.this, mShareInfo);
                break;
        }
    }

    @Override
    public void onNetworkChanged() {
    }

    private void InitView() {
    }

    /**
     * Uses the class name both as the fragment tag and as the class to instantiate. A fragment
     * already registered under the tag is re-attached; otherwise a new one is created and added
     * into fragment_kill_today. The current fragment is detached first, and nothing happens when
     * the tag already names the current fragment.
     */
    private void ChangeFragment(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (mFragment == null || mFragment != fragment) {
            FragmentTransaction transaction = mFragmentManager
                    .beginTransaction();
            if (mFragment != null) {
                transaction.detach(mFragment);
            }
            if (fragment == null) {
                fragment = Fragment.instantiate(this, tag);
                transaction.add(R.id.fragment_kill_today, fragment, tag);
            } else {
                transaction.attach(fragment);
            }
            // commitAllowingStateLoss lets the switch run even after the state has been saved, at
            // the cost that the change may be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
            // Remembered so that the next call can detach it and skip a repeated switch to the
            // same tag.
            mFragment = fragment;
        }
    }
}
