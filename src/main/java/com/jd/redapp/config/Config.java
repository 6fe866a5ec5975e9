/*
 * Holds the app-wide constants: server paths under /app/api that get joined to a host elsewhere,
 * names of the stored settings files and the keys saved in them, alert timing values, and
 * String.format URL templates. Everything is resolved when the class initializes, and only the
 * three non-final key strings and JA_URL can change later. WebConfig uses CONFIGURE as the file
 * name for the URL map it pulls from the server and reads back.
 */
package com.jd.redapp.config;

public class Config {
	
	public static final String ERROR_INFO = "error_info";
    /**
     * SYSTEM and CONFIGURE are settings file names; CONFIGURE is the file WebConfig's puller
     * writes to and getURL reads, so changing its value would hide all URLs saved before.
     */
    public static final String SYSTEM = "redapp_settings";
    public static final String CONFIGURE = "redapp_configure";
	
	/**
	 * 30 * 1000 = 30000, so the value is in milliseconds.
	 */
	public static final int TIME_OUT = 30 * 1000;// 连接超时时间30s

	public static final int MAX_THREAD_LIMIT = 3;// 并发线程数
    /**
     * Compile-time constant that is inlined into R_FETCH_APPADDR below, which gives the query
     * "platformId=1".
     */
    public static final int  APP_ID = 1;

    /**
     * Already written as a "name=value" pair, so callers must add it to a query string themselves
     * with the right "?" or "&".
     */
    public static final String FLAG = "vt=1";

    // 获取配置url列表
    public static final String R_GET_CONFIG = "/appurlCfig/getConfigUrlNew.html";
    /**
     * Holds the same path as R_GET_CONFIG, so either one reaches the same endpoint.
     */
    public static final String R_GET_CONFIG_NEW = "/appurlCfig/getConfigUrlNew.html";

	
	/**
	 * The only path here that carries its query string built in; callers adding more parameters
	 * must join them with "&", not "?".
	 */
	public static final String R_FETCH_APPADDR = "/app/api/fetchAppDownload.html?platformId=" + APP_ID; //下载app通知和app下载地址
	
	/**
	 * This path ends in ".htm" while R_ACT_LIST_BY_TYPE ends in ".html", so the two are different
	 * endpoints and not two spellings of one.
	 */
	public static final String R_ACT_LIST_BY_TYPE_DAY = "/app/api/actList4SpecialTypeSep.htm"; //根据类型id,显示正在抢购,即将开抢的活动
	
	public static final String R_ACT_LIST_BY_TYPE = "/app/api/actList4SpecialType.html";//大分类专场列表
	
	public static final String R_ACTLIST4BRAND = "/app/api/actList4FavByBrandId.html"; //按收藏品牌获取活动列表

	public static final String R_DO_TOKEN = "/app/api/doToken.html";//token接口
	
	public static final String R_VALID_MOBILE = "/app/api/validMobile.html";//校验手机号码是否可用

	public static final String R_REG_MOBILE = "/app/api/reg.html";//用户注册

	public static final String R_ABOUT = "/app/api/fetchAboutUrl.html";//关于客户端地址
	
	public static final String R_ADVERTISEMENT = "/app/api/sliderInfo.html";//首页广告数据
	
	public static final String R_MESSAGE = "/app/api/fetchBroadcast.html";//推送消息
	
	public static final String R_WELCOME_IMAGE = "/app/api/fetchSplashImgUrl.html";//欢迎界面图片url
	
	public static final String R_FORECAST = "/app/api/actList4foreShow.html";//预告信息列表
	
	public static final String R_FORECAST_BY_DAY = "/app/api/actList4foreShowByDay.html";//预告信息列表-按日期
	
	public static final String R_FAV_BRAND = "/app/api/myFavBrandV2.html";//我的收藏品牌V2
	
	public static final String R_WARERAPE_LIST = "/app/api/wareRapeList.html";//撞车商品列表
	
	public static final String R_FINAL_SALE = "/app/api/actList4FinalSaleOfLatest4Today.html";//尾货活动列表
	
	public static final String R_LOGIN = "/app/api/login.html";// 用户登录
	
	public static final String R_PROVINCES = "/app/api/fetchAreaProvinceData.html";// 获取所有省份信息
	
	public static final String R_AREAS = "/app/api/fetchAreaCountryData.html";// 获取所有区县信息
	
	public static final String R_CITYS = "/app/api/fetchAreaCityData.html";// 获取所有城市信息
	
	public static final String R_TYPE_NEXT3DAY = "/app/api/fetchNext3DayActByCid.html";//后三天活动
	
	public static final String R_ACT_FILTER_DETAIL_COLOR = "/app/api/fetchColorSize.html";//尺码-颜色
	
	public static final String R_ACT_FILTER_DETAIL_SIZE = "/app/api/fetchSize.html";//尺码
	
