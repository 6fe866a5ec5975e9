/*
 * Lets the user pick one gift from a suit's selectable gifts and adds it to the cart. onCreate
 * reads the image domain and the Suits from the intent extras, then binds the suit's selectable
 * gifts to the list. A button press sends an add-suit request on a new thread, carrying the chosen
 * sku id and the suit's id, count and type. A CartListData result goes back to the caller with
 * RESULT_OK, and the activity closes.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.interfaces.GiftListListener;
import com.jd.redapp.net.CartAddSuitRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.GiftListAdapter;

import java.util.List;

public class GiftListActivity extends BaseActivity implements GiftListListener {

	public static final int MSG_CART_ADD_SUIT = 1;

	private ListView mListView;
	private List<CartListData.CartInfo.Skus.Gift> mData;
	private CartListData.CartInfo.Suits mSuits;
	private GiftListAdapter mAdapter;

	private String imageDomain;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_list);
		// GetIntentData must run first, because initView passes mData and imageDomain to the
		// adapter.
		GetIntentData();
		initView();
	}

	/**
	 * 获取上个页面传过来的数据
	 * 
	 * @return void
	 */
	private void GetIntentData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		imageDomain = bundle.getString("imageDomain");
		// The "gifts" extra must hold a Suits; its selectable gifts become mData.
		mSuits = (CartListData.CartInfo.Suits) bundle.getSerializable("gifts");
		mData = mSuits.getCanSelectGifts();

	}

	/**
	 * 添加礼品组后回调给购物车刷新
	 * 
	 * @return void
	 */
	private void Finish(CartListData data) {

		// The caller receives the updated cart under the "CartListData" key.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CartListData", data);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 初始化视图
	 * 
	 * @return void
	 */
	private void initView() {

		mListView = (ListView) this.findViewById(R.id.gift_list);
		mAdapter = new GiftListAdapter(this, mData, imageDomain, this);
		mListView.setAdapter(mAdapter);
	}

	/* 以下是实现接口方法 */

	@Override
	public void onButtonClick(final int skuId) {

		AddSuitRequest(skuId);

	}

	private void AddSuitRequest(final int skuId) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				// skuId is sent as a string; the other arguments come from the suit read in
				// GetIntentData.
				CartAddSuitRequest mCartAddSuitRequest = new CartAddSuitRequest(GiftListActivity.this, String.valueOf(skuId),
						"1", mSuits.getId(), mSuits.getNum(),
						mSuits.getSType(), true);
				RequestRunner.doRequest(mCartAddSuitRequest,
						mRequestHandler, MSG_CART_ADD_SUIT);

			}
		}).start();
	}

	/**
	 * 网络请求回调的Handler
	 */
	private Handler mRequestHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			// This handler calls neither act.get() nor checkResult; resultObj only reaches Finish()
			// when it holds a cart.
			Request request = (Request) msg.obj;

			switch (msg.what) {

			case MSG_CART_ADD_SUIT: {

					if (request == null || !(request.resultObj instanceof CartListData)) {
						break;
					}
					CartListData cart = (CartListData) request.resultObj;
					Finish(cart);
				break;
			}

			default: {
				
			}

			}
		}
	};
}
