/*
 * Lists gift cards for an order and can recalculate the order. onCreate reads the SettleAccount
 * and the sku string from the intent extras, then starts a thread that builds the gift-card
 * request and passes it to RequestRunner. The MSG_GIFT_CARD result in mRequestHandler appends the
 * cards to mListData and binds them to the list. CalcOrder does the same for a calc-order request;
 * its MSG_CAlCORDER result copies the returned payment type into the last order info and closes
 * the activity. Both builders read mSettleAccountData, SharedPreferences and mSkusListString,
 * which onCreate must have set.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoCalcOrderBean;
import com.jd.redapp.bean.CoFetchJdCardListBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.net.CoCalcOrderRequest;
import com.jd.redapp.net.CoFetchJdCardListRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.GiftCardListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftCardListActivity extends BaseActivity {

	/**
	 * Message codes given to RequestRunner and matched as msg.what in mRequestHandler.
	 */
	public static final int MSG_GIFT_CARD = 1;
	public static final int MSG_CAlCORDER = 2;

	private ListView mListView;
	private GiftCardListAdapter mAdapter;
	private SettleAccount mSettleAccountData;
	/**
	 * Null until the first response arrives; setListData creates it and after that only appends to
	 * it.
	 */
	private List<CoFetchJdCardListBean.GiftCards.GiftCard> mListData;
	private String mSkusListString;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.giftcard_list);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The launching intent must carry extras holding "data" and "skus"; the request thread
		// started below reads both.
		mSettleAccountData = (SettleAccount) bundle.getSerializable("data");
		mSkusListString = bundle.getString("skus");
		GetGiftCardListDataRequest();

	}

	/**
	 * 初始化视图
	 * 
	 * @return void
	 */
	private void initView() {

		// Builds a new adapter over mListData each time it runs. It is called right after
		// setListData, so even an empty response gives an empty list rather than null.
		mListView = (ListView) this.findViewById(R.id.gift_card_list);
		mAdapter = new GiftCardListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Appends rather than replaces: two calls with 3 cards each leave 6 entries. listData must be
	 * non-null, since size() is called on it.
	 */
	private void setListData(List<CoFetchJdCardListBean.GiftCards.GiftCard> listData) {

		if (mListData == null) {
			mListData = new ArrayList<CoFetchJdCardListBean.GiftCards.GiftCard>();
		}
		int size = listData.size();
		for (int i = 0; i < size; i++) {
			
			mListData.add(listData.get(i));
		}
	}

	/**
	 * 网络获取已上架的礼品卡商品
	 * 
	 * @return void
	 */

	private void GetGiftCardListDataRequest() {
		// The request is built and handed to RequestRunner on a new thread, so setParam runs off
		// the UI thread; mRequestHandler receives the result under MSG_GIFT_CARD.
		new Thread(new Runnable() {
			@Override
			public void run() {

				CoFetchJdCardListRequest mcofetchjdcardlistRequest = new CoFetchJdCardListRequest(
						GiftCardListActivity.this);
				ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
				setParam(params);
				mcofetchjdcardlistRequest.setParams(params);
				RequestRunner.doRequest(mcofetchjdcardlistRequest,
						mRequestHandler, MSG_GIFT_CARD);
			}
		}).start();
	}

	/**
	 * Uses the same layout as the coupon screen's builder, but with jdCardOrder keys; pin, skus
	 * and cookie are always sent, and the rest only when last order info exists.
	 */
	private <T> void setParam(ArrayList<Pair<String, ?>> params) {

		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();

		SharedPreferences preferences = getSharedPreferences(
				"redapp_configure", MODE_PRIVATE);
		params.add(setParam("userPin",
				preferences.getString("key_pin", "")));
		// Double quotes become single quotes, so {"id":"1"} becomes {'id':'1'}; the field keeps
		// the converted text.
		mSkusListString = mSkusListString.replace("\"", "'");
		params.add(setParam("skus", mSkusListString));
		params.add(setParam("cookie",
				preferences.getString("key_cookie", "")));
		// Without last order info only the three base pairs are sent. Below this point, parseInt
		// and parseFloat throw on null or non-numeric strings.
		if (lastOderInfo == null)
			return;
		params.add(setParam("jdCardOrder.phone", lastOderInfo.getPhone()));
		params.add(setParam("jdCardOrder.cityId", lastOderInfo.getIdCity()));
		params.add(setParam("jdCardOrder.userLevel",
				Integer.parseInt(lastOderInfo.getUserLevel())));
		params.add(setParam("jdCardOrder.companyBranchId",
				Integer.parseInt(lastOderInfo.getIdCompanyBranch())));
		params.add(setParam("jdCardOrder.promotionPrice",
				Float.parseFloat(lastOderInfo.getPromotionPrice())));
		params.add(setParam("jdCardOrder.paymentTypeId",
				Integer.parseInt(lastOderInfo.getIdPaymentType())));
		params.add(setParam("jdCardOrder.where", lastOderInfo.getWhere()));
		params.add(setParam("jdCardOrder.invoiceContentsTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		params.add(setParam("jdCardOrder.invoiceContentTypeBookId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentTypeBook())));
		params.add(setParam("jdCardOrder.pin",
				preferences.getString("key_pin", "")));
		params.add(setParam("jdCardOrder.price",
				Float.parseFloat(lastOderInfo.getPrice())));
		params.add(setParam("jdCardOrder.mobile", lastOderInfo.getMobile()));
		params.add(setParam("jdCardOrder.areaId",
				Integer.parseInt(lastOderInfo.getIdArea())));
		params.add(setParam("jdCardOrder.provinceId",
				Integer.parseInt(lastOderInfo.getIdProvince())));
		params.add(setParam("jdCardOrder.invoiceTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceType())));
		params.add(setParam("jdCardOrder.paymentWay",
				Integer.parseInt(lastOderInfo.getPaymentWay())));
		// Here zip is sent as an empty string.
		params.add(setParam("jdCardOrder.zip", ""));
		params.add(setParam("jdCardOrder.invoiceHeaderTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceHeaderType())));

	}

	/**
	 * Builds and sends the calc-order request on a new thread, like the list fetch; its result
	 * closes this activity.
	 */
	public void CalcOrder() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CoCalcOrderRequest mCoCalcOrderRequest = new CoCalcOrderRequest(
						GiftCardListActivity.this);
				ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
				setCalcOrderParam(params);
				mCoCalcOrderRequest.setParams(params);
				RequestRunner.doRequest(mCoCalcOrderRequest, mRequestHandler,
						MSG_CAlCORDER);
			}
		}).start();
	}

	/**
	 * Has no null check on last order info, so it must be present. It sends the same
	 * calcOrderParam fields as the coupon screen, but without any coupon ids.
	 */
	private <T> void setCalcOrderParam(ArrayList<Pair<String, ?>> params) {
		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();

		SharedPreferences preferences = getSharedPreferences(
				"redapp_configure", MODE_PRIVATE);
		params.add(setParam("userPin",
				preferences.getString("key_pin", "")));
		mSkusListString = mSkusListString.replace("\"", "'");
		params.add(setParam("skus", mSkusListString));
		params.add(setParam("cookie",
				preferences.getString("key_cookie", "")));

		// Both branches send the getIsCodInform value as a boolean.
		if (lastOderInfo.getIsCodInform()){
			params.add(setParam("calcOrderParam.isCodInForm", true));
		}else{
			params.add(setParam("calcOrderParam.isCodInForm", false));
		}
		params.add(setParam("calcOrderParam.phone", lastOderInfo.getPhone()));
		params.add(setParam("calcOrderParam.cityId", lastOderInfo.getIdCity()));
		params.add(setParam("calcOrderParam.userLevel",
				Integer.parseInt(lastOderInfo.getUserLevel())));
		params.add(setParam("calcOrderParam.shipmentTypeId",
				lastOderInfo.getIdShipmentType()));
		params.add(setParam("calcOrderParam.companyName", ""));
		params.add(setParam("calcOrderParam.invoiceTitle",
				lastOderInfo.getInvoiceTitle()));
		params.add(setParam("calcOrderParam.isUseBalance",
				lastOderInfo.getIsUseBalance()));
		params.add(setParam("calcOrderParam.companyBranchId",
				Integer.parseInt(lastOderInfo.getIdCompanyBranch())));
		
		
		// A null COD time goes out as an empty string; otherwise it is parsed, so "2" becomes 2.
		if(lastOderInfo.getCODTime() == null){
			params.add(setParam("calcOrderParam.codTime", ""));
		}else{
			params.add(setParam("calcOrderParam.codTime", Integer.parseInt(lastOderInfo.getCODTime())));
		}
		params.add(setParam("calcOrderParam.promotionPrice",
				Float.parseFloat(lastOderInfo.getPromotionPrice())));
		params.add(setParam("calcOrderParam.paymentTypeId",
				lastOderInfo.getIdPaymentType()));
		params.add(setParam("calcOrderParam.name", lastOderInfo.getName()));
		params.add(setParam("calcOrderParam.where", lastOderInfo.getWhere()));
		params.add(setParam("calcOrderParam.invoiceContentsTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		params.add(setParam("calcOrderParam.invoiceContentTypeBookId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentTypeBook())));
		params.add(setParam("calcOrderParam.pin",
				preferences.getString("key_pin", "")));
		params.add(setParam("calcOrderParam.price",
				Float.parseFloat(lastOderInfo.getPrice())));
		params.add(setParam("calcOrderParam.mobile", lastOderInfo.getMobile()));
		params.add(setParam("calcOrderParam.areaId",
				Integer.parseInt(lastOderInfo.getIdArea())));
		params.add(setParam("calcOrderParam.provinceId",
				Integer.parseInt(lastOderInfo.getIdProvince())));
		params.add(setParam("calcOrderParam.invoiceTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceType())));
		params.add(setParam("calcOrderParam.paymentWay",
				Integer.parseInt(lastOderInfo.getPaymentWay())));
		params.add(setParam("calcOrderParam.shipTime", 0));
		params.add(setParam("calcOrderParam.invoiceHeaderTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceHeaderType())));

	}

	/**
	 * 网络请求回调的Handler
	 */
	private Handler mRequestHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			// Returns early when act.get() is null or checkResult rejects the request.
			if (act.get() == null) {
				return;
			}

			Request request = (Request) msg.obj;

			if (!checkResult(request)) {
				return;
			}

			switch (msg.what) {

			case MSG_GIFT_CARD: {
				CoFetchJdCardListBean bean = (CoFetchJdCardListBean) request.resultObj;

				// The cast and getGiftCards() are used without checks, so the response must be a
				// CoFetchJdCardListBean with a gift-card list.
				setListData(bean.getGiftCards().getGiftCardList());
				initView();
				break;
			}

			case MSG_CAlCORDER: {
				CoCalcOrderBean cocalcorderbean = (CoCalcOrderBean) request.resultObj;
				// Writes the recalculated payment type id back, as a string, into the
				// SettleAccount this activity holds. finish() then closes the screen without
				// calling setResult.
				mSettleAccountData.getlastOderInfo().setIdPaymentType(
						String.valueOf(cocalcorderbean.getOrderStr().getIdPaymentType()));

				finish();
				break;
			}

			default: {
				
			}

			}
		}
	};
}
