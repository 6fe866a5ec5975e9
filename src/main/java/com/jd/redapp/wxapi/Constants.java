/*
 * Holds shared constant values for the login and share code: a broadcast action string, integer
 * codes for getting tokens, binding, login and registration, the WeChat package name, a QQ retry
 * count and a permission string.
 */
package com.jd.redapp.wxapi;

/**
 * Constants
 */
public class Constants {

    public static final String BROADCAST_FROM_WXLOGIN = "wxloginreceiver";  // 微信登录广播标识
    
    public static final int GetWXToken = 1; // 获取微信token
    public static final int GetQQToken = 2; // 获取QQtoken
    public static final int BindWX = 3;     // 微信绑定处理      
    public static final int BindQQ = 4;     // qq绑定处理
    public static final int WXLogin = 5;    // 微信登录处理
    public static final int QQLogin = 6;    // qq登录处理
    public static final int toRegist = 10;  // 注册处理
    
    public static final String WX_PACKAGE_NAME = "com.tencent.mm"; // 微信包名
    public static final int QQTryCount = 3; // QQ重试次数

	//仅使用当前应用中的组件的权限
	public static final String SLEF_BROADCAST_PERMISSION = "permission.self_broadcast";
}
