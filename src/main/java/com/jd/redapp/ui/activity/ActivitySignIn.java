/*
 * Shows sign-in data in a RecyclerView with pulling disabled: a seven-day header row added up
 * front, followed by activity rows from the sign request. InitData fires two requests through
 * RequestManager, tagged SIGN_IN_DATA and REQUEST_GET_USERINFO. The sign response fills rows and
 * counters and stores the sign history exposed by getSignDays, while the user-info response only
 * updates the bean count. Both tags are cancelled when the progress dialog is cancelled and on
 * destroy.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.SignInEntity;
import com.jd.redapp.entity.UserInfoEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.SignRequest;
import com.jd.redapp.net.request.UserInfoRequest;
import com.jd.redapp.ui.adapter.SignInAdapter;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;

import java.util.HashMap;

import me.tangke.navigationbar.NavigationBar;

public class ActivitySignIn extends BaseActivity {

    private final String SIGN_IN_DATA = "get_sign_in";
    private final String REQUEST_GET_USERINFO = "get_userinfo";
    private PullToRefreshRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    SignInAdapter mAdapter;
    /**
     * Sign history from the last sign response. It stays null until that response arrives with a
     * body, so callers of getSignDays must handle null.
     */
    HashMap<String, Integer> mSignDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        InitNavigationBar();
        InitView();
        InitData();
    }

    @Override
    public void onNetworkChanged() {

    }

    private void InitNavigationBar() {
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(5);
        navigationBar.setTitle(R.string.sign_in_title);
    }

    private void InitView() {
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activity_sign_in_list);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Mode.DISABLED turns off the pull gestures; the list is filled once, from InitData.
        PullRefreshUtils.setPullRecyclerRefreshStyle(this, mRecyclerView,mLinearLayoutManager, PullToRefreshBase.Mode.DISABLED);
        mAdapter = new SignInAdapter(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
    }

    private void InitData(){
        // TYPE_SIGN_IN is the header row holding the seven days. It is added before any request, so
        // activity rows always follow it.
        SignInAdapter.SignInData data = new SignInAdapter.SignInData();
        data.type = SignInAdapter.TYPE_SIGN_IN;
        data.days = DateUtils.get7Days();
        mAdapter.addItem(data);
        getSignData();
        getUserInfo();
    }

    /**
     * Only this request shows the progress dialog, and both its response and error paths dismiss
     * it. A null response or body leaves the list with just the header row.
     */
    private void getSignData() {
        SignRequest request = new SignRequest(new ResponseListener<SignInEntity>(){
            @Override
            public void onResponse(SignInEntity response) {
             dismissProgressDialog();
                if (response == null || response.body == null){

                }else{
                    //活动加入数据
                    if (response.body.actList == null || response.body.actList.isEmpty()){

                    }else{
                        for (ActListEntity.ActItem item : response.body.actList){
                            SignInAdapter.SignInData data1 = new SignInAdapter.SignInData();
                            data1.type = SignInAdapter.TYPE_SIGN_IN_ACT;
                            data1.item = item;
                            // addItemNoRefresh defers redrawing; the single notifyDataSetChanged
                            // below refreshes the activity rows and counters together.
                            mAdapter.addItemNoRefresh(data1);
                        }
                    }

                    // getUserInfo also sets the bean count, so whichever response arrives later
                    // decides the shown value.
                    mAdapter.updateBeanCount(response.jdBean); //京豆
                    mAdapter.updateGiftDate(response.body.giftDate); //获得京豆时间
                    mAdapter.updateSignCount(response.body.signCount);
                    mAdapter.notifyDataSetChanged();
                    mSignDays = response.body.signHistory;
                    //获得参数提示
                    int showTip = response.showTip;
                    String msg = response.message;
                    // A hint carrying the response message is shown only when showTip is exactly
                    // 1.
                    if (showTip == 1){
                        UIHelper.showJingBeanHintSuccess(ActivitySignIn.this, msg);
                    }
                }
            }
        }, new ErrorListener<Exception>(){
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        showProgressDialog(true);
        RequestManager.getInstance().addRequest(request, SIGN_IN_DATA);
    }

    /**
     * Runs without a progress dialog and ignores errors. It scans the user's labels and passes the
     * amount of each label keyed "jingBean" to the adapter; if several match, the last one wins.
     */
    private void getUserInfo(){
        UserInfoRequest infoRequest = new UserInfoRequest(this, new ResponseListener<UserInfoEntity>() {
            @Override
            public void onResponse(UserInfoEntity response) {
                if (response == null || response.body == null || response.body.userInfo == null){

                }else{
                    if (mAdapter == null){
                        return;
                    }
                    UserInfoEntity.UserInfo userInfo = response.body.userInfo;
                    if (userInfo.labels != null && !userInfo.labels.isEmpty()){
                        for (UserInfoEntity.UserInfo.UserLabel label : userInfo.labels){
                            if ("jingBean".equals(label.key)){
                                mAdapter.updateBeanCount(label.amount); //京豆
                            }
                        }
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {

            }
        });
        RequestManager.getInstance().addRequest(infoRequest, REQUEST_GET_USERINFO);
    }


    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        RequestManager.getInstance().cancelRequest(SIGN_IN_DATA);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_USERINFO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelRequest(SIGN_IN_DATA);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_USERINFO);    }

    /**
     * Returns the stored sign history, or null before a sign response with a body has arrived.
     */
    public HashMap<String, Integer> getSignDays(){
        return mSignDays;
    }
}
