/*
 * Renders one SKU row inside a cart suit and turns user edits into cart requests sent through
 * CartActivity. getView fills the row from the SKU bean. Image and name clicks open
 * GoodsDetailActivity, the check box sends check or uncheck requests, and the +/- buttons change
 * the count and send a modify request at once. Typed counts are debounced: a text watcher is
 * attached only while the field has focus, each change reschedules a handler message, and when it
 * fires, or focus leaves with one still pending, applyModifyCount sends the typed value. Before
 * each request the row registers itself with setCurrentListItemItem, and setSkusCount or
 * setSkusCheck then apply a server result back to it.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.net.CartCheckItemRequest;
import com.jd.redapp.net.CartModifyCountRequest;
import com.jd.redapp.net.CartUnCheckItemRequest;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.GoodsDetailActivity;
import com.jd.redapp.utils.ImageLoader;

import java.util.List;

public class CartListItemItem implements View.OnClickListener {

	private CheckBox mCheckBox;
	private ImageView mImageView;
	private TextView mNameTextView;
	private TextView mColorTextView;
	private TextView mSizetTextView;
	private TextView mSkusPrice;
	private EditText mEditCount;
	private ImageButton mAddBtn;
	private ImageButton mDevBtn;
	/**
	 * Local quantity that is sent to the server; the +/- buttons change it without touching the
	 * text field, and setSkusCount rewrites both from a server result.
	 */
	private int mCount;
	private CartListData.CartInfo.Skus mSkus;
	/**
	 * Message.what for the debounce message; it must be a constant to serve as the case label in
	 * the handler's switch.
	 */
	final int msg_modify_count = 0;
	/**
	 * Debounce delay in milliseconds before a typed count is sent.
	 */
	final long delay = 2000;
	private MyTextWatch mMyTextWatch = new MyTextWatch();
	BaseActivity.MyHandler textHandler;

	protected LayoutInflater mInflater;
	private CartActivity mContext;

	public CartListItemItem(CartActivity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		textHandler = new BaseActivity.MyHandler(mContext) {
			@Override
			public void handleMessage(Message msg) {
				// When the handler's held activity is gone, the pending count change is dropped.
				if (act.get() == null)
					return;

				switch (msg.what) {
				case msg_modify_count:
					// Forced, because the message being handled has already left the queue, so
					// hasMessages would report false and the typed value would be skipped.
					applyModifyCount(true);
					break;
				}
			}
		};
	}

	public View getView(String imageDomain, CartListData.CartInfo.Skus skus) {
		View view = mInflater.inflate(R.layout.cartlist_list_item_commodity_list_item, null);

		mSkus = skus;

		mAddBtn = (ImageButton) view.findViewById(R.id.iv_goodsnum_add);
		mDevBtn = (ImageButton) view.findViewById(R.id.iv_goodsnum_sub);

		mAddBtn.setOnClickListener(this);
		mDevBtn.setOnClickListener(this);

		mEditCount = (EditText) view.findViewById(R.id.iv_goodsnum);
		mCheckBox = (CheckBox) view.findViewById(R.id.ck_cartitem);
		mImageView = (ImageView) view.findViewById(R.id.iv_cartitem);
		// Image and name use a separate listener because this class's own onClick dispatches only
		// on the check box and count buttons.
		mImageView.setOnClickListener(onClickListener);
		mNameTextView = (TextView) view.findViewById(R.id.tv_good_name);
		mNameTextView.setOnClickListener(onClickListener);
		mColorTextView = (TextView) view.findViewById(R.id.tv_goods_color);
		mSizetTextView = (TextView) view.findViewById(R.id.tv_goods_size);
		mSkusPrice = (TextView) view.findViewById(R.id.tv_goods_price);

		mEditCount.setOnFocusChangeListener(new MyEditFouseChanged());
		
		// The count is seeded from the server's string value before the text is set; the watcher
		// is not attached yet, so this setText schedules nothing.
		mCount = Integer.parseInt(skus.getnum());
		mEditCount.setText(skus.getnum());
		mNameTextView.setText(skus.getname());
		mSkusPrice.setText(skus.getpriceShow());

		// A null or empty size removes its view (GONE); the same rule applies to color below.
		if ((skus.getsize() == null) || ("".equals(skus.getsize()))) {
			mSizetTextView.setVisibility(View.GONE);
		} else {
			mSizetTextView.setText(skus.getsize());
		}
		if ((skus.getcolor() == null) || ("".equals(skus.getcolor()))) {
			mColorTextView.setVisibility(View.GONE);
		} else {
			mColorTextView.setText(skus.getcolor());
		}

		// Only the string "1" marks the item checked; every other value leaves it unchecked.
		if (skus.getcheckType().equals("1")) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}

		mCheckBox.setOnClickListener(this);

		// The image URL is plain concatenation of the domain and the SKU's relative path.
		String imgUrl = imageDomain + skus.getimgUrl();

		ImageLoader.getInstance().displayImage(mImageView, imgUrl);

		return view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, GoodsDetailActivity.class);
			// The SKU id string is parsed to an int and passed as the "_id" extra.
			intent.putExtra("_id", Integer.parseInt(mSkus.getskuid()));
			mContext.startActivity(intent);
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ck_cartitem:

			// The CheckBox has already toggled itself before the click listener runs, so isChecked
			// reports the new state: checked now sends a check request.
			if (mCheckBox.isChecked()) {
				CartCheckItem();
			} else {
				CartUnCheckItem();
			}

			break;

		case R.id.iv_goodsnum_sub:
			// For example, a count of 3 becomes 2 and "2" is sent immediately, with no debounce.
			mCount--;
			ModifyCount();
			break;
		case R.id.iv_goodsnum_add:
			mCount++;
			ModifyCount();
			break;
		}

	}
	
	
	private void applyModifyCount(boolean force) {
		// The non-forced call from focus loss acts only when a debounce message is still pending,
		// meaning the text changed and has not been sent yet.
		if(!force && !textHandler.hasMessages(msg_modify_count)) return;
		
		// Cancels the pending message so the same value is not sent a second time when the delay
		// expires.
		textHandler.removeMessages(msg_modify_count);
		String edit = mEditCount.getText().toString();// 获取编辑框数字
        // Empty text is ignored and mCount keeps its previous value.
        if(edit != null && !"".equals(edit)){
        	mCount = Integer.parseInt(edit);
			ModifyCount();
        }
	}
	 

	private void ModifyCount() {
		CartModifyCountRequest request;

		// SKUs that belong to a suit also send the suit id, suit count and suit type so the server
		// changes the item inside that suit.
		if (mSkus.getisFromSuit()) {
			request = new CartModifyCountRequest(mContext, mSkus.getskuid(), String.valueOf(mCount), mSkus.getsuitid(), mSkus.getsuitnum(), mSkus.getsuittype(), true);
		} else {
			request = new CartModifyCountRequest(mContext, mSkus.getskuid(), String.valueOf(mCount));
		}
		// Registers this row as the target for the response, which CartActivity receives under
		// MSG_CART_ITEM_MODIFY.
		mContext.setCurrentListItemItem(this);
		mContext.doServerRequest(request, CartActivity.MSG_CART_ITEM_MODIFY);
	}

	private void CartCheckItem() {
		CartCheckItemRequest request;
		if (mSkus.getisFromSuit()) {
			request = new CartCheckItemRequest(mContext, mSkus.getskuid(), mSkus.getsuitid(), mSkus.getsuitnum(), mSkus.getsuittype(), true);
		} else {
			request = new CartCheckItemRequest(mContext, mSkus.getskuid());
		}

		mContext.setCurrentListItemItem(this);
		mContext.doServerRequest(request, CartActivity.MSG_CART_ITEM_CHECK);
	}

	private void CartUnCheckItem() {
		CartUnCheckItemRequest request;
		if (mSkus.getisFromSuit()) {
			request = new CartUnCheckItemRequest(mContext, mSkus.getskuid(), mSkus.getsuitid(), mSkus.getsuitnum(), mSkus.getsuittype(), true);
		} else {
			request = new CartUnCheckItemRequest(mContext, mSkus.getskuid());
		}
		mContext.setCurrentListItemItem(this);
		mContext.doServerRequest(request, CartActivity.MSG_CART_ITEM_UNCHECK);
	}

	public void setSkusCount(CartListData.CartInfo result) {

		// A null result changes nothing; otherwise every entry with a matching SKU id is applied.
		if (result != null) {

			List<CartListData.CartInfo.Skus> skusList = result.getskus();

			for (int i = 0; i < skusList.size(); i++) {
				if (mSkus.getskuid().equals(skusList.get(i).getskuid())) {
					// The watcher is detached around the programmatic setText so the server's
					// value does not schedule another modify request; the cursor is then moved to
					// the end of the text.
					mEditCount.removeTextChangedListener(mMyTextWatch);
					mEditCount.setText(skusList.get(i).getnum());
					mCount = Integer.parseInt(skusList.get(i).getnum());
					mEditCount.setSelection(mEditCount.getText().length());
					mEditCount.addTextChangedListener(mMyTextWatch);
				}
			}
		}
	}

	public void setSkusCheck(CartListData.CartInfo result) {

		List<CartListData.CartInfo.Skus> skusList = result.getskus();

		for (int i = 0; i < skusList.size(); i++) {
			if (mSkus.getskuid().equals(skusList.get(i).getskuid())) {
				// The check box follows the server's checkType, so it ends up matching the server
				// even if the request was refused.
				if ("1".equals(skusList.get(i).getcheckType())) {
					mCheckBox.setChecked(true);
				} else {
					mCheckBox.setChecked(false);
				}

			}
		}
	}

	class MyEditFouseChanged implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The watcher exists only while the field is focused, so text set while unfocused
			// never triggers a send.
			if (hasFocus == true) {
            	mEditCount.addTextChangedListener(mMyTextWatch);
			} else {
				mEditCount.removeTextChangedListener(mMyTextWatch);
				// Leaving the field sends the typed value at once if a change is still waiting,
				// instead of waiting out the delay.
				applyModifyCount(false);
			}

		}

	}

	class MyTextWatch implements TextWatcher {
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Debounce: apply the typed count once editing pauses
			if(textHandler != null){
				// Each keystroke cancels the previous message: typing "1" then "2" within 2000 ms
				// sends a single request for 12, 2000 ms after the last key.
				textHandler.removeMessages(msg_modify_count);
				textHandler.sendEmptyMessageDelayed(msg_modify_count, delay);
			}
		}

	}

}
