/*
 * Feeds a ViewPager with one full-size, stretched MyImageView page per LunBoBean, each image
 * loaded through the ImageLoader singleton with a default icon. Each page is keyed by its view,
 * and setPrimaryItem records the shown position so getCurrentItem can return that bean. Items are
 * added and cleared without a notify call, so the caller must call notifyDataSetChanged. After
 * that call every page is rebuilt, because getItemPosition reports POSITION_NONE.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.redapp.R;
import com.jd.redapp.bean.LunBoBean;
import com.jd.redapp.common.MyImageView;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter
{
    private Context mContext;
    /**
     * Handed to each MyImageView this adapter creates.
     */
    private MyImageView.MyImageViewListener mListener;

    ArrayList<LunBoBean> mImageInfos;

    /**
     * Position of the page the pager last reported as primary; starts at 0.
     */
    public int mCurrentIndex;

    public ViewPagerAdapter(Context context, MyImageView.MyImageViewListener listener)
    {
        mContext = context;
        mListener = listener;
    }

    @ Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // With no item list, nothing is added to the container and null is returned as the page
        // key.
        MyImageView iv = null;
        if (mImageInfos == null)
        {
            iv = null;
        }
        else
        {
            iv = new MyImageView(mContext, mListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(iv);

            ImageLoader.getInstance().displayImage(iv,
                    mImageInfos.get(position).getImgUrl(),
                    R.drawable.default_icon);
        }
        
        return iv;
    }

    public int getCount()
    {
        return mImageInfos == null ? 0 : mImageInfos.size();
    }

    @ Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The object returned by instantiateItem is the view itself, so identity comparison
        // suffices.
        return view == object;
    }

    @ Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        
        container.removeView((View) object);
    }

    @ Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        mCurrentIndex = position;
    }

    /**
     * Reporting every page as gone makes the pager destroy and recreate all pages on each notify,
     * which keeps pages in step after the list is cleared and refilled.
     */
    @ Override
    public int getItemPosition(Object object)
    {
        // 用于数据清空更新
        return POSITION_NONE;
    }
    
    public void addItem(LunBoBean imageInfo)
    {
        if (mImageInfos == null)
        {
            mImageInfos = new ArrayList<LunBoBean>();
        }
        // Appends without notifying; the pager sees the new page only after notifyDataSetChanged.
        mImageInfos.add(imageInfo);
    }
    
    public ArrayList<LunBoBean> items()
    {
        return mImageInfos;
    }
    
    public LunBoBean getCurrentItem()
    {
        // A missing or empty list yields null; otherwise the result is indexed by the last primary
        // position.
        return mImageInfos != null && mImageInfos.size() > 0
                ? mImageInfos.get(mCurrentIndex)
                : null;
    }
    
    public void claerItem()
    {
        // Empties the list in place; the pager updates only after a notify call.
        if (mImageInfos != null)
        {
            mImageInfos.clear();
        }
    }
}
