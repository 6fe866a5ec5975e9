/*
 * Shows the outcome of submitting an order, read from a CoDoSubmitOrderBean passed in the
 * launching Intent under KEY_ORDER. onCreate decides between success and failure and fills either
 * the success panel (order id, price, pay type, notice and an optional pay row) or the failure
 * panel. Tapping done returns to MainActivity. Tapping the pay row sends a PayPageTokenRequest
 * through RequestRunner, and its reply comes back to mRequestHandler under MSG_GET_PAYPAGE, which
 * opens a WebActivity on the payment page. The handler reads the order id back from the
 * payPageTokenRequest field, so onClick sets that field before running the request.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoDoSubmitOrderBean;
import com.jd.redapp.net.PayPageTokenRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.MainActivity;
import com.jd.redapp.ui.WebActivity;
import com.jd.redapp.util.NetUtils;

import org.json.JSONObject;

public class SettleResultActivity extends BaseActivity implements View.OnClickListener{
    private Handler mRequestHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Nothing runs when act yields null, since every branch below uses this activity.
            if (act.get() == null) {
                return;
            }
            Request r = (Request) msg.obj;
            switch (msg.what) {
                case MSG_GET_PAYPAGE: {
                    PayPageTokenRequest payRequest = (PayPageTokenRequest) r;
                    // Code 0 is the success path; any other code shows a network error toast and
                    // keeps this screen open, so the pay row can be tapped again.
                    if (payRequest.code == 0) {
                        try {
                            Intent intent = new Intent();
                            // A missing "tokenKey" or "url" throws JSONException. The catch
                            // shows a toast, so no page opens, but the screen still closes below.
                            JSONObject obj = new JSONObject(payRequest.resultObj.toString());
                            String toke = obj.getString("tokenKey");
                            String url = obj.getString("url");
                            // open the payment page with the token and the order id
                            String targetUrl = url + "?tokenKey=" + toke + "&orderId=" + payPageTokenRequest.getOrderId();
                            intent.setClass(SettleResultActivity.this, WebActivity.class);
                            intent.putExtra(WebActivity.URL, targetUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SettleResultActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        Toast.makeText(SettleResultActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();    
                    }
                }
                break;
                default:
                    break;
            }
		}

    };

    public static final int MSG_GET_PAYPAGE = 03; 
	public static final String KEY_ORDER = "key_submit_order"; 

	private CoDoSubmitOrderBean submitOrderBean;
	private CoDoSubmitOrderBean.SubmitOrder submitOrder;
	private PayPageTokenRequest payPageTokenRequest;

	/**
	 * Stays false unless the bean is present with code 0, a positive order id and a true flag;
	 * false selects the failure layout.
	 */
	private boolean result;
	private int orderId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settle_result);

		submitOrderBean = (CoDoSubmitOrderBean) getIntent().getSerializableExtra(
				KEY_ORDER);
        // Example: code 0 with order id 0 and flag true leaves result false, so the failure panel
        // shows.
        if (submitOrderBean != null && submitOrderBean.getCode() == 0) {   
			submitOrder = submitOrderBean.getSubmitOrder();        	
			orderId = submitOrder.getOrderId();
			result = (orderId > 0 && submitOrder.getFlag()); 
        }
        
        View success = findViewById(R.id.success);
        View fail = findViewById(R.id.failed);
        View done = findViewById(R.id.tv_done);
        back = findViewById(R.id.ic_back);
        title = (TextView) findViewById(R.id.tv_title);
        
		if (result) {  
			title.setText(R.string.settle_accounts_success);    
			fail.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			success.setVisibility(View.VISIBLE);
			done.setVisibility(View.VISIBLE);
			done.setOnClickListener(this);
			TextView tv = (TextView) findViewById(R.id.tv_orderid);
			tv.setText(""+submitOrder.getOrderId());
			TextView priceView = (TextView) findViewById(R.id.tv_price);
			priceView.setText("￥"+submitOrder.getPrice());
			TextView payWayView = (TextView) findViewById(R.id.tv_payway);
			payWayView.setText(submitOrderBean.getPayType());
			TextView noticeView = (TextView) findViewById(R.id.tv_notice);
			noticeView.setText(submitOrderBean.getCoMsg());
			View payRow = findViewById(R.id.ll_pay);
			// The pay row is shown and clickable only for online payment, so the ll_pay case in
			// onClick can only fire in that case.
			if (submitOrderBean.getOnlinePay()) {
				payRow.setVisibility(View.VISIBLE);
				payRow.setOnClickListener(this);
			}else {
				payRow.setVisibility(View.GONE);
			}
		} else {
			title.setText(R.string.settle_accounts_failed);    			
			success.setVisibility(View.GONE);
			done.setVisibility(View.GONE);
			fail.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
		}
    }
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_done:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought
			// forward, and the activities above it, this one included, are closed instead of a new
			// MainActivity being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.ll_pay: 
			// Without a network nothing is sent and no message is shown. Each tap replaces the
			// field with a new request, and the handler reads the order id from this field when
			// the reply arrives.
			if (NetUtils.checkNetWork(this)) {
				payPageTokenRequest = new PayPageTokenRequest(this);
				payPageTokenRequest.setOrderId(String.valueOf(orderId));
				RequestRunner.doRequest(payPageTokenRequest, mRequestHandler, MSG_GET_PAYPAGE);
			}
			break;
		}
	}
	
}
