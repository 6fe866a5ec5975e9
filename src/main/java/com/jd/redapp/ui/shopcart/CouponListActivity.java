/*
 * Shows the coupons available for an order and recalculates the order each time the user ticks or
 * unticks one. onCreate reads the SettleAccount and the sku string from the intent extras and
 * sends a coupon-list request. When its result reaches mRequestHandler under MSG_COUPON_LIST,
 * mData is stored and intiView binds the coupon rows to the list. Each checkbox change updates
 * mCheckedCouponIds, then sends a calc-order request built from the last order info plus the
 * comma-joined coupon ids. Both request builders read mSettleAccountData, SharedPreferences and
 * mSkusListString, so onCreate must have set them first.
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
import com.jd.redapp.bean.CoFetchCouponListBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.interfaces.CouponListListener;
import com.jd.redapp.net.CoCalcOrderRequest;
import com.jd.redapp.net.CoFetchCouponListRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.CouPonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements CouponListListener {

	/**
	 * Message codes handed to RequestRunner and read back as msg.what in mRequestHandler; they
	 * only need to differ from each other within this activity.
	 */
	public static final int MSG_COUPON_LIST = 1;
	public static final int MSG_CAlCORDER = 2;

	private ListView mListView;
	/**
	 * Read from the "data" extra; its last order info supplies most of the request fields in both
	 * builders.
	 */
	private SettleAccount mSettleAccountData;
	/**
	 * Null until the coupon-list response arrives; intiView and onCheckBoxListener both read its
	 * used-coupon content list.
	 */
	private CoFetchCouponListBean mData;
	private CouPonListAdapter mAdapter;
	/**
	 * Ids of the currently ticked coupons, in the order they were ticked; onCheckBoxListener keeps
	 * each id at most once, and setCalcOrderParam joins them in this order.
	 */
	private List<String> mCheckedCouponIds = new ArrayList<String>();
	/**
	 * Sku string from the "skus" extra; each builder rewrites this field in place, turning double
	 * quotes into single quotes.
	 */
	private String mSkusListString;
	private boolean mIsChecked;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The launching intent must carry extras holding "data" and "skus", because the request
		// sent right below reads both.
		mSettleAccountData = (SettleAccount) bundle.getSerializable("data");
		mSkusListString = bundle.getString("skus");
		GetCouponRequest();
	}

	/**
	 * 初始化视图
	 * 
	 * @return void
	 */
	private void intiView() {

		// Runs only from the MSG_COUPON_LIST branch, after mData is set; the adapter receives the
		// used-coupon content list and this activity as its listener.
		mListView = (ListView) this.findViewById(R.id.coupon_list);
		mAdapter = new CouPonListAdapter(this, mData.getUsedElecCoupons().getCoupons()
				.getContentList(), this);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * 网络获取优惠券列表
	 * 
	 * @return void
	 */

	private void GetCouponRequest() {

		CoFetchCouponListRequest mCoFetchCouponListRequest = new CoFetchCouponListRequest(this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		// setParam fills the list in place before it is attached to the request.
		setParam(params);
		mCoFetchCouponListRequest.setParams(params);
		// MSG_COUPON_LIST routes to the handler branch that stores mData and builds the view.
		RequestRunner.doRequest(mCoFetchCouponListRequest, mRequestHandler, MSG_COUPON_LIST);
	}

	/**
	 * Always adds user pin, skus and cookie, then adds the couponOrder fields only when last order
	 * info exists. Numeric fields are parsed with Integer.parseInt or Float.parseFloat, so a null
	 * or non-numeric value throws a runtime exception before any request is sent.
	 */
	private void setParam(ArrayList<Pair<String, ?>> params) {

		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();

		// Mode 0 is MODE_PRIVATE; a missing pin or cookie key falls back to an empty string.
		SharedPreferences preferences = getSharedPreferences("redapp_configure", 0);
		params.add(setParam("userPin", preferences.getString("key_pin", "")));
		// Example: {"id":"1"} becomes {'id':'1'}. Because the field is reassigned, later calls see
		// the converted text and the replace changes nothing more.
		mSkusListString = mSkusListString.replace("\"", "'");
		params.add(setParam("skus", mSkusListString));
		params.add(setParam("cookie", preferences.getString("key_cookie", "")));
		// Without last order info the request carries only the three base pairs.
		if (lastOderInfo == null)
			return;
		params.add(setParam("couponOrder.phone", lastOderInfo.getPhone()));
		// phone, cityId, where and mobile are passed as returned, unlike the fields parsed to int
		// or float.
		params.add(setParam("couponOrder.cityId", lastOderInfo.getIdCity()));
		params.add(setParam("couponOrder.userLevel", Integer.parseInt(lastOderInfo.getUserLevel())));
		params.add(setParam("couponOrder.companyBranchId",
				Integer.parseInt(lastOderInfo.getIdCompanyBranch())));
		params.add(setParam("couponOrder.promotionPrice",
				Float.parseFloat(lastOderInfo.getPromotionPrice())));
		params.add(setParam("couponOrder.paymentTypeId",
				Integer.parseInt(lastOderInfo.getIdPaymentType())));
		params.add(setParam("couponOrder.where", lastOderInfo.getWhere()));
		params.add(setParam("couponOrder.invoiceContentsTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		params.add(setParam("couponOrder.invoiceContentTypeBookId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentTypeBook())));
		// Email is always sent empty and zip as the integer 0, and the pin goes out a second time
		// under couponOrder.pin.
		params.add(setParam("couponOrder.email", ""));
		params.add(setParam("couponOrder.pin", preferences.getString("key_pin", "")));
		params.add(setParam("couponOrder.mobile", lastOderInfo.getMobile()));
		params.add(setParam("couponOrder.price", Float.parseFloat(lastOderInfo.getPrice())));
		params.add(setParam("couponOrder.areaId", Integer.parseInt(lastOderInfo.getIdArea())));
		params.add(setParam("couponOrder.provinceId", Integer.parseInt(lastOderInfo.getIdProvince())));
		params.add(setParam("couponOrder.invoiceTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceType())));
		params.add(setParam("couponOrder.paymentWay", Integer.parseInt(lastOderInfo.getPaymentWay())));
		params.add(setParam("couponOrder.zip", 0));
		params.add(setParam("couponOrder.invoiceHeaderTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceHeaderType())));
		
	}


	/* 以下是实现接口方法 */

	@Override
	public void onEditClickListener(int rowPostion) {

	}

	/**
	 * rowPostion indexes the same content list the adapter shows. A tick adds the id only if it is
	 * absent, and an untick removes it only if present, so repeated events never duplicate an id.
	 * Example: ticking A, then B, then unticking A leaves [B]. CalcOrder runs after every call,
	 * even when the list did not change.
	 */
	@Override
	public void onCheckBoxListener(int rowPostion, boolean isChecked) {
		CoFetchCouponListBean.UsedElecCoupons.Coupons.Content mContent = mData.getUsedElecCoupons()
				.getCoupons().getContentList().get(rowPostion);

		if (!mCheckedCouponIds.contains(mContent.getId()) && isChecked) {
			mCheckedCouponIds.add(mContent.getId());// 选择A

		} else if (!isChecked && mCheckedCouponIds.contains(mContent.getId())) { // 未选择A 且
																						// 原本是选择的
			mCheckedCouponIds.remove(mContent.getId());
		}

		CalcOrder();
	}

	/**
	 * setCalcOrderParam reads mCheckedCouponIds at call time, so each request reflects the
	 * selection as it stands when it is built.
	 */
	public void CalcOrder() {
		CoCalcOrderRequest mCoCalcOrderRequest = new CoCalcOrderRequest(this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		setCalcOrderParam(params);
		mCoCalcOrderRequest.setParams(params);
		// MSG_CAlCORDER has no case of its own in the handler, so it falls to the default branch.
		RequestRunner.doRequest(mCoCalcOrderRequest, mRequestHandler, MSG_CAlCORDER);
	}

	/**
	 * Sends the same base pairs as setParam, then the calcOrderParam fields. There is no null
	 * check on last order info here, so it must be present. shipmentTypeId and paymentTypeId go
	 * out as raw strings, while most other ids are parsed to int.
	 */
	private void setCalcOrderParam(ArrayList<Pair<String, ?>> params) {
		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();

		SharedPreferences preferences = getSharedPreferences("redapp_configure", 0);
		params.add(setParam("userPin", preferences.getString("key_pin", "")));
		mSkusListString = mSkusListString.replace("\"", "'");
		params.add(setParam("skus", mSkusListString));
		params.add(setParam("cookie", preferences.getString("key_cookie", "")));

		// Both branches send the getIsCodInform value as a boolean.
		if (lastOderInfo.getIsCodInform()){
			params.add(setParam("calcOrderParam.isCodInForm", true));
		}else{
			params.add(setParam("calcOrderParam.isCodInForm", false));
		}
		params.add(setParam("calcOrderParam.phone", lastOderInfo.getPhone()));
		params.add(setParam("calcOrderParam.cityId", lastOderInfo.getIdCity()));
		params.add(setParam("calcOrderParam.userLevel", Integer.parseInt(lastOderInfo.getUserLevel())));
		params.add(setParam("calcOrderParam.shipmentTypeId", lastOderInfo.getIdShipmentType()));
		params.add(setParam("calcOrderParam.companyName", ""));
		params.add(setParam("calcOrderParam.invoiceTitle", lastOderInfo.getInvoiceTitle()));
		params.add(setParam("calcOrderParam.isUseBalance", lastOderInfo.getIsUseBalance()));
		params.add(setParam("calcOrderParam.companyBranchId",
				Integer.parseInt(lastOderInfo.getIdCompanyBranch())));
		
		
		// A null COD time is sent as an empty string; otherwise it is parsed, so "2" becomes 2.
		if(lastOderInfo.getCODTime() == null){
			params.add(setParam("calcOrderParam.codTime", ""));
		}else{
			params.add(setParam("calcOrderParam.codTime", Integer.parseInt(lastOderInfo.getCODTime())));
		}
		params.add(setParam("calcOrderParam.promotionPrice",
				Float.parseFloat(lastOderInfo.getPromotionPrice())));
		params.add(setParam("calcOrderParam.paymentTypeId", lastOderInfo.getIdPaymentType()));
		params.add(setParam("calcOrderParam.name", lastOderInfo.getName()));
		params.add(setParam("calcOrderParam.where", lastOderInfo.getWhere()));
		params.add(setParam("calcOrderParam.invoiceContentsTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		params.add(setParam("calcOrderParam.invoiceContentTypeBookId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentTypeBook())));
		params.add(setParam("calcOrderParam.pin", preferences.getString("key_pin", "")));
		params.add(setParam("calcOrderParam.price", Float.parseFloat(lastOderInfo.getPrice())));
		params.add(setParam("calcOrderParam.mobile", lastOderInfo.getMobile()));
		params.add(setParam("calcOrderParam.areaId", Integer.parseInt(lastOderInfo.getIdArea())));
		params.add(setParam("calcOrderParam.provinceId",
				Integer.parseInt(lastOderInfo.getIdProvince())));
		params.add(setParam("calcOrderParam.invoiceTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceType())));
		params.add(setParam("calcOrderParam.paymentWay",
				Integer.parseInt(lastOderInfo.getPaymentWay())));
		// shipTime is always 0.
		params.add(setParam("calcOrderParam.shipTime", 0));
		params.add(setParam("calcOrderParam.invoiceHeaderTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceHeaderType())));
		// Joins the ids with commas and then drops the trailing one: [a, b] gives "a,b," and then
		// "a,b". An empty selection stays "" and skips the trim, which would otherwise call
		// substring(0, -1).
		String couponIds = "";
		for (int i = 0; i < mCheckedCouponIds.size(); i++) {
			couponIds += mCheckedCouponIds.get(i) + ",";
		}

		if (couponIds.length() > 0) {
			couponIds = couponIds.substring(0, couponIds.length() - 1);
		}

		params.add(setParam("calcOrderParam.couponIds", couponIds));
	}

	/**
	 * 网络请求回调的Handler
	 */
	private Handler mRequestHandler = new MyHandler(this) {

		// Returns early when act.get() is null or checkResult rejects the request; only after both
		// checks does msg.what choose a branch.
		@Override
		public void handleMessage(Message msg) {

			if (act.get() == null) {
				return;
			}

			Request request = (Request) msg.obj;

			if (!checkResult(request)) {
				return;
			}

			switch (msg.what) {

			case MSG_COUPON_LIST: {
				// resultObj is cast without a type check, so this request must yield a
				// CoFetchCouponListBean. mData must be assigned before intiView, which reads it.
				mData = (CoFetchCouponListBean) request.resultObj;

				intiView();
				break;
			}

			default: {
				
			}

			}
		}
	};
}
