/*
 * Shows favourite products in a RecyclerView. Each row is inflated from one product layout, its
 * views are looked up once in the holder, and setGoodData fills them from a SkuItem. The data
 * lives in mItems: callers fill it through the add methods, and updatePrice and updateStock later
 * patch it in place by matching skuId. Those two update methods do not notify, so a redraw needs a
 * later notify call. Tapping a row opens product detail, and tapping the favourite icon goes to
 * the listener passed to the constructor.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.PriceListEntity.PriceListBody.PriceItem;
import com.jd.redapp.entity.SkuListResponse.SkuListBody.SkuItem;
import com.jd.redapp.entity.StockSoldEntity.StockSoldBody.StockSoldItem;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class FavProductsAdapter extends RecyclerView.Adapter<FavProductsAdapter.FavProductViewHolder>
{
	public class FavProductViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Root row view, kept so setGoodData can attach the row-level click handler to it.
		 */
		private View mItemView;
		public FavProductViewHolder(View itemView)
		{
			super(itemView);
			InitProductView(itemView);
		}
		/*商品item view*/
        private ImageView mItemImg;/*图片*/
        private ImageView mItemSaleOut;/*售完*/
        private View mItemLeftLine;/*剩余数量*/
        private TextView mItemLeft;
        private TextView mProductDetail;/*商品描述*/
        private TextView mPrice;/*价格*/
        private TextView mCoupon;/*商品打折*/
        private TextView mOrPrice;/*原价*/
        private ImageView mFavImg;/*收藏图片*/
        private TextView mFavCount;/*收藏个数*/
		private void InitProductView(View itemView)
		{
			mItemView = itemView;
			mItemImg = (ImageView) itemView.findViewById(R.id.item_product_img);
			mItemSaleOut = (ImageView) itemView.findViewById(R.id.item_product_sale_out);
			mItemLeftLine = itemView.findViewById(R.id.item_product_left_line);
			mItemLeft = (TextView) itemView.findViewById(R.id.item_product_left);
			mProductDetail = (TextView)itemView.findViewById(R.id.item_act_detail_product_title);
			mPrice = (TextView)itemView.findViewById(R.id.item_act_detail_product_price);
			mCoupon = (TextView)itemView.findViewById(R.id.item_act_detail_product_coupon);
			mOrPrice = (TextView)itemView.findViewById(R.id.item_act_detail_product_o_price);
			//删除线
			mOrPrice.setPaintFlags(mOrPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			mFavImg = (ImageView) itemView.findViewById(R.id.item_act_detail_product_fav_img);
			mFavCount = (TextView) itemView.findViewById(R.id.item_act_detail_product_fav);
		}
	}
	
	Context mContext;
	public ArrayList<SkuItem> mItems = new ArrayList<SkuItem>();
	private View.OnClickListener mListener;
	
	/**
	 * Appends without notifying, so the screen does not show the new item until some later notify
	 * call.
	 */
	public void addItemNoNotifyUI(SkuItem item)
	{
		mItems.add(item);
	}
	public void addItem(SkuItem item)
	{
		mItems.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list rather than appending to it: existing items are cleared before the new
	 * ones are copied in.
	 */
	public void addAllItems(ArrayList<SkuItem> items)
	{
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}
	
	public void removeAll()
	{
		mItems.clear();
		notifyDataSetChanged();
	}
	
	public FavProductsAdapter(Context context, View.OnClickListener listener)
	{
		mContext = context;
		mListener = listener;
	}
	
	@Override
	public FavProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
	{
		View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_act_detail_product, viewGroup, false);
		return new FavProductViewHolder(item_view);
	}
	@Override
	public void onBindViewHolder(FavProductViewHolder holder, int position)
	{
		setGoodData(holder, mItems.get(position), position);
	}
	
	private void setGoodData(FavProductViewHolder holder, final SkuItem item, int position)
	{
		ImageLoaderUtils.displayImage(mContext, item.skuImage, holder.mItemImg, R.drawable.default_image);
		holder.mProductDetail.setText(item.skuName);
		// The current price is read from the sku field, which updatePrice overwrites with
		// PriceItem.price.
		holder.mPrice.setText(PriceUtils.formatPrice(mContext, item.sku));
		/*商品优惠*/
		if(TextUtils.isEmpty(item.skuTag))
		{
			holder.mCoupon.setVisibility(View.GONE);
		}else
		{
			holder.mCoupon.setVisibility(View.VISIBLE);
			holder.mCoupon.setText(String.format(mContext.getResources().getString(
					R.string.item_act_product_discount), item.skuTag));
		}

        // The original price shows only when skuDetail is non-empty and contains no "-1";
        // updatePrice fills skuDetail from memberPrice.
        if (!TextUtils.isEmpty(item.skuDetail) && !item.skuDetail.contains("-1"))
        {
            /*商品原价*/
            holder.mOrPrice.setVisibility(View.VISIBLE);
            holder.mOrPrice.setText(PriceUtils.formatPrice(mContext, item.skuDetail));
        }else
        {
            holder.mOrPrice.setVisibility(View.GONE);
        }
		
		// Three stock states: 0 shows the sold-out overlay and hides the remaining line; a
		// positive count such as 3 shows the remaining line through the count format string; a
		// negative quantity hides both.
		if(item.quantity == 0)
		{
			holder.mItemSaleOut.setVisibility(View.VISIBLE);
			holder.mItemLeftLine.setVisibility(View.GONE);
		}
		else
		{
			holder.mItemSaleOut.setVisibility(View.GONE);
			if(item.quantity > 0)
			{
				holder.mItemLeftLine.setVisibility(View.VISIBLE);
				holder.mItemLeft.setText(String.format(mContext.getResources().getString(
						R.string.item_act_product_left_count), item.quantity));
			}else
			{
				holder.mItemLeftLine.setVisibility(View.GONE);
			}
			holder.mItemSaleOut.setVisibility(View.GONE);
		}
		
		// A new listener is created on each bind and captures the bound item, so a recycled holder
		// opens the product it currently shows.
		holder.mItemView.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
                UIHelper.showProductDetail(mContext, -1L, item.skuId, item.skuName, item.skuImage, false);
            }
		});
		// The tag carries the adapter position, so the single shared mListener can tell whose
		// favourite icon was tapped; the icon's selected state mirrors item.selected.
		holder.mFavImg.setTag(position);
		holder.mFavImg.setOnClickListener(mListener);
		holder.mFavImg.setSelected(item.selected);
	}
	
	@Override
	public int getItemCount()
	{
		return mItems.size();
	}
	
	/**
	 * For each price, the first SkuItem with an equal skuId gets its price, member price and
	 * discount; prices with no match are ignored. The cost is prices × items comparisons, and
	 * nothing is redrawn here.
	 */
	public void updatePrice(ArrayList<PriceItem> prices)
	{
		for(PriceItem price : prices)
		{
			for(SkuItem item : mItems)
			{
				if(price.itemId.equals(item.skuId))
				{
					item.sku = price.price;
					item.skuDetail = price.memberPrice;
					item.skuTag = price.discount;
					break;
				}
			}
		}
	}
	
	/**
	 * Uses the same matching as updatePrice and copies each stock's num into quantity, which
	 * setGoodData turns into the sold-out or remaining display.
	 */
	public void updateStock(ArrayList<StockSoldItem> stocks)
	{
		for(StockSoldItem stock : stocks)
		{
			for(SkuItem item : mItems)
			{
				if(stock.skuId.equals(item.skuId))
				{
					item.quantity = stock.num;
					break;
				}
			}
		}
	}
}
