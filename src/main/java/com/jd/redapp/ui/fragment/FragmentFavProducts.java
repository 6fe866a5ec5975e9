/*
 * Shows the user's favourited products in a list and lets each row be favourited or unfavourited.
 * Loading runs in two stages: the favourites request fills the adapter, then setProducts joins the
 * SKU ids and a second request fetches price and stock for them. A tap on a row's favourite icon
 * stores that row in mMyFavSku and sends a fav or unfav request. On success an animation plays,
 * and when it ends it writes mChecked into that row and redraws. Every request carries a string
 * tag, so cancleRequest can cancel all four when the progress dialog is cancelled or the fragment
 * is destroyed.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.PriceStockEntity;
import com.jd.redapp.entity.SkuListResponse;
import com.jd.redapp.net.request.CancelFavSkuRequest;
import com.jd.redapp.net.request.FavSkuListRequest;
import com.jd.redapp.net.request.FavSkuRequest;
import com.jd.redapp.net.request.PriceStockRequest;
import com.jd.redapp.ui.activity.ActivityFav;
import com.jd.redapp.ui.adapter.FavProductsAdapter;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.SharePreferenceUtil;

import java.util.ArrayList;

/**
 * 收藏商品列表
 *
 */
public class FragmentFavProducts extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Tags given to RequestManager.addRequest; cancleRequest cancels by the same strings, so the
	 * two must stay matched.
	 */
	private final String REQUEST_GET_FAV_PRODUCTS = "get_fav_products";
	private final String REQUEST_GET_PRICE_STOCK = "get_fav_price_stock";
	private final String REQUEST_SKU_FAV = "fragment_sku_fav";
	private final String REQUEST_SKU_UNFAV = "fragment_sku_unfav";

	PullToRefreshRecyclerView mRecyclerView;
	FavProductsAdapter mAdapter;
	
	/**
	 * Cached so onCreateView hands back the same view when it is called again, instead of
	 * inflating a new one.
	 */
	View mRootView;
	ExceptionViewUtil mExceptionViewUtil;
	
	//收藏动画
	Animation mFavAnimation;

	//点击收藏等操作的sku
	SkuListResponse.SkuListBody.SkuItem mMyFavSku;
	/**
	 * Selected state to apply to mMyFavSku when the animation ends: true after a successful fav,
	 * false after a successful unfav.
	 */
	boolean mChecked;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mRootView ==null)
			mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fav_products, container,false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(mExceptionViewUtil ==null)
			mExceptionViewUtil = new ExceptionViewUtil();
		InitView(view);
	}

	private void InitView(View v) {
		// Guarded on mRecyclerView, so the adapter, animation and first fetch are set up only once
		// per fragment instance.
		if(mRecyclerView==null){
			mRecyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.fragment_fav_product_list);
			// Pull gestures are disabled with Mode.DISABLED; the list is filled by the
			// getFavProducts call below.
			PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(), mRecyclerView,new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false), PullToRefreshBase.Mode.DISABLED);
			mAdapter = new FavProductsAdapter(getActivity(), this);
			mRecyclerView.getRefreshableView().setAdapter(mAdapter);
			mFavAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_set);
			mFavAnimation.setAnimationListener(new MyAnmitionListener());
			getFavProducts();
		}
	}
	
	private class MyAnmitionListener implements Animation.AnimationListener{

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Failure callbacks set mMyFavSku to null, so a row whose request failed is not
			// changed. Otherwise the row takes whatever mChecked the last success wrote.
			if(mMyFavSku!=null){
				mMyFavSku.selected = mChecked;
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	private void getFavProducts() {
		
		FavSkuListRequest mRequest = new FavSkuListRequest(getActivity(), 
			new ResponseListener<SkuListResponse>() {
				
				@Override
				public void onResponse(SkuListResponse response) {
					// A null response, body or list, or an empty list, all count as no data. The
					// empty view gets this fragment as its click listener, so its buttons are
					// handled by onClick's layout_null cases.
					if(response==null || response.body==null || response.body.skuList==null||response.body.skuList.isEmpty()){
						if(mRecyclerView.isRefreshing())
							mRecyclerView.onRefreshComplete();
						else
							dismissProgressDialog();
						mExceptionViewUtil.noDataTextView(mRootView, FragmentFavProducts.this, R.string.item_fav_null);
					}else{
						// The dialog stays open here; the callbacks of getPriceAndStock close it.
						setProducts(response.body.skuList);
					}
				}
		},new ErrorListener<Exception>() {
			
			@Override
			public void onErrorResponse(Exception error) {
				if(mRecyclerView.isRefreshing())
					mRecyclerView.onRefreshComplete();
				else
					dismissProgressDialog();
				mExceptionViewUtil.networkErrView(mRootView, FragmentFavProducts.this);
			}
		});
		
		// The dialog is shown only while this fragment is the activity's current one.
		if(isShow()){
			showProgressDialog(true);
		}
		RequestManager.getInstance().addRequest(mRequest,REQUEST_GET_FAV_PRODUCTS);
	}
	
	private void getPriceAndStock(String skuIds) {

		PriceStockRequest mRequest = new PriceStockRequest(
			new ResponseListener<PriceStockEntity>() {
			@Override
				public void onResponse(PriceStockEntity result) {
					if(mRecyclerView.isRefreshing())
						mRecyclerView.onRefreshComplete();
					else
						dismissProgressDialog();
					// Prices are applied only when priceList is non-empty, and stock only inside
					// that check. notifyDataSetChanged runs either way, so the rows added by
					// setProducts are drawn even without price data.
					if(result!=null&&result.body!=null&&result.body.priceList!=null&&result.body.priceList.size()>0){
						mAdapter.updatePrice(result.body.priceList);
						if(result.body.stock!=null&&result.body.stock.size()>0){
							mAdapter.updateStock(result.body.stock);
						}
					}
					mAdapter.notifyDataSetChanged();
				}
		},new ErrorListener<Exception>() {
			@Override
				public void onErrorResponse(Exception arg0) {
					if(mRecyclerView.isRefreshing())
						mRecyclerView.onRefreshComplete();
					else
						dismissProgressDialog();
					mAdapter.notifyDataSetChanged();
				}
		});
		// The second argument joins province, city and country with a trailing ",0"; for example,
		// values 1, 2 and 3 give "1,2,3,0".
		mRequest.setArgs(skuIds, SharePreferenceUtil.getInstance().getProvince()	+"," + SharePreferenceUtil.getInstance().getCity()	+"," + SharePreferenceUtil.getInstance().getCountry()	+ ",0", 
				SharePreferenceUtil.getInstance().getProvince(),
				SharePreferenceUtil.getInstance().getCity(),
				SharePreferenceUtil.getInstance().getCountry());
		RequestManager.getInstance().addRequest(mRequest,REQUEST_GET_PRICE_STOCK);
	}

	/**
	 * Builds a comma-separated id list, so SKUs "11", "22" and "33" give "11,22,33". It also marks
	 * every listed item as selected, since all of them are favourites. The only caller passes a
	 * non-empty list, so ids is never null here.
	 */
	final void setProducts(ArrayList<SkuListResponse.SkuListBody.SkuItem> skuList) {
		mAdapter.addAllItems(skuList);
		String ids = null;
		for(SkuListResponse.SkuListBody.SkuItem item:skuList){
			if(ids==null){
				ids = item.skuId;
			}else{
				ids+=","+item.skuId;
			}
			item.quantity=-1;
			item.selected=true;
		}
		getPriceAndStock(ids);
	}
	
	/**
	 * Only result code 1 with a non-null item counts as success. mChecked becomes true, and the
	 * row's selected flag changes only when the animation ends. Any other code, or a network
	 * error, clears mMyFavSku.
	 */
	private void ProductFav(final SkuListResponse.SkuListBody.SkuItem item,final View v) {
		FavSkuRequest mRequest = new FavSkuRequest(getActivity(), new ResponseListener<EntityBase>() {
			
			@Override
			public void onResponse(EntityBase result) {
				if(result!=null&&1==result.code){
					if(item!=null){
						mChecked = true;
						v.startAnimation(mFavAnimation);
					}
				}else{
					mMyFavSku=null;
				}
				
			}
		}, new ErrorListener<Exception>() {
			
			@Override
			public void onErrorResponse(Exception result) {
				mMyFavSku=null;
			}
		});
		mRequest.setArgs(item.skuId,item.skuImage,item.skuName);
		RequestManager.getInstance().addRequest(mRequest,REQUEST_SKU_FAV);
	}
	
	/**
	 * Mirrors ProductFav: code 1 sets mChecked to false and starts the animation, and anything
	 * else clears mMyFavSku.
	 */
	private void ProductUnFav(final SkuListResponse.SkuListBody.SkuItem item,final View v) {
		CancelFavSkuRequest mRequest = new CancelFavSkuRequest(getActivity(), new ResponseListener<EntityBase>() {
			@Override
			public void onResponse(EntityBase result) {
				if(result!=null&&1==result.code){
					mChecked = false;
					v.startAnimation(mFavAnimation);
				}else{
					mMyFavSku=null;
				}
			}
		}, new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception result) {
				mMyFavSku=null;
			}
		});
		mRequest.setArgs(item.skuId);
		RequestManager.getInstance().addRequest(mRequest,REQUEST_SKU_UNFAV);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_null_click_view:
			mExceptionViewUtil.HideView();
			getFavProducts();
			break;
		case R.id.layout_null_go:
			BCLocaLightweight.sendCartGoHome(getActivity());
			break;
		case R.id.item_act_detail_product_fav_img://收藏
			
			// The adapter must store the row position as an Integer tag on the icon. The icon's
			// selected state then decides whether to unfav or fav.
			int position = (Integer) v.getTag();
			SkuListResponse.SkuListBody.SkuItem item = mAdapter.mItems.get(position);
			mMyFavSku = item;
			if(v.isSelected()){
				ProductUnFav(item, v);
			}else{
				ProductFav(item, v);
			}
			break;
		}
	}
	
	private boolean isShow(){
		// Casts the host to ActivityFav, so this fragment works only inside that activity.
		Fragment item = ((ActivityFav)getActivity()).getCurrentFragment();
		return item!=null&&item instanceof FragmentFavProducts;
	}

	/**
	 * Cancels all four tags at once, whichever requests are still pending.
	 */
	private void cancleRequest(){
		RequestManager.getInstance().cancelRequest(REQUEST_GET_FAV_PRODUCTS);
		RequestManager.getInstance().cancelRequest(REQUEST_GET_PRICE_STOCK);
		RequestManager.getInstance().cancelRequest(REQUEST_SKU_FAV);
		RequestManager.getInstance().cancelRequest(REQUEST_SKU_UNFAV);

	}
	
	@Override
	public void onProgressDialogCancel() {
		super.onProgressDialogCancel();
		cancleRequest();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancleRequest();
	}
}
