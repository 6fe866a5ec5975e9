/*
 * Feeds a search-result list in which each row shows two consecutive beans from one flat list, so
 * row n reads beans 2n and 2n+1. The first bean of a pair decides the row: a section title, a pair
 * of goods, one running sale, or a pair of upcoming sales or brands. A second bean with a negative
 * id leaves its slot blank. getView binds views cached in a ViewHolder and writes the flat bean
 * index into click listeners owned by that holder. MyClickListener then opens a detail screen
 * chosen by bean type, and MyFavorClickListener passes the index to the owner's Handler.
 */
package com.jd.redapp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.SearchResultBean;
import com.jd.redapp.ui.ActDetailActivity;
import com.jd.redapp.ui.ActList4BrandActivity;
import com.jd.redapp.ui.ForeDetailActivity;
import com.jd.redapp.ui.GoodsDetailActivity;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.utils.Utils;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchResultListAdapter extends BaseAdapter {

	/**
	 * Used as the launch context for every detail screen and for the expiry toast.
	 */
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Flat list of beans in display order; titles and items are read in pairs, and a bean with id
	 * below zero pads the second slot of a pair.
	 */
	private ArrayList<SearchResultBean> srBeans;
	ImageLoader loader;
	/**
	 * Receives the what=101 message posted by MyFavorClickListener; the adapter itself never
	 * changes favFlag.
	 */
	private Handler handler;

	public SearchResultListAdapter(Activity context,Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		loader = ImageLoader.getInstance();
		this.handler = handler;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then redraws; later changes made to
	 * that same list appear only after another notifyDataSetChanged.
	 */
	public void setData(ArrayList<SearchResultBean> srBs) {
		this.srBeans = srBs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Two beans per row with integer division, so 7 beans give 3 rows and the 7th bean is
		// never shown; a null list gives no rows.
		return srBeans == null ? 0 : srBeans.size() / 2;
	}

	@Override
	public SearchResultBean getItem(int position) {
		// Reads the flat list at index position directly, without the 2 * position pairing that
		// getView applies.
		return srBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the bean's own id, which is negative for padding beans.
		return srBeans.get(position).id;
	}

	/**
	 * Click handler for an item slot; index is the flat bean index written by getView on each
	 * bind, and the default -1 makes a click before any bind do nothing.
	 */
	public class MyClickListener implements View.OnClickListener {

		public int index = -1;

		@Override
		public void onClick(View v) {

			if (index >= 0 && srBeans.size() > 0) {
				SearchResultBean srb = srBeans.get(index);
				if (!srb.isTitle) {// 点击了某个元素
					if (srb.type == 1) {// 商品点击事件
						Intent intent = new Intent();
						intent.setClass(context, GoodsDetailActivity.class);
						// skuid is a String and must hold a decimal int, since Integer.parseInt
						// throws NumberFormatException otherwise and nothing here catches it.
						intent.putExtra("_id",
								Integer.parseInt(srb.skuid));
						// The sale id is attached only when positive, so goods outside a sale
						// reach the detail screen without key_act_id.
						if (srb.actId > 0) {
							intent.putExtra("key_act_id", srb.actId);
						}
						context.startActivity(intent);
					} else if (srb.type == 2) {// 专场事件
						// checkIsOutOfDate shows its own toast when the sale has ended, so an
						// expired sale gives feedback but opens nothing.
						if (!checkIsOutOfDate(srb.endTime)) {
							// 点击进入下一个Activity
							Intent intent = new Intent();
							intent.setClass(context,
									ActDetailActivity.class);
							intent.putExtra("_id", (long) srb.id);
							context.startActivity(intent);
						}
					} else if (srb.type == 3) {//即将开始活动事件
						if (!checkIsOutOfDate(srb.endTime)) {
							// 点击进入下一个Activity
							Intent intent = new Intent();
							intent.setClass(context, ForeDetailActivity.class);
							intent.putExtra("_id", (long) srb.id);
							context.startActivity(intent);
						}
					}else if (srb.type == 4) {//品牌点击事件
						Intent intent = new Intent();
						intent.setClass(context, ActList4BrandActivity.class);
						// brandId travels as a String under _id here, while types 2 and 3 send a
						// long under the same key.
						intent.putExtra("_id",  String.valueOf(srb.brandId));
						intent.putExtra("_title",  srb.name);
						context.startActivity(intent);
					}

				}
			}

		}

		 
	}
	//关注事件监听
	public class MyFavorClickListener implements View.OnClickListener {

		/**
		 * Flat index of the bean whose favourite icon was tapped; stays -1 until getView binds it.
		 */
		public int index = -1;

		@Override
		public void onClick(View v) {

			if (index >= 0 && srBeans.size() > 0) {
				SearchResultBean srb = srBeans.get(index);
				if (!srb.isTitle) {// 点击了某个元素
					// The favourite change is left to the handler's owner: what=101 marks the
					// request and arg1 carries the flat index into the list given to setData.
					Message msg = new Message();
					msg.what = 101;
					msg.arg1 = index;
					handler.sendMessage(msg);
				}
			}

		}

		 
	}

	 

	/**
	 * Computes the sale price in tenths of the original, as in 10 * 59 / 118 = 5.0, hands that to
	 * Utils.formatDiscount and appends 折; a null or non-numeric price lands in the catch and
	 * leaves just 折. A zero original price does not throw in float division, so it reaches
	 * Utils.formatDiscount as Infinity or NaN.
	 */
	private String formatDiscount(String nowP, String oldP) {
		String discount = "折";
		try {
			discount = new StringBuilder(String.valueOf(Utils.formatDiscount(
					10 * Float.parseFloat(nowP) / Float.parseFloat(oldP))))
					.append("折").toString();
		} catch (Exception ex) {
		}

		return discount;
	}
	
	/**
	 * 根据时间格式化字符串
	 */
	private String formatEndTime(long endTimeL){
		// endTimeL is compared with System.currentTimeMillis, so it is an epoch time in
		// milliseconds; an end time equal to now already counts as expired.
		String timeStr = "";
        long now = System.currentTimeMillis();
        if(now >= endTimeL)
        {
        	timeStr = "该活动已过期";
        }
        else
        {//格式化数据
        	// Example: 90,061,000 ms left is 1 day plus 3,661,000 ms, which is 1 hour plus 61,000
        	// ms, which is 1 minute, giving 剩余1天1小时1分钟; leftover seconds are dropped.
        	long duration = endTimeL - now;
        	int dayTmp = (int)(duration / (3600 * 24 * 1000));
        	int hourTmp = (int)(duration % (3600 * 24 * 1000) / (3600 * 1000));
        	int minuteTmp = (int)(duration % (3600 * 24 * 1000) % (3600 * 1000)/(60*1000));
        	StringBuffer sb = new StringBuffer();
        	sb.append("剩余");
        	// Zero days or zero hours are left out, but minutes are always written, so less than a
        	// minute left shows 剩余0分钟.
        	if(dayTmp > 0)
        	{
        		sb.append(dayTmp);
        		sb.append("天");
        	}
        	if(hourTmp > 0)
        	{
        		sb.append(hourTmp);
        		sb.append("小时");
        	}
        	sb.append(minuteTmp);
        	sb.append("分钟");
        	timeStr = sb.toString();
        	
        }
		return timeStr;
		
	}

	/**
	 * 点击的时候检查是否过期
	 */
	private boolean checkIsOutOfDate(long endTimeL){
		// Uses the same now >= end rule as formatEndTime, so a sale labelled expired is also
		// refused on click; the toast is a side effect of the check.
		boolean res = false;
        long now = System.currentTimeMillis();
        if(now >= endTimeL)
        {
        	res = true;
        	Toast toast = Toast.makeText(context, R.string.act_out_od_date, Toast.LENGTH_LONG);
    		toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
        } 
		return res;
		
	}
	

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows already carry their ViewHolder as tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_result_list_item,
					null);
			holder.vTopLine = (View) convertView.findViewById(R.id.idVTopLine);
			holder.llTypeTitle = (LinearLayout) convertView
					.findViewById(R.id.idLayoutTypeTile);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.idTVTitle);

			// -----------商品列表显示
			holder.llActList = (LinearLayout) convertView
					.findViewById(R.id.idLLActListItem);
			holder.actChild = (RelativeLayout) convertView
					.findViewById(R.id.act_child_1);

			holder.ivCover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			holder.tvGoodsDescription = (TextView) convertView
					.findViewById(R.id.tv_goods);
			holder.tvNewPrice = (TextView) convertView
					.findViewById(R.id.tv_price_new);
			holder.tvOldPrice = (TextView) convertView
					.findViewById(R.id.tv_price_old);
			holder.tvDiscount = (TextView) convertView
					.findViewById(R.id.tv_discount);

			holder.actChild2 = (RelativeLayout) convertView
					.findViewById(R.id.child_2);
			holder.ivCover2 = (ImageView) convertView
					.findViewById(R.id.iv_cover2);
			holder.tvGoodsDescription2 = (TextView) convertView
					.findViewById(R.id.tv_goods2);
			holder.tvNewPrice2 = (TextView) convertView
					.findViewById(R.id.tv_price_new2);
			holder.tvOldPrice2 = (TextView) convertView
					.findViewById(R.id.tv_price_old2);
			holder.tvDiscount2 = (TextView) convertView
					.findViewById(R.id.tv_discount2);

			// -----------专场的显示
			holder.rlActNow = (RelativeLayout) convertView
					.findViewById(R.id.idRLNowAct);
			holder.ivActCover = (ImageView) convertView
					.findViewById(R.id.idIvNowActCover);
			holder.ivActTime = (TextView) convertView
					.findViewById(R.id.idTVNowActTime);
			holder.ivSaleTips = (TextView) convertView
					.findViewById(R.id.idTVNowActSaleTips);
			holder.ivActBrand = (ImageView) convertView
					.findViewById(R.id.idIVNowActBrand);
			holder.tvActName = (TextView) convertView
					.findViewById(R.id.idTVActName);
			holder.tvActDiscount = (TextView) convertView
					.findViewById(R.id.idTVNowActDiscount);
			
			holder.llNextAndOtherAct = (LinearLayout) convertView
					.findViewById(R.id.idLLNextAndOtherAct);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rlItem);
			holder.ivNAOCover = (ImageView) convertView
					.findViewById(R.id.next_act_cover);
			holder.tvNAOStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.ivNAOFavor = (ImageView) convertView
					.findViewById(R.id.foreFav); 
			holder.ivNAOBottomLogo = (ImageView) convertView
					.findViewById(R.id.iv_bottom_logo);
			holder.tvNAOBottomInfo = (TextView) convertView
					.findViewById(R.id.tv_bottom_info);
			holder.rlItem2 = (RelativeLayout) convertView
					.findViewById(R.id.rlItem2);
			holder.ivNAOCover2 = (ImageView) convertView
					.findViewById(R.id.next_act_cover2);
			holder.tvNAOStatus2 = (TextView) convertView
					.findViewById(R.id.tv_status2);
			holder.ivNAOFavor2 = (ImageView) convertView
					.findViewById(R.id.foreFav2);
			holder.ivNAOBottomLogo2 = (ImageView) convertView
					.findViewById(R.id.iv_bottom_logo2);
			holder.tvNAOBottomInfo2 = (TextView) convertView
					.findViewById(R.id.tv_bottom_info2);

			convertView.setTag(holder);
		}
		// 进行数据显示
		int normalIndex = 2 * position;
		// normalIndex, set just above to 2 * position, is the flat index of the row's first bean;
		// getCount keeps it below size - 1, so the partner bean exists for every listed row.
		if (srBeans.size() <= normalIndex) {
			convertView = null;
		} else {
			SearchResultBean srb = srBeans.get(normalIndex);

			// Only the first bean of a pair is tested; in a title row the partner bean is not
			// read.
			if (srb.isTitle) {// 显示商品或者专场的标题
				holder.llTypeTitle.setVisibility(View.VISIBLE);
				// The divider above a title is hidden only for the very first bean in the list.
				if (normalIndex == 0) {// 第一个是不显示TopLine的
					holder.vTopLine.setVisibility(View.GONE);
				} else {
					holder.vTopLine.setVisibility(View.VISIBLE);
				}

				holder.tvTitle.setText(srb.titleName);
				holder.llActList.setVisibility(View.GONE);
				holder.rlActNow.setVisibility(View.GONE);
				holder.llNextAndOtherAct.setVisibility(View.GONE);

			} else {// 显示内容信息
				// Every branch sets the visibility of all four sections, because a recycled row
				// may still show the layout of a different type.
				holder.vTopLine.setVisibility(View.GONE);
				holder.llTypeTitle.setVisibility(View.GONE);
				if (srb.type == 1) {// 商品
					holder.vTopLine.setVisibility(View.GONE);
					holder.llTypeTitle.setVisibility(View.GONE);
					holder.llActList.setVisibility(View.VISIBLE);
					holder.rlActNow.setVisibility(View.GONE);
					holder.llNextAndOtherAct.setVisibility(View.GONE);

					loader.displayImage(holder.ivCover, srb.imgurl,
							R.drawable.default_icon);
					holder.tvGoodsDescription.setText(srb.name);
					// Either price at or below zero, or one that fails to parse, shows 暂无售价 in
					// both labels; the discount below is still computed from the raw strings.
					try {
						if(Float.parseFloat(srb.nowPrice) <= 0 || Float.parseFloat(srb.price) <= 0)
						{
							holder.tvNewPrice.setText("暂无售价");
							holder.tvOldPrice.setText("暂无售价");
						}
						else
						{
							holder.tvNewPrice.setText(srb.nowPrice);
							holder.tvOldPrice.setText(srb.price);
						}
						
					} catch (Exception ex) {
						holder.tvNewPrice.setText("暂无售价");
						holder.tvOldPrice.setText("暂无售价");
					}
					holder.tvDiscount.setText(formatDiscount(srb.nowPrice,
							srb.price));
					// Listeners belong to the holder and are reused across binds, so the index
					// must be rewritten on each bind to point at the bean now shown.
					holder.actChild.setOnClickListener(holder.mclActChild);
					holder.mclActChild.index = normalIndex;

					// The strike-through flag is added to the paint's existing flags.
					holder.tvOldPrice.setPaintFlags(
							holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					// Moves to the partner bean for the right-hand slot; an id below zero marks
					// padding, and INVISIBLE keeps the slot's space in the layout.
					normalIndex += 1;
					srb = srBeans.get(normalIndex);
					if (srb.id < 0) {
						holder.actChild2.setVisibility(View.INVISIBLE);
					} else {
						holder.actChild2.setVisibility(View.VISIBLE);

						loader.displayImage(holder.ivCover2, srb.imgurl,
								R.drawable.default_icon);

						try {
							if(Float.parseFloat(srb.nowPrice) <= 0 || Float.parseFloat(srb.price) <= 0)
							{
								holder.tvNewPrice2.setText("暂无售价");
								holder.tvOldPrice2.setText("暂无售价");
							}
							else
							{
								holder.tvNewPrice2.setText(srb.nowPrice);
								holder.tvOldPrice2.setText(srb.price);
							}
							
						} catch (Exception ex) {
							holder.tvNewPrice2.setText("暂无售价");
							holder.tvOldPrice2.setText("暂无售价");
						}
						holder.tvGoodsDescription2.setText(srb.name);

						holder.tvDiscount2.setText(formatDiscount(srb.nowPrice,
								srb.price));
						holder.actChild2.setOnClickListener(holder.mclActChild2);

						holder.tvOldPrice2.setPaintFlags(
								holder.tvOldPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						holder.mclActChild2.index = normalIndex;
					}

				} else if (srb.type == 2)// 专场
				{
					// A running sale fills the whole row with its first bean; the partner at
					// normalIndex + 1 is not displayed.
					holder.vTopLine.setVisibility(View.GONE);
					holder.llTypeTitle.setVisibility(View.GONE);
					holder.llActList.setVisibility(View.GONE);
					holder.rlActNow.setVisibility(View.VISIBLE);
					holder.llNextAndOtherAct.setVisibility(View.GONE);

					// 数据处理

					loader.displayImage(holder.ivActCover, srb.coverImg,
							R.drawable.default_icon);
					loader.displayImage(holder.ivActBrand, srb.logo,
							R.drawable.default_icon);

					holder.ivActTime.setText(formatEndTime(srb.endTime));
					holder.tvActDiscount.setText(srb.discount);
					holder.tvActName.setText(srb.title);

					// A null or empty coupon text hides the tip but keeps its space, since
					// INVISIBLE is used rather than GONE.
					if (srb.coupText == null || srb.coupText.equals("")) {// 不显示
						holder.ivSaleTips.setVisibility(View.INVISIBLE);
					} else {
						holder.ivSaleTips.setVisibility(View.VISIBLE);
						holder.ivSaleTips.setText(srb.coupText);
					}

					holder.rlActNow.setOnClickListener(holder.mclActChild);
					holder.mclActChild.index = normalIndex;

				} else if (srb.type == 3)// 即将开始的专场 预告
				{
					holder.vTopLine.setVisibility(View.GONE);
					holder.llTypeTitle.setVisibility(View.GONE);
					holder.llActList.setVisibility(View.GONE);
					holder.rlActNow.setVisibility(View.GONE);
					holder.llNextAndOtherAct.setVisibility(View.VISIBLE);

					// 数据处理
					loader.displayImage(holder.ivNAOCover, srb.preImgUrl,
							R.drawable.default_icon);
					// Upcoming sales and brands share the llNextAndOtherAct cards: upcoming sales
					// show the favourite icon and hide the status label, and brands do the
					// reverse.
					holder.tvNAOStatus.setVisibility(View.GONE);
					holder.ivNAOFavor.setVisibility(View.VISIBLE);
					 
					if (srb.favFlag) {
						holder.ivNAOFavor
								.setImageResource(R.drawable.exerciseicon_liked);
						// The content description mirrors favFlag as on or off, so the icon state
						// can be read back from the view.
						holder.ivNAOFavor.setContentDescription("on");
					} else {
						holder.ivNAOFavor
								.setImageResource(R.drawable.exerciseicon_like);
						holder.ivNAOFavor.setContentDescription("off");
					}

					loader.displayImage(holder.ivNAOBottomLogo, srb.logo);
					holder.tvNAOBottomInfo.setText(srb.title);
					// 设置监听
					holder.rlItem.setOnClickListener(holder.mclActChild);
					holder.mclActChild.index = normalIndex;
					// The favourite icon has its own listener, separate from the card click, so
					// tapping it posts to the handler instead of opening the detail screen.
					holder.ivNAOFavor.setOnClickListener(holder.mclActFavor);
					holder.mclActFavor.index = normalIndex;
					// ---------元素2

					normalIndex += 1;
					srb = srBeans.get(normalIndex);
					if (srb.id < 0) {
						holder.rlItem2.setVisibility(View.INVISIBLE);
					} else {
						holder.rlItem2.setVisibility(View.VISIBLE);
						loader.displayImage(holder.ivNAOCover2, srb.preImgUrl,
								R.drawable.default_icon);
						holder.tvNAOStatus2.setVisibility(View.GONE);
						holder.ivNAOFavor2.setVisibility(View.VISIBLE);
						 
						if (srb.favFlag) {
							holder.ivNAOFavor2
									.setImageResource(R.drawable.exerciseicon_liked);
							holder.ivNAOFavor2.setContentDescription("on");
						} else {
							holder.ivNAOFavor2
									.setImageResource(R.drawable.exerciseicon_like);
							holder.ivNAOFavor2.setContentDescription("off");
						}

						loader.displayImage(holder.ivNAOBottomLogo2, srb.logo);
						holder.tvNAOBottomInfo2.setText(srb.title);
						// 设置监听
						holder.rlItem2.setOnClickListener(holder.mclActChild2);
						holder.mclActChild2.index = normalIndex;
						holder.ivNAOFavor2
								.setOnClickListener(holder.mclActFavor2);
						holder.mclActFavor2.index = normalIndex;
					}
					
				} else if (srb.type == 4)// 品牌
				{
					holder.vTopLine.setVisibility(View.GONE);
					holder.llTypeTitle.setVisibility(View.GONE);
					holder.llActList.setVisibility(View.GONE);
					holder.rlActNow.setVisibility(View.GONE);
					holder.llNextAndOtherAct.setVisibility(View.VISIBLE);

					// 数据处理
					loader.displayImage(holder.ivNAOCover, srb.preImgUrl);
					holder.tvNAOStatus.setVisibility(View.VISIBLE);
					holder.ivNAOFavor.setVisibility(View.GONE);
					 
					// A saleStatus other than 0, 1 or 2 leaves the text and background that the
					// recycled view had before.
					if (srb.saleStatus == 0) {
						holder.tvNAOStatus.setText("暂无活动");
						holder.tvNAOStatus
								.setBackgroundResource(R.drawable.fav_brand_status_0);
					} else if (srb.saleStatus == 1) {
						holder.tvNAOStatus.setText("特卖中");
						holder.tvNAOStatus
								.setBackgroundResource(R.drawable.fav_brand_status_1);
					} else if (srb.saleStatus == 2) {
						holder.tvNAOStatus.setText("即将开始");
						holder.tvNAOStatus
								.setBackgroundResource(R.drawable.fav_brand_status_2);
					}

					loader.displayImage(holder.ivNAOBottomLogo, srb.logo4);
					holder.tvNAOBottomInfo.setText(srb.name);
					// 设置监听
					holder.rlItem.setOnClickListener(holder.mclActChild);
					// Brand cards set no favourite listener, because the icon is GONE for this
					// type.
					holder.mclActChild.index = normalIndex;
					// ---------元素2

					normalIndex += 1;
					srb = srBeans.get(normalIndex);
					if (srb.id < 0) {
						holder.rlItem2.setVisibility(View.INVISIBLE);
					} else {
						holder.rlItem2.setVisibility(View.VISIBLE);
						loader.displayImage(holder.ivNAOCover2, srb.preImgUrl);
						holder.tvNAOStatus2.setVisibility(View.VISIBLE);
						holder.ivNAOFavor2.setVisibility(View.GONE);
						 
						if (srb.saleStatus == 0) {
							holder.tvNAOStatus2.setText("暂无活动");
							holder.tvNAOStatus2
									.setBackgroundResource(R.drawable.fav_brand_status_0);
						} else if (srb.saleStatus == 1) {
							holder.tvNAOStatus2.setText("特卖中");
							holder.tvNAOStatus2
									.setBackgroundResource(R.drawable.fav_brand_status_1);
						} else if (srb.saleStatus == 2) {
							holder.tvNAOStatus2.setText("即将开始");
							holder.tvNAOStatus2
									.setBackgroundResource(R.drawable.fav_brand_status_2);
						}

						loader.displayImage(holder.ivNAOBottomLogo2, srb.logo4);
						holder.tvNAOBottomInfo2.setText(srb.name);
						// 设置监听
						holder.rlItem2.setOnClickListener(holder.mclActChild2);
						holder.mclActChild2.index = normalIndex;
					}
				}
			}

		}
		return convertView;
	}

	/**
	 * Caches one row's views plus four listeners, one per clickable slot, so each slot keeps the
	 * flat index it was bound to. It is an inner class, so creating the listeners ties them to
	 * this adapter's list, context and handler.
	 */
	final class ViewHolder {
		View vTopLine;
		LinearLayout llTypeTitle;
		TextView tvTitle;

		// 商品列表
		LinearLayout llActList;
		RelativeLayout actChild;
		ImageView ivCover;
		TextView tvGoodsDescription;
		TextView tvOldPrice;
		TextView tvNewPrice;
		TextView tvDiscount;

		RelativeLayout actChild2;
		ImageView ivCover2;
		TextView tvGoodsDescription2;
		TextView tvOldPrice2;
		TextView tvNewPrice2;
		TextView tvDiscount2;

		// 当前专场
		RelativeLayout rlActNow;
		ImageView ivActCover;
		TextView ivActTime;
		TextView ivSaleTips;
		ImageView ivActBrand;
		TextView tvActName;
		TextView tvActDiscount;
		

		//即将开始or品牌
		LinearLayout llNextAndOtherAct ;
		 
		RelativeLayout rlItem;
		ImageView ivNAOCover ;
		TextView tvNAOStatus ;
		ImageView ivNAOFavor; 
		ImageView ivNAOBottomLogo ;
		TextView tvNAOBottomInfo ;
		
		RelativeLayout rlItem2;
		ImageView ivNAOCover2 ;
		TextView tvNAOStatus2 ;
		ImageView ivNAOFavor2; 
		ImageView ivNAOBottomLogo2 ;
		TextView tvNAOBottomInfo2 ;

		MyClickListener mclActChild = new MyClickListener();
		MyClickListener mclActChild2 = new MyClickListener();
		MyFavorClickListener mclActFavor = new MyFavorClickListener();
		MyFavorClickListener mclActFavor2 = new MyFavorClickListener();
	}

}
