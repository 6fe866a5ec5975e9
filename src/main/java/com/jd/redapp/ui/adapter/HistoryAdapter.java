/*
 * Lists previously viewed products on top of VHAdapter. createItemView inflates a row and
 * createViewHolder supplies a HistoryVH. setupViewItem finds the image, title and price views on a
 * row root, and fillViewItem casts each data object to TbProductHistory and fills those views.
 * Objects of any other type fail at that cast.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.db.dbtable.TbProductHistory;
import com.jd.redapp.util.ImageLoaderUtils;

public class HistoryAdapter extends VHAdapter {

    public HistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected VH createViewHolder(int position) {
        // The position is ignored, and every row gets a HistoryVH.
        return new HistoryVH();
    }

    @Override
    protected View createItemView(int position, ViewGroup viewGroup) {
        // attachToRoot is false, so the row is not attached to viewGroup here.
        return LayoutInflater.from(mContext).inflate(R.layout.item_history,viewGroup,false);
    }

    public class HistoryVH extends VH {
        private ImageView mProductImg;
        private TextView mProductTitle;
        private TextView mProductPrice;

        @Override
        public void setupViewItem(View rootView, int position) {
            mProductImg = (ImageView) rootView.findViewById(R.id.item_history_img);
            mProductTitle = (TextView) rootView.findViewById(R.id.item_history_title);
            mProductPrice = (TextView) rootView.findViewById(R.id.item_history_price_now);
        }

        @Override
        public void fillViewItem(Object object, int position) {
            // The cast requires every data object to be a TbProductHistory.
            TbProductHistory productHistory = (TbProductHistory)object;
            // The image uses R.drawable.default_image as its placeholder.
            ImageLoaderUtils.displayImage(HistoryAdapter.this.mContext,productHistory.image,mProductImg,R.drawable.default_image);
            mProductTitle.setText(productHistory.name);
            mProductPrice.setText(productHistory.price);
        }
    }
}
