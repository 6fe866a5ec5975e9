/*
 * Shows the shopping cart as a vertical stack of item views and lets the user check, uncheck,
 * delete and pay for items. Every server call goes through RequestRunner with a message id, and
 * mRequestHandler treats all replies alike. A successful reply's cart becomes mListData and is
 * redrawn by setTotalData, while a failure shows an error. The cart is synced again in onResume,
 * so it refreshes each time the screen returns to the front. Paying needs a loaded cart, at least
 * one checked sku and a login; without a login the login screen opens and payment resumes from
 * onActivityResult.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.common.Base2M;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.db.DBManager;
import com.jd.redapp.net.CartCheckAllItemRequest;
import com.jd.redapp.net.CartDeleteItemRequest;
import com.jd.redapp.net.CartSyncRequest;
import com.jd.redapp.net.CartUnCheckAllItemRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.MainActivity;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.CartUtil;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends BaseActivity implements View.OnClickListener {

	private ScrollView mScrollView;
	private LinearLayout mListLinearLayout;
	private LinearLayout mCartNullLinearLayout;

	/**
	 * Message ids passed to RequestRunner and returned as msg.what; on success the handler renders
	 * the returned cart for every one of them.
	 */
	public static final int MSG_CART_SYNC = 1;
	public static final int MSG_CART_CHECKALL = 2;
	public static final int MSG_CART_UNCHECKALL = 3;
	public static final int MSG_CART_DELETE_ITEM = 4;
	public static final int MSG_CART_DELETE_COMPLETE = 5;
	public static final int MSG_CART_ITEM_MODIFY = 10;
	public static final int MSG_CART_ITEM_CHECK = 11;
	public static final int MSG_CART_ITEM_UNCHECK = 12;
	public static final int MSG_CART_DELETE_GIFT = 13;
	/**
	 * Request codes for startActivityForResult, handled in onActivityResult.
	 */
	public static final int ACTIVITY_GIFT_LIST = 30;
	public static final int REQUEST_LOGIN = 31;

	private Button mDeleteBtn;
	private CheckBox mTotalCheckBox;
	private TextView mTotalPrice;
	private TextView mOrgPriceTextView;
	private TextView mRePriceTextView;
	private TextView mBuyBtn;
	private CartListItemItem currentListItem;
	/**
	 * The latest cart from any successful reply. It is null until the first reply, and the click
	 * handlers do nothing while it or its cartInfo is null.
	 */
	private CartListData mListData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartlist);
		InitView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GetSynCartData();
	}

	@Override
	protected void load() {
		GetSynCartData();
	}

	@Override
	public void onDestroy() {
		// Nulling progress makes a still-pending progressDelayRunnable do nothing.
		progress = null;
		currentListItem = null;
		super.onDestroy();
	}

	private void InitView() {
		mDeleteBtn = (Button) findViewById(R.id.tv_delete);
		mTotalCheckBox = (CheckBox) findViewById(R.id.check_all);
		mTotalPrice = (TextView) findViewById(R.id.totalprice);
		mOrgPriceTextView = (TextView) findViewById(R.id.orgtotalprice);
		mRePriceTextView = (TextView) findViewById(R.id.totalreprice);
		mListLinearLayout = (LinearLayout) findViewById(R.id.cartlist_scrollView_line);
		View ll_btn_buy = findViewById(R.id.ll_btn_buy);
		ll_btn_buy.setOnClickListener(this);
		mBuyBtn = (TextView) findViewById(R.id.btn_buy);
		mBuyBtn.setText(String.format(getString(R.string.go_pay), 0));
		mTotalCheckBox.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		View v = findViewById(R.id.idLLCarEmpty);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CartActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		mCartNullLinearLayout = (LinearLayout) findViewById(R.id.cartlist_null_layout);
		mScrollView = (ScrollView) findViewById(R.id.cartlist_scrollview);
		// The list stays hidden until setTotalData finds a non-empty cart.
		mScrollView.setVisibility(View.GONE);
	}

	private void setTotalData(CartListData data) {
		// The cart counts as empty when data or its cartInfo is null, or when it has neither
		// standalone skus nor suits. In that case every total reads 0, the empty layout is shown,
		// and the delete button, buy button and button bar are hidden.
		boolean isEmpty = (data == null || data.getcartInfo() == null);
		if (!isEmpty) {
			CartListData.CartInfo info = data.getcartInfo();
			if (info.getskus().size() == 0 && info.getsuits().size() == 0) {
				isEmpty = true;
			} else {
				isEmpty = false;
			}
		}
		if (isEmpty) {
			mListLinearLayout.removeAllViews();
			mDeleteBtn.setSelected(true);
			mTotalPrice.setText("0");
			mOrgPriceTextView.setText("0");
			mRePriceTextView.setText("0");
			mCartNullLinearLayout.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			mDeleteBtn.setVisibility(View.INVISIBLE);
			mBuyBtn.setVisibility(View.INVISIBLE);
			findViewById(R.id.btns).setVisibility(View.INVISIBLE);
		} else {
			mDeleteBtn.setVisibility(View.VISIBLE);
			mBuyBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.btns).setVisibility(View.VISIBLE);
			mCartNullLinearLayout.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
			String price = data.getcartInfo().gettotalPriceShow();
			if (price != null && !"".equals(price)) {
				// Strips the currency sign so that only the number shows; for example, "￥25.80"
				// becomes "25.80".
				price = price.replace("￥", "");
				mTotalPrice.setText(price);
			} else {
				mTotalPrice.setText("0");
			}
			price = data.getcartInfo().getorgTotalPrice();
			if (price != null && !"".equals(price)) {
				price = price.replace("￥", "");
				// After the sign is stripped the value must parse as a BigDecimal, or formatMoney
				// throws.
				mOrgPriceTextView.setText(formatMoney(price));
				price = mOrgPriceTextView.getText().toString();
			} else {
				mOrgPriceTextView.setText("0");
			}
			mRePriceTextView.setText("" + data.getcartInfo().getrePrice());
			// The check-all box shows as checked when at least one ware is checked, not only when
			// all are, and the delete button is selected only while nothing is checked.
			if (data.getcartInfo().getcheckedWareNum() > 0) {
				mTotalCheckBox.setChecked(true);
				mDeleteBtn.setSelected(false);
			} else {
				mTotalCheckBox.setChecked(false);
				mDeleteBtn.setSelected(true);
			}
			addSkusAndSuits(data);
			// The count in the buy label comes from CartUtil.getCartCount over the same data.
			int number = CartUtil.getCartCount(data, false);
			mBuyBtn.setText(String.format(getString(R.string.go_pay), number));
		}
	}

	/**
	 * Rounds toward negative infinity at two decimals: "12.349" gives "12.34", "12" gives "12.00",
	 * and "-1.001" gives "-1.01".
	 */
	private String formatMoney(String money) {
		BigDecimal amount = new BigDecimal(money);
		amount = amount.setScale(2, BigDecimal.ROUND_FLOOR);
		return amount.toString();
	}

	private void addSkusAndSuits(CartListData data) {
		// Rows are rebuilt from scratch on each render, standalone skus first and then suits.
		mListLinearLayout.removeAllViews();
		CartListData.CartInfo cartInfo = data.getcartInfo();
		for (int i = 0; i < cartInfo.getskus().size(); i++) {
			CartListItemItem item = new CartListItemItem(CartActivity.this);
			mListLinearLayout.addView(item.getView(
					data.geimageDomain(), cartInfo.getskus().get(i)));
		}
		for (int i = 0; i < cartInfo.getsuits().size(); i++) {
			// A suit with no skus gets no row.
			if (cartInfo.getsuits().get(i).getSkus().size() > 0) {
				CartListItem item = new CartListItem(CartActivity.this);
				mListLinearLayout.addView(item.getSuitView(data.geimageDomain(),
						cartInfo.getsuits().get(i)));
			}
		}
	}

	private void GetSynCartData() {
		// Without a network the error view is shown and no request is sent.
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			CartSyncRequest cartSyncRequest = new CartSyncRequest(this);
			RequestRunner.doRequest(cartSyncRequest, mRequestHandler,
					MSG_CART_SYNC);
		} else {
			showError(null);
		}
	}

	/**
	 * Check-all and uncheck-all both report under MSG_CART_UNCHECKALL; because the handler treats
	 * every id alike, the returned cart is rendered either way.
	 */
	private void SetCartCheckAllItemRequest() {
		CartCheckAllItemRequest mCartCheckAllItemRequestRequest = new CartCheckAllItemRequest(
				this);
		doServerRequest(mCartCheckAllItemRequestRequest, MSG_CART_UNCHECKALL);
	}

	private void SetCartUnCheckAllItemRequest() {
		CartUnCheckAllItemRequest mCartUnCheckAllItemRequestRequest = new CartUnCheckAllItemRequest(
				this);
		doServerRequest(mCartUnCheckAllItemRequestRequest, MSG_CART_UNCHECKALL);
	}

	private void CartDeleteItemRequest() {

		if (mListData == null || mListData.getcartInfo() == null) {
			Toast.makeText(CartActivity.this, R.string.msg_check_cart,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// A standalone sku is sent on its own when checked (checkType "1"), but a suit is sent
		// whole if any of its skus is checked. The break adds the suit only once; for example, a
		// suit with two checked skus adds one entry to suitsList.
		List<CartListData.CartInfo.Suits> suitsList = new ArrayList<CartListData.CartInfo.Suits>();
		List<CartListData.CartInfo.Skus> skusList = new ArrayList<CartListData.CartInfo.Skus>();
		List<CartListData.CartInfo.Skus> skus = mListData.getcartInfo().getskus();
		for (int i = 0; i < skus.size(); i++) {
			if ("1".equals(skus.get(i).getcheckType())) {
				skusList.add(skus.get(i));
			}
		}
		List<CartListData.CartInfo.Suits> suits = mListData.getcartInfo().getsuits();
		for (int i = 0; i < suits.size(); i++) {
			List<CartListData.CartInfo.Skus> tmpList = suits.get(i).getSkus();
			for (CartListData.CartInfo.Skus skus2 : tmpList) {
				if ("1".equals(skus2.getcheckType())) {
					suitsList.add(suits.get(i));
					break;
				}
			}
		}
		// With nothing checked, the user is asked to select items and no request is made.
		if (skusList.size() <= 0 && suitsList.size() <= 0) {
			Toast.makeText(CartActivity.this, R.string.msg_check_cart,
					Toast.LENGTH_SHORT).show();
			return;
		}
		CartDeleteItemRequest mCartDeleteItemRequest = new CartDeleteItemRequest(
				this, skusList, suitsList);
		doServerRequest(mCartDeleteItemRequest, MSG_CART_DELETE_ITEM);
	}

	/**
	 * Stores the given item view reference, which onDestroy clears.
	 */
	public void setCurrentListItemItem(CartListItemItem item) {
		currentListItem = item;
	}

	/**
	 * Sends any request whose reply should redraw the cart. It shows the progress view, which the
	 * handler hides on every reply.
	 */
	public void doServerRequest(Request request, int msgID) {
		showProgress(true);
		RequestRunner.doRequest(request, mRequestHandler, msgID);
	}

	private Handler mRequestHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// A successful sync clears the local commodity table first, even when act no longer
			// yields the activity.
			if (msg.what == MSG_CART_SYNC && ((Request) msg.obj).code == 0) {
				deleteSkuidTable();
			}
			// Progress is hidden for every reply, success or failure, before the act check.
			showProgress(false);
			if (act.get() == null) {
				return;
			}
			Request r = (Request) msg.obj;
			if (r.code != 0) {
				// A failed sync shows the full error view; any other failed call only shows a
				// toast and leaves the current cart on screen.
				if (msg.what == MSG_CART_SYNC) {
					showError(null);
				} else {
					Toast.makeText(CartActivity.this, R.string.error_network,
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
			showLoading(false);
			CartListData data = (CartListData) ((Request) msg.obj).resultObj;
			mListData = (CartListData) ((Request) msg.obj).resultObj;
			switch (msg.what) {
			case MSG_CART_SYNC:
			case MSG_CART_CHECKALL:
			case MSG_CART_UNCHECKALL:
			case MSG_CART_DELETE_ITEM:
			case MSG_CART_DELETE_COMPLETE:
			case MSG_CART_ITEM_MODIFY:
			case MSG_CART_ITEM_CHECK:
			case MSG_CART_ITEM_UNCHECK:
			case MSG_CART_DELETE_GIFT:
				setTotalData(data);
				break;
			}

		}

	};

	private View progress;
	// Hides the progress view if no response arrived in time
	private Runnable progressDelayRunnable = new Runnable() {
		@Override
		public void run() {
			if (progress != null)
				progress.setVisibility(View.GONE);
		}
	};

	/**
	 * Finds the progress view once and caches it. Each call cancels any pending hide, and showing
	 * posts a new hide after 30 seconds, so the indicator clears even if no reply arrives.
	 */
	private void showProgress(boolean isShow) {
		if (progress == null) {
			progress = findViewById(R.id.cart_loading);
		}
		progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
		progress.removeCallbacks(progressDelayRunnable);
		if (isShow) {
			progress.postDelayed(progressDelayRunnable, 30 * 1000);
		}
	}

	private void deleteSkuidTable() {
		DBManager mgr = DBManager.getInstance(this);
		// The table is closed only when the open succeeded; a failing delete is logged and the
		// close still runs.
		if (mgr.openDB()) {
			try {
				mgr.delete("commodity");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mgr.close();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_delete:
			if (mListData == null || mListData.getcartInfo() == null) {
				return;
			}
			CartDeleteItemRequest();
			break;
		case R.id.check_all:
			if (mListData == null || mListData.getcartInfo() == null) {
				return;
			}
			// The box has already toggled by the time onClick runs, so its new state chooses
			// between the check-all and uncheck-all requests.
			if (mTotalCheckBox.isChecked()) {
				SetCartCheckAllItemRequest();
			} else {
				SetCartUnCheckAllItemRequest();
			}
			break;
		case R.id.ll_btn_buy:
			if (mListData == null || mListData.getcartInfo() == null) {
				return;
			}
			// When the user is not logged in, this opens login under REQUEST_LOGIN, and
			// onActivityResult continues to settlement when login returns RESULT_OK.
			if (!Utils.isLogin(this)) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			} else {
				toSettleAccountActivity();
			}
			break;
		}
	}

	private void toSettleAccountActivity() {
		// SkusJSON is used here only to test that at least one sku is checked; its JSON is not
		// passed on.
		String skuStr = SkusJSON();
		if (skuStr == null) {
			Toast.makeText(CartActivity.this, R.string.msg_check_cart,
					Toast.LENGTH_SHORT).show();
		} else {
			// Settlement opens only while isResponse() is false, and startResponse() is called
			// before it.
			if (!isResponse()) {
				startResponse();
				goSettlePage();
			}
		}
	}

	private void goSettlePage() {
		String url = WebConfig.getURL(WebConfig.ORDER, this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		String param = "params";
		// The params value is "0_1_", the app version name, "_", then 1 for a first order or 0
		// otherwise, e.g. "0_1_<versionName>_1".
		String param_value = "0_1_" + ManifestUtils.getVersionName(this) + "_";
		if (Utils.isFirstOrder(this)) {
			param_value += "1";
		} else {
			param_value += "0";
		}
		params.add(new Pair<String, Object>(param, param_value));
		param = "wareInfo";
		CartListData.CartInfo cartInfo = mListData.getcartInfo();
		for (CartListData.CartInfo.Skus tmp : cartInfo.getskus()) {
			param_value += "0-0-" + tmp.getskuid() + "-" + 0 + "_";
		}
		param_value = "";
		SharedPreferences sp = this.getSharedPreferences("map_actid_skuid", 0);
		// Copies the standalone skus and appends every suit's skus, so the wareInfo loop below
		// covers both kinds.
		List<CartListData.CartInfo.Skus> allSkus = new ArrayList<CartListData.CartInfo.Skus>(cartInfo.getskus());
		for (CartListData.CartInfo.Suits suit : cartInfo.getsuits()) {
			allSkus.addAll(suit.getSkus());
		}
		for (CartListData.CartInfo.Skus tmp : allSkus) {
			// Each sku becomes "<actid>-0-<skuid>-0", where actid comes from prefs
			// "map_actid_skuid" keyed by skuid and is empty if absent. Only checked skus are
			// included, standalone or inside suits. For example, skus 101 (actid 7) and 102 give "7-0-101-0_-0-102-0_".
			if (!"1".equals(tmp.getcheckType())) {
				continue;
			}
			param_value += sp.getString(String.valueOf(tmp.getskuid()), "")
					+ "-0-" + tmp.getskuid() + "-"
					+ 0 + "_";
		}
		// Drops the trailing underscore, turning "7-0-101-0_-0-102-0_" into "7-0-101-0_-0-102-0";
		// an empty value, when nothing is checked, is sent as it is.
		if (!param_value.equals("")) {
			param_value = param_value.substring(0, param_value.length() - 1);
		}
		params.add(new Pair<String, Object>(param, param_value));
		Base2M.gotoSettle(this, "结算", url, WebConfig.ACTION_CART_BUY, params);
	}

	/**
	 * Builds a JSON array holding "id" and "num" for each checked sku, standalone skus first and
	 * then those inside suits. It returns null when none is checked, so callers read null as
	 * nothing selected.
	 */
	private String SkusJSON() {
		JSONArray jsonArray = new JSONArray();
		List<CartListData.CartInfo.Skus> skus = mListData.getcartInfo().getskus();
		List<CartListData.CartInfo.Suits> suits = mListData.getcartInfo().getsuits();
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
		for (int i = 0; i < suits.size(); i++) {
			try {

				List<CartListData.CartInfo.Skus> skustmp = suits.get(i).getSkus();
				if (skustmp.size() > 0) {

					for (int j = 0; j < skustmp.size(); j++) {
						if (skustmp.get(j).getcheckType().equals("1")) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("id", skustmp.get(j).getskuid());
								jsonObject.put("num", skustmp.get(j).getnum());
								jsonArray.put(jsonObject);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return jsonArray.length() == 0 ? null : jsonArray.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled login does not go on to
		// settlement.
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_GIFT_LIST) {
				// The gift list returns its own updated cart under "CartListData", which is
				// rendered directly without a new sync.
				Bundle b = data.getExtras();
				CartListData cartData = (CartListData) b.getSerializable("CartListData");
				setTotalData(cartData);

			} else if (requestCode == REQUEST_LOGIN) {
				toSettleAccountActivity();
			}
		}

	}

}
