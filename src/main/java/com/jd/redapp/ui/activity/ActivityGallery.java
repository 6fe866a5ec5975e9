/*
 * Shows a full-screen pager of image URLs passed in the launch intent, with a circle indicator
 * bound to the pager. Setup runs in onContentChanged, which setContentView triggers, so the views
 * are ready once onCreate's layout call returns.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.adapter.GalleryAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 图片展示
 */
public class ActivityGallery extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";

    private ViewPager mPager;
    private GalleryAdapter mAdapter = new GalleryAdapter(this);
    private CirclePageIndicator mPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

    }

    @Override
    public void onContentChanged() {
        getNavigationBar().hide();
        mPager = (ViewPager) findViewById(R.id.viewPager);
        mPager.setAdapter(mAdapter);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        mPageIndicator.setViewPager(mPager);

        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        mAdapter.setData(images);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // The start index is clamped to the list range; for example, index 7 with 3 images opens
        // the third.
        mPager.setCurrentItem(Math.max(0, Math.min(index, images.size() - 1)));
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {
        // Only the back view finishes the activity; other ids are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


}
