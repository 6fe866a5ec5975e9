/*
 * Lets the user pick an area in three levels (province, then city, then country), each fetched
 * from the network for the ware id given to setData. setData stores the starting ids and requests
 * provinces. Each response fills the one shared adapter and sets its current type, and that type
 * decides what an item tap or the back button does next. Picking a country, or getting an empty
 * city or country list, calls BCLocaLightweight.sendCloseMenu with a level code; the host then
 * reads the chosen ids and names through the getters.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.net.request.AreaProvinceRequest;
import com.jd.redapp.net.request.FetchAreaCityDataRequest;
import com.jd.redapp.net.request.FetchAreaCountryDataRequest;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.AreaListEntity;
import com.jd.redapp.entity.AreaListEntity.AreaListBody.AreaOption;
import com.jd.redapp.ui.adapter.ProductAddressAdapter;

import java.util.ArrayList;

public class FragmentProductMenu extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * Inflated once and reused, so a second onCreateView call returns the same view with its list
     * and adapter already set up.
     */
    private View mRootView;
    
    private ListView mListView;
    
    private ImageView mBack;
    
    private TextView mCurrentAddress;
    
    private View mAddressLine;
    
    private ProductAddressAdapter mAdapter;
    
    /**
     * mWareId goes with every request. The three area ids start as the values passed to setData,
     * are overwritten as the user taps rows, and are sent as arguments to the next level's
     * request.
     */
    private String mWareId, mProvinceId, mCityId, mCountryId;
    
    private String mCurrentCountryName, mCurrentProvinceName, mCurrentCityName;
    
    /**
     * The last list received for each level is kept, so going back can refill the adapter from
     * memory without a new request.
     */
    ArrayList<AreaOption> mProvinces;
    
    ArrayList<AreaOption> mCities;
    
    ArrayList<AreaOption> mCountries;
    
    /**
     * Request tags used both when queueing and when cancelling, so all pending area requests can
     * be dropped together.
     */
    private final String REQUEST_GET_CITY = "get_city";
    
    private final String REQUEST_GET_COUNTRY = "get_country";
    
    private final String REQUEST_GET_PROVINCE = "get_province";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_menu, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InitView(view);
    }
    
    private void InitView(View view) {
        // Skips setup when the list was already bound, which happens when the cached root view is
        // passed in again.
        if (mListView == null) {
            mListView = (ListView) view.findViewById(R.id.product_address_list);
            mAdapter = new ProductAddressAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            view.findViewById(R.id.fragment_menu_back).setOnClickListener(this);
            mCurrentAddress = (TextView) view.findViewById(R.id.fragment_menu_address);
            mAddressLine = view.findViewById(R.id.fragment_menu_line);
            // The header showing the parent area is hidden at province level; onItemClick makes it
            // visible once a province is picked.
            mCurrentAddress.setVisibility(View.GONE);
            mAddressLine.setVisibility(View.GONE);
        }
    }
    
    /**
     * The response handlers use mAdapter and mListView, so the view must have been set up by
     * onViewCreated before a response arrives.
     */
    public void setData(String wareId, String provinceId, String cityId, String countryId) {
        mWareId = wareId;
        mProvinceId = provinceId;
        mCityId = cityId;
        mCountryId = countryId;
        getProvince();
    }
    
    private void getProvince() {
        ResponseListener<AreaListEntity> protoListener = new ResponseListener<AreaListEntity>() {
            @Override
            public void onResponse(AreaListEntity response) {
                dismissProgressDialog();
                // An empty or missing province list leaves the current rows unchanged, and an
                // error only hides the dialog.
                if (response != null && response.body != null
                        && response.body.appAreaList != null && response.body.appAreaList.size() > 0) {
                    mProvinces = response.body.appAreaList;
                    LoadProvinceData();
                }
            }
        };
        
        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        };
        
        AreaProvinceRequest request = new AreaProvinceRequest(protoListener, errorListener);
        // The dialog is shown before queueing; cancelling it cancels all three tags in
        // onProgressDialogCancel.
        showProgressDialog(true);
        request.setArgs(mWareId);
        RequestManager.getInstance().addRequest(request, REQUEST_GET_PROVINCE);
    }
    
    private void getCity() {
        ResponseListener<AreaListEntity> protoListener = new ResponseListener<AreaListEntity>() {
            @Override
            public void onResponse(AreaListEntity response) {
                dismissProgressDialog();
                if (response != null && response.body != null
                        && response.body.appAreaList != null && response.body.appAreaList.size() > 0) {
                    mCities = response.body.appAreaList;
                    LoadCityData();
                } else {//no data
                    BCLocaLightweight.sendCloseMenu(getActivity(), true, 1);
                }
            }
        };
        
        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        };
        
        FetchAreaCityDataRequest request = new FetchAreaCityDataRequest(protoListener, errorListener);
        showProgressDialog(true);
        // mProvinceId here is the id onItemClick has just stored from the tapped row.
        request.setArgs(mWareId, mProvinceId);
        RequestManager.getInstance().addRequest(request, REQUEST_GET_CITY);
    }
    
    private void getCountry() {
        ResponseListener<AreaListEntity> protoListener = new ResponseListener<AreaListEntity>() {
            @Override
            public void onResponse(AreaListEntity response) {
                dismissProgressDialog();
                if (response != null && response.body != null
                        && response.body.appAreaList != null && response.body.appAreaList.size() > 0) {
                    mCountries = response.body.appAreaList;
                    LoadCountryData();
                } else {//no data
                    // A city with no countries closes the menu with code 2.
                    BCLocaLightweight.sendCloseMenu(getActivity(), true, 2);
                }
            }
        };
        
        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        };
        
        FetchAreaCountryDataRequest request = new FetchAreaCountryDataRequest(protoListener, errorListener);
        showProgressDialog(true);
        // Sends all three ids, with mCityId freshly set by the tapped city row.
        request.setArgs(mWareId, mProvinceId, mCityId);
        RequestManager.getInstance().addRequest(request, REQUEST_GET_COUNTRY);
    }
    
    final void LoadProvinceData() {
        mAdapter.setCurrentType(ProductAddressAdapter.ADDRESS_TYPE_PROVINCE);
        mCurrentAddress.setVisibility(View.GONE);
        mAddressLine.setVisibility(View.GONE);
        // Rows are cleared and refilled without per-item refresh, then the list is notified once
        // after the loop.
        mAdapter.items().clear();
        for (AreaOption option : mProvinces) {
            mAdapter.addNoNotifyUI(option);
        }
        mAdapter.notifyDataSetChanged();
        // Scrolls to the row whose id matches the stored province id, for example the one passed
        // to setData, so the current choice is in view.
        int index = mAdapter.getIndexById(mProvinceId);
        mListView.setSelection(index);
    }
    
    final void LoadCityData() {
        mAdapter.setCurrentType(ProductAddressAdapter.ADDRESS_TYPE_CITY);
        // At city level the header shows the name of the province that was tapped.
        mCurrentAddress.setText(mCurrentProvinceName);
        mAdapter.items().clear();
        for (AreaOption option : mCities) {
            mAdapter.addNoNotifyUI(option);
        }
        mAdapter.notifyDataSetChanged();
        int index = mAdapter.getIndexById(mCityId);
        mListView.setSelection(index);
    }
    
    final void LoadCountryData() {
        mAdapter.setCurrentType(ProductAddressAdapter.ADDRESS_TYPE_COUNTRY);
        // At country level the header shows the tapped city's name instead.
        mCurrentAddress.setText(mCurrentCityName);
        mAdapter.items().clear();
        for (AreaOption option : mCountries) {
            mAdapter.addNoNotifyUI(option);
        }
        mAdapter.notifyDataSetChanged();
        int index = mAdapter.getIndexById(mCountryId);
        mListView.setSelection(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fragment_menu_back:
            onBackPress();
            break;
        }
    }
    
    // Steps back one level: country -> city -> province -> close the menu
    private void onBackPress() {
        switch (mAdapter.getCurrentType()) {
        case ProductAddressAdapter.ADDRESS_TYPE_PROVINCE:
            // Back at the top level closes the menu with false and -1, unlike the true codes sent
            // after a pick or an empty list.
            BCLocaLightweight.sendCloseMenu(getActivity(), false, -1);
            break;
        case ProductAddressAdapter.ADDRESS_TYPE_CITY:
            // Reloads the cached province list, which also hides the header again; no request is
            // made.
            LoadProvinceData();
            break;
        case ProductAddressAdapter.ADDRESS_TYPE_COUNTRY:
            LoadCityData();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's items, which always hold the level named by
        // getCurrentType.
        AreaOption option = (AreaOption) mAdapter.items().get(position);
        switch (mAdapter.getCurrentType()) {
        case ProductAddressAdapter.ADDRESS_TYPE_PROVINCE:
            // In AreaOption, label is used as the id and value as the display name.
            mProvinceId = option.label;
            mCurrentProvinceName = option.value;
            mCurrentAddress.setVisibility(View.VISIBLE);
            mAddressLine.setVisibility(View.VISIBLE);
            getCity();
            break;
        case ProductAddressAdapter.ADDRESS_TYPE_CITY:
            mCityId = option.label;
            mCurrentCityName = option.value;
            getCountry();
            break;
        case ProductAddressAdapter.ADDRESS_TYPE_COUNTRY:
            mCountryId = option.label;
            mCurrentCountryName = option.value;
            // Final level: the pick is stored and the menu closes with code 3, leaving the host to
            // read the getters.
            BCLocaLightweight.sendCloseMenu(getActivity(), true, 3);
            break;
        }
    }
    
    /**
     * Each getter returns the value last stored by setData or by a tap; the name getters return
     * null until a row of that level is tapped.
     */
    public String getProvinceID() {
        return mProvinceId;
    }
    
    public String getProvinceName() {
        return mCurrentProvinceName;
    }
    
    public String getCityId() {
        return mCityId;
    }
    
    public String getCityName() {
        return mCurrentCityName;
    }
    
    public String getCountryID() {
        return mCountryId;
    }
    
    public String getCountryName() {
        return mCurrentCountryName;
    }
    
    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Whichever level's request is pending, all three tags are cancelled.
        RequestManager.getInstance().cancelRequest(REQUEST_GET_CITY);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_COUNTRY);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_PROVINCE);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending area requests are cancelled as the fragment is destroyed, so their handlers are
        // not left waiting to update its views.
        RequestManager.getInstance().cancelRequest(REQUEST_GET_CITY);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_COUNTRY);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_PROVINCE);
    }
}
