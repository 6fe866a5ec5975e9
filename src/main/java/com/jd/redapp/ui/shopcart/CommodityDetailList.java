/*
 * Activity that lists the commodities of a settlement. onCreate reads a SettleAccount and a SKU
 * list string from the intent, builds request parameters from stored preferences and the last
 * order's region ids, and runs a CoFetchCommoditiesRequest. The handler stores the returned bean,
 * and for MSG_SETTLE_ACCOUNT initView binds it to the ListView through CommodityDetailListAdapter.
 * The list and adapter therefore exist only after a successful response; before that mListView and
 * mAdapter are null.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchCommoditiesBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.net.CoFetchCommoditiesRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.CommodityDetailListAdapter;
import com.jd.redapp.utils.Utils;

import java.util.ArrayList;

public class CommodityDetailList extends BaseActivity {
	
	private ListView mListView;
	private CommodityDetailListAdapter mAdapter;
	private SettleAccount mSettleAccountData;
	private String mSkusListString;
	private CoFetchCommoditiesBean mData;
	
	public static final int MSG_SETTLE_ACCOUNT = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_detail_list);


		Intent intent 	= getIntent();
		Bundle bundle	= intent.getExtras();
		// Expects extras "data" holding a SettleAccount and "skus" holding the SKU list string.
		mSettleAccountData 		= (SettleAccount)bundle.getSerializable("data");
		mSkusListString			= bundle.getString("skus");

		
		GetCommodityListData();
	}

	private void initView() {

		mListView = (ListView) findViewById(R.id.detail_list);
		mAdapter = new CommodityDetailListAdapter(this, mData.getImageDomain(), mData.getCommodities());
		mListView.setAdapter(mAdapter);

	}

	private Handler mRequestHandler = new BaseActivity.MyHandler(this){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(act.get() == null)
				return;
			
			// When checkResult rejects the request, the handler returns before touching mData, so
			// no list is shown.
			if(!checkResult((Request)msg.obj))
				return;
			
			// The result is stored before the switch, so it is kept for every message code, not
			// only MSG_SETTLE_ACCOUNT.
			mData = (CoFetchCommoditiesBean)((Request)msg.obj).resultObj;
			
			switch (msg.what) {
			case MSG_SETTLE_ACCOUNT:
				initView();
				break;
			default:
				break;
			}
		}
	};
	
	private void GetCommodityListData() {
		CoFetchCommoditiesRequest request = new CoFetchCommoditiesRequest(this);

		ArrayList<Pair<String, ?>> listPair = new ArrayList<Pair<String, ?>>();
		setParam(listPair);
		request.setParams(listPair);

		// The response is delivered to mRequestHandler with what set to MSG_SETTLE_ACCOUNT, which
		// is what triggers initView.
		RequestRunner.doRequest(request, mRequestHandler, MSG_SETTLE_ACCOUNT);

	}
	
	
	private void setParam(ArrayList<Pair<String, ?>> listPair) {
		LastOderInfo lastOderInfo = mSettleAccountData.getlastOderInfo(); 
		
		// Reads the "redapp_configure" preferences in private mode (0); a missing pin or cookie is
		// sent as an empty string.
		listPair.add(setParam("userPin", getSharedPreferences("redapp_configure", 0).getString("key_pin", "")));
		// Double quotes become single quotes before sending, so {"id":"1"} goes out as {'id':'1'};
		// the field itself is overwritten.
		mSkusListString = mSkusListString.replace("\"", "'");
		listPair.add(setParam("skus", mSkusListString));
		listPair.add(setParam("cookie", getSharedPreferences("redapp_configure", 0).getString("key_cookie", "")));
		// Region ids are stored as strings on the last order info and are parsed to int here;
		// city, area, province and town are all sent.
		listPair.add(setParam("commoditiesParam.cityId", Integer.parseInt(lastOderInfo.getIdCity())));
		listPair.add(setParam("commoditiesParam.areaId", Integer.parseInt(lastOderInfo.getIdArea())));
        listPair.add(setParam("commoditiesParam.provinceId", Integer.parseInt(lastOderInfo.getIdProvince())));
        listPair.add(setParam("commoditiesParam.townId", Integer.parseInt(lastOderInfo.getIdTown())));
		// The cart UUID comes from Utils.getCartUUid for this context.
		listPair.add(setParam("commoditiesParam.cartuuid", Utils.getCartUUid(this)));

	}
}
