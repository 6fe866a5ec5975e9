/*
 * Builds the view for one cart suit (a promotion group) and handles its two buttons. getSuitView
 * inflates the layout, shows the promotion tip, total price and first gift name, hides gift
 * controls whose lists are empty, and adds one CartListItemItem row per SKU. The gift button opens
 * GiftListActivity with the suit, and the delete button sends a CartDeleteItemRequest through
 * CartActivity. getSuitView must run before any click, because both click paths read the suit and
 * image domain it stores, so each instance serves one suit view.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.net.CartDeleteItemRequest;

import java.util.ArrayList;
import java.util.List;

public class CartListItem implements View.OnClickListener {

	private LinearLayout mCommodityList;
	private TextView mSalesPromotionInfo;
	private TextView mTotalPrice;
	private Button mGetGiftBtn;
	private RelativeLayout mGiftInfoLayout;
	private TextView mGiftInfoTipTextView;
	private Button mGiftInfoDeleteButton;

	/**
	 * Suit passed to the last getSuitView call; both click handlers read it, so it stays null
	 * until a view has been built.
	 */
	private CartListData.CartInfo.Suits mSuits;

	private String imageDomain;

	protected LayoutInflater mInflater;
	private CartActivity mContext;

	public CartListItem(CartActivity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public View getSuitView(String imageDomain, CartListData.CartInfo.Suits suits) {

		mSuits = suits;
		View view = mInflater.inflate(R.layout.cartlist_list_item, null);

		mSalesPromotionInfo = (TextView) view.findViewById(R.id.cartlist_list_item_sales_promotion_info);
		mTotalPrice = (TextView) view.findViewById(R.id.cartlist_list_item_total_price);

		mCommodityList = (LinearLayout) view.findViewById(R.id.cartlist_list_item_commodity_list);

		mGetGiftBtn = (Button) view.findViewById(R.id.get_gift_btn);

		mGiftInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_gift_info);
		mGiftInfoTipTextView = (TextView) view.findViewById(R.id.gift_info_tip);
		mGiftInfoDeleteButton= (Button) view.findViewById(R.id.gift_info_delete_btn);
		mGiftInfoDeleteButton.setOnClickListener(this);
		// An empty selectable-gift list removes the button from layout entirely (GONE), not just
		// hides it.
		if (suits.getCanSelectGifts().size() <= 0) {
			mGetGiftBtn.setVisibility(View.GONE);
		}

		if(suits.getGifts().size() <=0) {
			mGiftInfoLayout.setVisibility(View.GONE);
		}
		else {
			// Only the first gift's name is shown, even when the suit carries several gifts.
			CartListData.CartInfo.Skus.Gift gift = suits.getGifts().get(0);
			mGiftInfoTipTextView.setText(gift.getName());
		}

		this.imageDomain = imageDomain;

		String tip = suits.getSTip();
		// Strips every ".00" and every occurrence of the literal tag text, so a tip containing
		// "99.00" shows "99".
		String saleTips = tip.replace(".00", "").replace("活动商品", "");

		mSalesPromotionInfo.setText(saleTips);
		mTotalPrice.setText(suits.getPriceShow());
		mGetGiftBtn.setOnClickListener(this);
		// SKU rows are appended in list order, below any views the layout already holds in the
		// commodity container.
		addCommodityListView(imageDomain, suits.getSkus());

		return view;
	}

	private void addCommodityListView(String imageDomain, List<CartListData.CartInfo.Skus> list) {
		for (int i = 0; i < list.size(); i++) {

			CartListItemItem item = new CartListItemItem(mContext);
			mCommodityList.addView(item.getView(imageDomain, list.get(i)));

		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.get_gift_btn:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putString("imageDomain", imageDomain);
			// The whole suit is serialized under the "gifts" key, so GiftListActivity receives the
			// suit with its selectable gifts, not a bare gift list.
			bundle.putSerializable("gifts", mSuits);
			intent.putExtras(bundle);
			intent.setClass(mContext, GiftListActivity.class);
			// Started through the activity with request code CartActivity.ACTIVITY_GIFT_LIST, so the result returns to
			// CartActivity rather than to this helper.
			mContext.startActivityForResult(intent, CartActivity.ACTIVITY_GIFT_LIST);
			break;
		case R.id.gift_info_delete_btn:
			DeleteSuitRequest();
			break;

		default:
			break;
		}
	}

	// Removes this suit (and its gifts) from the cart
	private void DeleteSuitRequest(){

		// The delete request takes a list, so the single suit is wrapped in one; the reply is
		// handled by CartActivity under MSG_CART_DELETE_GIFT, not here.
		List<CartListData.CartInfo.Suits> suits = new ArrayList<>();
		suits.add(mSuits);

		CartDeleteItemRequest request = new CartDeleteItemRequest(mContext, suits, true);
		mContext.doServerRequest(request, CartActivity.MSG_CART_DELETE_GIFT);
	}

}