	public static final String R_ACT_FILTER_DETAIL_CATEGORY = "/app/api/fetchCategoryColorSize.html";//分类-颜色-尺码
	
	public static final String R_ACT_DETAIL_SHAI_XUAN = "/app/api/fetchGood.html";//筛选商品
	
	public static final String R_CART_SYNC = "/app/api/cartSyncInfo.html";//同步购物车
	
	public static final String R_CART_DELETE_ITEM = "/app/api/cartDeleteItems.html";//批量删除购物车产品项
	
	public static final String R_CART_ITEM_CHECKALL = "/app/api/cartCheckAllItem.html";//全选购物车产品项
	
	public static final String R_CART_ITEM_UNCHECKALL = "/app/api/cartUncheckAllItem.html";//全取消选购物车产品项
	
	public static final String R_CART_ITEM_CHECK = "/app/api/cartCheckItem.html";//单个选中修改购物车产品项
	
	public static final String R_CART_ITEM_UNCHECK = "/app/api/cartUncheckItem.html";//单个取消选中修改购物车产品项
	
	public static final String R_CART_ITEM_MODIFY = "/app/api/cartModifyItemCount.html";//修改购物车产品项
	
	public static final String R_CART_ITEM_ADDSUIT = "/app/api/cartAddSuit.html";//添加套装
	
	/**
	 * From here the checkout paths use mixed-case names (R_CoCalc_Order, R_COFetch_...), but they
	 * are plain relative paths like the rest.
	 */
	public static final String R_CoCalc_Order = "/app/api/coCalcOrder.html";//计算订单
	
	public static final String R_CoFetch_Commodities = "/app/api/coFetchCommodities.html";//结算商品列表
	
	
	public static final String R_FETCH_PAY_PAGE = "/app/api/fetchPaymentUrl.html";//  获取支付页面
	
	/**
	 * R_Fetch_Area_List, R_Fetch_Province_List and R_Fetch_City_List point to different paths than
	 * R_AREAS, R_PROVINCES and R_CITYS, even though their comments describe the same data.
	 */
	public static final String R_Fetch_Area_List = "/app/api/fetchAreaListInfo.html";// 获取所有区县信息
	
	public static final String R_Fetch_Province_List ="/app/api/fetchProvinceListInfo.html";// 获取所有省份信息
	
	public static final String R_Fetch_City_List = "/app/api/fetchCityListInfo.html";// 获取所有城市信息
	
	public static final String R_Batch_Fetch_Price = "/app/api/fetchPriceList4j.html";// 批量获取产品价格
	
	public static final String R_COFetch_PayWays_List = "/app/api/coFetchPayWaysList.html";//   支付方式
	
	public static final String R_COFetch_Invoice_Ways_List = "/app/api/coFetchInvoiceWaysList.html";// 获取发票列表
	
	public static final String R_COFetch_SendWays_List = "/app/api/coFetchSendWaysList.html";//  配送方式
	
	public static final String  R_COFetch_Receive_Address= "/app/api/coFetchReceiveAddressList.html";//  收货地址列表
	
	public static final String R_COAdd_New_Receive_Address = "/app/api/coAddNewReceiveAddress.html";//添加收货地址信息
	
	public static final String R_COUpdate_Target_Receive_Address_Info = "/app/api/coUpdateTargetReceiveAddressInfo.html";//  更新收货地址信息
	
	public static final String R_CoDo_Submit_Order = "/app/api/coDoSubmitOrder.html";//  提交订单
	
	public static final String R_ONEKEY_BUY = "/app/api/coDoOnceBuy.html";//---一键购
	
	public static final String R_SETTLE_ACCOUNT = "/app/api/coFetchCheckoutAllInfo.html";//---结算接口
	
	public static final String R_ORDERS2PAY = "/app/api/fetchRemainToPayOrderList.html";//---待支付订单
	
	public static final String R_CoFetch_JdCard_List = "/app/api/coFetchJdCardList.html";//  礼品卡列表
	
	public static final String R_CoFetch_Coupon_List = "/app/api/coFetchCouponList.html";//  优惠券列表
	
	public static final String R_USER_INFO = "/app/api/fetchUserInfo.html";//  获取用户信息
	
	public static final String R_GOODS_PUSH = "/app/api/guess.html";//  商品推送
	
	public static final String R_GOODS_DETAIL = "/app/api/goodsDetail.html";//  商品详情
	
	public static final String R_ACT_TOPIC_DETAIL = "/app/api/actTopicDetail.html";//  活动商品详情
	
	public static final String R_PAYMENT_GETTOKEN = "/app/api/paymentGetToken.html";// (钱包) 支付token接口
	
	public static final String R_PAYMENT_JDMPAY = "/app/api/paymentJdmpay.html";// (钱包) 支付接口
	
