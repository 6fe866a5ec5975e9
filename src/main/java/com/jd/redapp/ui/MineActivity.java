/*
 * Shows the signed-in user's account page: profile name, rank badge, avatar, label counters, the
 * unpaid-order count, and entries that open order, address, password and settings pages. onCreate
 * wires every clickable view to one shared click listener and draws the logged-out state, and
 * onResume compares the current login flag with the last one seen. On a change to logged in, it
 * starts three background requests whose results come back to the shared handler, keyed by a
 * message code. Taps other than navigation, settings and logout go to the login screen unless the
 * user is logged in. Vertical drags on the scroll view slide the bottom bar in or out.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.Cart;
import com.jd.redapp.bean.NameKey;
import com.jd.redapp.bean.UserInfo;
import com.jd.redapp.common.Base2M;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.net.CheckPayPwdRequest;
import com.jd.redapp.net.Order2PayRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.UserInfoRequest;
import com.jd.redapp.ui.setting.SettingActivity;
import com.jd.redapp.ui.shopcart.CartActivity;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.utils.ImageUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class MineActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Message codes passed to RequestRunner and read back in the handler's switch; each request
     * type needs its own value so its result reaches the right case.
     */
    private static final int MSG_USER_INFO = 0;
    private static final int MSG_USER_ICON = 1;
    private static final int MSG_ORDER2PAY = 2;
    private static final int MSG_CHECK_PAYPWD = 3;
    private UserInfoRequest userRequest;
    private UserInfo userInfo;
    private ScrollView sv;
    private View bottomBar;
    private Animation bottomBarIn,bottomBarOut;
    private TextView cartNum;
    /**
     * Login flag refreshed in onResume and cleared by logout; the click listener checks it to
     * decide between opening a page and sending the user to login.
     */
    private boolean login = false;
    /**
     * Login state seen by the last onResume. Only a difference from the current state triggers a
     * full reload or a reset of the page.
     */
    private boolean lastLoginStatus = false;
    /**
     * Set from the pay-password check result; picks which web page the pay-password entry opens
     * and which label it shows.
     */
    private boolean hasPayPwd=false;
    private Button btn;
    private TextView tv_name, userIcon, tv_rank;
    private LinearLayout labels;
    /**
     * Loaded only when a logged-in resume starts requests, and read later for the cookie and pin;
     * it stays null until the first such resume.
     */
    SharedPreferences config;

    /**
     * Receives request results and the rounded avatar bitmap, then updates views. If act yields no
     * activity the message is dropped, so no view is touched.
     */
    @SuppressLint("HandlerLeak") private MyHandler handler = new MyHandler(this) {
        public void handleMessage(android.os.Message msg) {
            Activity activity = act.get();
            if (activity == null) {
                return;
            } else {
                switch (msg.what) {
                    case MSG_USER_ICON:
                        Bitmap icon = (Bitmap) msg.obj;
                        // The avatar goes into the TextView background, so it is scaled to the
                        // view's bounds instead of being shown as text.
                        userIcon.setBackgroundDrawable(new BitmapDrawable(getResources(), icon));
                        break;
                    case MSG_USER_INFO:
                        Request request = (Request) msg.obj;
                        // Replaces any earlier profile. A null result or a missing nickname leaves
                        // the page as it was, with the default name still shown.
                        userInfo = (UserInfo) request.resultObj;
                        if (userInfo != null && userInfo.getUnickName() != null) {
                            // Starts the avatar download; onImageLoadListener rounds the bitmap
                            // and posts it back as MSG_USER_ICON.
                            ImageLoader.getInstance().loadUrlDrawable(MineActivity.this, userInfo.getImgUrl(), onImageLoadListener);
                            tv_name.setText(userInfo.getUnickName());
                            tv_rank.setText(userInfo.getUclass());
                            // The level-1 badge is the fallback for a null index and for any index
                            // outside 1 to 6; for example, index 0 or 7 both show user_level1.
                            int levelId = R.drawable.user_level1;
                            if (userInfo.getUclassIndex() != null) {
                                switch (userInfo.getUclassIndex()) {
                                    case 1:
                                        levelId = R.drawable.user_level1;
                                        break;
                                    case 2:
                                        levelId = R.drawable.user_level2;
                                        break;
                                    case 3:
                                        levelId = R.drawable.user_level3;
                                        break;
                                    case 4:
                                        levelId = R.drawable.user_level4;
                                        break;
                                    case 5:
                                        levelId = R.drawable.user_level5;
                                        break;
                                    case 6:
                                        levelId = R.drawable.user_level6;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // setCompoundDrawables draws nothing unless bounds are set, so the
                            // bounds are given the drawable's intrinsic size before it is placed
                            // left of the rank text.
                            Drawable drawable = getResources().getDrawable(levelId);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            tv_rank.setCompoundDrawables(drawable, null, null, null);
                            tv_rank.setVisibility(View.VISIBLE);

                            // Fills the LinearLayout children in order with labels and hides the
                            // rest. With 2 labels and children [LinearLayout, divider,
                            // LinearLayout, LinearLayout], labels go to children 0 and 2, while
                            // the divider and child 3 are set GONE.
                            ArrayList<NameKey> labelList = userInfo.getLabels();
                            int labelIndex = 0;
                            for (int i = 0; i < labels.getChildCount(); i++){
                                View item = labels.getChildAt(i);
                                if (labelIndex < labelList.size() && item instanceof LinearLayout) {
                                    NameKey label = labelList.get(labelIndex);
                                    TextView nameView = (TextView) item.findViewById(R.id.name);
                                    nameView.setText(label.name);
                                    TextView amountView = (TextView) item
                                            .findViewById(R.id.amount);
                                    amountView.setText(label.amount);
                                    // Stores the label key on the row so it can be read back from
                                    // the view later.
                                    item.setTag(label.key);
                                    item.setVisibility(View.VISIBLE);
                                    labelIndex++;
                                }else{
                                    item.setVisibility(View.GONE);
                                }
                            }
                        }

                        break;
                    case MSG_ORDER2PAY:
                        request = (Request) msg.obj;
                        // Only code 1 is treated as success; otherwise the counter keeps its
                        // earlier text.
                        if (request.code == 1) {
                            int count = (Integer) request.resultObj;

                            // A negative count leaves the text unchanged; for example, a count of
                            // 3 shows the wait-pay string followed by "(3)".
                            if (count >= 0) {
                                TextView wait_4pay_num = (TextView) findViewById(R.id.wait_4pay_num);
                                wait_4pay_num.setText(getString(R.string.wait_pay_2) +"("+ count + ")");
                            }
                        }
                        break;
                    case MSG_CHECK_PAYPWD:
                    	request = (Request)msg.obj;
                    	// A failed request or null result keeps the entry disabled, since onResume
                    	// disabled it before the request started.
                    	if(request.isRequestSuccess()&&request.resultObj!=null){
    						hasPayPwd = (Boolean) request.resultObj;
    						if(hasPayPwd){
    							((TextView)findViewById(R.id.tv_reset_paypwd)).setText(R.string.modify_pay_pwd);
    						}else{
    							((TextView)findViewById(R.id.tv_reset_paypwd)).setText(R.string.set_pay_pwd);
    						}
    						// The entry is enabled only here, after the label shows whether the
    						// user will set a new password or change an existing one.
    						findViewById(R.id.reset_paypwd).setEnabled(true);
    					}
                    	break;
                    default:
                        break;

                }
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every view lookup below needs the layout set first, and resetUI and setUpHeadImage
        // depend on those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine);
        // Forces the first onResume to treat a logged-in user as a change and load the profile.
        lastLoginStatus = false;
        userRequest = new UserInfoRequest(this);
 
        btn = (Button) findViewById(R.id.btn_loginout);
        btn.setOnClickListener(mClickListener);
        userIcon = (TextView) findViewById(R.id.user_icon);
        userIcon.setOnClickListener(mClickListener);
        tv_name = (TextView) findViewById(R.id.user_name);
        tv_name.setOnClickListener(mClickListener);
        tv_rank = (TextView) findViewById(R.id.user_rank);
        labels = (LinearLayout) findViewById(R.id.user_labels);

        View tmp = findViewById(R.id.wait_4pay);
        tmp.setOnClickListener(mClickListener);
        tmp = findViewById(R.id.all_orders);
        tmp.setOnClickListener(mClickListener);
        tmp = findViewById(R.id.goods_repair);
        tmp.setOnClickListener(mClickListener);
        tmp = findViewById(R.id.address_mgr);
        tmp.setOnClickListener(mClickListener);
        tmp = findViewById(R.id.login_pwd);
        tmp.setOnClickListener(mClickListener);  
        /**
         * 支付密码
         */
        tmp = findViewById(R.id.reset_paypwd);
        tmp.setOnClickListener(mClickListener);
        
        tmp = findViewById(R.id.setting);
        tmp.setOnClickListener(mClickListener);
        
        bottomBar = findViewById(R.id.bottombar);
        tmp = bottomBar.findViewById(R.id.menu_home);
        tmp.setOnClickListener(mClickListener);
        tmp = bottomBar.findViewById(R.id.menu_type);
        tmp.setOnClickListener(mClickListener);
        tmp =  bottomBar.findViewById(R.id.menu_mine);
        tmp.setOnClickListener(mClickListener);
        
        tmp =  bottomBar.findViewById(R.id.menu_cart);
        tmp.setOnClickListener(mClickListener);
        cartNum = (TextView) bottomBar.findViewById(R.id.tv_cart_count);
        
        sv = (ScrollView) findViewById(R.id.mine_srollview);
        // Only vertical drags on the scroll view drive the bottom-bar show and hide logic in
        // onTouch.
        sv.setOnTouchListener(this);
        
        bottomBarOut=AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        bottomBarIn=AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        
        // Posts the rounded default icon so an avatar is shown before any profile has loaded.
        setUpHeadImage(null);
        resetUI();
        MobJaAgent.onEvent(this,"red_app_pv");
    }

    /**
     * Refreshes the cart badge every time, and reloads account data only when the login state
     * differs from the last resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        int count = Cart.getInstance(getApplication()).getGoodsCount();
        // Publishes this badge through Cart's static field, presumably so cart changes can update
        // it while the page is visible; onPause clears the field.
        Cart.cartNum = cartNum;
        cartNum.setText(String.valueOf(count));
        login = Utils.isLogin(this);
 
        if (lastLoginStatus != login) {
            // 上次的登录状态与当前登录状态不一致
            lastLoginStatus = login;
            if (login) {
            	// Disabled until the pay-password check answers, so a tap cannot open a page
            	// chosen from a stale hasPayPwd.
            	findViewById(R.id.reset_paypwd).setEnabled(false);
                btn.setVisibility(View.VISIBLE);
                tv_name.setText(R.string.mine_default_username);
                tv_name.setEnabled(false);
                config = getSharedPreferences("redapp_configure", MODE_PRIVATE);
                if (NetUtils.isNetworkAvailable(this)) {
                    // The stored cookie and pin authenticate the profile request; the unpaid-order
                    // request below is given only the cookie.
                    userRequest.setUserLoginInfo(config.getString("key_cookie", ""), config.getString("key_pin", ""));
                    RequestRunner.doRequest(userRequest, handler, MSG_USER_INFO);
                    Order2PayRequest order2pay = new Order2PayRequest(this);
                    order2pay.setUserLoginInfo(config.getString("key_cookie", ""), null);
                    RequestRunner.doRequest(order2pay, handler, MSG_ORDER2PAY);
                    CheckPayPwdRequest  payPwdRequest = new CheckPayPwdRequest(this);
					RequestRunner.doRequest(payPwdRequest, handler,MSG_CHECK_PAYPWD);
                } else {
                    // With no network nothing is loaded, so the state is set back to logged out;
                    // the next resume then counts as a change and tries again.
                    lastLoginStatus = false;
                }
            } else {
                // A change to logged out brings back the placeholder texts and hides the logout
                // button.
                resetUI();
            }
        }else{
            // The login state is unchanged and still logged in, so only the unpaid-order count is
            // refreshed, since it may have changed on another page.
            if(login){
                Order2PayRequest order2pay = new Order2PayRequest(this);
                order2pay.setUserLoginInfo(config.getString("key_cookie", ""), null);
                RequestRunner.doRequest(order2pay, handler, MSG_ORDER2PAY);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared field only if it still points at this page's badge, so a reference set
        // by another screen is kept.
        if (Cart.cartNum == cartNum) {
            Cart.cartNum = null;
        }
    }

    /**
     * Brings back the logged-out look: the login prompt (clickable again), a hidden rank, zeroed
     * label amounts, a zero pending count and no logout button.
     */
    private void resetUI(){
    	tv_name.setText(R.string.mine_login);
        tv_name.setEnabled(true);
        tv_rank.setVisibility(View.INVISIBLE);
        for(int i =0;i<labels.getChildCount();i++){
            View item = labels.getChildAt(i);
            // Skips children that are not LinearLayout rows, such as dividers, since only rows
            // hold an amount view.
            if(!(item instanceof LinearLayout)){
                continue;
            }
            TextView tv =(TextView) item.findViewById(R.id.amount);
            if(tv != null){
                tv.setText("0");
            }
        }
        ((TextView)findViewById(R.id.wait_4pay_num)).setText(String.format(getString(R.string.wait_pay), 0));
        btn.setVisibility(View.GONE);
    }
    
    /**
     * Clears the session: the flags, the pay-password label, the counters and the avatar, then
     * removes the stored cookie and pin.
     */
    private void logout() {
        login = false;
        lastLoginStatus = false;
        TextView wait_4pay_num = (TextView) findViewById(R.id.wait_4pay_num);
        TextView tv_reset_paypwd = (TextView) findViewById(R.id.tv_reset_paypwd);
        if(tv_reset_paypwd!=null){
        	tv_reset_paypwd.setText(getString(R.string.set_pay_pwd));
        }
        wait_4pay_num.setText(getString(R.string.wait_pay));
        
        for (int i = 0; i < labels.getChildCount(); i++) {
            // Unlike resetUI, this does not filter by LinearLayout; any child without an amount
            // view gives null and is skipped.
            TextView tv = (TextView)labels.getChildAt(i).findViewById(R.id.amount);
            if (tv != null) {
                tv.setText("0");
            }
        }

        setUpHeadImage(null);
        
        SharedPreferences.Editor editor = getSharedPreferences("redapp_configure", MODE_PRIVATE).edit();

        editor.remove("key_cookie");
        editor.remove("key_pin");
        // commit writes the removal synchronously, so a later isLogin check sees the credentials
        // gone.
        editor.commit();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity context = MineActivity.this;
            Intent intent = new Intent();
            int id = v.getId();
            // Navigation, settings and logout always work. Any other tap is handled only when
            // logged in, and otherwise goes to login with this class as the return target.
            if(login || id == R.id.btn_loginout || id == R.id.setting
                    || id == R.id.menu_home || id == R.id.menu_type|| id== R.id.menu_mine || id == R.id.menu_cart){
                switch (id) {
                case R.id.menu_home:
                    intent.setClassName(getPackageName(), MainActivity.class.getName());
                    MineActivity.this.startActivity(intent);
                    // The tab activities finish this page after starting the next one, so
                    // switching tabs replaces it in the stack.
                    MineActivity.this.finish();
                    break;
                case R.id.menu_cart:
                    intent.setClassName(MineActivity.this.getPackageName(), CartActivity.class.getName());
                    MineActivity.this.startActivity(intent);
                    MineActivity.this.finish();
                    break;
                case R.id.menu_type:
                    intent.setClassName(getPackageName(), TypeActivity.class.getName());
                    MineActivity.this.startActivity(intent);
                    MineActivity.this.finish();
                    break;
                case R.id.wait_4pay: {
                    // The wait-pay, all-orders and repair entries share one order URL and differ
                    // only in the title and the action constant passed to openUrl.
                    String url = WebConfig.getURL(WebConfig.ORDER, context);
                    Base2M.openUrl(context, getString(R.string.wait_pay), url,
                            WebConfig.ACTION_WAIT4PAY,true);
                    break;
                }
                case R.id.all_orders: {
                    String url = WebConfig.getURL(WebConfig.ORDER, context);
                    Base2M.openUrl(context, getString(R.string.page_orders), url,
                            WebConfig.ACTION_ALL_ORDERS,true);
                    break;
                }
                case R.id.address_mgr:
                    intent.setClass(MineActivity.this, WebActivity.class);
                    // Pin and cookie go into the address page's query string to carry the session
                    // into the web view.
                    String pin = config.getString("key_pin", "");
                    String cookie = config.getString("key_cookie", "");
                    intent.putExtra(WebActivity.URL, "https://m.store.example/address/addressList.html?pin=" + pin + "&cookies=" + cookie);
                    intent.putExtra(TITLE, getString(R.string.address_mgr));
                    MineActivity.this.startActivity(intent);
                    break;
                case R.id.goods_repair: {
                    String url = WebConfig.getURL(WebConfig.ORDER, context);
                    Base2M.openUrl(context, getString(R.string.repair_return_goods), url,
                            WebConfig.ACTION_REPAIR,true);
                    break;
                }
                case R.id.login_pwd: {
                    intent.setClass(MineActivity.this, WebActivity.class);
                    intent.putExtra(TITLE, getString(R.string.modify_login_pwd));
                    Base2M.openUrl(context,
                            WebConfig.getURL(WebConfig.MODIFYLOGINPASSWORD,MineActivity.this), intent);
                    break;
                }
                case R.id.reset_paypwd: {//设置支付密码
                	String url ;
                	// hasPayPwd comes from MSG_CHECK_PAYPWD; if it is true, the change flow's URL
                	// is opened, and otherwise the set-password URL.
                	if(hasPayPwd){
                		//修改支付密码
                		url=WebConfig.getURL(WebConfig.VALIDATEFINDPAYPASSWORD,MineActivity.this);
                	}else{
                		//设置支付密码
                		url = WebConfig.getURL(WebConfig.OPENPAYPASSWORD,MineActivity.this);
                	}
                	intent.setClass(MineActivity.this, WebActivity.class);
                	TextView tv_reset_paypwd = (TextView)findViewById(R.id.tv_reset_paypwd);
                	// Uses the label text that the handler set as the page title, so title and
                	// flow match.
                	intent.putExtra(TITLE, tv_reset_paypwd.getText()+"");
                	
                	Base2M.openUrl(context, url, intent);
                	break;
                }    
                case R.id.setting:
                    intent.setClass(MineActivity.this, SettingActivity.class);
                    MineActivity.this.startActivity(intent);
                    break;
                    
                case R.id.btn_loginout:
                    createLogoutDialog();
                    break;
                default:
                    break;
                }
            }else{
                // The target class name is passed so the login flow can come back to this page.
                startLoginAct(context, MineActivity.class.getName());
            }
        }
    };

    /**
     * Asks for confirmation before logging out. Only the positive button acts; the negative one
     * just closes the dialog.
     */
    private void createLogoutDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("\u6ce8\u9500\u63d0\u793a");
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        dialog.setCancelable(false);
        dialog.setMessage("\u60a8\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f");
        dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // logout clears the stored session and counters, then resetUI restores the
                // placeholder texts and hides the logout button.
                logout();
                resetUI();
            }
        }).setNegativeButton("\u53d6\u6d88", null);
        dialog.setNegativeButton("\u53d6\u6d88", null);
        AlertDialog ad = dialog.create();
        // The window type is set before show, since a dialog's window type must be set before it
        // is attached.
        ad.getWindow().setType( android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT );
        ad.show();
    }

    private ImageLoadingListener onImageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a completed load replaces the avatar; on failure or cancel the default icon
            // stays.
            setUpHeadImage(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * 设置头像
     */
    private void setUpHeadImage(Bitmap image) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.heightPixels < 1000 || dm.heightPixels >= 600) {
        }
        Bitmap bitmap = null;

        // A null image means the bundled default icon is used; either way the bitmap is rounded
        // before display.
        if (image == null) {
            bitmap = ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.user_default_icon));
        } else {
            bitmap = ImageUtil.toRoundBitmap(image);
        }
        // Hands the bitmap to the handler, so the view is updated in handleMessage rather than in
        // the caller.
        Message msg = handler.obtainMessage(MSG_USER_ICON);
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }
    
    /**
     * Y of the last touch point used as the drag origin; it is reset after each trigger so further
     * movement is measured from there.
     */
    private float downY = 0;
    private boolean isDone = false;
    
    /**
     * Drags of more than 10 pixels show or hide the bottom bar. Returning false lets the scroll
     * view handle the same events and keep scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if(event.getAction()==MotionEvent.ACTION_DOWN){
    		downY = event.getY();
    	}else if(event.getAction()==MotionEvent.ACTION_MOVE){
    		float move = event.getY()-downY;
    		// Moving down, for example from y=200 to y=215 (move 15), slides the bar in; moving up
    		// past -10 slides it out; moves in between do nothing.
    		if(move>10){
    			// Resetting the origin after a trigger means long drags fire the animation again
    			// each 10 pixels, which restarts it and sets the visibility again.
    			downY =event.getY();
    			bottomBar.startAnimation(bottomBarIn);
    			bottomBar.setVisibility(View.VISIBLE);
    		}else if(move<-10){
    			downY =event.getY();
    			bottomBar.startAnimation(bottomBarOut);
    			bottomBar.setVisibility(View.GONE);
    		}
    	}
    	return false;
    }
}
