/*
 * Shows server and network messages through BaseActivity.showMessage: a response's message as is,
 * or the connection-failure string resource.
 */
package com.jd.redapp.util;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.EntityBase;

/**
 * 描述：http返回提示工具类
 * 
 */
public class HttpResponseUtils {

    
    /**
     * 显示HTTP返回的提示信息
     * 
     * @param context
     *            上下文对象
     * @param httpResponse
     *            httpResponse对象
     */
    public static void showHttpResponseToast(BaseActivity context, EntityBase httpResponse) {
        // httpResponse must not be null; its message field is passed on as is.
        context.showMessage(httpResponse.message);
    }

    /**
     * 显示网络连接失败提示
     * 
     * @param context
     *            上下文对象
     */

    public static void showVolleyExceptionToast(BaseActivity context) {
        // Uses the two-argument showMessage overload with false first.
        context.showMessage(false, context.getString(R.string.volley_error_connection_fail));

    }

}
