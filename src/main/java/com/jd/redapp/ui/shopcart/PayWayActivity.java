/*
 * Lets the user pick a payment way for a checkout. onCreate reads a SettleAccount and a skus
 * string from the intent extras and at once requests the list of payment ways. The list view is
 * built only when that reply reaches mRequestHandler. Checking a row stores its position; the
 * confirm button then sends an order-calculation request with the chosen payment type. On that
 * reply the returned payment type id is written into mSettleAccountData's last order info and the
 * activity finishes.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoCalcOrderBean;
import com.jd.redapp.bean.CoFetchPayWaysListBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.interfaces.PayWayCheckBoxListener;
import com.jd.redapp.net.CoCalcOrderRequest;
import com.jd.redapp.net.CoFetchPayWaysListRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.PayWayListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayWayActivity extends BaseActivity implements
		PayWayCheckBoxListener, View.OnClickListener {

	/**
	 * Message codes passed to RequestRunner and matched in handleMessage to tell which of the two
	 * requests has answered.
	 */
	public static final int MSG_PAY_WAY = 1;
	public static final int MSG_CAlCORDER = 2;

	private ListView mListView;
	private Button mConfirmBtn;
	private PayWayListAdapter mAdapter;
	/**
	 * Stays null until the MSG_PAY_WAY reply arrives; initView and setCalcOrderParam both read it.
	 */
	private List<CoFetchPayWaysListBean.PaymentInfo> mData;
	private SettleAccount mSettleAccountData;
	private String mSkusListString;
	/**
	 * Starts at 0, so confirming without touching a checkbox selects the first payment way in
	 * mData.
	 */
	private int mCurrentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_way);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras bundle must exist, and "data" must hold a SettleAccount, or this line throws.
		mSettleAccountData = (SettleAccount) bundle.getSerializable("data");
		mSkusListString = bundle.getString("skus");
		// initView is not called here. The list and the confirm button's click listener are only
		// set up once this request's reply is handled.
		GetPayWayListDataRequest();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.pay_way_list);
		mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(this);
		mAdapter = new PayWayListAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		// Registers this activity so checkbox changes in the list reach onCheckBoxStateChange.
		mAdapter.setListener(this);
	}

	/**
	 * 获取支付方式请求接口
	 */
	private void GetPayWayListDataRequest() {
		CoFetchPayWaysListRequest coFetchPayWaysListRequest = new CoFetchPayWaysListRequest(
				this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		setParam(params);
		coFetchPayWaysListRequest.setParams(params);
		RequestRunner.doRequest(coFetchPayWaysListRequest, mRequestHandler,
				MSG_PAY_WAY);
	}

	/**
	 * Fills the payment-way-list request: userPin, skus and cookie first, then order fields under
	 * the "payWayOrder." prefix taken from the last order info. The pin and cookie come from the
	 * "redapp_configure" preferences and default to "".
	 */
	private void setParam(ArrayList<Pair<String, ?>> params) {
		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();
		params.add(setParam("userPin", this.getSharedPreferences(
				"redapp_configure", MODE_PRIVATE).getString(
				"key_pin", "")));

		// Double quotes become single quotes, e.g. {"id":1} becomes {'id':1}. Running it again in
		// setCalcOrderParam changes nothing further.
		mSkusListString = mSkusListString.replace("\"", "'");
		params.add(setParam("skus", mSkusListString));
		params.add(setParam("cookie", this.getSharedPreferences(
				"redapp_configure", MODE_PRIVATE).getString(
				"key_cookie", "")));

		/**
		 * 以下数据是要拿订单数据
		 */

		if (lastOderInfo == null)
			return;
		// Only reached when last order info exists. Otherwise only the three base parameters are
		// sent.
		if (lastOderInfo.getIsCodInform()) {
			params.add(setParam("payWayOrder.isCodInForm", true));
		} else {
			params.add(setParam("payWayOrder.isCodInForm", false));
		}
		params.add(setParam("payWayOrder.phone", lastOderInfo.getPhone()));
		params.add(setParam("payWayOrder.cityId", lastOderInfo.getIdCity()));
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, so every
		// parsed field here must hold a plain number.
		params.add(setParam("payWayOrder.userLevel",
				Integer.parseInt(lastOderInfo.getUserLevel())));
		params.add(setParam("payWayOrder.shipmentTypeId",
				lastOderInfo.getIdShipmentType()));
		params.add(setParam("payWayOrder.companyName", ""));

		params.add(setParam("payWayOrder.invoiceTitle",
				lastOderInfo.getInvoiceTitle()));
		params.add(setParam("payWayOrder.isUseBalance",
				lastOderInfo.getIsUseBalance()));
		params.add(setParam("payWayOrder.companyBranchId",
				Integer.parseInt(lastOderInfo.getIdCompanyBranch())));
		// A missing COD time is sent as an empty string; a present one is sent as an int.
		if (lastOderInfo.getCODTime() == null) {
			params.add(setParam("payWayOrder.codTime", ""));
		} else {
			params.add(setParam("payWayOrder.codTime",
					Integer.parseInt(lastOderInfo.getCODTime())));
		}
		params.add(setParam("payWayOrder.promotionPrice",
				Float.parseFloat(lastOderInfo.getPromotionPrice())));
		params.add(setParam("payWayOrder.paymentTypeId",
				Integer.parseInt(lastOderInfo.getIdPaymentType())));
		params.add(setParam("payWayOrder.name", lastOderInfo.getName()));
		params.add(setParam("payWayOrder.where", lastOderInfo.getWhere()));
		params.add(setParam("payWayOrder.invoiceContentsTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		params.add(setParam("payWayOrder.invoiceContentTypeBookId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentTypeBook())));
		params.add(setParam("payWayOrder.pin", this.getSharedPreferences(
				"redapp_configure", MODE_PRIVATE).getString(
				"key_pin", "")));
		params.add(setParam("payWayOrder.price",
				Float.parseFloat(lastOderInfo.getPrice())));
		params.add(setParam("payWayOrder.mobile", lastOderInfo.getMobile()));
		params.add(setParam("payWayOrder.areaId",
				Integer.parseInt(lastOderInfo.getIdArea())));
		params.add(setParam("payWayOrder.provinceId",
				Integer.parseInt(lastOderInfo.getIdProvince())));
		params.add(setParam("payWayOrder.invoiceTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceType())));
		params.add(setParam("payWayOrder.paymentWay",
				Integer.parseInt(lastOderInfo.getPaymentWay())));
		// shipTime is always sent as 0, whatever the last order held.
		params.add(setParam("payWayOrder.shipTime", 0));
		params.add(setParam("payWayOrder.invoiceHeaderTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceHeaderType())));
	}

	/**
	 * 计算订单价格
	 */
	public void CalcOrder() {
		CoCalcOrderRequest calcOrderRequest = new CoCalcOrderRequest(this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		setCalcOrderParam(params);
		calcOrderRequest.setParams(params);
		RequestRunner.doRequest(calcOrderRequest, mRequestHandler,
				MSG_CAlCORDER);
	}

	/**
	 * Builds the same set of fields as setParam, under the "calcOrderParam." prefix. There is no
	 * early return here, so every field is added. paymentTypeId comes from the user's selection
	 * rather than from the last order info.
	 */
	private void setCalcOrderParam(ArrayList<Pair<String, ?>> params) {

		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();
		params.add(setParam("userPin", this.getSharedPreferences(
				"redapp_configure", MODE_PRIVATE).getString(
				"key_pin", "")));
		mSkusListString = mSkusListString.replace("\"", "'");
		params.add(setParam("skus", mSkusListString));
		params.add(setParam("cookie", this.getSharedPreferences(
				"redapp_configure", MODE_PRIVATE).getString(
				"key_cookie", "")));

		/**
		 * 以下数据是要拿订单数据
		 */

		if (lastOderInfo.getIsCodInform()) {
			params.add(setParam("calcOrderParam.isCodInForm", true));
		} else {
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
		if (lastOderInfo.getCODTime() == null) {
			params.add(setParam("calcOrderParam.codTime", ""));
		} else {
			params.add(setParam("calcOrderParam.codTime",
					Integer.parseInt(lastOderInfo.getCODTime())));
		}
		params.add(setParam("calcOrderParam.promotionPrice",
				Float.parseFloat(lastOderInfo.getPromotionPrice())));
		// Uses the selected row. For example, checking the third row gives pos 2, so
		// mData.get(2).getId() is sent. This needs mData to be loaded and mCurrentIndex to be
		// within its size.
		params.add(setParam("calcOrderParam.paymentTypeId", mData.get(mCurrentIndex).getId()));
		params.add(setParam("calcOrderParam.name", lastOderInfo.getName()));
		params.add(setParam("calcOrderParam.where", lastOderInfo.getWhere()));
		params.add(setParam("calcOrderParam.invoiceContentsTypeId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		params.add(setParam("calcOrderParam.invoiceContentTypeBookId",
				Integer.parseInt(lastOderInfo.getIdInvoiceContentTypeBook())));
		params.add(setParam("calcOrderParam.pin", this.getSharedPreferences(
				"redapp_configure", MODE_PRIVATE).getString(
				"key_pin", "")));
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
	 * 接口返回值放在了Handler中处理
	 */
	private Handler mRequestHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			// act holds the activity. If it is gone, the reply is ignored.
			if (act.get() == null) {
				return;
			}

			// A failed result is dropped with no change, so the list is never built if the first
			// request fails.
			if (!checkResult((Request) msg.obj)) {
				return;
			}
			switch (msg.what) {
			case MSG_PAY_WAY:

				CoFetchPayWaysListBean data = (CoFetchPayWaysListBean) ((Request) msg.obj).resultObj;
				// Replaces mData with the server's payment list and only then builds the views
				// that show it.
				mData = data.getPaymentInfo();
				initView();
				break;

			case MSG_CAlCORDER:
				
				CoCalcOrderBean calcOrderDate = (CoCalcOrderBean) ((Request) msg.obj).resultObj;
				// The returned id is turned into a string, e.g. 4 becomes "4", before finish()
				// closes the screen.
				mSettleAccountData.getlastOderInfo().setIdPaymentType(
						calcOrderDate.getOrderStr().getIdPaymentType() + "");
				finish();
				break;
			}
		};
	};

	@Override
	public void onCheckBoxStateChange(int pos) {

		// pos is the adapter position of the checked row. It is stored without a bounds check.
		mCurrentIndex = pos;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_confirm:
			// Starts the order calculation. The screen closes only when its reply is handled.
			CalcOrder();
			break;
		}
	}
}
