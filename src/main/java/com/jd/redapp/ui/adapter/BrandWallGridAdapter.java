/*
 * Supplies brand logo cells for a three-column grid, sizing every cell from the screen width and
 * loading each BrandItem's logo into it.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.jd.redapp.R;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.util.DensityUtil;
import com.jd.redapp.util.ImageLoaderUtils;

public class BrandWallGridAdapter extends VHAdapter {

    private Context mContext;

    private int mViewWidth;
    private int mViewHeight;

    public BrandWallGridAdapter(Activity context) {
        super(context);
        mContext = context;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Cell width is the screen width minus 144dp (three times 48dp), split three ways. On a
        // 1080px screen at density 3 this gives (1080 - 432) / 3 = 216px.
        mViewWidth = DensityUtil.getScreenWidth(mContext) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48 * 3, dm);
        mViewWidth = mViewWidth / 3;

        // The height is 82% of the width, truncated, so a width of 216px gives a height of 177px.
        mViewHeight = (int) (mViewWidth * 0.82);

    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_brand_sub, parent, false);
    }

    @Override
    protected VH createViewHolder(int position) {
        return new BrandWallVH();
    }

    public class BrandWallVH extends VH {
        ImageView mImageView;

        @Override
        public void setupViewItem(View itemView, int position) {
            // fillViewItem uses mImageView, so setupViewItem must have run for the same view
            // first.
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            // Fixed AbsListView.LayoutParams give every cell the computed size, overriding the
            // inflated layout's own size.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mViewWidth, mViewHeight);
            itemView.setLayoutParams(params);
        }

        @Override
        public void fillViewItem(Object obj, int position) {
            // obj must be a BrandItem. Its brandLogoImg4 is loaded, with default_image as the
            // resource argument.
            BrandAdEntity.BrandAdBody.BrandItem item= (BrandAdEntity.BrandAdBody.BrandItem) obj;
            ImageLoaderUtils.displayImage(mContext, item.brandLogoImg4, mImageView, R.drawable.default_image);
        }
    }
}
