/*
 * Builds analytics records for user actions and sends them through JDMaManager: clicks, page
 * views, an error record and a web-page hook. One lazily created instance holds the Context that
 * Init stores. Every sender passes that Context to JDMaManager, so Init has to run before any
 * report goes out. Each click sender fills a new MaReportCommonInfo with LOGCLICK and an ela
 * string built from a fixed prefix plus the call's ids joined by underscores. It also sets a
 * clickId that names the action without the ids, and a pin when AppSession reports a login. Within
 * each click record, curPage copies ela and targetPage copies clickId.
 */
package com.jd.redapp.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jd.redapp.AppSession;
import com.jingdong.jdma.domain.MaInitCommonInfo;
import com.jingdong.jdma.domain.MaReportCommonInfo;
import com.jingdong.jdma.entrance.JDMaManager;
import com.jingdong.jdma.entrance.MaCommonUtil;

public class JDReportUtil {
    /**
     * Only Init assigns this, and only while it is still null, so the first Context passed in
     * stays for the life of the instance. Every sender reads it when it calls JDMaManager.
     */
    private Context mContext;
    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance once
     * another thread has published it.
     */
    private static volatile JDReportUtil mInstance;
    /**
     * Site id given to JDMaManager in Init and to formatMUrlV3 in sendWebLoad. LogUtils.LOG
     * chooses between the two values, and the same flag sets the library's debug mode in Init, so
     * both follow one switch.
     */
    final String SITEID = LogUtils.LOG ? "YOUR_TEST_SITE_ID" : "YOUR_SITE_ID";
    /**
     * 登录相关场景
     */
    // 登录按钮点击
    public static final int EVENT_CLICK_LOGIN = 0;
    // 注册按钮点击
    public static final int EVENT_CLICK_REGIST = 1;


    /**
     * 首页相关场景
     */
    // 嗨，新商品的点击
    public static final int EVENT_CLICK_NEWTODY = 2;
    // 顶部ViewPager图片点击
    public static final int EVENT_CLICK_HOME_VIEWPAGER = 3;
    // 闪报的点击
    public static final int EVENT_CLICK_HOME_SHANBAO = 4;
    // 限时购中的商品点击
    public static final int EVENT_CLICK_HOME_AD = 5;
    // 最后机会点击
    public static final int EVENT_CLICK_HOME_FINAL = 6;
    // 品牌优享的点击
    public static final int EVENT_CLICK_HOME_CATEGORY = 7;
    // 敬请期待的点击
    public static final int EVENT_CLICK_HOME_COMING = 8;


    /**
     * 购物车相关场景
     */
    // 购物车场景点击
    public static final int EVENT_CLICK_CART = 9;
    // 购物车场景结算按钮点击
    public static final int EVENT_CART_PAY = 10;


    /**
     * 我相关场景
     */
    // 我 待付款
    public static final int EVENT_MINE_WAITPAY = 11;
    // 我 待收货
    public static final int EVENT_MINE_RECEIPT = 12;
    // 我 全部订单
    public static final int EVENT_MINE_ORDER_ALL = 13;
    // 喜欢的品牌
    public static final int EVENT_MINE_FAV_ACT = 14;
    // 喜欢的商品
    public static final int EVENT_MINE_FAV_PRODUCT = 15;


    /**
     * 商品相关场景
     */
    // 商品详情点加入购物车
    public static final int EVENT_PRODUCT_DETAIL_TO_CART = 16;

