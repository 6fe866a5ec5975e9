/*
 * Feeds a ViewPager with one image page per carousel item. Each page loads imageUrlNew, falls back
 * to imageUrl, and loads nothing if both are empty. A tap reports EVENT_CLICK_HOME_VIEWPAGER with
 * the position, then opens an activity detail when linkType is 1 or a web view for any other type.
 * setItems appends without clearing, and clearItems does not notify, so a reload takes clearItems
 * followed by setItems.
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
import com.jd.redapp.entity.HomePageEntity;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class NewViewPageAdapter extends PagerAdapter {

    Context mContext;

    ArrayList<HomePageEntity.HomePageBody.CarouselItem> mItems = new ArrayList<HomePageEntity.HomePageBody.CarouselItem>();

    public NewViewPageAdapter(Context context){
        mContext = context;
    }

    public void setItems(ArrayList<HomePageEntity.HomePageBody.CarouselItem> items){
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the same size as getCount.
     */
    public int getSize(){
        return mItems.size();
    }

    public void clearItems(){
        mItems.clear();
    }

    @Override
    public int getCount(){
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as removed on notifyDataSetChanged, so all pages
        // are rebuilt from the current items.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_new_viewpager, container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.viewpager_img);

        // When neither URL is set, the image view keeps whatever the inflated layout gives it.
        if(TextUtils.isEmpty(mItems.get(position).imageUrlNew)){
            if(!TextUtils.isEmpty(mItems.get(position).imageUrl)){
                ImageLoaderUtils.displayImage(mContext, mItems.get(position).imageUrl, imageView, 0);
            }
        }else {
            ImageLoaderUtils.displayImage(mContext, mItems.get(position).imageUrlNew, imageView, 0);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == mItems.get(position).linkType ) {
                    JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_VIEWPAGER,position);
                    long aid;
                    try {
                        // goUrl is read as a long activity id here. A non-numeric value throws,
                        // the catch swallows it, and the tap ends after the report.
                        aid = Long.parseLong(mItems.get(position).goUrl);
                        UIHelper.showActDetail(mContext,aid,-1);
                    } catch (Exception e) {
                        // ignore a non-numeric activity id
                    }

                } else {
                    JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_VIEWPAGER,position);
                    UIHelper.showWebView(mContext, mItems.get(position).goUrl, null, true);
                }
            }
        });
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view added in instantiateItem, so it is removed directly without
        // using the position.
        container.removeView((View) object);
    }
}
