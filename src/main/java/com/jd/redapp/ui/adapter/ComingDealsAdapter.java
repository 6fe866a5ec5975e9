/*
 * Fills a list of upcoming deals using three row types chosen by DealsData.type: a description
 * header, a product row holding two products side by side, and a tip row with nothing to bind. One
 * click listener, passed in from outside, is attached to the header's favorites link and to every
 * product cell and favorite icon. Product views carry the row position in their tag so that the
 * shared listener can find the item. addItemNoRefresh and removeAllItem change the list without
 * notifying, so the caller has to trigger a refresh afterwards.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.util.ImageLoaderUtils;

import java.util.ArrayList;

public class ComingDealsAdapter extends RecyclerView.Adapter<ComingDealsAdapter.ComingDealsViewHolder> {

    public static final int TYPE_DESC = 0;
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_TIP = 2;


    private Context context;
    /**
     * A single listener shared by all clickable views. It has to tell clicks apart by the view it
     * receives and that view's tag.
     */
    private View.OnClickListener mLisntener;

    public ComingDealsAdapter(final Context context, View.OnClickListener lisntener) {
        this.context = context;
        this.mLisntener = lisntener;
    }

    /**
     * For TYPE_DESC rows only desc is used. For TYPE_PRODUCT rows, item1 is the left cell and
     * item2 the right cell, and either one may be null to leave that cell empty.
     */
    public static class DealsData {
        public int type;
        public String desc;
        public ActListEntity.ActItem item1;
        public ActListEntity.ActItem item2;
    }

    /**
     * The list is public, so code that edits it directly must also call a notify method itself.
     */
    public ArrayList<DealsData> mItems = new ArrayList<DealsData>();

    public void addItems(ArrayList<DealsData> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItemNoRefresh(DealsData item) {
        mItems.add(item);
    }

    public void addItem(DealsData item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying the RecyclerView. Call addItems, or notify, before the list is
     * scrolled or rebound.
     */
    public void removeAllItem() {
        mItems.clear();
    }

    public class ComingDealsViewHolder extends RecyclerView.ViewHolder {
        private TextView mDesc;
        private TextView mMyFav;

        private View       mLine1;
        private ImageView mProductImg1;
        private View mDiscountLine1;
        private TextView mDiscount1;
        private ImageView mFav1;
        private ImageView mLogo1;
        private TextView mProductName1;

        private View       mLine2;
        private ImageView mProductImg2;
        private View mDiscountLine2;
        private TextView mDiscount2;
        private ImageView mFav2;
        private ImageView mLogo2;
        private TextView mProductName2;

        /**
         * Only the views that exist in the given type's layout are looked up, and fields for the
         * other types stay null. This works only because getItemViewType returns the same type
         * that onBindViewHolder later switches on.
         */
        public ComingDealsViewHolder(int type, View view) {
            super(view);
            switch (type) {
                case TYPE_DESC:
                    mDesc = (TextView) view.findViewById(R.id.coming_desc);
                    mMyFav = (TextView) view.findViewById(R.id.coming_fav);
                    break;
                case TYPE_PRODUCT:

                    mLine1=(View)view.findViewById(R.id.item_coming1);
                    mProductImg1 = (ImageView) view.findViewById(R.id.item_coming_img1);
                    mDiscountLine1 = (View) view.findViewById(R.id.item_coming_product_discount_line1);
                    mDiscount1 = (TextView) view.findViewById(R.id.item_coming_product_discount1);
                    mFav1 = (ImageView)view.findViewById(R.id.item_coming_fav1);
                    mLogo1=(ImageView)view.findViewById(R.id.item_coming_logo1);
                    mProductName1=(TextView)view.findViewById(R.id.item_coming_name1);

                    mLine2=(View)view.findViewById(R.id.item_coming2);

                    mProductImg2 = (ImageView) view.findViewById(R.id.item_coming_img2);
                    mDiscountLine2 = (View) view.findViewById(R.id.item_coming_product_discount_line2);
                    mDiscount2 = (TextView) view.findViewById(R.id.item_coming_product_discount2);
                    mFav2 = (ImageView)view.findViewById(R.id.item_coming_fav2);
                    mLogo2=(ImageView)view.findViewById(R.id.item_coming_logo2);
                    mProductName2=(TextView)view.findViewById(R.id.item_coming_name2);
                    break;

                case TYPE_TIP:
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public ComingDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ComingDealsViewHolder holder = null;
        switch (viewType) {
            case TYPE_DESC:
                view = LayoutInflater.from(context).inflate(R.layout.layout_coming_desc, parent, false);
                holder = new ComingDealsViewHolder(viewType, view);
                break;

            case TYPE_PRODUCT:
                view = LayoutInflater.from(context).inflate(R.layout.item_coming_product, parent, false);
                holder = new ComingDealsViewHolder(viewType, view);
                break;

            case TYPE_TIP:
                view = LayoutInflater.from(context).inflate(R.layout.layout_coming_tip, parent, false);
                holder = new ComingDealsViewHolder(viewType, view);
                break;

            default:
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ComingDealsViewHolder holder, int position) {

        DealsData item = mItems.get(position);
        switch (item.type) {
            case TYPE_DESC:
                holder.mDesc.setText(item.desc);
                // Only a header at adapter position 1 shows the favorites link. A header at
                // position 0 or 5, for example, hides it. The link is set in both branches so a
                // recycled header never keeps a stale link.
                if (1 == position) {
                    holder.mMyFav.setVisibility(View.VISIBLE);
                    holder.mMyFav.setOnClickListener(mLisntener);
                } else {
                    holder.mMyFav.setVisibility(View.GONE);
                }
                break;

            case TYPE_PRODUCT:
                setProductData1(position, holder, item.item1);
                setProductData2(position, holder, item.item2);
                break;

            case TYPE_TIP:
                break;

            default:
                break;

        }

    }
    /**
     * Fills the left product cell. A null item makes the cell INVISIBLE rather than GONE, so it
     * still takes up its space in the layout.
     */
    private void setProductData1(int position, ComingDealsViewHolder holder, ActListEntity.ActItem item) {
        if (item != null) {
            holder.mLine1.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(context, item.preImgUrl, holder.mProductImg1, 0);
            ImageLoaderUtils.displayImage(context, item.mediateLogo, holder.mLogo1, R.drawable.default_image);
            // When promotionInfo is null or empty, the strip's background is cleared (resource 0)
            // and the discount text is hidden. Otherwise the strip is tinted and the text is
            // shown.
            if (TextUtils.isEmpty(item.promotionInfo) ) {
                holder.mDiscountLine1.setBackgroundResource(0);
                holder.mDiscount1.setVisibility(View.GONE);
            } else {
                holder.mDiscountLine1.setBackgroundResource(R.color.transparent_press);
                holder.mDiscount1.setVisibility(View.VISIBLE);
                holder.mDiscount1.setText(item.promotionInfo);
            }
            holder.mProductName1.setText(item.title);
            // Both the icon and the cell are tagged with the adapter position, which the shared
            // listener uses to find the DealsData. Both cells in a row carry the same tag, so only
            // the view itself tells left from right.
            holder.mFav1.setTag(position);
            holder.mLine1.setTag(position);
            holder.mFav1.setOnClickListener(mLisntener);
            holder.mLine1.setOnClickListener(mLisntener);
            // The favorite icon's selected state mirrors item.favored on every bind, so recycled
            // rows show the correct state.
            holder.mFav1.setSelected(item.favored);
        }else{
            holder.mLine1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as setProductData1, but for the right-hand views. A null item2 hides the right cell and
     * keeps its space.
     */
    private void setProductData2(int position, ComingDealsViewHolder holder, ActListEntity.ActItem item) {
        if (item != null) {
            holder.mLine2.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(context, item.preImgUrl, holder.mProductImg2, 0);
            ImageLoaderUtils.displayImage(context, item.mediateLogo, holder.mLogo2, R.drawable.default_image);
            if (TextUtils.isEmpty(item.promotionInfo) ) {
                holder.mDiscountLine2.setBackgroundResource(0);
                holder.mDiscount2.setVisibility(View.GONE);
            } else {
                holder.mDiscountLine2.setBackgroundResource(R.color.transparent_press);
                holder.mDiscount2.setVisibility(View.VISIBLE);
                holder.mDiscount2.setText(item.promotionInfo);
            }
            holder.mProductName2.setText(item.title);
            holder.mFav2.setTag(position);
            holder.mLine2.setTag(position);
            holder.mFav2.setOnClickListener(mLisntener);
            holder.mLine2.setOnClickListener(mLisntener);
            holder.mFav2.setSelected(item.favored);
        }else {
            holder.mLine2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, which ties onCreateViewHolder and
        // onBindViewHolder to the same value.
        return mItems.get(position).type;
    }
}
