/*
 * Runs the order-filling screen. onCreate reads the "skus" extra and starts one of two requests: a
 * one-key-buy request, or a settle-account request. Both replies arrive in mRequestHandler, which
 * stores the result in mData and fills the views through setData. Once mData is loaded, onResume
 * repeats the same request, so coming back from any sub-screen reloads the page. The submit button
 * builds a long parameter list from mData's LastOderInfo, shared preferences, a local table and
 * device details, sends it, and opens the result screen when the server accepts the order.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.bean.CoDoSubmitOrderBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.db.DBManager;
import com.jd.redapp.net.CoDoSubmitOrderRequest;
import com.jd.redapp.net.OnekeyBuyRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.SettleAccountRequest;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * brief:填写订单
 */

public class SettleAccountAcitvity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Boolean intent extra that picks the one-key-buy request over the settle request. onResume
	 * reads it again so a reload uses the same request.
	 */
	public static final String KEY_ONEKEY_BUY = "key_onekey_buy";
	/**
	 * Message code for one-key-buy replies. It differs from MSG_SETTLE_ACCOUNT and
	 * MSG_SUBMIT_ORDER, so the handler switch can tell the three replies apart.
	 */
	private static final int MSG_ONEKEY_BUY = 110;
	/**
	 * Stays null until a load reply carries a result. A null value makes onResume skip the reload
	 * and makes the submit button do nothing.
	 */
	private SettleAccount mData = null;
	private ViewGroup mRLAddress, mRLFreight, mRlPayType, mRlCoupon,
			mRlGiftCard;
	private TextView mNameTextView, mPhoneTextView, mAddressTextView,
			mPayTypeTextView, mDistributionTypeTextView, mInvoiceTypeTextView,
			mInvoiceTitleTextView, mInvoiceContenTextView, mTotalPriceTextView,
			mPriceAll, mPriceReprice, mPriceFreight, mCouponTextView,
			mJdbenasPaytTextView;
	private EditText mRemarkEditText;
	private ViewGroup mLineDistributionType, mLineInvoiceInfo;
	private View mLineCheckCommodity, mBackToCart, mCommitBtn;
	private CheckBox mAddresscCheckBox, mJdbeansPayCheckbox;
	/**
	 * mSkusListString is the raw "skus" extra, passed to both requests and to every sub-screen.
	 * mToatlPrice is set by setData from the payable-total row and sent as soParam.totalPrice.
	 */
	private String mSkusListString, mToatlPrice;
	public static final int MSG_SETTLE_ACCOUNT = 1;
	public static final int MSG_SUBMIT_ORDER = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settle_accounts);
		Intent intent = getIntent();
		mSkusListString = intent.getStringExtra("skus");
		boolean oneKeyBuy = intent.getBooleanExtra(KEY_ONEKEY_BUY, false);

		if (oneKeyBuy) {
			OnekeyBuyRequest buyRequest = new OnekeyBuyRequest(this);
			buyRequest.setSkuId(mSkusListString);
			RequestRunner.doRequest(buyRequest, mRequestHandler, MSG_ONEKEY_BUY);

		} else {
			GetSettleAccountData();
		}
		// The request is started before the views are looked up, and setData writes into the
		// fields bound here.
		initView();

	}

	@Override
	protected void onResume() {

		// The first onResume after onCreate finds mData still null, so the load onCreate started
		// is not sent twice.
		if (mData != null) {
			if (getIntent().getBooleanExtra(KEY_ONEKEY_BUY, false)) {
				OnekeyBuyRequest buyRequest = new OnekeyBuyRequest(this);
				buyRequest.setSkuId(mSkusListString);
				RequestRunner.doRequest(buyRequest, mRequestHandler, MSG_ONEKEY_BUY);
			} else {
				GetSettleAccountData();
			}

		}

		super.onResume();
	}

	private void initView() {
		mRLAddress = (ViewGroup) findViewById(R.id.rl_address);
		mRlPayType = (ViewGroup) findViewById(R.id.rl_pay_type);
		mRlCoupon = (ViewGroup) findViewById(R.id.rl_coupon);
		mRlGiftCard = (ViewGroup) findViewById(R.id.rl_giftcard);
		mRLFreight = (ViewGroup) findViewById(R.id.rl_freight); // 运费控件，隐藏
		// The freight row stays hidden until setData finds a cost row whose label is not one of
		// the three it knows.
		mRLFreight.setVisibility(View.GONE);
		mLineDistributionType = (ViewGroup) findViewById(R.id.line_distribution_type);
		mLineInvoiceInfo = (ViewGroup) findViewById(R.id.line_invoice_info);
		mLineCheckCommodity = findViewById(R.id.line_check_commodity);
		mBackToCart = findViewById(R.id.back_to_cart);
		mCommitBtn = findViewById(R.id.settle_accounts_commint_btn);

		mRLAddress.setOnClickListener(this);
		mRlPayType.setOnClickListener(this);
		mRlCoupon.setOnClickListener(this);
		mRlGiftCard.setOnClickListener(this);
		mLineDistributionType.setOnClickListener(this);
		mLineInvoiceInfo.setOnClickListener(this);
		mLineCheckCommodity.setOnClickListener(this);
		mBackToCart.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);

		mNameTextView = (TextView) findViewById(R.id.name);
		mPhoneTextView = (TextView) findViewById(R.id.phone);
		mAddressTextView = (TextView) findViewById(R.id.address);
		mPayTypeTextView = (TextView) findViewById(R.id.paytype);// 支付方式
		mDistributionTypeTextView = (TextView) findViewById(R.id.distribution_type);// 配送方式
		mInvoiceTypeTextView = (TextView) findViewById(R.id.invoice_type);// 发票信息
		mInvoiceTitleTextView = (TextView) findViewById(R.id.invoice_title);
		mInvoiceContenTextView = (TextView) findViewById(R.id.invoice_content);
		mTotalPriceTextView = (TextView) findViewById(R.id.totalprice);// 总计
		mPriceAll = (TextView) findViewById(R.id.price_all); // 商品金额总计
		mPriceReprice = (TextView) findViewById(R.id.price_reprice); // 返现
		mPriceFreight = (TextView) findViewById(R.id.price_freight);// 运费
		mCouponTextView = (TextView) findViewById(R.id.coupon_count);// 红包信息
		mJdbenasPaytTextView = (TextView) findViewById(R.id.jdbeans_pay_txt); // 京豆抵扣金额
		mJdbeansPayCheckbox = (CheckBox) findViewById(R.id.jdbeans_pay_checkbox); // 是否启用京豆
		mRemarkEditText = (EditText) findViewById(R.id.mark_edit);
	}

	/**
	 * The reply comes back to mRequestHandler as MSG_SETTLE_ACCOUNT.
	 */
	private void GetSettleAccountData() {

		SettleAccountRequest settleAccountRequest = new SettleAccountRequest(
				this, mSkusListString);
		RequestRunner.doRequest(settleAccountRequest, mRequestHandler,
				MSG_SETTLE_ACCOUNT);
	}

	/**
	 * Builds a JSON array of {"id","num"} objects, one for each sku whose checkType is "1". For
	 * example, skus with types "1" and "0" give a one-element array. It returns null rather than
	 * "[]" when no sku is checked.
	 */
	private String SkusJSON(CartListData cartData) {
		JSONArray jsonArray = new JSONArray();
		List<CartListData.CartInfo.Skus> skus = cartData.getcartInfo().getskus();

		for (int i = 0; i < skus.size(); i++) {
			if (skus.get(i).getcheckType().equals("1")) {
				JSONObject jsonObject = new JSONObject();

				try {
					jsonObject.put("id", skus.get(i).getskuid());
					jsonObject.put("num", skus.get(i).getnum());

					jsonArray.put(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		return jsonArray.length() == 0 ? null : jsonArray.toString();
	}

	/**
	 * Copies the loaded order info into the views. Nothing is written when getlastOderInfo is
	 * null, and in that case mToatlPrice is left unchanged.
	 */
	private void setData(SettleAccount data) {
		LastOderInfo info = data.getlastOderInfo();
		if (info != null) {
			mNameTextView.setText(info.getName());
			mPhoneTextView.setText(info.getPhone());
			mAddressTextView.setText(info.getWhere());
			mPayTypeTextView.setText(info.getPaymentType());
			mDistributionTypeTextView.setText(info.getShipmentType());
			mInvoiceTypeTextView.setText(info.getInvoiceTypeName());
			mInvoiceTitleTextView.setText(info.getInvoiceTitle());
			mInvoiceContenTextView.setText(info.getInvoiceContentsType());

			// A discount that is null, empty, "0" or "0.0" shows as "0" with the view not
			// selected. Any other value is shown as-is and marks the view selected.
			if (info.getCouponDiscount() == null
					|| info.getCouponDiscount().equals("")
					|| info.getCouponDiscount().equals("0")
					|| info.getCouponDiscount().equals("0.0")) {

				mCouponTextView.setText("0");
				mCouponTextView.setSelected(false);

			} else {
				mCouponTextView.setText(info.getCouponDiscount());
				mCouponTextView.setSelected(true);
			}

			// Without a bean map, the checkbox and its text keep whatever they showed before.
			LastOderInfo.JdBeanMap map = info.getusedJdBeanMap();
			if (map != null) {
				mJdbeansPayCheckbox.setChecked(info.getIsUseJdBean());
				mJdbenasPaytTextView.setText("" + map.getMessage1());
			}

			mPriceAll = (TextView) findViewById(R.id.price_all); // 商品金额总计
			mPriceReprice = (TextView) findViewById(R.id.price_reprice); // 返现
			mPriceFreight = (TextView) findViewById(R.id.price_freight);
			// Each cost row is routed by its label: 商品金额 is the item total, 返现 the cashback, and
			// 应付总额 the payable total. The payable total is shown without the ￥ sign and kept for
			// submission. Any other label counts as freight and reveals the freight row.
			List<SettleAccount.Yunfee> list = data.getyunfeeList();
			for (int i = 0; i < list.size(); i++) {
				SettleAccount.Yunfee yunfee = list.get(i);
				if (yunfee.getlabel().equals("商品金额")) {
					mPriceAll.setText("￥" + yunfee.getvalue());

				} else if (yunfee.getlabel().equals("返现")) {
					mPriceReprice.setText("￥" + yunfee.getvalue());

				} else if (yunfee.getlabel().equals("应付总额")) {
					mTotalPriceTextView.setText(yunfee.getvalue());
					mToatlPrice = yunfee.getvalue();
				} else {
					mPriceFreight.setText("￥" + yunfee.getvalue());
					mRLFreight.setVisibility(View.VISIBLE);
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address:
			toActivityByClass(AddressListActivity.class);
			break;
		case R.id.rl_pay_type:
			toActivityByClass(PayWayActivity.class);
			break;
		case R.id.rl_coupon:
			toActivityByClass(CouponListActivity.class);
			break;
		case R.id.rl_giftcard:
			toActivityByClass(GiftCardListActivity.class);
			break;
		case R.id.line_distribution_type:
			toActivityByClass(ShipMentTypeActivity.class);
			break;
		case R.id.line_invoice_info:
			toActivityByClass(InvoiceActivity.class);
			break;
		case R.id.line_check_commodity:
			toActivityByClass(CommodityDetailList.class);
			break;
		case R.id.settle_accounts_commint_btn:
			// Submit works only once data has loaded. A NumberFormatException from building the
			// parameters is only logged, so the tap has no visible effect.
			if (mData != null) {
				try {
					SubmitOrder();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			break;
		// With FLAG_ACTIVITY_CLEAR_TOP, if CartActivity is already in the task, the activities
		// above it, this one included, are finished.
		case R.id.back_to_cart:
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), CartActivity.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a sub-screen only when the network check passes; otherwise the tap is ignored
	 * silently. mData, which may still be null, goes under "data", and the sku string goes under
	 * "skus".
	 */
	private void toActivityByClass(Class<?> cls) {
		if (NetUtils.checkNetWork(this)) {
			Intent intent = new Intent();
			intent.setClass(this, cls);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", mData);
			bundle.putString("skus", mSkusListString);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Sends the order. The reply is handled as MSG_SUBMIT_ORDER.
	 */
	public void SubmitOrder() {

		CoDoSubmitOrderRequest coDoSubmitOrderRequest = new CoDoSubmitOrderRequest(
				this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		setSubmitOrderParam(params);
		coDoSubmitOrderRequest.setParams(params);
		RequestRunner.doRequest(coDoSubmitOrderRequest, mRequestHandler,
				MSG_SUBMIT_ORDER);

	}

	private void setSubmitOrderParam(ArrayList<Pair<String, ?>> params) {

		// Needs mData loaded. Each Integer.parseInt or Float.parseFloat below throws on a
		// non-numeric field, which stops SubmitOrder before any request is sent.
		LastOderInfo info = mData.getlastOderInfo();

		// Pin and cookie come from the "redapp_configure" preferences and default to "" when
		// absent. The pin is sent again later as soParam.pin.
		params.add(setParam("userPin", getSharedPreferences("redapp_configure",
				Context.MODE_PRIVATE).getString("key_pin", "")));

		params.add(setParam("cookie", getSharedPreferences("redapp_configure",
				Context.MODE_PRIVATE).getString("key_cookie", "")));
		if (info.getIsCodInform()) {
			params.add(setParam("soParam.isCodInform", true));
		} else {
			params.add(setParam("soParam.isCodInform", false));
		}
		params.add(setParam("soParam.phone", info.getPhone()));
		params.add(setParam("soParam.cityId", info.getIdCity()));
		params.add(setParam("soParam.userLevel",
				Integer.parseInt(info.getUserLevel())));
		params.add(setParam("soParam.shipmentTypeId",
				info.getIdShipmentType()));
		params.add(setParam("soParam.invoiceTitle", info.getInvoiceTitle()));
		params.add(setParam("soParam.isUseBalance", info.getIsUseBalance()));
		params.add(setParam("soParam.companyBranchId",
				Integer.parseInt(info.getIdCompanyBranch())));

		// A null COD time is sent as 1. Otherwise the stored string is parsed as an int.
		if (info.getCODTime() == null) {
			params.add(setParam("soParam.codTime", 1));

		} else {
			params.add(setParam("soParam.codTime",
					Integer.parseInt(info.getCODTime())));
		}
		params.add(setParam("soParam.promotionPrice",
				Float.parseFloat(info.getPromotionPrice())));
		params.add(setParam("soParam.paymentTypeId",
				Integer.parseInt(info.getIdPaymentType())));
		params.add(setParam("soParam.isPutBookInvoice",
				info.getIsPutBookInvoice()));
		params.add(setParam("soParam.name", info.getName()));
		params.add(setParam("soParam.where", info.getWhere()));
		params.add(setParam("soParam.invoiceContentsTypeId",
				Integer.parseInt(info.getIdInvoiceContentsType())));
		params.add(setParam("soParam.invoiceContentTypeBookId",
				Integer.parseInt(info.getIdInvoiceContentTypeBook())));
		params.add(setParam("soParam.pin", getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE).getString("key_pin",
				"")));
		params.add(setParam("soParam.price", Float.parseFloat(info.getPrice())));
		params.add(setParam("soParam.mobile", info.getMobile()));
		params.add(setParam("soParam.areaId",
				Integer.parseInt(info.getIdArea())));
		params.add(setParam("soParam.zip", ""));
		params.add(setParam("soParam.email", ""));
		params.add(setParam("soParam.provinceId",
				Integer.parseInt(info.getIdProvince())));
		params.add(setParam("soParam.invoiceTypeId",
				Integer.parseInt(info.getIdInvoiceType())));
		params.add(setParam("soParam.paymentWay",
				Integer.parseInt(info.getPaymentWay())));
		params.add(setParam("soParam.shipTime", 0));
		params.add(setParam("soParam.invoiceHeaderTypeId",
				Integer.parseInt(info.getIdInvoiceHeaderType())));
		params.add(setParam("soParam.theCoupons", ""));
		params.add(setParam("soParam.securityPayPassword", ""));
		// One empty JSONArray is reused, so the four cart and sta id fields are all sent as "[]".
		JSONArray array = new JSONArray();
		params.add(setParam("soParam.cartSkuids", array.toString()));
		params.add(setParam("soParam.cartPackIds", array.toString()));
		params.add(setParam("soParam.cartuuid", Utils.getCartUUid(this)));
		// This is null if setData never saw a payable-total row.
		params.add(setParam("soParam.totalPrice", mToatlPrice));
		params.add(setParam("soParam.staSkuids", array.toString()));
		params.add(setParam("soParam.staPackids", array.toString()));
		params.add(setParam("soParam.remark",mRemarkEditText.getText().toString()));
		
		
		// sgSkuids: comma-separated ids read from the local table

		String sgSkuids = "";

		DBManager mgr = DBManager.getInstance(this);
		if (mgr.openDB()) {
			Cursor cursor = null;
			try {

				String[] columns = { "id" };

				cursor = mgr.findAll("sgSkuids", columns);
				// The do-while reads the first row without checking it. On an empty table,
				// getString throws, the exception is caught here, and sgSkuids stays "".
				cursor.moveToFirst();
				do {

					String idString = cursor.getString(cursor
							.getColumnIndex("id"));

					sgSkuids += (idString + ",");
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// The manager is closed only after the cursor has been closed in the finally block.
			mgr.close();
		}
		// Drops the trailing comma. For example, rows "11" and "12" build "11,12," and this leaves
		// "11,12".
		if (sgSkuids.length() > 0) {
			sgSkuids = sgSkuids.substring(0, sgSkuids.length() - 1);
		}

		params.add(setParam("sgSkuids", sgSkuids));
		params.add(setParam("uuid", Utils.getCartUUid(this)));
		// Device and client details sent with each order; dmodel, area, platformName and client
		// are fixed strings.
		params.add(setParam("screen", Utils.getDisplayMetrix(this)));
		params.add(setParam("osVersion", TelephoneUtils.getSystemVersion()));
		params.add(setParam("adid", ""));
		params.add(setParam("openudid", Utils.getDeviceId(this)));
		params.add(setParam("dmodel", "x86_64"));
		params.add(setParam("networkType", NetUtils.getNetType(this).networkTypeName));
		params.add(setParam("dbrand", Build.BRAND));
		params.add(setParam("clientVersion", ManifestUtils.getAppVersion(this)));
		params.add(setParam("area", "1_72_2799_0"));
		params.add(setParam("platformName", "android"));
		params.add(setParam("client", "shangou-android"));
	}

	/**
	 * Handles replies for all three message codes. When the referenced activity is gone, the reply
	 * is dropped.
	 */
	private Handler mRequestHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			if (act.get() == null) {
				return;
			}
			Request r = (Request) msg.obj;
			// A network failure shows a toast here and still goes on to the switch. There its
			// nonzero code runs that branch's failure path, so a failed settle load shows a second
			// toast and closes the screen.
			if (r.code == Integer.MAX_VALUE) {
				Toast.makeText(getApplicationContext(), R.string.error_network,
						Toast.LENGTH_SHORT).show();
			}
			Intent intent = new Intent();
			switch (msg.what) {
			// On a settle load, both a failed request and a successful one with no result close
			// the screen.
			case MSG_SETTLE_ACCOUNT:
				if (r.code == 0) {
					mData = (SettleAccount) r.resultObj;
					if (mData == null) {
						finish();
						break;
					}
					setData(mData);
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.error_make_order, Toast.LENGTH_SHORT)
							.show();
					finish();
				}
				break;
			case MSG_SUBMIT_ORDER:

				if (r.code == 0) {
					CoDoSubmitOrderBean submitResult = (CoDoSubmitOrderBean) r.resultObj;

					// The order counts as placed only when the order id is at least 0 and the flag
					// is true. Otherwise the server's message is shown and the user stays on this
					// screen.
					if (submitResult.getSubmitOrder().getOrderId() >= 0
							&& submitResult.getSubmitOrder().getFlag()) {

						if (mData != null) {
							LastOderInfo info = mData.getlastOderInfo();

							// Copies the payment type from the loaded info onto the result so the
							// result screen can show it.
							submitResult.setPayType(info.getPaymentType());
						}
						// go to the order result page
						intent.setClassName(getPackageName(),
								SettleResultActivity.class.getName());
						intent.putExtra(SettleResultActivity.KEY_ORDER, submitResult);
						startActivity(intent);
						finish();

					} else {

						Toast.makeText(SettleAccountAcitvity.this,
								submitResult.getSubmitOrder().getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.error_make_order, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case MSG_ONEKEY_BUY:
				// Unlike the settle load, a failed one-key-buy shows a toast but keeps the screen
				// open. With no break, this case falls into default, which only breaks.
				if (r != null && r.code == 0) {
					mData = (SettleAccount) r.resultObj;
					if (mData == null) {
						finish();
						break;
					}
					setData(mData);
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.error_make_order, Toast.LENGTH_SHORT)
							.show();
				}

			default:
				break;
			}
		}
	};

}
