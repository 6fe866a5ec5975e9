/*
 * Shows a list of product SKUs for one activity, with each load ending in an extra "more" entry
 * that is marked by its selected flag. setItem or setItemForSix load the SKUs and append that
 * marker. setActId, setBrandId and setProductsCount supply the values read during binding and
 * clicks, so they take effect for rows bound after they are set. Product rows open product detail
 * and report the click under one of three events, chosen by the type given at construction. The
 * marker row opens the activity detail. When mParentScroll is set, product rows are bound blank.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class ItemProductAdapter extends RecyclerView.Adapter<ItemProductAdapter.RecyclerVH>{

	private ArrayList<ActListEntity.ActItem.GoodsSku> mItems = new ArrayList<ActListEntity.ActItem.GoodsSku>();
	public static final int TYPE_HOME = 0;
	public static final int TYPE_FINAL = 1;
	public static final int TYPE_CATEGORY = 2;
	Context mContext;
	long mActId;
	long mBrandId;
	/**
	 * Read on each bind, so changing it affects only rows bound afterwards unless the adapter is
	 * notified.
	 */
	public boolean mParentScroll = false; // 标记父布局是否滑动，如果父布局滑动则子view内容不显示
	/**
	 * Number shown in the marker row's text; it is set by setProductsCount and not derived from
	 * mItems.
	 */
	private int mProductsCount;
	/**
	 * One of TYPE_HOME, TYPE_FINAL or TYPE_CATEGORY; any other value reports clicks as category
	 * clicks.
	 */
	int mType;

	public ItemProductAdapter(Context context, int type) {

		mContext = context;
		mType = type;
	}

	public void setProductsCount(int count) {
		this.mProductsCount = count;
	}

	/**
	 * Replaces all rows, then appends a blank GoodsSku with selected set to true, which
	 * onBindViewHolder renders as the "more" row; for example, 3 SKUs give 4 rows.
	 */
	public void setItem(ArrayList<ActListEntity.ActItem.GoodsSku> items) {
		this.mItems.clear();

		this.mItems.addAll(items);


		ActListEntity.ActItem.GoodsSku sku = new ActListEntity.ActItem.GoodsSku();
		sku.selected = true;
		this.mItems.add(sku);
		notifyDataSetChanged();
	}

	public void setItemForSix(ArrayList<ActListEntity.ActItem.GoodsSku> items) {
		this.mItems.clear();
		// Keeps at most the first six SKUs: 10 in gives 6 plus the marker, 7 rows, while 4 in
		// gives 5 rows.
		if (items.size() > 6){
			int i = 0;

			for (ActListEntity.ActItem.GoodsSku item : items){
				if (i < 6){
					this.mItems.add(item);
					i ++;
				}else {
					break;
				}
			}
		}else {
			this.mItems.addAll(items);
		}


		ActListEntity.ActItem.GoodsSku sku = new ActListEntity.ActItem.GoodsSku();
		sku.selected = true;
		this.mItems.add(sku);
		notifyDataSetChanged();
	}

	public void setActId(long id) {

		mActId = id;
	}

	public void setBrandId(long id) {

		mBrandId = id;
	}

	@Override
	public RecyclerVH onCreateViewHolder(ViewGroup parent, int viewType) {

		// Every row, marker included, uses the same layout; binding toggles between its product
		// and more sections.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_product, parent, false);
		return new RecyclerVH(view);
	}

	@Override
	public void onBindViewHolder(RecyclerVH holder, final int position) {

		final ActListEntity.ActItem.GoodsSku sku = mItems.get(position);

		// selected identifies the marker appended by setItem or setItemForSix; any SKU arriving
		// with selected true would also render as the marker.
		if (sku.selected) {
			holder.mMoreView.setVisibility(View.VISIBLE);
			holder.mProductView.setVisibility(View.GONE);
			holder.mMoreCount.setText(String.format(mContext.getString(R.string.item_act_product_left_count),mProductsCount));
			holder.mMoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UIHelper.showActDetail(mContext, mActId,mBrandId);
				}
			});
		} else {
			holder.mProductView.setVisibility(View.VISIBLE);
			holder.mMoreView.setVisibility(View.GONE);
			// Clears the text and image instead of loading them, so a recycled holder does not
			// keep a previous product's content while the parent scrolls.
			if (mParentScroll) {
				holder.mProductDis.setText("");
				holder.mProductImg.setImageResource(0);
				holder.mProductPrice.setText("");
				holder.mProductOriginalPrice.setText("");
			}else {
				holder.mProductDis.setText(sku.name);
				ImageLoaderUtils.displayImage(mContext,
						sku.imageUrl, holder.mProductImg, 0);
				holder.mProductPrice.setText(PriceUtils.formatPrice(mContext,sku.nowPrice));
				String originalPrice = PriceUtils.formatPrice(mContext, sku.price);
				// When the formatted original price contains the price_unknow string, the
				// struck-through original is hidden and the current price is centred; otherwise
				// both show, with the current price right-aligned. Both branches set visibility
				// and gravity because holders are recycled.
				if (originalPrice.contains(mContext.getResources().getString(R.string.price_unknow))){
					holder.mProductOriginalPrice.setVisibility(View.GONE);
					holder.mProductPrice.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				}else {
					holder.mProductOriginalPrice.setVisibility(View.VISIBLE);
					holder.mProductOriginalPrice.setText(originalPrice);
					holder.mProductPrice.setGravity(Gravity.RIGHT);
				}
			}
			//set item Click listener
			holder.mProductItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The report event is chosen by mType; position is the adapter position
					// captured when this row was bound.
					if (TYPE_FINAL == mType) {
						JDReportUtil.getInstance().sendFinalActSkuClick(mActId, sku.skuId, position);
					} else if(mType == TYPE_HOME) {
						JDReportUtil.getInstance().sendHomeActSkuClick(mActId, sku.skuId, position);
					} else {
						JDReportUtil.getInstance().sendCategoryActSkuClick(mActId, sku.skuId, position);
					}
					UIHelper.showProductDetail(mContext, mActId, sku.skuId, sku.name, sku.imageUrl, false);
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
		private TextView mProductPrice;
		private TextView mProductOriginalPrice;
		private View mProductView;
		private View mMoreView;
		private TextView mMoreCount;


		public RecyclerVH(View itemView) {
			super(itemView);
			mProductItem = itemView;
			mProductImg = (ImageView) itemView.findViewById(R.id.item_product_img);
			mProductDis = (TextView) itemView
					.findViewById(R.id.item_product_dis);
			mProductPrice = (TextView) itemView
					.findViewById(R.id.item_product_price);
			mProductOriginalPrice = (TextView) itemView
					.findViewById(R.id.item_product_price_original);
			// Adds strike-through once per holder; the paint flag stays in place across rebinds.
			mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			mProductView = itemView
					.findViewById(R.id.item_product);
			mMoreView = itemView
					.findViewById(R.id.item_product_more);
			mMoreCount = (TextView) itemView
					.findViewById(R.id.item_product_more_count);

		}


	}
}
