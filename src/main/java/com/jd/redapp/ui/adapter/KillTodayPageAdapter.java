/*
 * Feeds a ViewPager with one image page per link item. Each page loads its picture from the item's
 * imgUrl. A tap sends a click report and then opens either an activity detail screen or a web
 * view, depending on linkType. setItems appends to the current list instead of replacing it, and
 * clearItems does not notify the pager, so replacing the set takes clearItems followed by
 * setItems.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.redapp.R;
import com.jd.redapp.entity.SessionResponse;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class KillTodayPageAdapter extends PagerAdapter {

    Context mContext;

    ArrayList<SessionResponse.LinkItem> mItems = new ArrayList<SessionResponse.LinkItem>();

    public KillTodayPageAdapter(Context context) {
        mContext = context;
    }

    public void setItems(ArrayList<SessionResponse.LinkItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        mItems.clear();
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
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from the current list rather than kept
        // with old images.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot false leaves the addView below as the only attach. The
        // returned view itself serves as the page key that isViewFromObject compares.
        View view = inflater.inflate(R.layout.item_new_viewpager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_img);

        ImageLoaderUtils.displayImage(mContext, mItems.get(position).imgUrl, imageView, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With linkType 1, linkUrl is parsed as a long activity id. Any other type passes
                // linkUrl to the web view. Both branches report event 3 with the page position.
                if (1 == mItems.get(position).linkType) {
                    JDReportUtil.getInstance().sendClickData(3, position);
                    long aid;
                    try {
                        // A non-numeric linkUrl makes parseLong throw, and the catch swallows it,
                        // so the tap only sends the report.
                        aid = Long.parseLong(mItems.get(position).linkUrl);
                        UIHelper.showActDetail(mContext, aid, -1);
                    } catch (Exception e) {
                        // ignore a non-numeric activity id
                    }

                } else {
                    JDReportUtil.getInstance().sendClickData(3, position);
                    UIHelper.showWebView(mContext, mItems.get(position).linkUrl, null, true);
                }

            }
        });
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so it can be removed directly without
        // using the position.
        container.removeView((View) object);
    }
}
