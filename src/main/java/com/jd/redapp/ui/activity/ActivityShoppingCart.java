/*
 * Hosts FragmentShoppingCart in the acitvity_shopping_cart container. A local notify carrying the
 * key "cart_go_home" makes it call AppSession.goHome. ChangeFragment swaps fragments by tag and
 * reuses one the FragmentManager already holds.
 */
package com.jd.redapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.redapp.R;
import com.jd.redapp.AppSession;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.fragment.FragmentShoppingCart;

public class ActivityShoppingCart extends BaseActivity {

    private FragmentManager mFragmentManager;
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        getNavigationBar().setTitle(R.string.cart_title);
        getNavigationBar().setDisplayOptions(5);
        mFragmentManager = getSupportFragmentManager();
        ChangeFragment(FragmentShoppingCart.class.getName());
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
        super.onLocalLightweightNotify(intent);
        String key = intent.getStringExtra("key");
        if ("cart_go_home".equals(key)){
            AppSession.getInstance().goHome();
        }
    }

    /**
     * Does nothing when the tagged fragment is already current. Otherwise it detaches the current
     * fragment and either attaches the existing tagged fragment or instantiates and adds a new
     * one. The commit allows state loss, so it does not throw after state has been saved, and
     * mFragment records the fragment now shown.
     */
    private void ChangeFragment(String tag){
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (mFragment == null || mFragment != fragment){
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mFragment != null){
                transaction.detach(mFragment);
            }
            if (fragment == null){
                fragment = Fragment.instantiate(this, tag);
                transaction.add(R.id.acitvity_shopping_cart, fragment, tag);
            }else{
                transaction.attach(fragment);
            }
            transaction.commitAllowingStateLoss();
            mFragment = fragment;
        }
    }
}
