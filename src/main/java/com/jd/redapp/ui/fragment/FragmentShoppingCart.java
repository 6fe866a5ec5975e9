/*
 * Shows a shopping cart in a pull-to-refresh list and keeps the bottom bar (select-all box,
 * totals, discount and checkout count) in step with it. It reads from one of two sources, picked
 * on each action by the AppSession login state. When logged in, each change (count, check, delete,
 * select-all) is sent as a request whose success and error callbacks both call getSyncCart, and
 * the returned CartInfo is rebuilt into adapter rows by progressCartData, setSuitData and
 * setSkusData. When logged out, changes are written to the local product table through DbHelper on
 * a single background executor, then progressUnLoginCart reloads the table, getShopInfo groups
 * lines under shop header rows, and RefreshLocalCart updates the bar and asks the server to price
 * the checked lines. Background work posts back to the list view, so adapter changes happen on the
 * UI thread, and every request carries one of the string tags so cancleRequest can drop them all.
 */
package com.jd.redapp.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseNavigationFragment;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbProduct;
import com.jd.redapp.entity.ActListEntity.ActItem;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.entity.CartEntity.CartInfo;
import com.jd.redapp.entity.CartEntity.CartSku;
import com.jd.redapp.entity.CartEntity.CartSuit;
import com.jd.redapp.entity.MapResultEntity;
import com.jd.redapp.entity.UrlEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.AddSuitRequest;
import com.jd.redapp.net.request.CartAddSuitRequest;
import com.jd.redapp.net.request.CartCheckAllItemRequest;
import com.jd.redapp.net.request.CartCheckItemRequest;
import com.jd.redapp.net.request.CartDeleteItemsRequest;
import com.jd.redapp.net.request.CartModifyRequest;
import com.jd.redapp.net.request.CartSyncInfoRequest;
import com.jd.redapp.net.request.CartUncheckAllItemRequest;
import com.jd.redapp.net.request.CartUncheckItemRequest;
import com.jd.redapp.net.request.GenTokenRequest;
import com.jd.redapp.net.request.ShopInfoRequest;
import com.jd.redapp.ui.activity.ActivityShoppingCart;
import com.jd.redapp.ui.adapter.CartListAdapter;
import com.jd.redapp.ui.adapter.CartListAdapter.CartData;
import com.jd.redapp.ui.adapter.CartListAdapter.SuitData;
import com.jd.redapp.util.CartUtils;
import com.jd.redapp.util.DialogFactory;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Passed to CartListAdapter as both the click and long-click listener, so onClick dispatches on
 * view ids from the bottom bar, the list rows, the recommend items, the empty and error views and
 * the count dialog.
 */
