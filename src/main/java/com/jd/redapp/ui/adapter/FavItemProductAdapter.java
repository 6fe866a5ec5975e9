/*
 * Feeds a horizontal strip of one activity's goods that ends with a "more" cell. setItem copies
 * the goods and appends a blank ActGoods with selected set to true. onBindViewHolder shows that
 * entry as the more cell, with the count from setProductsCount and a link to the activity detail.
 * Every other entry shows its name, image, price and member price, and links to the product
 * detail. The act and brand ids are read only when a cell is tapped, so they may be set after
 * setItem.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.BrandActivityResponse;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class FavItemProductAdapter extends RecyclerView.Adapter<FavItemProductAdapter.RecyclerVH> {
    private ArrayList<BrandActivityResponse.ActGoods> mItems = new ArrayList<BrandActivityResponse.ActGoods>();
    /**
     * Number shown in the trailing more cell; it is supplied by the caller and not derived from
     * mItems.
     */
    private int mProductsCount;

    long mActId;
    long mBrandId;
    Context mContext;

    public FavItemProductAdapter(Context context) {
        mContext = context;
    }

    public void setItem(ArrayList<BrandActivityResponse.ActGoods> item) {
        mItems.clear();
        mItems.addAll(item);

        // selected marks the trailing more entry, so real goods must have selected false to render
        // as products. With 3 goods, the strip has 4 cells: positions 0 to 2 are products and
        // position 3 is the more cell.
        BrandActivityResponse.ActGoods actGoods = new BrandActivityResponse.ActGoods();
        actGoods.selected = true;
        mItems.add(actGoods);

        notifyDataSetChanged();
    }

    public void setProductsCount(int count) {
        mProductsCount = count;
    }

    public void setActId(long actId) {
        mActId = actId;
    }

    public void setBrandId(long brandId) {
        mBrandId = brandId;
    }

    @Override
    public RecyclerVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_product, viewGroup, false);
        return new RecyclerVH(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerVH holder, int position) {
        final BrandActivityResponse.ActGoods actGoods = mItems.get(position);
        if (actGoods.selected) {
            holder.mMoreView.setVisibility(View.VISIBLE);
            holder.mProductView.setVisibility(View.GONE);
            // The count is substituted into the string resource's format pattern.
            holder.mMoreCount.setText(String.format(
                    mContext.getString(R.string.item_act_product_left_count)
                    , mProductsCount));

            holder.mMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showActDetail(mContext, mActId, mBrandId);
                }
            });
        } else {
            holder.mProductView.setVisibility(View.VISIBLE);
            holder.mMoreView.setVisibility(View.GONE);
            holder.mProductDis.setText(actGoods.name);
            ImageLoaderUtils.displayImage(mContext, actGoods.imgUrl, holder.mProductImg, R.drawable.default_image);

            // sku carries the current price and sourceUrl the member price, as filled in by
            // FavActsAdapter.updataPrice.
            holder.mProductPrice.setText(PriceUtils.formatPrice(mContext, actGoods.sku));
            String memberPrice = PriceUtils.formatPrice(mContext, actGoods.sourceUrl);

            // When the formatted member price contains the "unknown price" string, the
            // struck-through view is hidden instead of showing a placeholder.
            if (memberPrice.contains(mContext.getString(R.string.price_unknow))) {
                holder.mProductOriginalPrice.setVisibility(View.GONE);
            } else {
                holder.mProductOriginalPrice.setVisibility(View.VISIBLE);
                holder.mProductOriginalPrice.setText(memberPrice);
            }
            holder.mProductItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showProductDetail(mContext, mActId, actGoods.skuId, actGoods.name, actGoods.imgUrl, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public class RecyclerVH extends RecyclerView.ViewHolder {
        private View mProductItem;
        private ImageView mProductImg;
        private TextView mProductDis;
        private TextView mProductOriginalPrice;
        private TextView mProductPrice;
        private View mProductView;
        private View mMoreView;
        private TextView mMoreCount;

        public RecyclerVH(View itemView) {
            super(itemView);
            // The whole item view is the tap target for opening a product's detail.
            mProductItem = itemView;
            mProductImg = (ImageView) itemView.findViewById(R.id.item_product_img);
            mProductDis = (TextView) itemView.findViewById(R.id.item_product_dis);
            mProductPrice = (TextView) itemView.findViewById(R.id.item_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.item_product_price_original);
            // The strike-through flag is added to the existing paint flags.
            mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mProductView = itemView.findViewById(R.id.item_product);
            mMoreView = itemView.findViewById(R.id.item_product_more);
            mMoreCount = (TextView) itemView.findViewById(R.id.item_product_more_count);
        }
    }
}