    /**
     * 分类相关场景
     */
    // 分类中线上转专柜场景点击
    public static final int EVENT_CATEGORY_ONLINE_BRAND = 17;
    /**
     * These ids, 0 to 19, are the values sendClickData switches on. They are plain ints, so the
     * compiler accepts any int and an unmatched one reaches the switch's default branch.
     */
    public static final int EVENT_CATEGORY_FINAL = 18;//分类中最后机会点击
    public static final int EVENT_NEW_CATEGORY_SIGN_IN = 19;//签到
    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private JDReportUtil() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the shared
     * instance is returned on every later call.
     */
    public static JDReportUtil getInstance() {
        // This first check runs without the lock, so calls made after creation never synchronize.
        if (mInstance == null) {
            synchronized (JDReportUtil.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // without this, each would build its own instance.
                if (mInstance == null) {
                    mInstance = new JDReportUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * Stores the Context and, in the app's main process, sets up JDMaManager with site, version,
     * channel and uuid data. It must run before the senders, which all pass mContext.
     */
    public void Init(Context context) {
        // A later call with another Context keeps the first one, so the process check and the
        // setup below always use the Context stored first.
        if (this.mContext == null) {
            this.mContext = context;
        }

        // In Android the main process is named after the package, so setup runs only there. In any
        // other process of the app, Init just stores the Context.
        if (this.mContext.getPackageName().equals(JDMaManager.getProcessName(this.mContext))) {
            MaInitCommonInfo maInfo = new MaInitCommonInfo();
            maInfo.siteId = SITEID;
            maInfo.osPlant = "android";
            maInfo.appVersion = ManifestUtil.getAppVersion(this.mContext);
            // The version code is sent as a string, e.g. code 15 becomes "15".
            maInfo.appVersionC = String.valueOf(ManifestUtil.getAppVersionCode
                    (this.mContext));
            // The build field is always the fixed "1", whatever version is installed.
            maInfo.appBuild = "1";
            // 渠道号

            maInfo.channelInfo = TelephoneUtils.getChannelInfo(this.mContext);
            // The uuid comes from ManifestUtil.getCartUUid, not from TelephoneUtils.getUUID, which
            // sendWebLoad uses.
            maInfo.uuid = ManifestUtil.getCartUUid(this.mContext);
            // Every field of maInfo is filled before this call, which hands the record to the
            // library.
            JDMaManager.onCreateProcess(this.mContext, maInfo);
            // Debug mode follows LogUtils.LOG, the same flag that chose SITEID.
            MaCommonUtil.setDebugMode(LogUtils.LOG);
        }
    }

    /**
     * Maps a fixed event id to its ela and clickId strings. Only VIEWPAGER, HOME_AD and
     * HOME_CATEGORY append eventParam to ela, but every case sends eventParam as clickParam.
     * Example: EVENT_CLICK_HOME_AD with 3 gives ela and curPage "event_index_dfk_3", clickId and
     * targetPage "event_index_dfk", clickParam "3".
     */
    public void sendClickData(int eventID, int eventParam) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        // Each branch of the switch keeps this LOGCLICK type; only ela and clickId vary.
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        switch (eventID) {
            case EVENT_CLICK_LOGIN:
                info.ela = "event_login";
                info.clickId = "event_login";
                break;
            case EVENT_CLICK_REGIST:
                info.ela = "event_register";
                info.clickId = "event_register";
                break;
            case EVENT_CLICK_NEWTODY:
                info.ela = "event_index_jrsx";
                info.clickId = "event_index_jrsx";
                break;
            // Shares clickId "event_index_jrsx" with EVENT_CLICK_NEWTODY, so only ela tells them
            // apart. For example, param 2 gives "event_index_jrsx_2".
            case EVENT_CLICK_HOME_VIEWPAGER:
                info.ela = "event_index_jrsx_" + eventParam;
                info.clickId = "event_index_jrsx";
                break;
            case EVENT_CLICK_HOME_SHANBAO:
                info.ela = "event_index_news";
                info.clickId = "event_index_news";
                break;
            case EVENT_CLICK_HOME_AD:
                info.ela = "event_index_dfk_" + eventParam;
                info.clickId = "event_index_dfk";
                break;
            case EVENT_CLICK_HOME_FINAL:
                info.ela = "event_index_zhfq";
                info.clickId = "event_index_zhfq";
                break;
            // For example, param 4 gives ela "event_index_pdy_4", while clickId stays
            // "event_index_pdy".
            case EVENT_CLICK_HOME_CATEGORY:
                info.ela = "event_index_pdy_" + eventParam;
                info.clickId = "event_index_pdy";
                break;
            case EVENT_CLICK_HOME_COMING:
                info.ela = "event_index_qxk";
                info.clickId = "event_index_qxk";
                break;
            // The cases are listed out of numeric order. The switch matches by value, so the order
            // has no effect.
            case EVENT_CART_PAY:
                info.ela = "event_cart_accounts";
                info.clickId = "event_cart_accounts";
                break;
            case EVENT_CLICK_CART:
                info.ela = "event_cart";
                info.clickId = "event_cart";
                break;
            case EVENT_MINE_WAITPAY:
                info.ela = "event_my_order_waitpay";
                info.clickId = "event_my_order_waitpay";
                break;
            case EVENT_MINE_RECEIPT:
                info.ela = "event_my_order_wait_receipt";
                info.clickId = "event_my_order_wait_receipt";
                break;
            case EVENT_MINE_ORDER_ALL:
                info.ela = "event_my_order_all";
                info.clickId = "event_my_order_all";
                break;
            case EVENT_MINE_FAV_ACT:
                info.ela = "event_my_like_brandname";
                info.clickId = "event_my_like_brandname";
                break;
            case EVENT_MINE_FAV_PRODUCT:
                info.ela = "event_my_like_goods";
                info.clickId = "event_my_like_goods";
                break;
            case EVENT_PRODUCT_DETAIL_TO_CART:
                info.ela = "event_goods_to_cart";
                info.clickId = "event_goods_to_cart";
                break;
            case EVENT_CATEGORY_ONLINE_BRAND:
                info.ela = "event_category_online_brandname";
                info.clickId = "event_category_online_brandname";
                break;
            case EVENT_CATEGORY_FINAL:
                info.ela = "event_category_zhfq";
                info.clickId = "event_category_zhfq";
                break;
            // An id with no case, such as EVENT_NEW_CATEGORY_SIGN_IN or any unknown int, leaves
            // ela and clickId unassigned here. The record is still sent, with curPage and
            // targetPage copying whatever those fields hold.
            default:
                break;
        }
        // curPage is copied after the switch so that it takes the ela the matched case chose.
        info.curPage = info.ela;
        // A logged-in user's pin comes from AppSession.userInfo; otherwise pin is the empty
        // string, so click records always assign it.
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        // The decimal text of eventParam is sent even for cases that ignore it. For example,
        // EVENT_CLICK_LOGIN with 0 sends clickParam "0".
        info.clickParam = eventParam + "";
        info.targetPage = info.clickId;
        // The third argument is null in every sender that calls sendClickData or sendPagePv.
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 首页活动项点击（一张大活动管理器）
     */
    public void sendHomeActClick(long actId, int index) {
        // Example: actId 12, index 3 gives ela "event_index_jrsx_12_3", clickParam "12_3" and
        // clickId "event_index_jrsx". That is the same clickId as EVENT_CLICK_NEWTODY, so ela is
        // what sets them apart.
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        info.ela = "event_index_jrsx_" + actId + "_" + index;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_jrsx";
        info.clickParam = actId + "_" + index;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 首页活动中商品的点击
     */
    public void sendHomeActSkuClick(long actId, String skuId, int indexInAct) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // skuId is joined as text, and Java string concatenation turns a null skuId into "null".
        // For example, (12, "A9", 2) gives "event_index_jrsx_12_A9_2".
        info.ela = "event_index_jrsx_" + actId + "_" + skuId + "_" + indexInAct;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_jrsx";
        info.clickParam = actId + "_" + skuId + "_" + indexInAct;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 首页最后机会（话题）的点击
     */
    public void sendFinalActClick(long actId, int index) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Same layout as sendHomeActClick under the event_index_zhfq prefix. For example, actId 8
        // and index 1 give "event_index_zhfq_8_1".
        info.ela = "event_index_zhfq_" + actId + "_" + index;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_zhfq";
        info.clickParam = actId + "_" + index;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 首页最后机会中商品的点击
     */
    public void sendFinalActSkuClick(long actId, String skuId, int indexInAct) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Three ids are joined as in sendHomeActSkuClick. For example, (8, "B1", 0) gives ela
        // "event_index_zhfq_8_B1_0" and clickParam "8_B1_0".
        info.ela = "event_index_zhfq_" + actId + "_" + skuId + "_" + indexInAct;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_zhfq";
        info.clickParam = actId + "_" + skuId + "_" + indexInAct;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 上新跟多的活动点击
     */
    public void sendCategoryActClick(long actId, int index) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // The ela is built from the event_index_zhfq prefix. For example, actId 5 and index 0 give
        // "event_index_zhfq_5_0", with clickId "event_index_zhfq".
        info.ela = "event_index_zhfq_" + actId + "_" + index;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_zhfq";
        info.clickParam = actId + "_" + index;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 上新跟多中商品的点击
     */
    public void sendCategoryActSkuClick(long actId, String skuId, int indexInAct) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, (5, "C2", 4) gives ela "event_index_zhfq_5_C2_4" and clickParam "5_C2_4".
        info.ela = "event_index_zhfq_" + actId + "_" + skuId + "_" + indexInAct;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_zhfq";
        info.clickParam = actId + "_" + skuId + "_" + indexInAct;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 敬请期待喜欢点击
     */
    public void sendComingFavClick(long accountId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, accountId 42 gives ela "event_index_qxk_like_42". clickParam becomes "42"
        // because of the leading empty-string concatenation.
        info.ela = "event_index_qxk_like_" + accountId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_index_qxk_like";
        info.clickParam = "" + accountId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * count is taken as a string and passed on unchanged as clickParam. A null count still yields
     * ela "event_cart_delete_null", while clickParam stays null.
     */
    public void sendCartDelete(String count) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        info.ela = "event_cart_delete_" + count;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_cart_delete";
        info.clickParam = count;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 购物车活动点击
     */
    public void sendCartActClick(long actId, int inActId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, actId 30 and inActId 2 give ela "event_cart_look_30_2" and clickParam
        // "30_2".
        info.ela = "event_cart_look_" + actId + "_" + inActId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_cart_look";
        info.clickParam = actId + "_" + inActId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 活动详情中的优惠券点击
     */
    public void sendActDetailCouponClick(long actId, long couponId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Both ids are longs joined by an underscore. For example, actId 30 and couponId 900 give
        // "event_actdetail_coupon_30_900".
        info.ela = "event_actdetail_coupon_" + actId + "_" + couponId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_actdetail_coupon";
        info.clickParam = actId + "_" + couponId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 库存按钮点击
     */
    public void sendActDetailStockClick(long actId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // The action word follows the id in ela but is joined straight to the prefix in clickId.
        // For example, actId 7 gives ela "event_actdetail_7_stock" and clickId
        // "event_actdetail_stock".
        info.ela = "event_actdetail_" + actId + "_stock";
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_actdetail_stock";
        info.clickParam = "" + actId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 推荐按钮点击
     */
    public void sendActDetailSaleClick(long actId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Same layout as the stock click with the word "sale": actId 7 gives
        // "event_actdetail_7_sale".
        info.ela = "event_actdetail_" + actId + "_sale";
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_actdetail_sale";
        info.clickParam = "" + actId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 品牌价格排序按钮点击
     */
    public void sendActDetailPriceClick(long actId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Same layout with "price": actId 7 gives "event_actdetail_7_price", and clickParam "7".
        info.ela = "event_actdetail_" + actId + "_price";
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_actdetail_price";
        info.clickParam = "" + actId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 品牌筛选按钮点击
     */
    public void sendActDetailFilterClick(long actId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // This sender uses the word "choose": actId 7 gives "event_actdetail_7_choose" and clickId
        // "event_actdetail_choose".
        info.ela = "event_actdetail_" + actId + "_choose";
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_actdetail_choose";
        info.clickParam = "" + actId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 活动详情中商品的点击
     */
    public void sendActDetailSkuClick(long actId, String skuId, int indexInAct) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, (7, "D5", 3) gives ela "event_actdetail_7_D5_3" under clickId
        // "event_actdetail".
        info.ela = "event_actdetail_" + actId + "_" + skuId + "_" + indexInAct;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_actdetail";
        info.clickParam = actId + "_" + skuId + "_" + indexInAct;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 商品详情点喜欢事件
     */
    public void sendProductDetailFav(String skuId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // A null skuId becomes "null" in both ela and clickParam through string concatenation.
        info.ela = "event_goods_like_" + skuId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_goods_like";
        info.clickParam = "" + skuId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 商品详情点加入购物车事件
     */
    public void sendProductAddToCart(String skuId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, skuId "E8" gives ela "event_goods_add_cart_E8" and clickParam "E8".
        info.ela = "event_goods_add_cart_" + skuId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_goods_add_cart";
        info.clickParam = "" + skuId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 点商品详情事件
     */
    public void sendProductDetail(String skuId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Same pattern for opening the detail: "E8" gives "event_goods_look_detail_E8".
        info.ela = "event_goods_look_detail_" + skuId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_goods_look_detail";
        info.clickParam = "" + skuId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 点商品评价事件
     */
    public void sendProductDetailComment(String skuId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Same pattern for the comment view: "E8" gives "event_goods_look_comment_E8".
        info.ela = "event_goods_look_comment_" + skuId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_goods_look_comment";
        info.clickParam = "" + skuId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * Sends a like for an activity id. For example, actId 30 gives ela "event_like_brandname_30"
     * and clickParam "30".
     */
    public void sendFavAct(long actId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        info.ela = "event_like_brandname_" + actId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_like_brandname";
        info.clickParam = "" + actId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 这个是涉及线上品牌的点击
     */
    public void sendOnlineBrandClick(long onlineBrandId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Shares clickId "event_category_online_brandname" with sendOnlineBrandActClick and with
        // EVENT_CATEGORY_ONLINE_BRAND in sendClickData. Only ela and clickParam differ between
        // them.
        info.ela = "event_category_online_brandname_" + onlineBrandId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_online_brandname";
        info.clickParam = "" + onlineBrandId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    public void sendOnlineBrandActClick(long onlineBrandId, long onlineId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, onlineBrandId 3 and onlineId 11 give
        // "event_category_online_brandname_3_11".
        info.ela = "event_category_online_brandname_" + onlineBrandId
                + "_" + onlineId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_online_brandname";
        info.clickParam = onlineBrandId + "_" + onlineId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 分类频道的点击
     */
    public void sendCategoryClick(long onlineBrandId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // The id is written under the event_category_pdy prefix. For example, 6 gives ela
        // "event_category_pdy_6" and clickParam "6".
        info.ela = "event_category_pdy_" + onlineBrandId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_pdy";
        info.clickParam = "" + onlineBrandId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 分类频道中品牌的点击
     */
    public void sendCategoryBrandClick(long categoryId, long brandId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, categoryId 6 and brandId 40 give ela "event_category_pdy_6_40", still under
        // clickId "event_category_pdy".
        info.ela = "event_category_pdy_" + categoryId + "_" + brandId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_pdy";
        info.clickParam = categoryId + "_" + brandId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * 分类中最后机会的点击
     */
    public void sendCategoryCategoryFinalClick(long categoryId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, categoryId 6 gives "event_category_zhfq_6". clickParam is built by
        // appending an empty string rather than prepending one.
        info.ela = "event_category_zhfq_" + categoryId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_zhfq";
        info.clickParam = categoryId + "";
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 分类频道中品牌活动的点击
     */
    public void sendCategoryBrandActClick(long categoryId, long brandId, long actId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Three ids under one clickId. For example, (6, 40, 30) gives ela
        // "event_category_pdy_6_40_30" and clickParam "6_40_30".
        info.ela = "event_category_pdy_" + categoryId + "_" + brandId + "_" + actId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_pdy";
        info.clickParam = categoryId + "_" + brandId + "_" + actId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 分类中最后机会活动的点击
     */
    public void sendCategoryFinalActClick(long categoryId, long brandId) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // For example, categoryId 6 and brandId 40 give "event_category_zhfq_6_40".
        info.ela = "event_category_zhfq_" + categoryId + "_" + brandId;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_category_zhfq";
        info.clickParam = categoryId + "_" + brandId;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    /**
     * Only the LOGERROR type is set. No ela, page or pin is assigned, and the record goes through
     * sendException rather than sendClickData.
     */
    public void sendErrLog() {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGERROR;

        JDMaManager.sendException(mContext, info, null);
    }


    public void sendPushReceveClick(int msgType) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // msgType is appended as a decimal: type 2 gives "event_push_arrive_2", and clickParam
        // "2".
        info.ela = "event_push_arrive_" + msgType;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_push_arrive";
        info.clickParam = "" + msgType;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }

    public void sendPushClick(int msgType) {
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGCLICK;
        // Mirrors the arrival report with the click prefix: type 2 gives "event_push_click_2".
        info.ela = "event_push_click_" + msgType;
        info.curPage = info.ela;
        if (AppSession.getInstance().isLogin())
            info.pin = AppSession.getInstance().userInfo.pin;
        else info.pin = "";
        info.clickId = "event_push_click";
        info.clickParam = "" + msgType;
        info.targetPage = info.clickId;
        JDMaManager.sendClickData(mContext, info, null);
    }


    /**
     * 发送页面pv（记得要传递上一页面）
     *
     * @param curpage     当前页面
     * @param lastPage    上一页面
     * @param interfParam 接口参数
     * @param skuId       商品id
     * @param shopId      店铺id
     */
    public void sendPagePv(String curpage, String lastPage, String interfParam, String skuId, String
            shopId) {
        // Builds a page-view record of type LOGPV. Unlike the click senders, it takes the current
        // and previous pages from the caller instead of deriving them from ela.
        MaReportCommonInfo info = new MaReportCommonInfo();
        info.bussinessType = JDMaManager.LogType.LOGPV;
        info.curPage = curpage;
        info.lastPage = lastPage;
        // Here the pin comes from LoginUtils, not AppSession.userInfo. When the user is logged
        // out, pin is left unassigned rather than set to "".
        if (AppSession.getInstance().isLogin())
            info.pin = LoginUtils.getInstance().getPin();
        // interfParam is copied unchanged and may be null.
        info.interfParam = interfParam;
        // skuId and shopId are set only when non-empty, so a null or "" argument leaves those
        // fields as the new record had them.
        if (!TextUtils.isEmpty(skuId)) info.skuId = skuId;
        if (!TextUtils.isEmpty(shopId)) info.shopId = shopId;
        JDMaManager.sendPagePv(mContext, info, null);
    }

    /**
     * Web加载
     */
    public void sendWebLoad(Activity activity, WebView v, String url) {
        // No MaReportCommonInfo is built and mContext is not used. The Activity supplies the UUID
        // and version name, LoginUtils supplies the pin without a login check, and SITEID is
        // passed with them to formatMUrlV3.
        JDMaManager.formatMUrlV3(activity, v, url, LoginUtils
                .getInstance().getPin(), TelephoneUtils.getUUID(activity),
                SITEID, TelephoneUtils.getVersionName(activity));
    }
}
