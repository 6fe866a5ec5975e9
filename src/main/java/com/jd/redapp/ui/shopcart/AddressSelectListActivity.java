/*
 * Lets the user pick an address in three levels, province, then city, then area, inside one
 * ListView. Each level's list is fetched on a new background thread through RequestRunner, and the
 * reply goes to mRequestHandler, which swaps the adapter's data and advances mCurrentType.
 * onItemClick reads mCurrentType to decide which list a tap indexes and what to fetch next. A tap
 * at the area level returns the chosen ids and names to the caller and closes the screen.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.FetchProvinceListInfo;
import com.jd.redapp.net.FetchAreaListInfoRequest;
import com.jd.redapp.net.FetchCityListInfoRequest;
import com.jd.redapp.net.FetchProvinceListInfoRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * Starts empty but is replaced by the server's list when the province reply arrives; the
	 * adapter is only built then.
	 */
	private List<FetchProvinceListInfo.ProvinceInfo.Area> mProvinceList=new ArrayList<FetchProvinceListInfo.ProvinceInfo.Area>();
	private List<FetchProvinceListInfo.ProvinceInfo.Area> mCityList;
	private List<FetchProvinceListInfo.ProvinceInfo.Area> mAreaList;
	
	/**
	 * Which level the list shows, one of the MSG_ADDRESS_* values. It advances only when a reply
	 * arrives, so a tap made before that still indexes the previous level's list.
	 */
	private int mCurrentType;
	private SelectAdapter mAdapter;
	
	private int mCityId;
	private int mProvinceId;
	private int mAreaId;
	private String mCityString;
	private String mProvinceString;
	private String mAreaString;
	
	/**
	 * These serve both as msg.what for the three requests and as the values of mCurrentType.
	 */
	public static final int MSG_ADDRESS_PROVINCE = 1;
	public static final int MSG_ADDRESS_CITY = 2;
	public static final int MSG_ADDRESS_AREA = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select_list);

		// The list is not set up here: initView runs from the handler once the province list
		// arrives, so mListView and mAdapter stay null until then.
		ProvinceRequest();

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.address_select_list);
		mAdapter = new SelectAdapter(this, mProvinceList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		mCurrentType = MSG_ADDRESS_PROVINCE;
	}

	/**
	 * Runs the request off the main thread; the reply reaches mRequestHandler tagged
	 * MSG_ADDRESS_PROVINCE.
	 */
	private void ProvinceRequest() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				FetchProvinceListInfoRequest fetchProvinceListInfoRequest = new FetchProvinceListInfoRequest(
						AddressSelectListActivity.this);
				RequestRunner.doRequest(fetchProvinceListInfoRequest,
						mRequestHandler, MSG_ADDRESS_PROVINCE);

			}
		}).start();

	}

	/**
	 * Fetches the cities of mProvinceId, so onItemClick must set mProvinceId before calling this.
	 */
	private void CityRequest() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				FetchCityListInfoRequest fetchCitylListInfoRequest = new FetchCityListInfoRequest(
						AddressSelectListActivity.this, String.valueOf(mProvinceId));
				RequestRunner.doRequest(fetchCitylListInfoRequest,
						mRequestHandler, MSG_ADDRESS_CITY);

			}
		}).start();

	}

	/**
	 * Fetches the areas of mCityId, which the city-level tap sets just before calling this.
	 */
	private void AreasRequest() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				FetchAreaListInfoRequest fetchAreaListInfoRequest = new FetchAreaListInfoRequest(
						AddressSelectListActivity.this, String.valueOf(mCityId));
				RequestRunner.doRequest(fetchAreaListInfoRequest,
						mRequestHandler, MSG_ADDRESS_AREA);

			}
		}).start();

	}

	/**
	 * One adapter serves all three levels; setData swaps the backing list and calls
	 * notifyDataSetChanged so the ListView redraws with the new level.
	 */
	class SelectAdapter extends BaseAdapter {
		private Context mContext;
		private List<FetchProvinceListInfo.ProvinceInfo.Area> mdata;
		protected LayoutInflater mInflater;

		public SelectAdapter(Context context,
				List<FetchProvinceListInfo.ProvinceInfo.Area> mdata) {
			super();
			this.mContext = context;
			this.mdata = mdata;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mdata.size();
		}

		@Override
		public Object getItem(int position) {
			return mdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.address_select_list_item, parent, false);
			} else {
				v = convertView;
			}
			bindView(position, v);
			return v;
		}

		private void bindView(int pos, View view) {

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.addressTextView = (TextView) view
					.findViewById(R.id.item_address_txt);
			if (mdata != null) {
				viewHolder.addressTextView.setText(mdata.get(pos).getName());
			}

		}

		class ViewHolder {
			TextView addressTextView;
		}
		
	    public void setData(List<FetchProvinceListInfo.ProvinceInfo.Area> area){
	    	this.mdata=area;
	    	notifyDataSetChanged();
	    }

	}

	/**
	 * Returns early when act yields null or checkResult rejects the request. Every reply is read
	 * as FetchProvinceListInfo, and the level's list comes from getProvinceInfo().getAreas().
	 */
	private Handler mRequestHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {

			if (act.get() == null) {
				return;
			}
			if (!checkResult((Request) msg.obj)) {
				return;
			}
			FetchProvinceListInfo data = (FetchProvinceListInfo) ((Request) msg.obj).resultObj;
			switch (msg.what) {
			case MSG_ADDRESS_PROVINCE:
				mProvinceList = data.getProvinceInfo().getAreas();
				initView();
				break;
			case MSG_ADDRESS_CITY:
				mCurrentType = MSG_ADDRESS_CITY;
				mCityList = data.getProvinceInfo().getAreas();
				mAdapter.setData(mCityList);
				break;
			case MSG_ADDRESS_AREA:
				mCurrentType = MSG_ADDRESS_AREA;
				mAreaList = data.getProvinceInfo().getAreas();
				mAdapter.setData(mAreaList);
				break;
			}

		}
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCurrentType == MSG_ADDRESS_PROVINCE) {
			mProvinceId=mProvinceList.get(position).getid();
			mProvinceString = mProvinceList.get(position).getName();
			CityRequest();
		} else if (mCurrentType == MSG_ADDRESS_CITY) {
			mCityId=mCityList.get(position).getid();
			mCityString=mCityList.get(position).getName();
			AreasRequest();
		}else {
			mAreaId= mAreaList.get(position).getid();
			mAreaString=mAreaList.get(position).getName();
			Finish();
		}
	}

	/**
	 * Returns result code 1000, not RESULT_OK, with int extras areaid, cityid and provinceid and
	 * string extras provinceName, cityName and areaName.
	 */
	private void Finish() {
		Intent intent=new Intent();
		intent.putExtra("areaid", mAreaId);
		intent.putExtra("cityid", mCityId);
		intent.putExtra("provinceid", mProvinceId);
		intent.putExtra("provinceName", mProvinceString);
		intent.putExtra("cityName", mCityString);
		intent.putExtra("areaName", mAreaString);
		setResult(1000, intent);
		finish();
	}

}
