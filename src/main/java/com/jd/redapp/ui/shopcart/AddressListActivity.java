/*
 * Shows the user's receive addresses while an order is settled and lets one be picked, edited or
 * added. onCreate takes the SettleAccount and the sku string from the intent and fetches the list.
 * Each fetched result is stored in mData, and initView rebuilds the adapter from it. Edit and add
 * open AddressEditActivity, and onResume fetches again on return once a first list exists.
 * Checking an address stores its index and sends an order calculation built from that address and
 * the last order info; a successful calculation closes the screen.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchReceiveAddressListBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.interfaces.AddressListListener;
import com.jd.redapp.net.CoCalcOrderRequest;
import com.jd.redapp.net.CoFetchReceiveAddressRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.AddressListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
* @description 地址列表
*/
public class AddressListActivity extends BaseActivity implements AddressListListener,View.OnClickListener{
	/**
	 * Message codes matched in mRequestHandler: one for a fetched address list, one for an order
	 * calculation.
	 */
	public static final int MSG_ADDRESS_LIST  = 1;
	public static final int MSG_CAlCORDER  = 2;
	private ListView mListView;
	private CoFetchReceiveAddressListBean mData = null;
	private AddressListAdapter mAdapter;
	private SettleAccount mSettleAccountData;
	private TextView mNewAddress;
	private String mSkusListString;
	/**
	 * Index into mData's address list that setCalcOrderParam reads. It stays 0, the first address,
	 * until onCheckBoxListener sets it.
	 */
	private int mCurrentIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();
        // The launching intent must carry extras, because getExtras() can return null. A null
        // "data" value makes initView bind nothing.
        mSettleAccountData = (SettleAccount) mBundle.getSerializable("data");
        mSkusListString = mBundle.getString("skus");
		GetAddressListRequest();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The null check skips a second fetch on the first resume, since onCreate already started
		// one. Later resumes, such as the return from AddressEditActivity, reload the list.
		if(null!=mData)
			GetAddressListRequest();
	}
	
	private void initView()
	{
		mListView = (ListView) findViewById(R.id.address_list);
		// This runs on every list result, so a new adapter replaces the old one each time. Without
		// SettleAccount data nothing is bound, and the new-address button gets no listener either.
		if(null != mSettleAccountData){
			LastOderInfo loi = mSettleAccountData.getlastOderInfo();
			mAdapter = new AddressListAdapter(AddressListActivity.this,mData.getAddressList(),loi.getName(),loi.getPhone(),loi.getWhere(),this);
			mListView.setAdapter(mAdapter);
			mNewAddress = (TextView) findViewById(R.id.tv_delete);
			mNewAddress.setOnClickListener(this);
		}
	}
	
	private void GetAddressListRequest()
	{
		CoFetchReceiveAddressRequest addressRequest = new CoFetchReceiveAddressRequest(AddressListActivity.this);
		RequestRunner.doRequest(addressRequest,mRequestHandler, MSG_ADDRESS_LIST);
	}

	/**
	 * 点击编辑
	 */
	@Override
	public void onEditClickListener(int index) {
		Intent mIntent = new Intent();
        mIntent.setClass(AddressListActivity.this, AddressEditActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("edit", true);
        // The keys "edit", "addressId" and "Address" match what AddressEditActivity.onCreate
        // reads. The cast throws ClassCastException if the Address is not Serializable.
        mBundle.putInt("addressId", mData.getAddressList().get(index).getId());
        mBundle.putSerializable("Address", (Serializable) mData.getAddressList().get(index));
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
	}

	@Override
	public void onCheckBoxListener(int index) {
		// The index is stored first because setCalcOrderParam reads it to choose the address.
		mCurrentIndex = index;
		CalcOrder();
		
	}
	
	private Handler mRequestHandler = new MyHandler(this){
		
		public void handleMessage(Message msg) {
			if (act.get() == null) return;
			if(!checkResult((Request)msg.obj))
			{
				return;
			}
			switch (msg.what) {
			case MSG_ADDRESS_LIST:
				// Once this runs, mData is non-null, which turns on the refetch in onResume.
				mData = (CoFetchReceiveAddressListBean) ((Request)msg.obj).resultObj; 
				initView();
				break;
			case MSG_CAlCORDER:
				// Any result that passes checkResult closes the list; the calculation result
				// itself is not read.
				AddressListActivity.this.finish();
				break;
			default:
				break;
			}
			
		}
	};

	/**
	 * 新增地址
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_delete){
			Intent mIntent = new Intent();
	        mIntent.setClass(AddressListActivity.this, AddressEditActivity.class);
	        Bundle mBundle = new Bundle();
	        mBundle.putBoolean("edit", false);
	        mIntent.putExtras(mBundle);
	        startActivity(mIntent);
		}
	}
	
	public void CalcOrder()
	{
		CoCalcOrderRequest calcRequest = new CoCalcOrderRequest(AddressListActivity.this);
		   ArrayList<Pair<String,?>> param = new ArrayList<Pair<String,?>>();
		   setCalcOrderParam(param);
		   calcRequest.setParams(param);
		   RequestRunner.doRequest(calcRequest,mRequestHandler,MSG_CAlCORDER );
	}
	
	private <T> void setCalcOrderParam(ArrayList<Pair<String,?>> param){
		   // Needs mSettleAccountData and mData both loaded; if either is null, this line or a
		   // later one throws.
		   LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo();
		   param.add(setParam("userPin", getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", "")));
	       // Double quotes become single quotes, so [{"id":5}] becomes [{'id':5}]. The field
	       // itself is overwritten, so a later call finds nothing left to replace.
	       mSkusListString = mSkusListString.replace("\"", "'");
		   param.add(setParam("skus", mSkusListString));
		   param.add(setParam("cookie", getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", "")));
		   if(lastOderInfo.getIsCodInform()){
		    	param.add(setParam("calcOrderParam.isCodInForm", true));
		    }else{
		    	param.add(setParam("calcOrderParam.isCodInForm", false));
		    }
		   
		   CoFetchReceiveAddressListBean.Address addr = mData.getAddressList().get(mCurrentIndex);
		   param.add(setParam("calcOrderParam.phone", addr.getPhone()));
		   param.add(setParam("calcOrderParam.cityId", addr.getIdCity()));
		   // The Integer.parseInt and Float.parseFloat calls in this method throw when a
		   // last-order string is null or not a number, for example "" for userLevel.
		   param.add(setParam("calcOrderParam.userLevel", Integer.parseInt(lastOderInfo.getUserLevel())));
		   param.add(setParam("calcOrderParam.shipmentTypeId", lastOderInfo.getIdShipmentType()));
		   param.add(setParam("calcOrderParam.companyName", ""));
		   param.add(setParam("calcOrderParam.invoiceTitle",lastOderInfo.getInvoiceTitle()));
		   param.add(setParam("calcOrderParam.isUseBalance", lastOderInfo.getIsUseBalance()));
		   param.add(setParam("calcOrderParam.companyBranchId", Integer.parseInt(lastOderInfo.getIdCompanyBranch())));
		   // codTime is the only parsed value with a null guard: a null sends an empty string
		   // instead of a number.
		   if(null != lastOderInfo.getCODTime()){
			   param.add(setParam("calcOrderParam.codTime", Integer.parseInt(lastOderInfo.getCODTime())));
		   }else{
			   param.add(setParam("calcOrderParam.codTime", ""));
		   }
		   param.add(setParam("calcOrderParam.promotionPrice", Float.parseFloat(lastOderInfo.getPromotionPrice())));
		   param.add(setParam("calcOrderParam.paymentTypeId", lastOderInfo.getIdPaymentType()));
		   param.add(setParam("calcOrderParam.name", addr.getName()));
		   param.add(setParam("calcOrderParam.where", addr.getWhere()));
		   param.add(setParam("calcOrderParam.invoiceContentsTypeId", Integer.parseInt(lastOderInfo.getIdInvoiceContentsType())));
		   param.add(setParam("calcOrderParam.invoiceContentTypeBookId",Integer.parseInt( lastOderInfo.getIdInvoiceContentTypeBook())));
		   // The same preference pin goes out twice, as userPin and as calcOrderParam.pin.
		   param.add(setParam("calcOrderParam.pin", getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", "")));
		   param.add(setParam("calcOrderParam.price", Float.parseFloat(lastOderInfo.getPrice())));
		   param.add(setParam("calcOrderParam.mobile", addr.getMobile()));
		   param.add(setParam("calcOrderParam.areaId", addr.getIdArea()));
		   param.add(setParam("calcOrderParam.provinceId", addr.getIdProvince()));
		   param.add(setParam("calcOrderParam.invoiceTypeId", Integer.parseInt(lastOderInfo.getIdInvoiceType())));
		   param.add(setParam("calcOrderParam.paymentWay", Integer.parseInt(lastOderInfo.getPaymentWay())));
		   // shipTime is always 0, and companyName above is always empty; only the chosen address
		   // and the last order info vary.
		   param.add(setParam("calcOrderParam.shipTime", 0));
		   param.add(setParam("calcOrderParam.invoiceHeaderTypeId",Integer.parseInt(lastOderInfo.getIdInvoiceHeaderType())));
	}
}
