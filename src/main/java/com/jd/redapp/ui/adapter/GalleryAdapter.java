/*
 * Pages through full-screen zoomable images taken from a list of URLs. instantiateItem inflates a
 * PhotoView for each page, loads its URL with a default placeholder and adds it to the container.
 * The view itself is returned as the page key, which is why isViewFromObject compares by identity
 * and destroyItem removes that same object. Tapping any photo finishes the hosting Activity.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.redapp.R;
import com.jd.redapp.util.ImageLoaderUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener{
    private Activity mActivity;
    private ArrayList<String> mData = new ArrayList<String>();
    public GalleryAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the page view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Now just add PhotoView to ViewPager and return it
        PhotoView photoView = (PhotoView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_gallery,container,false);
        photoView.setOnPhotoTapListener(this);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The position indexes mData directly, so it must lie within getCount.
        String url = mData.get(position);
        ImageLoaderUtils.displayImage(mActivity,url,photoView,R.drawable.default_image);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(ArrayList<String> urls) {
        // A null list is ignored and the current images stay; otherwise the contents are replaced
        // and the pager is refreshed.
        if(urls!=null){
            mData.clear();
            mData.addAll(urls);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on a photo closes the gallery screen.
        mActivity.finish();
    }
}
