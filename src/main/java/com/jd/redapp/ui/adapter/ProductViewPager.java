/*
 * Pages through a product's images, one inflated image view per page, and a tap opens a gallery of
 * all the image URLs at the tapped page. It remembers the first image view instantiated since the
 * last data change, so getDrawable can return that page's picture. notifyDataSetChanged and
 * getItemPosition work as a pair: a reset counter makes the pager discard and rebuild every
 * existing page after the items change.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.redapp.R;
import com.jd.redapp.entity.SkuDetailEntity;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class ProductViewPager extends PagerAdapter {

    ArrayList<SkuDetailEntity.SkuDetailBody.SkuDetailInfo.ImageItem> mItems;
    Context mContext;
    private ImageView mFirstImage;
    private int mChildCount;

    public ProductViewPager(Context context) {
        mContext = context;
    }

    public void setItems(ArrayList<SkuDetailEntity.SkuDetailBody.SkuDetailInfo.ImageItem> list) {
        if (mItems != null) {
            mItems.clear();
        }
        mItems = list;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_viewpager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_img);
        // Keeps whichever page is instantiated first after a reset, which is not necessarily
        // position 0.
        if (null == mFirstImage) {
            mFirstImage = imageView;
        }
        ImageLoaderUtils.displayImage(mContext, mItems.get(position).wareImgUrl, imageView, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL list is built at tap time from the current items, so it follows any
                // later setItems.
                ArrayList<String> mImageList = new ArrayList<>();
                for (SkuDetailEntity.SkuDetailBody.SkuDetailInfo.ImageItem item : mItems) {
                    mImageList.add(item.wareImgUrl);
                }
                UIHelper.showGallery(mContext, mImageList, position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        mFirstImage = null;
        // Arms getItemPosition to answer POSITION_NONE once for each current item when the pager
        // asks about its pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With three items, the next three calls return POSITION_NONE, so the pager destroys and
        // recreates those pages. Later calls fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Returns null until a page is instantiated after the last reset, and the drawable can still
     * be null if no image has been set on that view.
     */
    public Drawable getDrawable() {
        if (mFirstImage != null) {
            return mFirstImage.getDrawable();
        }
        return null;
    }
}
