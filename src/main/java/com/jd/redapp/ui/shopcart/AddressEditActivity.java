/*
 * Adds a new receive address or updates an existing one. onCreate reads the "edit" flag from the
 * launching intent, and in edit mode the stored Address and its id, which initView uses to prefill
 * the form. Tapping the area field opens AddressSelectListActivity, and onActivityResult keeps the
 * picked province, city and area ids. Tapping the confirm view copies the form into string fields,
 * then builds the parameters on a new thread and sends an add or an update request.
 * mRequestHandler closes the screen when the server flag is true and shows a toast otherwise.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoAddNewReceiveAddressBean;
import com.jd.redapp.bean.CoFetchReceiveAddressListBean;
import com.jd.redapp.bean.CoUpdateTargetReceiveAddressInfoBean;
import com.jd.redapp.net.CoAddNewReceiveAddressRequest;
import com.jd.redapp.net.CoUpdateTargetReceiveAddressInfoRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;

import java.util.ArrayList;

/**
* @description 新增或编辑地址
*/
public class AddressEditActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes handed to RequestRunner.doRequest and matched in mRequestHandler to tell an
	 * add result from an update result.
	 */
	public static final int MSG_ADDRESS_ADD  = 1;
	public static final int MSG_ADDRESS_EDIT  = 2;
	private EditText mNameEditText,mPhonEditText,mAreaEditText,mWhereEditText,mEmailEditText,mZipCodeeEditText;
	/**
	 * Form text captured by GetEditText on confirm. setParam reads these rather than the views, so
	 * they only hold the current input after GetEditText has run.
	 */
	private String mNameString,mPhonsString,mAreasString,mWheresString,mEmailsString,mZipCodeesString;
	private TextView mConfirm;
	/**
	 * Set only in edit mode and null in add mode. setParam relies on this to choose between stored
	 * and picked region ids.
	 */
	private CoFetchReceiveAddressListBean.Address mAddress;
	private boolean mIsEdit;
	private int mAddressId;
	
	//已选地址相关ID
	private int mAreaId = -1;
	/**
	 * Like mAreaId above, -1 means nothing has been picked. Only onActivityResult replaces these,
	 * and it stores -1 again when a result lacks the extra.
	 */
	private int mCityId = -1;
	private int mProvinceId = -1;
	private int mTownId = -1;
	
	//点击跳转编号
	private final int ACTIVITY_ADDRESS_SELECT = 3001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit);
		Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();
        // getExtras() returns null when the intent carries no extras, so every launcher must put a
        // bundle; both launches in AddressListActivity do. A missing "edit" key means add mode.
        mIsEdit = mBundle.getBoolean("edit", false);
		
        if(mIsEdit)
        {
        	mAddress = (CoFetchReceiveAddressListBean.Address) mBundle.getSerializable("Address");
        	mAddressId = mBundle.getInt("addressId");
        }
		initView();
	}
	
	private void initView()
	{
		mNameEditText = (EditText) findViewById(R.id.address_edit_name);
		mPhonEditText = (EditText) findViewById(R.id.address_edit_phone);
		mAreaEditText = (EditText) findViewById(R.id.address_edit_area);
		mWhereEditText = (EditText) findViewById(R.id.address_edit_detail);
		mEmailEditText = (EditText) findViewById(R.id.address_edit_email);
		mZipCodeeEditText = (EditText) findViewById(R.id.address_edit_zipcode);
		mConfirm = (TextView) findViewById(R.id.tv_delete);
		if(mIsEdit)
		{
			mNameEditText.setText(mAddress.getName());
			// Only the exact empty string falls back to the mobile number. For example, phone ""
			// shows the mobile, while a null phone is passed to setText as is.
			if("".equals(mAddress.getPhone()))
				mPhonEditText.setText(mAddress.getMobile());
			else
				mPhonEditText.setText(mAddress.getPhone());
			// Only the province and city names are joined, with no separator. A later area pick
			// shows province, city and area instead.
			mAreaEditText.setText(mAddress.getProvinceName()+mAddress.getCityName());
			mWhereEditText.setText(mAddress.getWhere());
			mEmailEditText.setText(mAddress.getEmail());
			// The zip field starts blank in edit mode, so an edit sends an empty zip unless the
			// user types one.
			mZipCodeeEditText.setText("");
		}
		mConfirm.setOnClickListener(this);
		mAreaEditText.setOnClickListener(this);
	}
	
	private void GetEditText()
	{
		// Copies each field's text into its string field. This must run before setParam, which
		// reads the name, phone, where and zip strings from here.
		mNameString = mNameEditText.getText().toString();
		mPhonsString = mPhonEditText.getText().toString();
		mAreasString = mAreaEditText.getText().toString();
		mWheresString = mWhereEditText.getText().toString();
		mEmailsString = mEmailEditText.getText().toString();
		mZipCodeesString = mZipCodeeEditText.getText().toString();
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_delete){
			// The form is read on the UI thread before either request thread starts, so the worker
			// sees the text as it was at the tap.
			GetEditText();
			if(mIsEdit)
				EditRequest();
			else
				addRequest();
		} else if(v.getId()==R.id.address_edit_area){
			Intent intent = new Intent();
			intent.setClass(AddressEditActivity.this, AddressSelectListActivity.class);
			// The pick comes back to onActivityResult under ACTIVITY_ADDRESS_SELECT.
			startActivityForResult(intent, ACTIVITY_ADDRESS_SELECT);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned data under this request code is applied. A
		// return with no data keeps the earlier ids.
		if(ACTIVITY_ADDRESS_SELECT == requestCode && null != data) {
			mAreaId = data.getIntExtra("areaid", -1);
			mCityId = data.getIntExtra("cityid", -1);
			mProvinceId = data.getIntExtra("provinceid", -1);
			// The names are joined with no separator; for example, province A, city B and area C
			// give "ABC".
			mAreasString = data.getStringExtra("provinceName") + data.getStringExtra("cityName") + data.getStringExtra("areaName");
			mAreaEditText.setText(mAreasString);
		}
	}
	
	private void addRequest()
	{
		 // The parameters are built and the request is started off the UI thread. The result
		 // reaches mRequestHandler under MSG_ADDRESS_ADD.
		 new Thread(new Runnable() {
             public void run() {
            	 CoAddNewReceiveAddressRequest addRequest = new CoAddNewReceiveAddressRequest(AddressEditActivity.this);
            	 ArrayList<Pair<String,?>> param = new ArrayList<Pair<String,?>>();
            	 setParam(param, false);
 				 addRequest.setParams(param);
 				 RequestRunner.doRequest(addRequest,mRequestHandler, MSG_ADDRESS_ADD);
             }
         }).start();
	}
	
	/**
	 * This builds the form fields for both add and edit; isEdit decides the id and typeId. The
	 * email field is sent, falling back to the email on the stored address.
	 */
	private <T> void setParam(ArrayList<Pair<String,?>> param, boolean isEdit){
		 // The login pin and cookie come from the "redapp_configure" preferences and default to
		 // empty strings when absent.
		 param.add(setParam("userPin", getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", "")));
	     param.add(setParam("cookie", getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", "")));
	     if (null != mEmailEditText.getText()){
	    	 param.add(setParam("ramParam.email", mEmailEditText.getText().toString()));
	     }else if(null != mAddress && null != mAddress.getEmail()){
	    	 param.add(setParam("ramParam.email", mAddress.getEmail()));
	     }else{
	    	 param.add(setParam("ramParam.email", ""));
	     }
	     
	     if(isEdit){
	    	 // An edit sends the id from the launching bundle, and an add sends 0. typeId below
	    	 // follows the same split, with 1 for edit and 0 for add.
	    	 param.add(setParam("ramParam.id", mAddressId));
	     }else{
	    	 param.add(setParam("ramParam.id", 0));
	     }
	     
	     // For each region id, -1 with a stored address sends the stored id; the stored town id is
	     // sent only while no new area is picked. In add mode mAddress is null, so -1 is sent as is.
	     if(-1 == mAreaId && null != mAddress){
	    	 param.add(setParam("ramParam.areaId", mAddress.getIdArea()));
	     }else{
	    	 param.add(setParam("ramParam.areaId", mAreaId));
	     }
	     
	     if(-1 == mCityId  && null != mAddress){
	    	 param.add(setParam("ramParam.cityId", mAddress.getIdCity()));
	     }else{
	    	 param.add(setParam("ramParam.cityId", mCityId));
	     }

	     
	     if(-1 == mProvinceId && null != mAddress){
	    	 param.add(setParam("ramParam.provinceId", mAddress.getIdProvince()));
	     }else{
	    	 param.add(setParam("ramParam.provinceId", mProvinceId));
	     }
	    	 
	     
	     if(-1 == mTownId  && -1 == mAreaId && null != mAddress){
	    	 param.add(setParam("ramParam.townId", mAddress.getIdTown()));
	     }else{
	    	 param.add(setParam("ramParam.townId", mTownId));
	     }
	     
	     if(isEdit){
	    	 param.add(setParam("ramParam.typeId", 1));
	     }else{
	    	 param.add(setParam("ramParam.typeId", 0));
	     }
	     // The single phone field is sent as both mobile and phone.
	     param.add(setParam("ramParam.mobile", mPhonsString));
	     param.add(setParam("ramParam.phone", mPhonsString));
	     param.add(setParam("ramParam.name", mNameString));
	     param.add(setParam("ramParam.where", mWheresString));
	     param.add(setParam("ramParam.zip", mZipCodeesString));
	}
	
	private void EditRequest()
	{
		 // Same flow as addRequest, but with isEdit true and the update request, so the result
		 // arrives under MSG_ADDRESS_EDIT.
		 new Thread(new Runnable() {
             public void run() {
            	 CoUpdateTargetReceiveAddressInfoRequest updateRequest = new CoUpdateTargetReceiveAddressInfoRequest(AddressEditActivity.this);
            	 ArrayList<Pair<String,?>> param = new ArrayList<Pair<String,?>>();
            	 setParam(param, true);
            	 updateRequest.setParams(param);
 				 RequestRunner.doRequest(updateRequest,mRequestHandler, MSG_ADDRESS_EDIT);
             }
         }).start();
	}


	private Handler mRequestHandler = new MyHandler(this){
		
		public void handleMessage(Message msg) {
			// Does nothing once act.get() is null. checkResult must then pass before the result
			// object is cast to a bean.
			if (act.get() == null) return;
			if(!checkResult((Request)msg.obj))
			{
				return;
			}
			switch (msg.what) {
			case MSG_ADDRESS_ADD:
					CoAddNewReceiveAddressBean addResult = (CoAddNewReceiveAddressBean) ((Request)msg.obj).resultObj; 
					// A true flag closes the form and returns to the list, whose onResume fetches
					// the list again. A false flag keeps the form open for another try and shows a
					// failure toast.
					if(addResult.getAddAddress().getFlag())
					{
						AddressEditActivity.this.finish();
					}
					else
					{
						Toast.makeText(AddressEditActivity.this, "地址添加失败，请重新尝试", Toast.LENGTH_SHORT).show();
					}
					break;
			case MSG_ADDRESS_EDIT:
				CoUpdateTargetReceiveAddressInfoBean updateResult = (CoUpdateTargetReceiveAddressInfoBean) ((Request)msg.obj).resultObj;
				// Handled the same way as an add, with its own failure toast.
				if(updateResult.getUpdateAddress().getFlag())
				{
					AddressEditActivity.this.finish();
				}
				else 
				{
					Toast.makeText(AddressEditActivity.this, "地址修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			
		}
	};

	
}
