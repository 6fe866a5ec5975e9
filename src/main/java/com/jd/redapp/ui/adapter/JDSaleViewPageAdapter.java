/*
 * Supplies the carousel pages: each page inflates an image loaded from imageUrlNew, or from
 * imageUrl when that is empty, and a tap reports the click and opens either an activity detail or
 * a web page. JDSaleAdapter clears and then fills the items, and the ViewPager creates and removes
 * page views through instantiateItem and destroyItem.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.redapp.R;
import com.jd.redapp.entity.HomeResponse;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class JDSaleViewPageAdapter extends PagerAdapter {
    ArrayList<HomeResponse.CarouselItem> mItems = new ArrayList<>();
    Context mContext;

    public JDSaleViewPageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to the existing items and notifies, so replacing the content needs clearItems first.
     */
    public void setItems(ArrayList<HomeResponse.CarouselItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying; the following setItems call performs the notify.
     */
    public void clearItems() {
        mItems.clear();
    }

    public ArrayList<HomeResponse.CarouselItem> items() {
        return mItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_viewpager, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.viewpager_img);
        if (TextUtils.isEmpty(mItems.get(position).imageUrlNew)) {
            ImageLoaderUtils.displayImage(mContext, mItems.get(position).imageUrl, image, 0);
        } else {
            ImageLoaderUtils.displayImage(mContext, mItems.get(position).imageUrlNew, image, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // linkType 1 treats goUrl as a numeric activity id and passes -1 as the brand; if
                // the parse fails the exception is caught and only the click report happens. Any
                // other linkType opens goUrl in a web view.
                if (1 == mItems.get(position).linkType) {
                    JDReportUtil.getInstance().sendClickData(3, position);
                    try {
                        UIHelper.showActDetail(mContext, Long.parseLong(mItems.get(position).goUrl), -1);
                    }
                    catch (Exception e) {

                    }
                } else {
                    JDReportUtil.getInstance().sendClickData(3, position);
                    UIHelper.showWebView(mContext, mItems.get(position).goUrl, null, true);
                }
            }
        });
        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares by identity and destroyItem casts it back to a View.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