public class FragmentShoppingCart extends BaseNavigationFragment implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Request tags: each addRequest call passes one of these, and cancleRequest cancels by every
	 * one of them, so a request type added later needs its tag listed there too.
	 */
	final String SYNC_CART_REQUEST = "sync_cart";
	final String GET_SHOPINFO_REQUEST = "get_shop_info";
	final String MODIFY_COUNT_REQUEST = "modify_count";
	final String ITEM_CHECK_REQUEST = "item_check";
	final String ITEM_UNCHECK_REQUEST = "item_uncheck";
	final String SUIT_CHECK_REQUEST = "suit_check";
	final String SUIT_UNCHECK_REQUEST = "suit_uncheck";
	final String CHECK_ALL_REQUEST = "check_all";
	final String UNCHECK_ALL_REQUEST = "uncheck_all";
	final String GET_ORDER_URL_REQUEST = "get_order_url";
	final String ITEM_DEL_REQUEST = "item_del";
	final String SYNC_PRODUCT_2_CART_REQUEST = "sync_product_2_cart";
	final String CALCULATE_LOCAL_CART_REQUEST = "local_cart_calculate";

	View mRoot;
	PullToRefreshListView mListView;
	CartListAdapter mAdapter;

	View mBottomView;

	private CheckBox mAllCheck;
	TextView mRealAllPrice;
	TextView mAllPrice;
	TextView mDiscountPrice;
	private TextView mSelCartCount;
	private Dialog mEdtDialog;
	Dialog mDelDlg;
	ExceptionViewUtil mExceptionViewUtil;
	/**
	 * Sum of num over the checked local lines, added up in getLocalCart. It drives the checkout
	 * count text and whether the select-all box may show checked.
	 */
	int mUnloginCount;
	/**
	 * Total item count of the local table from DbHelper.getAllProductCount, published as
	 * AppSession.cartCount.
	 */
	private int mUnloginAllCount;
	/**
	 * Set to 0 in progressUnLoginCart; RefreshLocalCart shows it as both totals when no local line
	 * is checked.
	 */
	float mUnloginPrice;
	/**
	 * Stays true only while the local cart is non-empty and no line has checkType 0;
	 * RefreshLocalCart copies it to the select-all box when mUnloginCount is nonzero.
	 */
	boolean mUnloginCheck;

	/**
	 * Row whose count dialog is open; set in CartCountClick and read by the dialog's +, - and OK
	 * handlers and by both single-argument modify methods.
	 */
	CartData mDialogData;
	/**
	 * Last server cart shown, including the id -1 group that progressCartData inserts, read by
	 * suitCheck and suitUnCheck to collect a group's skus.
	 */
	private CartInfo mCartInfo;

	/**
	 * One worker thread, so local table writes and the reloads that follow them run in the order
	 * they were submitted.
	 */
	private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

	boolean mAddLocalToCart = false;

	public FragmentShoppingCart() {
		mUnloginCheck = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup viewGroup, Bundle savedInstanceState) {
		// The root is inflated once and reused when the view is recreated, which is what lets
		// InitView skip setup when mListView is already set.
		if (mRoot == null) {
			mRoot = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
		}
		return mRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		InitView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inside ActivityShoppingCart the navigation bar is hidden; in any other host it shows the
		// cart title.
		if (getActivity() instanceof ActivityShoppingCart) {
			getNavigationBar().hide();
		} else {
			getNavigationBar().setTitle(R.string.cart_title);
		}

		// First load: the server cart when logged in, otherwise the local table with its login
		// prompt row.
		if (AppSession.getInstance().isLogin()) {
			getSyncCart();
		} else {
			progressUnLoginCart();
		}
	}

	private void InitView(View view) {
		// One-time setup guard matching the reused root, so the adapter and listeners are created
		// only once per fragment instance.
		if (mListView == null) {
			mExceptionViewUtil = new ExceptionViewUtil();
			mListView = (PullToRefreshListView) view.findViewById(R.id.cart_list);
			mAdapter = new CartListAdapter(getActivity(), this, this);
			mListView.setAdapter(mAdapter);
			// Only pull-from-start is enabled; MyRefreshListener reloads from the source chosen by
			// login state.
			PullRefreshUtils.setPullListRefreshStyle(getActivity(), mListView, PullToRefreshBase.Mode.PULL_FROM_START);
			mListView.setOnRefreshListener(new MyRefreshListener());

			mBottomView = view.findViewById(R.id.cart_bottom_line);
			mAllCheck = (CheckBox) view.findViewById(R.id.layout_bottom_cb);
			mRealAllPrice = (TextView) view.findViewById(R.id.layout_bottom_real_price);
			mAllPrice = (TextView) view.findViewById(R.id.layout_bottom_price);
			mDiscountPrice = (TextView) view.findViewById(R.id.layout_bottom_discount_price);
			mSelCartCount = (TextView) view.findViewById(R.id.layout_bottom_count);

			// Only these two bottom-bar views are wired here; the row views reach onClick through
			// the adapter, which was given this fragment.
			mAllCheck.setOnClickListener(this);
			mSelCartCount.setOnClickListener(this);
		}
	}

	// 清空后
	final void progressNullCart() {
		// Shows the empty-cart state: zeroed bar texts, hidden bar and discount, cart count 0
		// announced through BCLocaLightweight, and the rows replaced by the empty row plus a
		// recommend row when there are recent acts.
		mAllCheck.setChecked(false);

		mRealAllPrice.setText(String.format(getString(R.string.cart_all_real_price), 0));
		mAllPrice.setText(String.format(getString(R.string.cart_all_price), 0));
		mDiscountPrice.setVisibility(View.GONE);
		mSelCartCount.setText(String.format(getString(R.string.cart_go_order), 0));

		mBottomView.setVisibility(View.GONE);

		// Rows are cleared and re-added without notifying, and a single notifyDataSetChanged at
		// the end redraws them all at once.
		mAdapter.items().clear();

		AppSession.getInstance().cartCount = 0;
		BCLocaLightweight.sendCartCountChange(getActivity());

		CartData data = new CartData();
		data.type = CartData.TYPE_NULL_CART;// 购物车是空的

		mAdapter.addNoNotifyUI(data);

		setRecommendData();

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends one recommend row that holds the AppSession.recentActs list itself, only when that
	 * list is non-empty; it does not notify, so each caller notifies afterwards.
	 */
	final void setRecommendData() {
		if (!AppSession.getInstance().recentActs.isEmpty()) {

			CartData data = new CartData();
			data.type = CartData.TYPE_RECOMMEND;
			data.recommend = AppSession.getInstance().recentActs;

			mAdapter.addNoNotifyUI(data);
		}
	}

	/**
	 * 先添加套装，再添加套装下的商品
	 */
	final void setSuitData(ArrayList<CartSuit> list) {
		// For each suit with at least one sku, adds a header row and then that suit's sku rows, so
		// every header is directly followed by its own lines; suits with null or empty skus add
		// nothing.
		for (CartSuit suit : list) {
			if (suit.skus != null && !suit.skus.isEmpty()) {
				// 先加套装
				CartData data = new CartData();
				data.type = CartData.TYPE_SUIT;
				data.suit = new CartUtils.SuitShow();

				data.suit.suitTitle = suit.shopName;// 套装名
				data.suit.suitImgUrl = "";
				data.suit.STip = suit.sTip;
				data.suit.SType = suit.sType;
				data.suit.suitId = suit.id;

				// checkType 0 means unchecked and any other value checked, but this first value is
				// replaced below by the state of the suit's skus.
				if (suit.checkType == 0) {
					data.suit.checked = false;
				} else {
					data.suit.checked = true;
				}

				mAdapter.addNoNotifyUI(data);

				// 再加套装下的商品
				data.suit.checked = setSkusData(suit.skus);
			}
		}
	}

	/**
	 * Adds one TYPE_SKU row per sku and returns whether none of them has checkType 0; an empty
	 * list returns true, and no row is notified here.
	 */
	final boolean setSkusData(ArrayList<CartSku> list) {
		boolean allCheck = true;
		for (CartSku sku : list) {
			CartData data = new CartData();
			data.type = CartData.TYPE_SKU;
			data.sku = sku;
			// isJd is the inverse of sku.suit. The dialog path in modifyItemCount(String)
			// branches on isJd, while the other request builders branch on sku.suit.
			data.isJd = !sku.suit;
			if (sku.checkType == 0) {
				allCheck = false;
			} else {
				allCheck = allCheck && true;
			}
			mAdapter.addNoNotifyUI(data);
		}
		return allCheck;
	}

	// 登陆后 同步购物车服务器创建成功后获取信息
	private void getSyncCart() {
		// Fetches the server cart. Every server-side change calls this from both its callbacks, so
		// the list is always rebuilt from what the server reports, whether or not the change
		// itself succeeded.
		CartSyncInfoRequest csir = new CartSyncInfoRequest(getActivity(), new ResponseListener<CartEntity>() {

			@Override
			public void onResponse(CartEntity cartEntity) {

				dismissProgressDialog();
				// Either the pull spinner or the progress dialog is showing, depending on how the
				// load started, and both are closed here.
				if (mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				// A response without a cart shows the no-data view, and a network error the network one.
				if (cartEntity == null || cartEntity.cartInfo == null) {
					mExceptionViewUtil.noDataView(mRoot, FragmentShoppingCart.this);
					return;
				}

				// A server cart with num 0 shows the empty layout instead of empty lists.
				if (cartEntity.cartInfo.num != 0) {
					progressCartData(cartEntity.cartInfo);
				} else {
					progressNullCart();
				}

				mAdapter.notifyDataSetChanged();

			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {

				dismissProgressDialog();
				if (mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				// A failed sync shows the network error view; its retry view comes back to onClick
				// as layout_null_click_view.
				mExceptionViewUtil.networkErrView(mRoot, FragmentShoppingCart.this);

			}
		});

		// A pull-to-refresh already shows its own spinner, so the blocking dialog is used only for
		// other loads.
		if (!mListView.isRefreshing()) {
			showProgressDialog(true);
		}

		RequestManager.getInstance().addRequest(csir, SYNC_CART_REQUEST);
	}

	/**
	 * Writes the bar from the cart summary right away, then on the executor flattens the skus and
	 * adds the ungrouped group, then posts to the UI thread to rebuild the rows and ask for shop
	 * names.
	 */
	final void progressCartData(final CartInfo info) {
		mCartInfo = info;

		// The cart count is published before the rows are rebuilt, so badges elsewhere update
		// first.
		AppSession.getInstance().cartCount = info.num;
		BCLocaLightweight.sendCartCountChange(getActivity());

		if (info.num == 0) {
			// 购物车中的商品数量为0
			mBottomView.setVisibility(View.GONE);
		} else {
			mBottomView.setVisibility(View.VISIBLE);
		}

		// 全选状态
		if (info.num == info.checkedWareNum) {
			mAllCheck.setChecked(true);
		} else {
			mAllCheck.setChecked(false);
		}
		mRealAllPrice.setText(String.format(getString(R.string.cart_all_real_price), PriceUtils.formatPrice(getActivity(), info.priceShow)));
		mAllPrice.setText(String.format(getString(R.string.cart_all_price), PriceUtils.formatPrice(getActivity(), info.price)));
		if (!TextUtils.isEmpty(info.rePrice)) {
			mDiscountPrice.setVisibility(View.VISIBLE);
			mDiscountPrice.setText(String.format(getString(R.string.cart_discount), PriceUtils.formatPrice(getActivity(), info.rePrice)));
		} else {
			mDiscountPrice.setVisibility(View.GONE);
		}

		// With nothing checked the checkout count cannot be tapped.
		if (info.checkedWareNum > 0) {
			mSelCartCount.setEnabled(true);
		} else {
			mSelCartCount.setEnabled(false);
		}
		// The count text is capped: 120 checked wares show "99+", 99 shows 99.
		if (info.checkedWareNum > 99) {
			mSelCartCount.setText(String.format(getString(R.string.cart_go_order), "99+"));
		} else {
			mSelCartCount.setText(String.format(getString(R.string.cart_go_order), info.checkedWareNum));
		}

		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {

				// Top-level skus come first, then each suit's skus in order. They are collected
				// before the ungrouped group is added below, so no sku is listed twice.
				final ArrayList<CartSku> skuList = new ArrayList<CartSku>();

				// 放入临时集合
				if (info.skus != null) {
					skuList.addAll(info.skus);
				}
				if (info.suits != null) {
					for (CartSuit suit : info.suits) {
						if (suit.skus != null) {
							skuList.addAll(suit.skus);
						}
					}
				}

				String skuIds = null;
				for (CartSku sku : skuList) {
					// The first id stands alone and later ones are joined by commas, so skus a, b,
					// c give "a,b,c"; with no skus it stays null.
					skuIds = TextUtils.isEmpty(skuIds) ? sku.id : (skuIds + "," + sku.id);
				}

				// 不属于套装的商品放在 id 为 -1 的套装下
				if (info.skus != null && !info.skus.isEmpty()) {
					// Skus outside any suit are wrapped in a synthetic suit with id -1 and the
					// cart_suit_jd name, inserted first. Its checked flag is later replaced by
					// setSkusData. mCartInfo is this same info object, so suitCheck and
					// suitUnCheck read the ungrouped skus from mCartInfo.skus when they get id -1.
					CartSuit newSuit = new CartSuit();
					newSuit.shopName = getString(R.string.cart_suit_jd);
					newSuit.id = -1;
					newSuit.checkType = 1;
					newSuit.skus = info.skus;

					if (info.suits == null) {
						info.suits = new ArrayList<CartSuit>();
					}
					// The group is inserted into info on the worker thread before the UI runnable
					// is posted, so setSuitData below sees it as the first group.
					info.suits.add(0, newSuit);
				}

				final String ids = skuIds;
				// Adapter work is posted to the list view so it runs on the UI thread; rows are
				// cleared, rebuilt, notified, and shop names are fetched for the same skus
				// afterwards.
				mListView.post(new Runnable() {

					@Override
					public void run() {
						mAdapter.items().clear();
						if (info.suits != null) {
							setSuitData(info.suits);
						}
						setRecommendData();
						mAdapter.notifyDataSetChanged();
						getShopInfo(ids, skuList);
					}
				});
			}
		});
	}

	/**
	 * Changes the count by one, sending a sku parameter for plain skus and a suit parameter, with
	 * the sku's suit fields, for suit skus. The in-memory num changes at once, and the resync that
	 * follows replaces it with the server value.
	 */
	private void modifyItemCount(final CartData data, final boolean isAdd) {
		CartModifyRequest cmr = new CartModifyRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);

		String skuParam = null;
		String suitParam = null;
		if (!data.sku.suit) { // if sku
			if (isAdd) {
				// Pre-increment: num 3 sends 4 and leaves the row holding 4 until the resync.
				skuParam = CartUtils.paramSku(data.sku.id, String.valueOf(++data.sku.num));
			} else {
				skuParam = CartUtils.paramSku(data.sku.id, String.valueOf(--data.sku.num));
			}
		} else {
			if (isAdd) {
				suitParam = CartUtils.paramSuit(data.sku.suitSkuId, String.valueOf(data.sku.suitSkuType), String.valueOf(data.sku.suitSkuNum), data.sku.id,
						String.valueOf(++data.sku.num));
			} else {
				suitParam = CartUtils.paramSuit(data.sku.suitSkuId, String.valueOf(data.sku.suitSkuType), String.valueOf(data.sku.suitSkuNum), data.sku.id,
						String.valueOf(--data.sku.num));
			}
		}

		// The request always receives two entries, sku then suit, with the unused one null.
		Object[] params = { skuParam, suitParam };
		cmr.setParams(params);
		RequestManager.getInstance().addRequest(cmr, MODIFY_COUNT_REQUEST);
	}

	/**
	 * Sends the dialog's text unchanged as the new count for the row in mDialogData; no number is
	 * parsed on this path.
	 */
	private void modifyItemCount(final String countStr) {
		CartModifyRequest cmr = new CartModifyRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);

		String skuParam = null;
		String suitParam = null;
		if (mDialogData.isJd) { // if sku
			skuParam = CartUtils.paramSku(mDialogData.sku.id, countStr);
		} else {
			suitParam = CartUtils.paramSuit(mDialogData.sku.suitSkuId, String.valueOf(mDialogData.sku.suitSkuType), String.valueOf(mDialogData.sku.suitSkuNum),
					mDialogData.sku.id, countStr);
		}

		Object[] params = { skuParam, suitParam };
		cmr.setParams(params);
		RequestManager.getInstance().addRequest(cmr, MODIFY_COUNT_REQUEST);
	}

	/**
	 * Checks one line by sending its id with "0" in the sku or suit form chosen by sku.suit; the
	 * checked state shown comes from the resync, not from this row.
	 */
	public void ItemCheck(CartData data) {
		CartCheckItemRequest ccir = new CartCheckItemRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);
		String skuParam = null;
		String suitParam = null;
		if (!data.sku.suit) { // if sku
			skuParam = CartUtils.paramSku(data.sku.id, "0");
		} else {
			suitParam = CartUtils.paramSuit(data.sku.suitSkuId, String.valueOf(data.sku.suitSkuType), String.valueOf(data.sku.suitSkuNum), data.sku.id, "0");
		}

		Object[] params = { skuParam, suitParam };
		ccir.setParams(params);
		RequestManager.getInstance().addRequest(ccir, ITEM_CHECK_REQUEST);
	}

	/**
	 * Same parameters as ItemCheck, sent through the uncheck request under its own tag.
	 */
	public void ItemUnCheck(CartData data) {
		CartUncheckItemRequest cuir = new CartUncheckItemRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);
		String skuParam = null;
		String suitParam = null;
		if (!data.sku.suit) { // if sku
			skuParam = CartUtils.paramSku(data.sku.id, "0");
		} else {
			suitParam = CartUtils.paramSuit(data.sku.suitSkuId, String.valueOf(data.sku.suitSkuType), String.valueOf(data.sku.suitSkuNum), data.sku.id, "0");
		}

		Object[] params = { skuParam, suitParam };
		cuir.setParams(params);
		RequestManager.getInstance().addRequest(cuir, ITEM_UNCHECK_REQUEST);
	}

	/**
	 * Checks every sku of one group. Id -1 is the ungrouped group built from mCartInfo.skus. Any
	 * other id is matched by both id and shop name, and if nothing matches, both parameters stay
	 * null and the request is still sent.
	 */
	public void suitCheck(long suitId, String suitName) {
		CartCheckItemRequest ccir = new CartCheckItemRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);

		String skuParam = null;
		String suitParam = null;

		// Ungrouped skus are joined with commas in both forms, each carrying its current num.
		if (-1 == suitId) {
			if (mCartInfo != null && mCartInfo.skus != null) {
				for (CartSku sku : mCartInfo.skus) {
					if (sku.suit) {
						suitParam = TextUtils.isEmpty(suitParam) ? CartUtils.paramSuit(sku.suitSkuId, String.valueOf(sku.suitSkuType),
								String.valueOf(sku.suitSkuNum), sku.id, String.valueOf(sku.num)) : suitParam
								+ ","
								+ CartUtils.paramSuit(sku.suitSkuId, String.valueOf(sku.suitSkuType), String.valueOf(sku.suitSkuNum), sku.id, String.valueOf(sku.num));
					} else {
						skuParam = TextUtils.isEmpty(skuParam) ? CartUtils.paramSku(sku.id, String.valueOf(sku.num)) : skuParam + ","
								+ CartUtils.paramSku(sku.id, String.valueOf(sku.num));
					}
				}
			}

		} else {

			if (mCartInfo != null && mCartInfo.suits != null) {
				for (CartSuit s : mCartInfo.suits) {
					// An empty suit name matches no suit.
					if (!TextUtils.isEmpty(suitName)) {
						if (s.id == suitId && suitName.equals(s.shopName)) {
							// 如果suit包含jd商品，那么点击按钮，将suit下所有jd商品的id写在一个集合里，
							// 如果suit不包含jd商品，那么点击按钮，将suit下所有的sku写在一个集合里
							for (CartSku sku : s.skus) {
								if (sku.suit) {
									// Inside a suit, the first suit sku gives the full suit
									// parameter and later ones are appended with "_" in the short
									// form; with suit skus A and B and plain sku C this sends
									// paramSuit(A)_paramSkyBySuit(B) and paramSku(C).
									suitParam = TextUtils.isEmpty(suitParam) ? CartUtils.paramSuit(sku.suitSkuId, String.valueOf(sku.suitSkuType),
											String.valueOf(sku.suitSkuNum), sku.id, String.valueOf(sku.num)) : suitParam
											+ "_"
											+ CartUtils.paramSkyBySuit(sku.id, String.valueOf(sku.num));
								} else {
									skuParam = TextUtils.isEmpty(skuParam) ? CartUtils.paramSku(sku.id, String.valueOf(sku.num)) : skuParam + ","
											+ CartUtils.paramSku(sku.id, String.valueOf(sku.num));
								}

							}
							// Only the first suit matching id and name is used.
							break;
						}
					}
				}
			}
		}

		Object[] params = { skuParam, suitParam };
		ccir.setParams(params);
		RequestManager.getInstance().addRequest(ccir, SUIT_CHECK_REQUEST);
	}

	/**
	 * Builds the same parameters as suitCheck for the uncheck request, but everything is gated on
	 * mCartInfo.suits being non-null. With id -1 and null mCartInfo.skus, it searches the suits by
	 * id and name instead.
	 */
	public void suitUnCheck(long suitId, String suitName) {
		CartUncheckItemRequest cuir = new CartUncheckItemRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);

		String skuParam = null;
		String suitParam = null;

		if (mCartInfo != null && mCartInfo.suits != null) {
			if (-1 == suitId && mCartInfo.skus != null) {
				for (CartSku sku : mCartInfo.skus) {
					if (sku.suit) {
						suitParam = TextUtils.isEmpty(suitParam) ? CartUtils.paramSuit(sku.suitSkuId, String.valueOf(sku.suitSkuType),
								String.valueOf(sku.suitSkuNum), sku.id, String.valueOf(sku.num)) : suitParam
								+ ","
								+ CartUtils.paramSuit(sku.suitSkuId, String.valueOf(sku.suitSkuType), String.valueOf(sku.suitSkuNum), sku.id, String.valueOf(sku.num));
					} else {
						skuParam = TextUtils.isEmpty(skuParam) ? CartUtils.paramSku(sku.id, String.valueOf(sku.num)) : skuParam + ","
								+ CartUtils.paramSku(sku.id, String.valueOf(sku.num));
					}
				}
			} else {
				for (CartSuit s : mCartInfo.suits) {
					if (!TextUtils.isEmpty(suitName)) {
						if (s.id == suitId && suitName.equals(s.shopName)) {
							// 如果suit包含jd商品，那么点击按钮，将suit下所有jd商品的id写在一个集合里，
							// 如果suit不包含jd商品，那么点击按钮，将suit下所有的sku写在一个集合里
							for (CartSku sku : s.skus) {
								if (sku.suit) {
									suitParam = TextUtils.isEmpty(suitParam) ? CartUtils.paramSuit(sku.suitSkuId, String.valueOf(sku.suitSkuType),
											String.valueOf(sku.suitSkuNum), sku.id, String.valueOf(sku.num)) : suitParam
											+ "_"
											+ CartUtils.paramSkyBySuit(sku.id, String.valueOf(sku.num));
								} else {
									skuParam = TextUtils.isEmpty(skuParam) ? CartUtils.paramSku(sku.id, String.valueOf(sku.num)) : skuParam
											+ "," + CartUtils.paramSku(sku.id, String.valueOf(sku.num));
								}
							}
							break;
						}
					}
				}
			}
		}

		Object[] params = { skuParam, suitParam };
		cuir.setParams(params);
		RequestManager.getInstance().addRequest(cuir, SUIT_UNCHECK_REQUEST);
	}

	/**
	 * Select-all on the server takes no parameters; the resync brings back the new checked states
	 * and totals.
	 */
	public void CheckAll() {
		CartCheckAllItemRequest ccair = new CartCheckAllItemRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);
		RequestManager.getInstance().addRequest(ccair, CHECK_ALL_REQUEST);
	}

	/**
	 * Clear-all counterpart of CheckAll, with the same resync on both outcomes.
	 */
	public void UnCheckAll() {
		CartUncheckAllItemRequest cuair = new CartUncheckAllItemRequest(getActivity(), new ResponseListener<CartEntity>() {

			@Override
			public void onResponse(CartEntity cartEntity) {
				dismissProgressDialog();
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);
		RequestManager.getInstance().addRequest(cuair, UNCHECK_ALL_REQUEST);
	}

	/**
	 * Deletes one line, sending its id with "0" in the sku or suit form chosen by sku.suit.
	 */
	final void CartItemDel(final CartData data) {
		CartDeleteItemsRequest cdir = new CartDeleteItemsRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {

				dismissProgressDialog();

				// The row is removed locally only when a cart comes back. The cart is re-synced in
				// every case.
				if (cartEntity != null && cartEntity.cartInfo != null) {
					mAdapter.items().remove(data);
				}
				getSyncCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				getSyncCart();
			}
		});

		showProgressDialog(true);

		String skuParam = null;
		String suitParam = null;

		if (!data.sku.suit) { // if sku
			skuParam = CartUtils.paramSku(data.sku.id, "0");
		} else {
			suitParam = CartUtils.paramSuit(data.sku.suitSkuId, String.valueOf(data.sku.suitSkuType), String.valueOf(data.sku.suitSkuNum), data.sku.id, "0");
		}

		Object[] params = { skuParam, suitParam };
		cdir.setParams(params);
		RequestManager.getInstance().addRequest(cdir, ITEM_DEL_REQUEST);
	}

	/**
	 * 登录成功后把本地购物车的商品加入服务器购物车
	 */
	private void SyncProductToCart(List<TbProduct> productList) {
		// Pushes the local lines to the server after login and clears the local table only when a
		// cart comes back, so after a failed push the lines are still in the table. The server
		// cart is resynced either way.
		CartAddSuitRequest request = new CartAddSuitRequest(getActivity(), new ResponseListener<CartEntity>() {

			@Override
			public void onResponse(CartEntity cartEntity) {
				if (cartEntity != null && cartEntity.cartInfo != null) {
					DbHelper.deleteAllCartProduct();
				}

				getSyncCart();

				dismissProgressDialog();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				getSyncCart();

				dismissProgressDialog();
			}
		});

		// Keyed by skuId, so two local rows with the same skuId send only the num of the later
		// one.
		Map<String, String> map = new HashMap<String, String>();
		for (TbProduct product : productList) {
			map.put(product.skuId, String.valueOf(product.num));
		}

		showProgressDialog(true);

		Object[] params = { CartUtils.ParamSkus(map) };
		request.setParams(params);
		RequestManager.getInstance().addRequest(request, SYNC_PRODUCT_2_CART_REQUEST);
	}

	final void progressUnLoginCart() {
		// Entry point of each local reload: counters and bar are zeroed, the login prompt row is
		// added first, and getLocalCart appends the rest asynchronously; every local write ends by
		// posting a call here.
		mAdapter.items().clear();
		mUnloginCount = 0;
		mUnloginAllCount = 0;
		mUnloginCheck = false;
		mUnloginPrice = 0.0f;

		mAllCheck.setChecked(false);

		mRealAllPrice.setText(String.format(getString(R.string.cart_all_real_price), 0));
		mAllPrice.setText(String.format(getString(R.string.cart_all_price), 0));
		mDiscountPrice.setVisibility(View.GONE);
		mSelCartCount.setText(String.format(getString(R.string.cart_go_order), 0));

		CartData data = new CartData();
		data.type = CartData.TYPE_UNLOGIN;
		mAdapter.addNoNotifyUI(data);

		getLocalCart();
	}

	/**
	 * Finishes a local reload once rows are in place: enables checkout and sets select-all from
	 * the counters, publishes the table's total count, ends the spinner or dialog, redraws, then
	 * prices the checked lines.
	 */
	final void RefreshLocalCart() {
		if (mUnloginCount == 0) {
			mSelCartCount.setEnabled(false);
			mAllCheck.setChecked(false);
		} else {
			mSelCartCount.setEnabled(true);
			mAllCheck.setChecked(mUnloginCheck);
		}

		// The total is read from the table here on the calling thread, not from the rows, so it
		// includes unchecked lines.
		mUnloginAllCount = DbHelper.getAllProductCount();
		AppSession.getInstance().cartCount = mUnloginAllCount;
		BCLocaLightweight.sendCartCountChange(getActivity());

		if (mUnloginAllCount > 0) {
			mBottomView.setVisibility(View.VISIBLE);
		} else {
			mBottomView.setVisibility(View.GONE);
		}
		// Same "99+" cap as the server path, applied to the summed num of checked lines.
		if (mUnloginCount > 99) {
			mSelCartCount.setText(String.format(getString(R.string.cart_go_order), "99+"));
		} else {
			mSelCartCount.setText(String.format(getString(R.string.cart_go_order), mUnloginCount));
		}

		// Only one indicator is closed: the pull spinner if refreshing, otherwise the progress
		// dialog.
		if (mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		} else {
			dismissProgressDialog();
		}

		mAdapter.notifyDataSetChanged();

		// The ids are read from the adapter rows, so this must run after setSkusData has added
		// them; with no checked line no pricing request is sent.
		String skuIds = getLocalSkuIds();
		if (!TextUtils.isEmpty(skuIds)) {
			CalculateLocalCart(skuIds);
		} else {
			mRealAllPrice.setText(String.format(getString(R.string.cart_all_real_price), String.valueOf(mUnloginPrice)));
			mAllPrice.setText(String.format(getString(R.string.cart_all_price), PriceUtils.formatPrice(getActivity(), String.valueOf(mUnloginPrice))));
			mDiscountPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the local table on the executor, converts each product to a sku, adds each checked
	 * line's num to mUnloginCount (checked nums 2 and 3 give 5), and joins the ids for
	 * getShopInfo, then posts the rest to the UI thread.
	 */
	private void getLocalCart() {
		mUnloginCheck = true;
		if (!mListView.isRefreshing()) {
			showProgressDialog(true);
		}
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				final List<CartData> list = new ArrayList<CartData>();
				List<TbProduct> products = DbHelper.getCartProducts();
				if (products != null) {
					for (TbProduct product : products) {
						CartData row = new CartData();
						row.type = CartData.TYPE_SKU;
						row.sku = product.convertSkuByTbProduct();
						list.add(row);
					}
				}
				if (null == list || list.isEmpty()) {
					mUnloginCheck = false;
				}

				final ArrayList<CartSku> skuList = new ArrayList<CartSku>();
				String skuIds = null;
				if (list != null) {
					for (CartData data : list) {
						if (data.sku == null) {
							continue;
						}
						// A single unchecked line clears mUnloginCheck, so select-all shows
						// checked only when every local line is checked.
						if (0 == data.sku.checkType) {
							mUnloginCheck = false;
						} else {
							mUnloginCount = mUnloginCount + data.sku.num;
						}
						skuList.add(data.sku);
						skuIds = (TextUtils.isEmpty(skuIds)) ? data.sku.id : skuIds + "," + data.sku.id;
					}
				}

				final String ids = skuIds;
				mListView.post(new Runnable() {

					@Override
					public void run() {
						// An empty local cart shows the empty row. The lines are listed under their
						// shops by the getShopInfo callbacks, which then run RefreshLocalCart.
						if (skuList.isEmpty()) {
							CartData data = new CartData();
							data.type = CartData.TYPE_NULL_CART;// 购物车是空的
							mAdapter.addNoNotifyUI(data);
						}
						// Ids are null only when the table had no products; then no shop request
						// is made and the reload finishes here.
						if (ids != null) {
							getShopInfo(ids, skuList);
						} else {
							setRecommendData();
							RefreshLocalCart();
						}
					}
				});
			}
		});
	}

	/**
	 * Asks the server which shop each sku belongs to. Logged in, it only labels the existing rows
	 * and redraws. Logged out, it builds the header and line rows and then runs RefreshLocalCart.
	 */
	final void getShopInfo(String skuids, final ArrayList<CartSku> list) {
		ShopInfoRequest sir = new ShopInfoRequest(new ResponseListener<MapResultEntity>() {

			@Override
			public void onResponse(MapResultEntity resp) {
				// Matches by skuId and writes the shop title into displayText on the same CartSku
				// objects that the adapter rows hold. Unmatched skus keep their old values, and an
				// answer without the map leaves all of them unchanged.
				boolean hasMap = resp != null && resp.body != null && resp.body.result != null;
				if (hasMap) {
					for (CartSku sku : list) {
						// The first shop whose id list contains the sku wins.
						for (Map.Entry<String, ArrayList<String>> shop : resp.body.result.entrySet()) {
							if (shop.getValue() != null && shop.getValue().contains(sku.id)) {
								sku.displayText = shop.getKey();
								break;
							}
						}
					}
				}

				// Logged in, the rows were already built by progressCartData, so only a redraw is
				// needed.
				if (AppSession.getInstance().isLogin()) {
					mAdapter.notifyDataSetChanged();
					return;
				}
				// Logged out, each shop of the answer gets a header row followed by its lines, in
				// the answer's order; without the map every line is listed with no header.
				if (hasMap) {
					for (Map.Entry<String, ArrayList<String>> shop : resp.body.result.entrySet()) {
						// Shops with a null or empty id list get no header.
						if (shop.getValue() == null || shop.getValue().isEmpty()) {
							continue;
						}
						CartData data = new CartData();
						data.type = CartData.TYPE_SUIT;
						data.suit = new CartUtils.SuitShow();
						data.suit.suitTitle = shop.getKey();
						mAdapter.addNoNotifyUI(data);
						ArrayList<CartSku> skus = new ArrayList<CartSku>();
						// Lines follow the shop's id order and ids with no matching local sku are
						// skipped; if none match, the header is added with no lines and
						// setSkusData marks it checked.
						for (String id : shop.getValue()) {
							for (CartSku sku : list) {
								if (id.equals(sku.id)) {
									skus.add(sku);
									break;
								}
							}
						}
						data.suit.checked = setSkusData(skus);
					}
				} else {
					setSkusData(list);
				}
				setRecommendData();
				RefreshLocalCart();
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				// The dialog is closed here because, logged in, nothing else closes it on this
				// path; logged out, RefreshLocalCart closes it too.
				dismissProgressDialog();

				if (AppSession.getInstance().isLogin()) {
					mAdapter.notifyDataSetChanged();
				} else {
					setSkusData(list);
					setRecommendData();
					RefreshLocalCart();
				}
			}
		});

		Object[] params = { skuids };
		sir.setParams(params);

		RequestManager.getInstance().addRequest(sir, GET_SHOPINFO_REQUEST);
	}

	// 已勾选商品的 skuId_数量，以逗号分隔
	private String getLocalSkuIds() {
		// Checked lines a with num 2 and b with num 1 give "a_2,b_1"; null when the adapter is
		// empty or no line is checked.
		String skuIds = null;
		if (mAdapter != null && !mAdapter.items().isEmpty()) {
			for (CartData data : (List<CartData>) (List) mAdapter.items()) {
				if (data.type == CartData.TYPE_SKU) {
					if (data.sku != null && data.sku.checkType == 1) {
						skuIds = TextUtils.isEmpty(skuIds) ? (data.sku.id + "_" + data.sku.num) : skuIds + "," + (data.sku.id + "_" + data.sku.num);
					}
				}
			}
		}

		return skuIds;
	}

	/**
	 * Sends the checked local lines to be priced and writes only the three price views from the
	 * answer; a missing cart leaves the zeros set by progressUnLoginCart.
	 */
	private void CalculateLocalCart(String skuIds) {
		AddSuitRequest airs = new AddSuitRequest(getActivity(), new ResponseListener<CartEntity>() {
			@Override
			public void onResponse(CartEntity cartEntity) {

				dismissProgressDialog();
				if (cartEntity == null || cartEntity.cartInfo == null) {
					return;
				}

				CartInfo info = cartEntity.cartInfo;
				mRealAllPrice.setText(String.format(getString(R.string.cart_all_real_price), PriceUtils.formatPrice(getActivity(), info.priceShow)));
				mAllPrice.setText(String.format(getString(R.string.cart_all_price), PriceUtils.formatPrice(getActivity(), info.price)));
				if (!TextUtils.isEmpty(info.rePrice)) {
					mDiscountPrice.setVisibility(View.VISIBLE);
					mDiscountPrice.setText(String.format(getString(R.string.cart_discount), PriceUtils.formatPrice(getActivity(), info.rePrice)));
				} else {
					mDiscountPrice.setVisibility(View.GONE);
				}
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
			}
		});

		showProgressDialog(true);

		Object[] params = { skuIds };
		airs.setParams(params);
		RequestManager.getInstance().addRequest(airs, CALCULATE_LOCAL_CART_REQUEST);
	}

	private void modifyLocalItemCount(final CartData data, final boolean isAdd) {
		// The in-memory row is not changed; the new count is written to the table and the whole
		// local cart is reloaded.
		showProgressDialog(true);
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				if (isAdd) {
					DbHelper.updateProductCount(data.sku.id, data.sku.num + 1);
				} else if (data.sku.num > 1) {
					DbHelper.updateProductCount(data.sku.id, data.sku.num - 1);
				}

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	/**
	 * Writes the dialog's count only when it differs from the row's num; the local cart is
	 * reloaded either way.
	 */
	private void modifyLocalItemCount(final int count) {
		showProgressDialog(true);
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				if (count != mDialogData.sku.num) {
					DbHelper.updateProductCount(mDialogData.sku.id, count);
				}

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	/**
	 * Stores checkType 1 for the line in the table, then reloads so the counters and bar are
	 * recomputed.
	 */
	public void ItemCheckLocal(final CartData data) {

		showProgressDialog(true);
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				DbHelper.updateProductCheck(data.sku.id, 1);

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	/**
	 * Stores checkType 0 for the line in the table, then reloads.
	 */
	public void ItemUnCheckLocal(final CartData data) {

		showProgressDialog(true);
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				DbHelper.updateProductCheck(data.sku.id, 0);

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	private void suitLocalCheck(final String suitName) {

		showProgressDialog(true);
		// The adapter list is copied on the UI thread before the worker reads it, so a later clear
		// or rebuild of the rows cannot change what the loop walks.
		final List<CartData> items = new ArrayList<CartData>((List<CartData>) (List) mAdapter.items());
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				// 套装行之后的商品行属于该套装
				String currentSuit = null;
				for (CartData listdata : items) {
					if (listdata.type == CartData.TYPE_SUIT && listdata.suit != null) {
						currentSuit = listdata.suit.suitTitle;
					} else if (listdata.type == CartData.TYPE_SKU && listdata.sku != null && !TextUtils.isEmpty(suitName) && suitName.equals(currentSuit)) {
						DbHelper.updateProductCheck(listdata.sku.id, 1);
					}
				}

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	private void suitLocalUnCheck(final String suitName) {

		showProgressDialog(true);
		// Snapshot copy for the same reason as in suitLocalCheck.
		final List<CartData> items = new ArrayList<CartData>((List<CartData>) (List) mAdapter.items());
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				// 套装行之后的商品行属于该套装
				String currentSuit = null;
				for (CartData listdata : items) {
					if (listdata.type == CartData.TYPE_SUIT && listdata.suit != null) {
						currentSuit = listdata.suit.suitTitle;
					} else if (listdata.type == CartData.TYPE_SKU && listdata.sku != null && !TextUtils.isEmpty(suitName) && suitName.equals(currentSuit)) {
						DbHelper.updateProductCheck(listdata.sku.id, 0);
					}
				}

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	private void CheckAllLocal() {

		showProgressDialog(true);
		// Every sku row of the snapshot is checked, including lines under any header.
		final List<CartData> items = new ArrayList<CartData>((List<CartData>) (List) mAdapter.items());
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				for (CartData listdata : items) {
					if (listdata.type == CartData.TYPE_SKU && listdata.sku != null) {
						DbHelper.updateProductCheck(listdata.sku.id, 1);
					}
				}

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	private void UnCheckAllLocal() {

		showProgressDialog(true);
		// Snapshot copy, then checkType 0 is written for every sku row.
		final List<CartData> items = new ArrayList<CartData>((List<CartData>) (List) mAdapter.items());
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				for (CartData listdata : items) {
					if (listdata.type == CartData.TYPE_SKU && listdata.sku != null) {
						DbHelper.updateProductCheck(listdata.sku.id, 0);
					}
				}

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	/**
	 * Asks for the order page url and opens it in a web view with its jsUrl; an empty url or an
	 * error only closes the dialog.
	 */
	private void getOrderUrl() {
		GenTokenRequest gtr = new GenTokenRequest(getActivity(), new ResponseListener<UrlEntity>() {

			@Override
			public void onResponse(UrlEntity orderUrlEntity) {

				dismissProgressDialog();
				// The web page opens only when a url comes back. Errors just close the dialog.
				if (orderUrlEntity == null || orderUrlEntity.body == null || TextUtils.isEmpty(orderUrlEntity.body.url)) {
					return;
				}

				UIHelper.showWebView(getActivity(), orderUrlEntity.body.url, orderUrlEntity.body.jsUrl, false);
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {

				dismissProgressDialog();
			}
		});

		showProgressDialog(true);

		RequestManager.getInstance().addRequest(gtr, GET_ORDER_URL_REQUEST);
	}

	/**
	 * The dialog is given this fragment as its listener, so its buttons come back as the
	 * cart_dialog_* cases of onClick, which use mEdtDialog.
	 */
	private void showEdtDialog(int count, int maxCount) {
		mEdtDialog = DialogFactory.creatCartEdtDialog(getActivity(), count, maxCount, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_null_click_view: {
			// Retry from the empty or error view. Logged out it calls getLocalCart directly,
			// without the reset and login row that progressUnLoginCart adds.
			mExceptionViewUtil.HideView();

			if (AppSession.getInstance().isLogin()) {
				getSyncCart();
			} else {
				getLocalCart();
			}
		}
			break;
		case R.id.cart_login: {
			UIHelper.showLogin(getActivity());
		}
			break;
		case R.id.recommend_item1:
		case R.id.recommend_item2:
		case R.id.recommend_item3:
		case R.id.recommend_item4:
		case R.id.recommend_item5:
		case R.id.recommend_item6: {
			// The tag holds the item's index into recentActs.
			final int position = (Integer) view.getTag();
			ActItem item = AppSession.getInstance().recentActs.get(position);

			JDReportUtil.getInstance().sendCartActClick(item.actId, position);

			UIHelper.showActDetail(getActivity(), item.actId, item.brandId);
		}
			break;
		case R.id.layout_cart_null_go:
			BCLocaLightweight.sendCartGoHome(getActivity());
			break;
		case R.id.cart_add:
			CartAdd(view);
			break;
		case R.id.cart_count:
			CartCountClick(view);
			break;
		case R.id.cart_dev:
			CartDev(view);
			break;
		case R.id.item_sku_check:
			SkuCheck(view);
			break;
		case R.id.item_cart_sku:
			CartItemClick(view);
			break;
		case R.id.item_suit_check:
			SuitCheck(view);
			break;
		case R.id.layout_bottom_cb:
			// A CheckBox has already toggled when its click listener runs, so isChecked is the
			// state just chosen.
			if (mAllCheck.isChecked()) {
				if (AppSession.getInstance().isLogin()) {
					CheckAll();
				} else {
					CheckAllLocal();
				}
			} else {
				if (AppSession.getInstance().isLogin()) {
					UnCheckAll();
				} else {
					UnCheckAllLocal();
				}
			}
			break;
		case R.id.layout_bottom_count: {
			// Checkout needs a login; logged out, the count opens the login screen instead.
			if (AppSession.getInstance().isLogin()) {
				getOrderUrl();
			} else {
				UIHelper.showLogin(getActivity());
			}
		}
			break;

		case R.id.cart_dialog_dev:
			EdtDev();
			break;

		case R.id.cart_dialog_add:
			EdtAdd();
			break;

		case R.id.cart_dialog_cancle:
			if (mEdtDialog.isShowing()) {
				mEdtDialog.dismiss();
			}

			break;

		case R.id.cart_dialog_ok: {
			// The dialog is closed before its text is read; an empty text sends nothing.
			if (mEdtDialog.isShowing()) {
				mEdtDialog.dismiss();
			}

			EditText cartText = (EditText) mEdtDialog.findViewById(R.id.cart_dialog_count);

			if (!TextUtils.isEmpty(cartText.getText().toString())) {
				if (AppSession.getInstance().isLogin()) {
					modifyItemCount(cartText.getText().toString());
				} else {// 本地购物车
					if (!TextUtils.isEmpty(cartText.getText())) {// 控制空指针异常
						// Logged out the text is parsed to an int for the table write; logged in
						// the string is sent as it is.
						modifyLocalItemCount(Integer.parseInt(cartText.getText().toString()));
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

	private void CartItemClick(View v) {

		// The row's index is stored as the tag of its check box, not of the row itself.
		final int index = (Integer) v.findViewById(R.id.item_sku_check).getTag();
		CartData data = (CartData) mAdapter.items().get(index);

		// Opens the product with -1L and a flag telling whether the cart is hosted in
		// ActivityShoppingCart.
		UIHelper.showProductDetail(getActivity(), -1L, data.sku.id, data.sku.name, data.sku.imgUrl,
				getActivity() instanceof ActivityShoppingCart);
	}

	private void SuitCheck(View v) {

		// Header check boxes carry a SuitData tag with the id and name used to find the group.
		SuitData data = (SuitData) v.getTag();

		if (((CheckBox) v).isChecked()) {
			if (AppSession.getInstance().isLogin()) {
				suitCheck(data.suitId, data.suitName);
			} else {
				suitLocalCheck(data.suitName);
			}
		} else {
			if (AppSession.getInstance().isLogin()) {
				suitUnCheck(data.suitId, data.suitName);
			} else {
				suitLocalUnCheck(data.suitName);
			}
		}
	}

	private void SkuCheck(View v) {
		// Line check boxes carry their row index into the adapter's items.
		final int index = (Integer) v.getTag();
		CartData data = (CartData) mAdapter.items().get(index);
		if (((CheckBox) v).isChecked()) {
			if (AppSession.getInstance().isLogin()) {
				ItemCheck(data);
			} else {
				ItemCheckLocal(data);
			}
		} else {
			if (AppSession.getInstance().isLogin()) {
				ItemUnCheck(data);
			} else {
				ItemUnCheckLocal(data);
			}
		}
	}

	private void CartDev(View v) {
		// Decrement button: the tag is the row index, and the change goes to the server or the
		// local table by login state.
		final int index = (Integer) v.getTag();

		CartData data = (CartData) mAdapter.items().get(index);

		if (AppSession.getInstance().isLogin()) {
			modifyItemCount(data, false);
		} else {
			modifyLocalItemCount(data, false);
		}
	}

	private void CartAdd(View v) {
		// Increment button, tagged and routed like CartDev.
		final int index = (Integer) v.getTag();

		CartData data = (CartData) mAdapter.items().get(index);

		if (AppSession.getInstance().isLogin()) {
			modifyItemCount(data, true);
		} else {
			modifyLocalItemCount(data, true);
		}
	}

	private void CartCountClick(View v) {
		final int index = (Integer) v.getTag();

		CartData data = (CartData) mAdapter.items().get(index);

		// The row is stored before the dialog opens so the dialog's buttons know which line they
		// edit.
		mDialogData = data;

		// remainNumInt -1 means no limit. When num is above the limit, the dialog starts at the limit:
		// num 8 with remainNumInt 5 opens at 5.
		if (-1 != data.sku.remainNumInt) {
			if (data.sku.num > data.sku.remainNumInt) {
				showEdtDialog(data.sku.remainNumInt, data.sku.remainNumInt);
			} else {
				showEdtDialog(data.sku.num, data.sku.remainNumInt);
			}
		} else {
			showEdtDialog(data.sku.num, data.sku.remainNumInt);
		}

	}

	/**
	 * Adds one to the dialog text. + stays enabled while below remainNumInt or when it is -1: with
	 * a limit of 5, going from 4 to 5 disables it. - is enabled once above 1.
	 */
	private void EdtAdd() {
		EditText cartText = (EditText) mEdtDialog.findViewById(R.id.cart_dialog_count);

		int curCount = Integer.parseInt(cartText.getText().toString());

		curCount = curCount + 1;

		cartText.setText(String.valueOf(curCount));
		cartText.setSelection(cartText.getText().length());

		if (curCount < mDialogData.sku.remainNumInt || -1 == mDialogData.sku.remainNumInt) {
			mEdtDialog.findViewById(R.id.cart_dialog_add).setEnabled(true);
		} else {
			mEdtDialog.findViewById(R.id.cart_dialog_add).setEnabled(false);
		}

		if (curCount > 1) {
			mEdtDialog.findViewById(R.id.cart_dialog_dev).setEnabled(true);
		}
	}

	/**
	 * Subtracts one with a floor of 1: from 2 the text becomes 1 and - is disabled, re-enabling +
	 * only when a limit above 1 exists. From 5 with limit 5 it becomes 4 and + is enabled.
	 */
	private void EdtDev() {
		EditText cartText = (EditText) mEdtDialog.findViewById(R.id.cart_dialog_count);

		int curCount = Integer.parseInt(cartText.getText().toString());

		curCount = curCount - 1;

		if (curCount > 1) {
			cartText.setText(String.valueOf(curCount));
			cartText.setSelection(cartText.getText().length());
			mEdtDialog.findViewById(R.id.cart_dialog_dev).setEnabled(true);
			mEdtDialog.findViewById(R.id.cart_dialog_add).setEnabled(curCount < mDialogData.sku.remainNumInt || -1 == mDialogData.sku.remainNumInt);
		} else {
			cartText.setText("1");
			cartText.setSelection(cartText.getText().length());
			mEdtDialog.findViewById(R.id.cart_dialog_dev).setEnabled(false);

			if (-1 != mDialogData.sku.remainNumInt && mDialogData.sku.remainNumInt > 1) {
				mEdtDialog.findViewById(R.id.cart_dialog_add).setEnabled(true);
			}
		}
	}

	/**
	 * Deletes the line from the local table on the executor, then reloads the local cart on the UI
	 * thread.
	 */
	final void DelLocalItem(final CartData data) {
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				DbHelper.deleteProduct(data.sku.id);

				mListView.post(new Runnable() {

					@Override
					public void run() {
						progressUnLoginCart();
					}
				});
			}
		});
	}

	/**
	 * The first listener only closes the dialog; the second closes it and deletes the line from
	 * the server or the local table by login state.
	 */
	private void showDelDialog(final CartData data) {
		mDelDlg = DialogFactory.creatCartDelDialog(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDelDlg.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDelDlg.dismiss();

				if (AppSession.getInstance().isLogin()) {
					CartItemDel(data);
				} else {
					DelLocalItem(data);
				}
			}
		});
	}

	@Override
	public boolean onLongClick(View view) {
		// Only a long press on a cart line is handled, opening the delete dialog and returning
		// true; other views return false.
		switch (view.getId()) {
		case R.id.item_cart_sku:
			final int index = (Integer) view.findViewById(R.id.item_sku_check).getTag();

			showDelDialog((CartData) mAdapter.items().get(index));
			return true;

		default:
			break;
		}
		return false;
	}

	private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {

			// Logged out, a pull runs the full local reset through progressUnLoginCart rather than
			// getLocalCart alone.
			if (AppSession.getInstance().isLogin()) {
				getSyncCart();
			} else {
				progressUnLoginCart();
			}

		}
	}

	@Override
	public void onLocalLightweightNotify(Intent intent) {
		// While the cart activity is showing, only the fragment inside it reacts, so a second cart
		// fragment does not repeat the login sync.
		if (AppSession.getInstance().isCartActivityShowing() && !(getActivity() instanceof ActivityShoppingCart)) {
			return;
		}

		final String id = intent.getStringExtra("key");
		LogUtils.e("TK", "----------------------FragmentShoppingCart---onLocalLightweightNotify +    " + getActivity() + "    id = " + id);
		// After login, local lines are first pushed to the server, whose callbacks resync; with
		// none, the server cart is loaded directly.
		if ("login_success".equals(id)) {
			List<TbProduct> list = DbHelper.getCartProducts();

			if (null != list && !list.isEmpty()) {
				SyncProductToCart(list);
			} else {
				getSyncCart();
			}
		}

	}

	/**
	 * Cancels every request tag this fragment uses.
	 */
	private void cancleRequest() {
		RequestManager.getInstance().cancelRequest(SYNC_CART_REQUEST);
		RequestManager.getInstance().cancelRequest(GET_SHOPINFO_REQUEST);
		RequestManager.getInstance().cancelRequest(MODIFY_COUNT_REQUEST);
		RequestManager.getInstance().cancelRequest(ITEM_CHECK_REQUEST);
		RequestManager.getInstance().cancelRequest(ITEM_UNCHECK_REQUEST);
		RequestManager.getInstance().cancelRequest(SUIT_CHECK_REQUEST);
		RequestManager.getInstance().cancelRequest(SUIT_UNCHECK_REQUEST);
		RequestManager.getInstance().cancelRequest(CHECK_ALL_REQUEST);
		RequestManager.getInstance().cancelRequest(UNCHECK_ALL_REQUEST);
		RequestManager.getInstance().cancelRequest(GET_ORDER_URL_REQUEST);
		RequestManager.getInstance().cancelRequest(ITEM_DEL_REQUEST);
		RequestManager.getInstance().cancelRequest(SYNC_PRODUCT_2_CART_REQUEST);
		RequestManager.getInstance().cancelRequest(CALCULATE_LOCAL_CART_REQUEST);
	}

	@Override
	public void onProgressDialogCancel() {
		// Cancelling the progress dialog cancels all pending requests.
		super.onProgressDialogCancel();
		cancleRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests are cancelled before the executor is shut down; under ExecutorService.shutdown,
		// tasks already queued still run but new ones are refused.
		cancleRequest();
		mExecutorService.shutdown();
	}
}