	public static final String R_UPDATE_VERSION = "/app/api/fetchUpdateVersionInfo.html";//  版本更新接口
	
	public static final String R_FEEDBACK = "/app/api/userFeedback.html";//  反馈接口
	
	public static final String R_SEARCH = "/app/api/search.html";//  搜索接口
	/**
	 * Unlike the other routes, this one is not under /app/api and already carries its own "v"
	 * query parameter.
	 */
	public static final String R_REGISTER = "/userregi/show.html?v=2121";//  注册
	public static final String R_FAVOR_NOTIFY = "/app/api/fetchAllPreviewAlertList.html";//  收藏提醒接口
	
	public static final String R_DO_FAVOR = "/app/api/doFavBrandV2.html";//  添加品牌收藏接口V2，
	
	public static final String R_DO_UNFAVOR = "/app/api/doCancelFavBrandV2.html";//  取消品牌收藏接口
	
	public static final String R_FAVOR = "/app/api/myFavInfoV2.html";//  我的品牌收藏V2
	
	public static final String R_CHECK_STOCK = "/app/api/checkStock.html";//  检查库存接口
	
	public static final String R_ADDR_MGR = "/app/api/addressList.html";//  地址管理接口
	
	/**
	 * R_SPECIAL_TYPE_CURR_RUNN has its own path, while R_SPECIAL_TYPE_LATEST4DAY and
	 * R_TYPE_LIST_ING below share one path, so those two hit the same endpoint.
	 */
	public static final String R_SPECIAL_TYPE_CURR_RUNN = "/app/api/actList4SpecialTypeOfCurrentRunning.html";
	public static final String R_SPECIAL_TYPE_LATEST4DAY = "/app/api/actList4SpecialTypeOfLatest4Today.html";
	public static final String R_TYPE_LIST_ING = "/app/api/actList4SpecialTypeOfLatest4Today.html";//专场列表(正在进行)
	
    public static final String R_ACT_TYPES = "/app/api/actTypeList.html";//  活动类型列表
    
    public static final String R_ACTLIST4TODAY = "/app/api/actList4today.html";//  今天活动列表
    
    public static final String R_ACT_DETAIL = "/app/api/actDetail.html";//  活动详情
    //校验支付密码
    public static final String R_CHECK_PAY_PWD = "/app/api/checkPayPassValid.html";//  校验支付密码
    
	/**
	 * Equal to Integer.MIN_VALUE, the smallest int, so it can never match a zero or positive ID.
	 */
	public static final int INVALID_ID = -2147483648;// 无效的ID

	public static final int COLOR_SELECTED = 0xff666666; // 色盘被选中的颜色

	public static final String APP_NAME = "RedApp";// app名称

	/**
	 * ALERT_HOUR is 9, while ALERT_TARGET_HOUR with ALERT_MINUTE gives 10:45; the two hour values
	 * are separate settings.
	 */
	public static final int ALERT_HOUR = 9;// 定制提醒的小时时间点

	public static final int ALERT_TARGET_HOUR = 10;// 定制提醒的小时时间点
	public static final int ALERT_MINUTE = 45;// 定制提醒的分钟点
	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms. The product is computed in int before it is widened to
	 * long, and it stays below Integer.MAX_VALUE (2,147,483,647), so it does not overflow.
	 */
	public static final long ALERT_INTERVAL = 24 * 60 * 60 * 1000;// 定制提醒间隔
																	// = 1Day

	public static final String COUNTRY_ID = "COUNTRY_ID";//区ID
	
	public static final String COUNTRY_NAME = "COUNTRY_NAME";// 区名称
	
	public static final String PROVINCE_ID = "PROVINCE_ID";//省ID
	
	public static final String PROVINCE_NAME = "PROVINCE_NAME";// 省名称
	
	public static final String CITY_ID = "CITY_ID";//市ID
	
	public static final String CITY_NAME = "CITY_NAME";// 市名称
	/**
	 * KEY_ constants are lookup strings; a value stored under one string is found again only under
	 * exactly the same string, so editing a value here orphans any data already saved under the
	 * old one.
	 */
	public static final String KEY_CART_UUID = "key_cart_uuid";// 购物车UUID
	public static final String KEY_USER = "key_user_login";// 用户
	public static final String KEY_PWD = "key_user_pwd";// 用户密码
	public static final String KEY_PIN = "key_pin";// 用户ID
	public static final String KEY_COOKIE = "key_cookie";// cookie
	public static final String KEY_APP_ADDRESS = "key_app_address";// App地址
	/**
	 * KEY_SID and KEY_SID_TIMEOUT are separate keys, so a stored session id and its expiry time
	 * are read and written on their own.
	 */
	public static final String KEY_SID = "key_sid";//识别用户是否登录的依据    
	public static final String KEY_SID_TIMEOUT = "key_sid_timeout";//识别用户是否登录的过期时间
	public static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";// 上一次获取最新活动数据时间
	public static final String KEY_SALE_ALERT = "key_sale_alert";// 今日定制
	public static final String KEY_SALE_ALERT_HOUR = "key_sale_alert_hour";// 今日定制提醒小时
	public static final String KEY_SALE_ALERT_MINUTE = "key_sale_alert_minute";// 今日定制提醒分钟
	/**
	 * Unlike the other keys these three are not final, so code can reassign them at runtime, and
	 * later lookups then use the new string.
	 */
	public static String KEY_MESSAGE_PUSH = "key_message_push";// 消息推送
	public static String KEY_SYSTEM_NOTIFICATION = "key_system_notification";// 系统消息
	public static String KEY_FAVOR_NOTIFY = "favor_notify";

