/*
 * Shows a RecyclerView list that mixes a header row, coupon rows and category heading rows, each
 * entry tagged with one of three type codes that drive both layout inflation and binding. Callers
 * fill mItems through addItem or addItemNoNotifyUI, and the latter leaves the refresh to a later
 * notify call. For coupon rows, the coupon's usedCount works as a status from 0 to 3 that picks
 * the button text, the enabled and selected flags, and the corner icon. updateCouponStatus
 * rewrites that status for one coupon and refreshes the list, while the shared click listener
 * finds the tapped coupon through the button's tag.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.CouponMapEntity;
import com.jd.redapp.ui.widget.CircleImageView;
import com.jd.redapp.util.ImageLoaderUtils;

import java.util.ArrayList;

public class CouponCenterAdapter extends RecyclerView.Adapter<CouponCenterAdapter.CouponCenterViewHolder> {
	
	public static final int TYPE_COUPON_TOP = 0;
	public static final int TYPE_COUPON_ITEM = 1;
	public static final int TYPE_COUPON_CATEGORY = 2;
	
	/**
	 * Only the field matching type is read: coupondata for coupon rows and categoryName for
	 * category rows, while a top row uses neither.
	 */
	public static class CouponCenterData{
		public int type;
		public CouponMapEntity.CouponInfo coupondata;
		public String categoryName;
	}

	public ArrayList<CouponCenterData> mItems = new ArrayList<CouponCenterData>();
	public Context mContext;
	public View.OnClickListener mListener;

	@Override
	public int getItemCount() {
		return mItems.size();
	}
	
	public CouponCenterAdapter(Context context, View.OnClickListener l) {
		this.mContext = context;
		this.mListener = l;
	}
	
	public void addItem(CouponCenterData item){
		mItems.add(item);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Lets a caller add many rows and call notifyDataSetChanged once at the end; until then the
	 * RecyclerView still shows the old rows.
	 */
	public void addItemNoNotifyUI(CouponCenterData item){
		mItems.add(item);
	}
	
	public CouponCenterData getItem(int position){
		// Returns null when position is not below the size, so with three rows position 3 gives
		// null instead of throwing.
		if(!mItems.isEmpty() && position < mItems.size()){
			return mItems.get(position);
		}
		
		return null;
	}


	@Override
	public CouponCenterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = null;
		// The viewType here is the row's own type field, passed through unchanged by
		// getItemViewType.
		switch(viewType){
		case TYPE_COUPON_TOP:{
			v = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_top, viewGroup, false);
			break;
		}
		case TYPE_COUPON_ITEM:{
			v = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_center, viewGroup, false);
			break;
		}
		case TYPE_COUPON_CATEGORY:{
			v = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_center_category, viewGroup, false);
			break;
		}
		}
		
		// viewType tells the holder which views to look up, so a top row's holder leaves all its
		// view fields null.
		return new CouponCenterViewHolder(v, viewType);
	}

	@Override
	public void onBindViewHolder(CouponCenterViewHolder holder, int position) {
		CouponCenterData item = mItems.get(position);
		// Top rows match neither case and are shown as inflated, with no data bound.
		switch(item.type){
		case TYPE_COUPON_ITEM:{
			setItemData(holder, item, position);
			break;
		}
		case TYPE_COUPON_CATEGORY:{
			holder.mCategoryText.setText(item.categoryName);
			break;
		}
		}
		
	}

	/**
	 * Every view state here is set again on each bind, because the holder may come from a recycled
	 * row with a different status.
	 */
	private void setItemData(CouponCenterViewHolder holder, CouponCenterData item, int position) {
		ImageLoaderUtils.displayImage(mContext, item.coupondata.actImg, holder.mCouponImg, 0);
		holder.mCouponName.setText(item.coupondata.title);
		holder.mCouponDiscount.setText(item.coupondata.couponInfo);
		holder.mCouponDate.setText(item.coupondata.availableTime);
		holder.mCouponPrice.setText(item.coupondata.discount);
		holder.mCouponBtn.setText(getBtnTextByStatus(item.coupondata.usedCount));
		// The row object rides on the button so mListener can read it back with getTag and know
		// which coupon was tapped.
		holder.mCouponBtn.setTag(item);
		holder.mCouponBtn.setOnClickListener(mListener);
		setTextColorByStatus(holder.mCouponPriceLeft, item.coupondata.usedCount);
		setTextColorByStatus(holder.mCouponPrice, item.coupondata.usedCount);
		setTextColorByStatus(holder.mCouponDiscount, item.coupondata.usedCount);
		setViewBystatus(holder.mCouponItem, item.coupondata.usedCount);
		setBtnByStatus(holder.mCouponBtn, item.coupondata.usedCount);
		setIconByStatus(holder.mCouponIcon, item.coupondata.usedCount);
		
	}
	
	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).type;
	}

	/**
	 * Statuses 0 and 1 enable the text and 2 and 3 disable it, so the color is chosen by the
	 * view's enabled state; any other value leaves the state a recycled view already had.
	 */
	private void setTextColorByStatus(TextView v, int status){
		switch(status){
		case 0:{
			v.setEnabled(true);
			break;
		}
		case 1:{
			v.setEnabled(true);
			break;
		}
		case 2:{
			v.setEnabled(false);
			break;
		}
		case 3:{
			v.setEnabled(false);
			break;
		}
		}
	}
	
	/**
	 * Status 0 hides the icon, 1 shows one drawable, and 2 and 3 share another.
	 */
	private void setIconByStatus(ImageView icon, int status){
		switch(status){
		case 0:{
			icon.setVisibility(View.GONE);
			break;
		}
		case 1:{
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.ic_coupon_geted2);
			break;
		}
		case 2:{
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.ic_coupon_none2);
			break;
		}
		case 3:{
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.ic_coupon_none2);
			break;
		}
		}
	}
	
	/**
	 * Statuses 0 to 3 each set both selected and enabled, so a recycled view keeps no stale state.
	 */
	private void setViewBystatus(View item, int status){
		switch(status){
		case 0:{
			item.setSelected(false);
			item.setEnabled(true);
			break;
		}
		case 1:{
			item.setSelected(true);
			item.setEnabled(true);
			break;
		}
		case 2:{
			item.setSelected(false);
			item.setEnabled(false);
			break;
		}
		case 3:{
			item.setSelected(false);
			item.setEnabled(false);
			break;
		}
		}
	}
	
	/**
	 * Statuses 0 and 1 set both flags; statuses 2 and 3 touch only the enabled flag.
	 */
	private void setBtnByStatus(Button btn, int status){
		switch(status){
		case 0:{
			btn.setSelected(false);
			btn.setEnabled(true);
			break;
		}
		case 1:{
			btn.setSelected(true);
			btn.setEnabled(true);
			break;
		}
		case 2:{
			btn.setEnabled(false);
			break;
		}
		case 3:{
			btn.setEnabled(false);
			break;
		}
		}
	}
	
	private String getBtnTextByStatus(int status){
		String txt = "";
		switch(status){
		case 0:{
			txt = mContext.getResources().getString(R.string.coupon_item_btn_get);
			break;
		}
		case 1:{
			txt = mContext.getResources().getString(R.string.coupon_item_btn_use);
			break;
		}
		case 2:{
			txt = mContext.getResources().getString(R.string.coupon_item_btn_none);
			break;
		}
		case 3:{
			txt = mContext.getResources().getString(R.string.coupon_item_btn_geted);
			break;
		}
		// Unknown statuses fall back to the same text as status 0.
		default:
			txt = mContext.getResources().getString(R.string.coupon_item_btn_get);
		}
		return txt;
	}
	
	/**
	 * Which fields are filled depends on the viewType given to the constructor: coupon rows fill
	 * the item views, category rows fill only mCategoryText.
	 */
	public class CouponCenterViewHolder extends RecyclerView.ViewHolder {
		
		private View mCouponItem;
		private CircleImageView mCouponImg;
		private TextView mCouponName;
		private TextView mCouponDiscount;
		private TextView mCouponDate;
		private TextView mCouponPrice;
		private TextView mCouponPriceLeft;
		private Button mCouponBtn;
		private ImageView mCouponIcon;

		private TextView mCategoryText;

		public CouponCenterViewHolder(View itemView, int viewType) {
			super(itemView);
			switch(viewType){
			case TYPE_COUPON_ITEM:{
				InitItemView(itemView);
				break;
			}
			case TYPE_COUPON_CATEGORY:{
				mCategoryText = (TextView) itemView.findViewById(R.id.layout_coupon_center_category);
				break;
			}
			}
		}

		private void InitItemView(View v) {
			mCouponItem = v.findViewById(R.id.item_coupon);
			mCouponImg = (CircleImageView) v.findViewById(R.id.item_coupon_img);
			mCouponName = (TextView) v.findViewById(R.id.item_coupon_name);
			mCouponDiscount = (TextView) v.findViewById(R.id.item_coupon_discount);
			mCouponDate = (TextView) v.findViewById(R.id.item_coupon_date);
			mCouponPrice = (TextView) v.findViewById(R.id.item_coupon_price);
			mCouponPriceLeft = (TextView) v.findViewById(R.id.item_coupon_price_left);
			mCouponBtn = (Button) v.findViewById(R.id.item_coupon_btn);
			mCouponIcon = (ImageView) v.findViewById(R.id.item_coupon_icon);
		}
	}

	
	/**
	 * Matches a coupon on both couponId and venderId and stops at the first match, so a later row
	 * with the same pair keeps its old status. If nothing matches, no refresh happens. For
	 * example, updateCouponStatus(1, 42, 7) sets the first such row to status 1, and the rebind
	 * then shows the use text with a selected button.
	 */
	public void updateCouponStatus(int status, long couponId, long venderId) {
		for(CouponCenterData i:mItems){
			// The type check comes first because category and top rows leave coupondata unset.
			if(TYPE_COUPON_ITEM == i.type){
				if(i.coupondata.couponId == couponId && i.coupondata.venderId == venderId){
					i.coupondata.usedCount = status;
					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
