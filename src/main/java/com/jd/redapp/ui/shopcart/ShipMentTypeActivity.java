/*
 * Lets the user pick a shipment type, plus an inform option and a COD time for that type, before
 * the order is recalculated. onCreate reads the sku string and the SettleAccount from the extras
 * and sends a CoFetchSendWaysListRequest. Its reply reaches mRequestHandler as MSG_SEND_WAYS,
 * which fills mData and builds the rows. Row taps come back from ShipMentTypeItem through
 * onCheckBoxStateChange, which rebuilds the affected list and records the chosen index. The commit
 * button sends a CoCalcOrderRequest built from mData, the chosen indexes and the last order info,
 * and the screen closes when the MSG_CAlCORDER reply passes checkResult.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchSendWaysListBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.interfaces.ShipMentTypeItemCheckBoxListener;
import com.jd.redapp.net.CoCalcOrderRequest;
import com.jd.redapp.net.CoFetchSendWaysListRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShipMentTypeActivity extends BaseActivity implements ShipMentTypeItemCheckBoxListener,View.OnClickListener {
	
	private LinearLayout mShipMentTypeLayout;
	private LinearLayout mShipMentIsPhoneLayout;
	private LinearLayout mShipMentSupCodTimeLayout;
	private TextView mCommitBtn;
	/**
	 * Send ways reply, null until MSG_SEND_WAYS arrives. All row builders and the calc order read
	 * it, and each of them runs only after initView, which runs once this field is set.
	 */
	private CoFetchSendWaysListBean mData;    
	private SettleAccount mSettleAccountData; 
	/**
	 * Sku string from the "skus" extra. Its double quotes are turned into single quotes in place
	 * before it is sent, e.g. {"a":1} becomes {'a':1}.
	 */
	private String mSkuString;   
	
	/**
	 * The what codes under which RequestRunner hands each reply to mRequestHandler.
	 */
	public static final int MSG_SEND_WAYS = 01;   
	public static final int MSG_CAlCORDER = 02;   
	
    /**
     * -1 means no type is selected. This index is read with get() when the other lists are rebuilt
     * and when the calc order is built; neither happens before a type is selected.
     */
    private int mCurrentTypeIndex = -1;   
	
    /**
     * Index of the tapped inform row in the selected type's inform list, or -1; it is reset to -1
     * whenever the type changes.
     */
    private int mCurrentisPhoneIndex = -1;

    /**
     * Payment way index in the selected type's payment ways; while it is -1 the calc order sends
     * the last order's payment way.
     */
    private int mCurrentPayWayIndex = -1;

    /**
     * Set when a COD time row is tapped; -1 until then and again when another type is chosen.
     */
    private int mCodTimeIndex = -1;
	private Handler mRequestHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Nothing runs when act yields null, since every branch touches this activity's views
			// or finishes it.
			if (act.get() == null) {
				return;
			}
			// Replies that checkResult rejects stop here, so a failed fetch builds no rows and a
			// failed calc order leaves the screen open.
			if (!checkResult((Request) msg.obj)) {
				return;
			}
			switch (msg.what) { 
			case MSG_SEND_WAYS:
				mData = (CoFetchSendWaysListBean) ((Request) msg.obj).resultObj;
				initView();
				break; 
			case MSG_CAlCORDER:
				// A successful calc order closes this screen; no result is set here for the
				// caller.
				finish();
				break; 
			default:
				break;
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipmenttypes);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both extras are needed, because the request built next reads mSettleAccountData and
        // mSkuString.
        mSkuString = bundle.getString("skus"); 
        mSettleAccountData = (SettleAccount)bundle.getSerializable("data");
        // No rows are built here; they are built only when the reply arrives.
        GetShipMentTypeInfo();
    }
    
    private void initView() {
    	mShipMentTypeLayout = (LinearLayout)findViewById(R.id.line_shipment_type);
    	mShipMentIsPhoneLayout = (LinearLayout)findViewById(R.id.line_shipment_isphone);
    	mShipMentSupCodTimeLayout = (LinearLayout)findViewById(R.id.line_shipment_supcodtime);
    	// The commit button carries the tv_delete id, which onClick keys on.
    	mCommitBtn = (TextView)findViewById(R.id.tv_delete);
    	mCommitBtn.setOnClickListener(this);
    	setSubView();
    }
    
    private void setSubView() {
    	// Only the selected type's inform and COD time rows are shown, so a row's index j is a
    	// position in that type's lists. With no type selected, none are shown until one is tapped.
    	List<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType> list  = mData.getShipmentTypesInfo().getShipmentTypes();
    	// Rows are added to the layouts rather than replacing them; this runs from initView, once
    	// for each fetch reply.
    	for (int i = 0; i < list.size(); i++) {
    		ShipMentTypeItem view = new ShipMentTypeItem(ShipMentTypeActivity.this);
    		CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType st = list.get(i);
    		// If several types arrive selected, the last one sets mCurrentTypeIndex, and each of
    		// them appends its own inform and COD time rows.
    		if (st.getSelected()) {
    			mCurrentTypeIndex = i;			
			}
    		// Type rows use the getItemView form with no canSelect flag, so their enabled state is
    		// left as inflated.
    		mShipMentTypeLayout.addView(view.getItemView(st.getName(), st.getSelected(), i, ShipMentTypeItem.SHIPMENTTYPE_TYPE ,this));
    		if (!st.getSelected()) {
    			continue;
    		}
    		List<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupInform> infomList = st.getSupInforms();
    		for (int j = 0; j < infomList.size(); j++) {
    			view = new ShipMentTypeItem(ShipMentTypeActivity.this);
    			CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupInform ph = infomList.get(j);
    			// Inform rows start unchecked even for the selected type, and rows with
    			// canSelected false get a disabled checkbox.
    			mShipMentIsPhoneLayout.addView(view.getItemView(ph.getName(), false, ph.getCanSelected() , j, ShipMentTypeItem.SHIPMENTTYPE_ISPHONE ,this));
			}
    		List<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupCodTime> codTimeList = st.getSupCodTime();
    		for (int j = 0; j < codTimeList.size(); j++) {
    			view = new ShipMentTypeItem(ShipMentTypeActivity.this);
    			CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupCodTime codTime = codTimeList.get(j);
    			mShipMentSupCodTimeLayout.addView(view.getItemView(codTime.getName(), false, codTime.getCanSelected(), j, ShipMentTypeItem.SHIPMENTTYPE_SUPCODTIME ,this));
			}
		}
    }
    
    private void GetShipMentTypeInfo() {
    	CoFetchSendWaysListRequest coFetchSendWaysListRequest = new CoFetchSendWaysListRequest(this);
    	ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
    	setParam(params);
    	coFetchSendWaysListRequest.setParams(params);
		RequestRunner.doRequest(coFetchSendWaysListRequest, mRequestHandler,
				MSG_SEND_WAYS);
    }
    
    private void setParam(ArrayList<Pair<String, ?>> params) {

        // The last order info supplies the address, invoice and payment fields sent with the
        // request.
        LastOderInfo info = mSettleAccountData.getlastOderInfo();

        // The pin and cookie come from the redapp_configure preferences, and are "" when absent.
        params.add(setParam("userPin", getSharedPreferences("redapp_configure",
					MODE_PRIVATE).getString("key_pin", "")));  
        mSkuString = mSkuString.replace("\"", "'");
		params.add(setParam("skus", mSkuString)); 
        params.add(setParam("cookie",getSharedPreferences("redapp_configure",
				MODE_PRIVATE).getString("key_cookie", "")));
        // With no last order info, only userPin, skus and cookie are sent.
        if (info == null)
            return;
        params.add(setParam("sendWayOrder.phone", info.getPhone()));  
        params.add(setParam("sendWayOrder.cityId", info.getIdCity()));  
        // Numeric fields are parsed here; a value that is not a plain number, such as "" or null,
        // throws NumberFormatException, which nothing on this path catches.
        params.add(setParam("sendWayOrder.userLevel" , Integer.parseInt(info.getUserLevel())));  
        params.add(setParam("sendWayOrder.companyBranchId" , Integer.parseInt(info.getIdCompanyBranch())));  
        params.add(setParam("sendWayOrder.townId" , Integer.parseInt(info.getIdTown())));  
        // Prices are parsed to float and sent as numbers.
        params.add(setParam("sendWayOrder.promotionPrice" , Float.parseFloat(info.getPromotionPrice())));  
        params.add(setParam("sendWayOrder.paymentTypeId" , Integer.parseInt(info.getIdPaymentType())));  
        params.add(setParam("sendWayOrder.where" , info.getWhere()));  
        params.add(setParam("sendWayOrder.invoiceContentsTypeId" , Integer.parseInt(info.getIdInvoiceContentsType())));  
        params.add(setParam("sendWayOrder.invoiceContentTypeBookId" , Integer.parseInt(info.getIdInvoiceContentTypeBook())));  
        // email and zip are sent empty.
        params.add(setParam("sendWayOrder.email" , ""));  
        params.add(setParam("sendWayOrder.pin" , getSharedPreferences("redapp_configure",
                MODE_PRIVATE).getString("key_pin", "")));  
        params.add(setParam("sendWayOrder.price" , Float.parseFloat(info.getPrice())));  
        params.add(setParam("sendWayOrder.mobile" , info.getMobile()));  
        params.add(setParam("sendWayOrder.areaId" , Integer.parseInt(info.getIdArea())));  
        params.add(setParam("sendWayOrder.provinceId" , Integer.parseInt(info.getIdProvince())));  
        params.add(setParam("sendWayOrder.invoiceTypeId" , Integer.parseInt(info.getIdInvoiceType())));  
        params.add(setParam("sendWayOrder.zip" , ""));  
        params.add(setParam("sendWayOrder.paymentWay" , Integer.parseInt(info.getPaymentWay())));  
        params.add(setParam("sendWayOrder.invoiceHeaderTypeId" , Integer.parseInt(info.getIdInvoiceHeaderType())));  
    }

    @Override
    public void onCheckBoxStateChange(int type, int index, boolean isChecked) { 
    	switch (type) {
		case ShipMentTypeItem.SHIPMENTTYPE_TYPE:
			changeShipMentTypeItem(index);
			break;
		case ShipMentTypeItem.SHIPMENTTYPE_ISPHONE:
			changeShipMentIsPhoneItem(index);
			break;

		case ShipMentTypeItem.SHIPMENTTYPE_SUPCODTIME:
			changeShipMentSupCodTimeItem(index);
			break;
		default:
			break;
		}
    }
    
    private void changeShipMentTypeItem(int index) {
    	// All type rows are rebuilt so that only the tapped one shows as checked; e.g. tapping row
    	// 2 of 3 rebuilds rows 0 and 1 unchecked and row 2 checked.
    	mShipMentTypeLayout.removeAllViews();
    	// Must be set before the two calls below, which read the new type's lists through this
    	// index.
    	mCurrentTypeIndex = index;
    	List<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType> list  = mData.getShipmentTypesInfo().getShipmentTypes();
    	for (int i = 0; i < list.size(); i++) {
    		ShipMentTypeItem view = new ShipMentTypeItem(ShipMentTypeActivity.this);
    		CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType st = list.get(i);
    		if (i == index) {
    			mShipMentTypeLayout.addView(view.getItemView(st.getName(), true, i, ShipMentTypeItem.SHIPMENTTYPE_TYPE ,this));
			}else {
				mShipMentTypeLayout.addView(view.getItemView(st.getName(), false, i, ShipMentTypeItem.SHIPMENTTYPE_TYPE ,this));
			}
    	}
    	// The inform and COD time rows are those of the new type, none of them chosen.
    	changeShipMentIsPhoneItem(-1);
    	changeShipMentSupCodTimeItem(-1);
    }
    
    private void changeShipMentIsPhoneItem(int index) {
    	mShipMentIsPhoneLayout.removeAllViews();
    	mCurrentisPhoneIndex = index;
    	List<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupInform> infomList  = 
    					mData.getShipmentTypesInfo().getShipmentTypes().get(mCurrentTypeIndex).getSupInforms();
    	for (int j = 0; j < infomList.size(); j++) {
			ShipMentTypeItem view = new ShipMentTypeItem(ShipMentTypeActivity.this);
			CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupInform ph = infomList.get(j);
			// A row is shown checked only when it is the tapped one and can be selected; with
			// index -1 every row comes out unchecked.
			if (j == index && ph.getCanSelected()) {
				mShipMentIsPhoneLayout.addView(view.getItemView(ph.getName(), true, ph.getCanSelected(), j, ShipMentTypeItem.SHIPMENTTYPE_ISPHONE ,this));
			}else {
				mShipMentIsPhoneLayout.addView(view.getItemView(ph.getName(), false, ph.getCanSelected(), j, ShipMentTypeItem.SHIPMENTTYPE_ISPHONE ,this));
			}
		}
    }    

    private void changeShipMentSupCodTimeItem(int index) {
    	mShipMentSupCodTimeLayout.removeAllViews();
    	// setCalcOrderParam reads this index for the codTime it sends.
    	mCodTimeIndex = index;
    	List<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupCodTime> codTimeList = 
    					mData.getShipmentTypesInfo().getShipmentTypes().get(mCurrentTypeIndex).getSupCodTime();
    	for (int j = 0; j < codTimeList.size(); j++) {
			ShipMentTypeItem view = new ShipMentTypeItem(ShipMentTypeActivity.this);
			CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupCodTime codTime = codTimeList.get(j);
			if (j == index && codTime.getCanSelected()) {
				mShipMentSupCodTimeLayout.addView(view.getItemView(codTime.getName(), true, codTime.getCanSelected(), j, ShipMentTypeItem.SHIPMENTTYPE_SUPCODTIME ,this));
			}else {
				mShipMentSupCodTimeLayout.addView(view.getItemView(codTime.getName(), false, codTime.getCanSelected(), j, ShipMentTypeItem.SHIPMENTTYPE_SUPCODTIME ,this));
			}
		} 
    }    
    
    
    public void CalcOrder() { 
    	// The reply comes back as MSG_CAlCORDER and, if checkResult passes, closes the screen.
    	CoCalcOrderRequest coCalcOrderRequest = new CoCalcOrderRequest(this);
    	ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
    	setCalcOrderParam(params);
    	coCalcOrderRequest.setParams(params);
		RequestRunner.doRequest(coCalcOrderRequest, mRequestHandler,
				MSG_CAlCORDER);
    	
    }
    
    private void setCalcOrderParam(ArrayList<Pair<String, ?>> params) {
        // Reads the selected type with get(mCurrentTypeIndex); onClick commits only once a type is
        // selected.
        CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType shipmentType = mData.getShipmentTypesInfo().getShipmentTypes().get(mCurrentTypeIndex);
        LastOderInfo info = mSettleAccountData.getlastOderInfo();
        params.add(setParam("userPin", getSharedPreferences("redapp_configure",
					MODE_PRIVATE).getString("key_pin", "")));  
        // Replacing again changes nothing once the fetch has already replaced the quotes, since
        // none are left.
        mSkuString = mSkuString.replace("\"", "'");
		params.add(setParam("skus", mSkuString)); 
        params.add(setParam("cookie",getSharedPreferences("redapp_configure",
				MODE_PRIVATE).getString("key_cookie", "")));
        // isCodInForm is the type's canInform flag, not whether an inform row was tapped.
        params.add(setParam("calcOrderParam.isCodInForm", shipmentType.getCanInform()));  
        params.add(setParam("calcOrderParam.phone", info.getPhone()));  
        params.add(setParam("calcOrderParam.cityId", info.getIdCity()));  
        params.add(setParam("calcOrderParam.userLevel" , Integer.parseInt(info.getUserLevel())));  
        params.add(setParam("calcOrderParam.shipmentTypeId" , shipmentType.getId()));  
        params.add(setParam("calcOrderParam.companyName" , ""));  
        params.add(setParam("calcOrderParam.invoiceTitle" , info.getInvoiceTitle()));  
        params.add(setParam("calcOrderParam.isUseBalance" , info.getIsUseBalance()));  
        params.add(setParam("calcOrderParam.companyBranchId" , Integer.parseInt(info.getIdCompanyBranch())));  
        // With no COD time row tapped, "" is sent, as the other calc-order screens send for no COD time.
        params.add(setParam("calcOrderParam.codTime" , mCodTimeIndex < 0 ? "" : shipmentType.getSupCodTime().get(mCodTimeIndex).getId()));  
        params.add(setParam("calcOrderParam.promotionPrice" , Float.parseFloat(info.getPromotionPrice())));  
        // paymentTypeId goes as the raw string here, while the send ways request parses it to int.
        params.add(setParam("calcOrderParam.paymentTypeId" , info.getIdPaymentType()));  
        params.add(setParam("calcOrderParam.name" , info.getName()));  
        params.add(setParam("calcOrderParam.where" , info.getWhere()));  
        params.add(setParam("calcOrderParam.invoiceContentsTypeId", Integer.parseInt(info.getIdInvoiceContentsType())));
        params.add(setParam("calcOrderParam.invoiceContentTypeBookId" , Integer.parseInt(info.getIdInvoiceContentTypeBook())));  
        params.add(setParam("calcOrderParam.pin" , getSharedPreferences("redapp_configure",
                MODE_PRIVATE).getString("key_pin", "")));  
        params.add(setParam("calcOrderParam.price" , Float.parseFloat(info.getPrice())));  
        params.add(setParam("calcOrderParam.mobile" , info.getMobile()));  
        params.add(setParam("calcOrderParam.areaId" , Integer.parseInt(info.getIdArea())));  
        params.add(setParam("calcOrderParam.provinceId" , Integer.parseInt(info.getIdProvince())));  
        params.add(setParam("calcOrderParam.invoiceTypeId" , Integer.parseInt(info.getIdInvoiceType())));  
        // With canPayWay and a payment way chosen, paymentWay is the id at mCurrentPayWayIndex in
        // the type's payment ways. Otherwise it is the last order's value parsed to int.
        if (shipmentType.getCanPayWay() && mCurrentPayWayIndex >= 0) {
        	params.add(setParam("calcOrderParam.paymentWay" , shipmentType.getSupPaymentWay().get(mCurrentPayWayIndex).getId()));        	
		}else {
			params.add(setParam("calcOrderParam.paymentWay" , Integer.parseInt(info.getPaymentWay())));  
		}
        if (shipmentType.getCanShipTime()) {
            params.add(setParam("calcOrderParam.shipTime" , 0));  
		}else {
	        params.add(setParam("calcOrderParam.shipTime" , 0));  
		}
        params.add(setParam("calcOrderParam.invoiceHeaderTypeId" , Integer.parseInt(info.getIdInvoiceHeaderType())));  
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete:
			// Nothing is sent until a shipment type is selected.
			if (mCurrentTypeIndex >= 0) {
				CalcOrder();
			}
			break;
		default:
			break;
		}
	}
}
