/*
 * Shows the account page: the user's profile, favorite counts, order counts and wallet figures, or
 * a sign-in panel when the session is not logged in. InitView looks up and wires the views once
 * per cached root, then InitData fetches user info when logged in, and setUserData fills the views
 * and keeps the record in mUserInfo for the click handler. Order entries in onClick request a
 * tokenized URL and open it in a web view, while the other entries start screens through UIHelper.
 * Login and logout notifications swap the two panels and either refetch or clear the data. Every
 * request carries a tag, so cancelling the progress dialog or destroying the fragment cancels all
 * four kinds.
 */
package com.jd.redapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.AppSession;
import com.jd.redapp.net.request.GenTokenAllOrderRequest;
import com.jd.redapp.net.request.GenTokenWaitPayRequest;
import com.jd.redapp.net.request.GenTokenWaitReceiptRequest;
import com.jd.redapp.net.request.UserInfoRequest;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseNavigationFragment;
import com.jd.redapp.entity.UrlEntity;
import com.jd.redapp.entity.UserInfoEntity;
import com.jd.redapp.ui.widget.CircleImageView;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

/**
 * A single click listener serves every clickable item, and onClick tells them apart by view id.
 */
public class FragmentMine extends BaseNavigationFragment implements View.OnClickListener {
    /** mine fragment unLog view */
    private View mUnLoginView;
    /** mine fragment logined view */
    private View mLoginedView;
    /** mine fragment nickname */
    private TextView mNickName;
    /** mine title text. */
    private TextView mTitle;
    /** title setting icon */
    private ImageView mSettingItem;
    /** head img view */
    private CircleImageView mHeadImg;
    /** user level */
    private TextView mLevel;
    /** user fav act count */
    private TextView mFavActCount;
    /** user fav product count */
    private TextView mFavProductCount;
    /** user all order text */
    private TextView mAllOrder;
    /** user paying order text */
    private TextView mPayingOrder;
    /** user receipt order text */
    private TextView mReceiptOrder;
    private View mManager;

    /**
     * The last user record received. It is null until the first successful fetch and again after
     * logout. onClick reads its pending-payment and pending-receipt counts to choose between
     * requesting an order URL and showing the empty screen.
     */
    private UserInfoEntity.UserInfo mUserInfo;

    /** title message item */
    private View mMsgItem;

    /** fav line, shown only when logged in */
    private View mFavLine;

    /**
     * Wallet figures, filled from the labels list by key in setUserData and set back to zero
     * placeholders by resetUserInfo.
     */
    private TextView mBalance;
    private TextView mCoupon;
    private TextView mBean;
    private TextView mJDECard;

    /**
     * The inflated root is cached so that a recreated view reuses the same tree, and with it every
     * field bound in InitView.
     */
    private View mRoot;

    /**
     * This tag and the three below are handed to RequestManager with each request, and the same
     * strings are used to cancel them.
     */
    private final String REQUEST_GET_USERINFO = "get_userinfo";

    private final String REQUEST_GET_WAIT_PAY_URL = "get_wait_pay";
    private final String REQUEST_GET_RECEIPT_URL = "get_receipt_url";
    private final String REQUEST_GET_ALL_ORDER_URL = "get_all_order_url";

    /**
     * True until InitData has run once. Only that first user-info fetch shows the progress dialog:
     * the first onActivityCreated while logged in calls getUserInfo(true), and any later one calls
     * getUserInfo(false) for a silent refresh.
     */
    private boolean isFirst = true;

