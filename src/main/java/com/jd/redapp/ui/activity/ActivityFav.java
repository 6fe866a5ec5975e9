/*
 * Hosts two favourites tabs in a ViewPager, with products at page 0 and the other favourites
 * fragment at page 1. A radio group is kept in step with the pager: choosing a button moves the
 * pager, and swiping the pager checks the matching button and updates mType. The starting page
 * comes from the FAV_TYPE intent extra and defaults to products. The navigation bar is hidden, and
 * the layout's own back button finishes the activity.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.adapter.FavViewPagerAdapter;
import com.jd.redapp.ui.fragment.FragmentFavActs;
import com.jd.redapp.ui.fragment.FragmentFavProducts;

import java.util.ArrayList;

import me.tangke.navigationbar.NavigationBar;

public class ActivityFav extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    public static final String FAV_TYPE = "type";
    public static final int TYPE_PRODUCT = 0;//商品收藏
    public static final int TYPE_BRAND = 1;//品牌收藏
    private ViewPager mViewPager;
    /**
     * Current tab. Its values double as pager positions: 0 is products and 1 is the second tab.
     */
    int mType;
    RadioGroup mRadioGroup;
    private RadioButton mRadioAct,mRadioProduct;
    private FavViewPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // A value other than TYPE_PRODUCT or TYPE_BRAND matches no case in InitView's switch, so
        // no radio button is checked at start.
        mType = getIntent().getIntExtra(FAV_TYPE, TYPE_PRODUCT);
        InitNavegationBar();
        InitView();
    }

    private void InitNavegationBar(){
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(5);
        navigationBar.setTitle(R.string.fav_title);
        navigationBar.hide();
    }

    private void InitView(){
        mViewPager = (ViewPager) findViewById(R.id.activity_fav_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentFavProducts());
        fragments.add(new FragmentFavActs());
        mAdapter = new FavViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // With two pages the limit is 1, so both fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(fragments.size()-1);
        mViewPager.setCurrentItem(mType);
        findViewById(R.id.fav_back).setOnClickListener(this);
        mRadioGroup = (RadioGroup)findViewById(R.id.fav_radiogroup);
        mRadioAct = (RadioButton)findViewById(R.id.fav_radio_act);
        mRadioProduct = (RadioButton)findViewById(R.id.fav_radio_product);
        // The listener is set before the starting check, so checking that button also calls
        // onCheckedChanged, which selects the same page again.
        mRadioGroup.setOnCheckedChangeListener(this);
        switch (mType){
            case TYPE_PRODUCT:
                mRadioGroup.check(R.id.fav_radio_product);
                break;
            case TYPE_BRAND:
                mRadioGroup.check(R.id.fav_radio_act);
                break;
        }

        // Handles the pager-to-radio direction. Checking a button from here also fires
        // onCheckedChanged, which calls setCurrentItem with the page already showing.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mType=TYPE_PRODUCT;
                        mRadioGroup.check(R.id.fav_radio_product);
                        break;
                    case 1:
                        mType=TYPE_BRAND;
                        mRadioGroup.check(R.id.fav_radio_act);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.fav_radio_product:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.fav_radio_act:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fav_back:
                finish();
                break;
        }
    }

    /**
     * Returns the adapter's item at the pager's current position.
     */
    public Fragment getCurrentFragment(){
        return mAdapter.getItem(mViewPager.getCurrentItem());
    }
}