	public static final String KEY_FAVOR_MSG = "key_favor_msg";// 上次获取收藏消息提示的时间
	/**
	 * The stored string is spelled "seatch_content"; reads and writes must use this exact value.
	 */
	public static final String SEARCH_CONTENT = "seatch_content";
	public static final String DO_FAVOR_AFTER_LOGIN = "DO_FAVOR_AFTER_LOGIN";// 登陆成功后 再执行收藏
	public static final String KEY_USER_EXIT = "key_user_exit";// 用户退出
	public static final String DEVICE_RESOLUTION = "deviceResolution";
	/**
	 * DEVICE_RESOLUTION and DEVICE_ID are plain name strings ("deviceResolution", "id"), unlike
	 * the "key_"-prefixed entries above.
	 */
	public static final String DEVICE_ID = "id";
	
	public static final String PROTOCOL = "http://";
	/**
	 * Despite its name, PORT holds a host name and no port number; JA_URL joins it to PROTOCOL.
	 */
	public static final String PORT = "m.store.example";
	/**
	 * Built once when the class initializes; it is not final, so it can be reassigned at runtime.
	 */
	public static String JA_URL = PROTOCOL + PORT + "/ja.jsp";
    // 登录url
    public static String LOG_IN_URL = "https://gw.mall.example/client.action?functionId=login";

	/**
	 * The stored string is spelled "dianoses_info"; code reading this entry must use the constant
	 * and not retype the name.
	 */
	public static final String PREFERENCE_DIAGNOSES_INFO_ = "dianoses_info";
	
    /**
     * Four distinct codes, 1 to 4, for search result types; any code that branches on them must
     * treat other values separately.
     */
    public static final int SEARCH_RESULT_PRODUCT = 1;// 商品
    public static final int SEARCH_RESULT_ACTS = 2;// 活动
    public static final int SEARCH_RESULT_FORE_SHOW_ACTS = 3;// 预热
    public static final int SEARCH_RESULT_BRAND = 4;// 品牌
    
    /**
     * Template with two %s slots filled in order by String.format: the ware id first, then the
     * activity id. For example, format(GOODS_DETAIL_URL, "123", "45") ends in
     * "wareId=123&activeId=45".
     */
    public static final String GOODS_DETAIL_URL = "http://m.store.example/mWare/view.html?wareId=%s&activeId=%s";
    /**
     * These four templates each take a single %s, so String.format needs exactly one argument.
     */
    public static final String GOODS_DETAIL_BAO_ZHUANG_URL = "http://m.mall.example/product/baozhuang/%s.html";
    public static final String GOODS_DETAIL_GUI_GE_URL = "http://m.mall.example/product/guige/%s.html";
    public static final String GOODS_DETAIL_JIE_SHAO_URL = "http://m.mall.example/product/jieshao/%s.html";
    public static final String GOODS_DETAIL_SHOU_HOU_URL = "http://m.mall.example/product/shouhou/%s.html";
    
    public static final String SHARE_APP_ADDRESS = "http://m.store.example/download.html";
    public static final String WELCOME_IMAGE = "redappWelcomImage";
    
    public static final String KEY_IMAGE_DOWNLOAD = "key_image_download";
    
    public static final String KEY_MESSAGE_CONTENT = "key_message_content";
    
    public static final int LUNBO_DELAY = 3000;
    
    /**
     * A negative value, -3, distinct from INVALID_ID, that marks a goods detail with no activity.
     */
    public static final int GOOD_DETAIL_NO_ACT = -3;//没有活动的商品详情id
    
    public static final String KEY_MSG_COUNT = "key_msg_count";
    
    public static final String KEY_REGISTER_TIME = "key_register_time";
    
    /**
     * Starts with a dot, so the folder name is hidden on Unix-style file systems.
     */
    public static final String APP_TMP = ".RedApp";// app临时路径
    
    /**
     * Names a stored mapping from activity id to skuid.
     */
    public static final String ACT_ID_SKUID = "map_actid_skuid";// 活动id与skuid的映射
}