    public FragmentMine() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup parent,
                             Bundle paramBundle) {
        // Inflation happens only on the first call. Later calls return the same view, which is why
        // InitView's mTitle check skips re-binding.
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return mRoot;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The standard navigation bar is hidden because this layout carries its own title row with
        // message and setting items.
        InitNavegationBar(view);
        InitView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Data loading waits until the activity exists, because the request is built with
        // getActivity().
        InitData();
    }

    private void InitNavegationBar(View view) {
        getNavigationBar().hide();
    }

    private void InitView(View view) {
        // mTitle stays null until the first pass, so all lookups and listener wiring happen once
        // for the cached root.
        if (mTitle == null) {
            mMsgItem = view.findViewById(R.id.mine_title_msg);
            mTitle = (TextView) view.findViewById(R.id.mine_title_text);
            mTitle.setText(R.string.mine_title);
            mSettingItem = (ImageView) view.findViewById(R.id.mine_title_setting);

            mMsgItem.setOnClickListener(this);
            mSettingItem.setOnClickListener(this);
            // init login and unlogin view.
            mLoginedView = view.findViewById(R.id.fragment_mine_logined_rl);
            mHeadImg = (CircleImageView) view.findViewById(R.id.fragment_mine_head_img);
            mNickName = (TextView) view.findViewById(R.id.fragment_mine_name);
            mLevel = (TextView) view.findViewById(R.id.fragment_mine_level);
            mManager = view.findViewById(R.id.fragment_mine_manager);
            mManager.setOnClickListener(this);

            mUnLoginView = view.findViewById(R.id.fragment_mine_unlogin_rl);

            mFavLine = view.findViewById(R.id.layout_mine_fav_line);
            mFavActCount = (TextView) view.findViewById(R.id.mine_fav_act_count);
            mFavProductCount = (TextView) view.findViewById(R.id.mine_fav_product_count);

            // The first panel choice comes from the session state. After that,
            // onLocalLightweightNotify switches the panels when the user logs in or out.
            if (AppSession.getInstance().isLogin()) {
                mLoginedView.setVisibility(View.VISIBLE);
                mUnLoginView.setVisibility(View.GONE);
                mFavLine.setVisibility(View.VISIBLE);
            } else {
                mLoginedView.setVisibility(View.GONE);
                mUnLoginView.setVisibility(View.VISIBLE);
                mFavLine.setVisibility(View.GONE);
            }

            view.findViewById(R.id.fragment_mine_fav).setOnClickListener(this);
            view.findViewById(R.id.fragment_mine_history).setOnClickListener(this);
            view.findViewById(R.id.fragment_mine_login_btn).setOnClickListener(this);

            mAllOrder = (TextView) view.findViewById(R.id.order_all);
            mAllOrder.setOnClickListener(this);

            mPayingOrder = (TextView) view.findViewById(R.id.order_paying);
            mPayingOrder.setOnClickListener(this);

            mReceiptOrder = (TextView) view.findViewById(R.id.order_receipt);
            mReceiptOrder.setOnClickListener(this);

            view.findViewById(R.id.order_evaluate).setOnClickListener(this);
            view.findViewById(R.id.order_repair).setOnClickListener(this);
            view.findViewById(R.id.fragment_mine_service).setOnClickListener(this);
            view.findViewById(R.id.fragment_mine_feedback).setOnClickListener(this);
            view.findViewById(R.id.fragment_mine_code).setOnClickListener(this);
            view.findViewById(R.id.fragment_mine_version).setOnClickListener(this);
            mBalance = (TextView) view.findViewById(R.id.wallet_balance);
            mCoupon = (TextView) view.findViewById(R.id.wallet_coupon);
            mBean = (TextView) view.findViewById(R.id.wallet_jd_bean);
            mJDECard = (TextView) view.findViewById(R.id.wallet_card);
        }
    }

    /**
     * A fetch only happens when logged in, but isFirst is cleared either way. A first run while
     * logged out therefore means a later recreation fetches without the dialog.
     */
    private void InitData() {
        if (AppSession.getInstance().isLogin()) {
            getUserInfo(isFirst);
        }
        if (isFirst) {
            isFirst = false;
        }
    }

    /**
     * Requests the user info from the server.
     */
    private void getUserInfo(boolean showProgress) {
        // Both the success and the error callback dismiss the progress dialog, so it is closed
        // whichever way the request ends, including when showProgress was false.
        UserInfoRequest request = new UserInfoRequest(getActivity(),
                new ResponseListener<UserInfoEntity>() {
                    @Override
                    public void onResponse(UserInfoEntity response) {
                        dismissProgressDialog();
                        // A response missing any level of this chain leaves the views with
                        // whatever they showed before.
                        if (response != null && response.body != null &&
                                response.body.userInfo != null) {
                            setUserData(response.body.userInfo);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        // The dialog is shown before the request is queued, so a response can never dismiss it
        // before it appears.
        if (showProgress) {
            showProgressDialog(true);
        }
        RequestManager.getInstance().add(request, REQUEST_GET_USERINFO);
    }

    /**
     * Fills every profile view from one record, and the record must not be null. An empty nickname
     * falls back to the pin from LoginUtils. An empty level hides the level view. A favorite count
     * of zero or less hides its view. For example, favSkuNum 5 shows the category_brand_count
     * string formatted with 5.
     */
    final void setUserData(UserInfoEntity.UserInfo info) {
        mUserInfo = info;
        if (TextUtils.isEmpty(info.nickName)) {
            mNickName.setText(LoginUtils.getInstance().getPin());
        } else {
            mNickName.setText(info.nickName);
        }
        if (TextUtils.isEmpty(info.userClass)) {
            mLevel.setVisibility(View.GONE);
        } else {
            mLevel.setText(info.userClass);
            mLevel.setVisibility(View.VISIBLE);
        }
        if (info.favSkuNum > 0) {
            mFavProductCount.setVisibility(View.VISIBLE);
            mFavProductCount.setText(String.format(getString(R.string.category_brand_count),
                    info.favSkuNum));
        } else {
            mFavProductCount.setVisibility(View.GONE);
        }
        if (info.favBrandNum > 0) {
            mFavActCount.setVisibility(View.VISIBLE);
            mFavActCount.setText(String.format(getString(R.string.category_brand_count),
                    info.favBrandNum));
        } else {
            mFavActCount.setVisibility(View.GONE);
        }
        // Each order label is its base string, plus the formatted count when the count is
        // positive. For example, noReceivedNum 2 gives mine_order_receipt followed by
        // category_brand_count formatted with 2. A count of 0 restores the bare label, so a stale
        // count from an earlier fetch is cleared.
        if (info.noReceivedNum > 0) {
            mReceiptOrder.setText(getString(
                    R.string.mine_order_receipt) + String.format(getString(R.string
                            .category_brand_count), info.noReceivedNum));
        } else {
            mReceiptOrder.setText(getString(R.string.mine_order_receipt));
        }
        if (info.noPaymentNum > 0) {
            mPayingOrder.setText(
                    getString(R.string.mine_order_paying) + String.format(getString(R.string
                            .category_brand_count), info.noPaymentNum));
        } else {
            mPayingOrder.setText(getString(R.string.mine_order_paying));
        }
        if (info.orderTotalNum > 0) {
            mAllOrder.setText(
                    getString(R.string.mine_order_all) + String.format(getString(R.string
                            .category_brand_count), info.orderTotalNum));
        } else {
            mAllOrder.setText(getString(R.string.mine_order_all));
        }
        // The default avatar resource is passed in for the case where the image URL is empty or
        // fails to load.
        ImageLoaderUtils.displayImage(getActivity(), info.imgUrl, mHeadImg,
                R.drawable.ic_user_default);


        // Labels are matched by key. The balance amount is shown as received, while the coupon,
        // jingBean and giftECard amounts go through PriceUtils.formatPrice2. Unknown keys are
        // ignored. A missing or empty list leaves the earlier wallet values in place.
        if (info.labels != null && !info.labels.isEmpty()) {
            for (UserInfoEntity.UserInfo.UserLabel label : info.labels) {
                if ("balance".equals(label.key)) {
                    mBalance.setText(label.amount);
                } else if ("coupon".equals(label.key)) {
                    mCoupon.setText(PriceUtils.formatPrice2(getActivity(), label.amount));
                } else if ("jingBean".equals(label.key)) {
                    mBean.setText(PriceUtils.formatPrice2(getActivity(), label.amount));
                } else if ("giftECard".equals(label.key)) {
                    mJDECard.setText(PriceUtils.formatPrice2(getActivity(), label.amount));
                }
            }
        }
    }

    /**
     * Returns the logged-in views to their blank state after logout. The balance shows "0.00" and
     * the other wallet entries show "0". The order labels lose their counts and the avatar goes
     * back to the default. The favorite count views are left as they are, since the caller hides
     * the fav line that holds them.
     */
    private void resetUserInfo() {
        mBalance.setText("0.00");
        mCoupon.setText("0");
        mBean.setText("0");
        mJDECard.setText("0");

        mReceiptOrder.setText(getString(R.string.mine_order_receipt));
        mPayingOrder.setText(getString(R.string.mine_order_paying));
        mAllOrder.setText(getString(R.string.mine_order_all));

        mHeadImg.setImageResource(R.drawable.ic_user_default);
        mNickName.setText("");
        mLevel.setText("");

        // Clearing the record sends later paying or receipt clicks to the empty screen until a new
        // fetch succeeds.
        mUserInfo = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_mine_fav: { // fav.
                JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_MINE_FAV_PRODUCT, -1);
                UIHelper.showFav(getActivity(), 0);
                break;
            }
            // Opens the browsing history, the products looked at on this device.
            case R.id.fragment_mine_history: { // history.
                JDReportUtil.getInstance().sendClickData(14, -1);
                UIHelper.showHistory(getActivity());
                break;
            }
            // A logged-out user is sent to login first. When logged in, the URL is requested only
            // if the last record shows pending payments. For example, with noPaymentNum 0, or
            // before any record has arrived, the empty screen opens instead.
            case R.id.order_paying: { // paying order
                if (AppSession.getInstance().isLogin()) {
                    JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_MINE_WAITPAY, -1);
                    if (mUserInfo != null && mUserInfo.noPaymentNum > 0) {
                        getWaitPayUrl();
                    } else {
                        UIHelper.showNullActivity(getActivity());
                    }
                } else {
                    UIHelper.showLogin(getActivity());
                }
                break;
            }
            // Follows the same rule as the paying entry, using noReceivedNum.
            case R.id.order_receipt: { // receipt order
                if (AppSession.getInstance().isLogin()) {
                    JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_MINE_RECEIPT, -1);
                    if (mUserInfo != null && mUserInfo.noReceivedNum > 0) {
                        getReceiptUrl();
                    } else {
                        UIHelper.showNullActivity(getActivity());
                    }
                } else {
                    UIHelper.showLogin(getActivity());
                }
                break;
            }
            // Unlike the two entries above, all orders requests its URL whatever the count, as
            // long as the user is logged in.
            case R.id.order_all: { // all order
                if (AppSession.getInstance().isLogin()) {
                    JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_MINE_ORDER_ALL, -1);
                    getAllOrderUrl();
                } else {
                    UIHelper.showLogin(getActivity());
                }
                break;
            }
            case R.id.fragment_mine_service: { // service.
                // The number to call comes from the service_phone string resource.
                UIHelper.showPhone(getActivity(), getResources().getString(R.string.service_phone));
                break;
            }
            case R.id.fragment_mine_feedback: { // feedback.
                UIHelper.showFeedBack(getActivity());
                break;
            }
            case R.id.fragment_mine_code: { // code.
                UIHelper.showCodeActivity(getActivity());
                break;
            }
            case R.id.fragment_mine_version: {
                UIHelper.showFlashViewPager(getActivity(), 1);
                break;
            }
            case R.id.mine_title_setting: { // setting
                UIHelper.showMore(getActivity());
                break;
            }
            case R.id.fragment_mine_login_btn: { // login btn
                UIHelper.showLogin(getActivity());
                break;
            }
        }
    }

    /**
     * The server returns a URL for the order list. A non-empty url opens in a web view together
     * with its jsUrl, with false as the last flag. A missing or empty url only closes the dialog.
     * getReceiptUrl and getWaitPayUrl below follow the same steps and differ only in the request
     * class and the tag.
     */
    private void getAllOrderUrl() {
        GenTokenAllOrderRequest request = new GenTokenAllOrderRequest(getActivity(),
                new ResponseListener<UrlEntity>() {
                    @Override
                    public void onResponse(UrlEntity response) {
                        dismissProgressDialog();
                        if (response != null && response.body != null && !TextUtils.isEmpty(response
                                .body.url)) {
                            UIHelper.showWebView(getActivity(), response.body.url, response.body
                                    .jsUrl, false);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        // The dialog is shown each time. Cancelling it runs onProgressDialogCancel, which cancels
        // this request by its tag.
        showProgressDialog(true);
        RequestManager.getInstance().add(request, REQUEST_GET_ALL_ORDER_URL);
    }

    private void getReceiptUrl() {
        GenTokenWaitReceiptRequest request = new GenTokenWaitReceiptRequest(getActivity(),
                new ResponseListener<UrlEntity>() {
                    @Override
                    public void onResponse(UrlEntity response) {
                        dismissProgressDialog();
                        if (response != null && response.body != null && !TextUtils.isEmpty(response
                                .body.url)) {
                            UIHelper.showWebView(getActivity(), response.body.url, response.body
                                    .jsUrl, false);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        showProgressDialog(true);
        RequestManager.getInstance().add(request, REQUEST_GET_RECEIPT_URL);
    }

    private void getWaitPayUrl() {
        GenTokenWaitPayRequest request = new GenTokenWaitPayRequest(getActivity(),
                new ResponseListener<UrlEntity>() {
                    @Override
                    public void onResponse(UrlEntity response) {
                        dismissProgressDialog();
                        if (response != null && response.body != null && !TextUtils.isEmpty(response
                                .body.url)) {
                            UIHelper.showWebView(getActivity(), response.body.url, response.body
                                    .jsUrl, false);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        showProgressDialog(true);
        RequestManager.getInstance().add(request, REQUEST_GET_WAIT_PAY_URL);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any of the four requests may be the one behind the dialog, so all tags are cancelled rather
     * than tracking which one is active.
     */
    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        RequestManager.getInstance().cancel(REQUEST_GET_USERINFO);
        RequestManager.getInstance().cancel(REQUEST_GET_WAIT_PAY_URL);
        RequestManager.getInstance().cancel(REQUEST_GET_RECEIPT_URL);
        RequestManager.getInstance().cancel(REQUEST_GET_ALL_ORDER_URL);
    }

    @Override
    public void onProgressDialogDismiss() {
        super.onProgressDialogDismiss();
    }

    /**
     * Reacts to the "key" extra. For "login_success" it fetches user info with the dialog and
     * shows the logged-in panel. For "logout" it clears the session's ssoToken, shows the sign-in
     * panel and blanks the data. Other keys, or a missing key, change nothing here. Comparing with
     * the literal first avoids a null dereference when the extra is absent.
     */
    @Override
    public void onLocalLightweightNotify(Intent intent) {
        super.onLocalLightweightNotify(intent);
        String key = intent.getStringExtra("key");
        if ("login_success".equals(key)) {
            // The logged-in panel becomes visible right away and is filled in when the response
            // arrives through setUserData.
            getUserInfo(true);
            mLoginedView.setVisibility(View.VISIBLE);
            mUnLoginView.setVisibility(View.GONE);
            mFavLine.setVisibility(View.VISIBLE);
        } else if ("logout".equals(key)) {
            AppSession.getInstance().ssoToken = null;
            mLoginedView.setVisibility(View.GONE);
            mUnLoginView.setVisibility(View.VISIBLE);
            mFavLine.setVisibility(View.GONE);
            resetUserInfo();
        }
    }

    /**
     * Uses the same four tags as the dialog cancel path, so any request still pending when the
     * fragment is destroyed is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(REQUEST_GET_USERINFO);
        RequestManager.getInstance().cancel(REQUEST_GET_WAIT_PAY_URL);
        RequestManager.getInstance().cancel(REQUEST_GET_RECEIPT_URL);
        RequestManager.getInstance().cancel(REQUEST_GET_ALL_ORDER_URL);
    }
}
