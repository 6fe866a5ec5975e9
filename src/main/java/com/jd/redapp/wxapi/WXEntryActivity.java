/*
 * Shows a grid of share targets and sends the ShareInfo carried by the launching intent to
 * whichever one is picked: Sina, QQ, Qzone, a WeChat chat, WeChat Moments, or the system share
 * chooser. It also receives WeChat SDK callbacks, because onCreate and onNewIntent pass every
 * incoming intent to mWxApi.handleIntent, which calls back into onResp. mShareInfo is read once in
 * onCreate and read again by every share path, and by onResp. WeChat shares first load a thumbnail
 * with Glide, and the request is sent from the Glide listener. onResp shows a toast, reports a
 * share success or hands on a login result through BCLocaLightweight, and closes the screen.
 */
package com.jd.redapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.util.LogUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信的ENtry
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Passed both to createWXAPI and to registerApp in onCreate.
	 */
	public static final String WX_ID = "YOUR_WX_APP_ID";
	IWXAPI mWxApi = null;

	/** 取消按钮 */
	private Button mBtnCancel = null;
	private ImageView mShareImage= null;

	private ShareAdapter mGridviewAdapter = null;

	private int mImageWidth;
	private static final int LOGO_NEED_WITH = 120;
	ShareInfo mShareInfo;

	/**
	 * Receives messages from Sina once setHandler has been called in share(); only
	 * SINA_AUTH_SUCCESS is acted on, and after posting the link it finishes the screen that
	 * share() kept open while authorisation ran.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// SINA_AUTH_SUCCESS shares the same text as the already-authorised path in share().
			case Sina.SINA_AUTH_SUCCESS: {
				Sina.getInstance().ShareLink(WXEntryActivity.this,
						mShareInfo.mShareDes + " " + mShareInfo.mShareUrl,
						null, null, null, null, mShareInfo.mId);
				finish();
			}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpContentView();
		// Null when the intent carries no ShareInfo extra; share() and onResp both check for this
		// before reading it.
		mShareInfo = (ShareInfo) getIntent().getSerializableExtra(
				ShareInfo.class.getName());

		// 通过WXAPIFactory工厂获取IWXAPI的实例
		mWxApi = WXAPIFactory.createWXAPI(this, WX_ID, false);

		// 将该app注册到微信
		if (mWxApi != null) {
			mWxApi.registerApp(WX_ID);
			// When WeChat itself starts this activity with a response intent, handleIntent
			// dispatches it to onResp or onReq on this instance.
			mWxApi.handleIntent(getIntent(), this);
		}
		mShareImage=(ImageView) findViewById(R.id.imageloadview);
	}

	private void setUpContentView() {
		setContentView(R.layout.activity_wx_entry);

		mBtnCancel = (Button) findViewById(R.id.activity_wx_entry_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				WXEntryActivity.this.finish();
			}
		});

		findViewById(R.id.activity_wx_entry_out_of_window)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						finish();
					}
				});

		final GridView gridView = (GridView) findViewById(R.id.activity_wx_entry_share_mode);

		mGridviewAdapter = new ShareAdapter(this);
		gridView.setAdapter(mGridviewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				share(position);
			}

		});
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this intent rather than the one that
		// first created the activity.
		setIntent(intent);
		if (mWxApi != null) {
			mWxApi.handleIntent(intent, this);
		}
	}

	final void share(final int modeIndex) {
		// Title, description and URL must all be non-empty for any share target, even those that
		// use only some of them.
		if (mShareInfo == null || TextUtils.isEmpty(mShareInfo.mShareDes)
				|| TextUtils.isEmpty(mShareInfo.mShareTitle)
				|| TextUtils.isEmpty(mShareInfo.mShareUrl)) {
			Toast.makeText(getApplicationContext(), "分享内容空，不能分享",
					Toast.LENGTH_LONG).show();
		} else {
			// Positions map as 0 Sina, 1 QQ, 2 WeChat chat, 3 WeChat Moments, 4 Qzone, 5 system
			// chooser; any other position does nothing.
			switch (modeIndex) {
			case 0:
				// If Sina is not yet authorised, the screen stays open so that mHandler can post
				// the link and finish once SINA_AUTH_SUCCESS arrives.
				if (!Sina.getInstance().isAuth(WXEntryActivity.this)) {
					Sina.getInstance().setHandler(mHandler);
					Sina.getInstance().sinaAuth(WXEntryActivity.this,
							WXEntryActivity.this);
				} else {
					Sina.getInstance().ShareLink(
							WXEntryActivity.this,
							mShareInfo.mShareDes + " " + mShareInfo.mShareUrl,
							null, null, null, null, mShareInfo.mId);
					finish();
				}

				break;

			case 2:
				weixinFriendShare();
				break;

			case 3:
				weixinFriendsShare();
				break;

			case 1:
				QQAndQzoneShare.getInstance().qqShare(WXEntryActivity.this,
						mShareInfo.mShareTitle, mShareInfo.mShareDes,
						mShareInfo.mShareLogo, mShareInfo.mShareUrl,
						WXEntryActivity.this, mShareInfo.mId);
				finish();
				break;

			case 4:
				QQAndQzoneShare.getInstance().qzoneShare(WXEntryActivity.this,
						mShareInfo.mShareTitle, mShareInfo.mShareDes,
						mShareInfo.mShareLogo, mShareInfo.mShareUrl,
						WXEntryActivity.this, mShareInfo.mId);
				finish();
				break;

			case 5:
				shareMore();
				finish();
				break;

			default:
				break;
			}
		}
	}

	private void shareMore() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		// Only the description and the URL, joined by a space, go into the plain-text intent; the
		// title is left out.
		intent.putExtra(Intent.EXTRA_TEXT, mShareInfo.mShareDes + " "
				+ mShareInfo.mShareUrl);
		startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
	}

	private void weixinFriendShare() {
		if (mWxApi == null || !mWxApi.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "请先安装微信应用",
					Toast.LENGTH_LONG).show();
		} else {
			// shareLink only starts the thumbnail load; the WeChat request is sent later from the
			// Glide listener, after finish() has already been called here.
			shareLink(SendMessageToWX.Req.WXSceneSession);
			finish();
		}
	}

	private void weixinFriendsShare() {
		if (mWxApi == null || !mWxApi.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "请先安装微信应用",
					Toast.LENGTH_LONG).show();
		} else {
			// Moments needs the installed WeChat to report a supported API level at or above the
			// fixed threshold below; otherwise a toast is shown and the screen stays open.
			final int wxSdkVersion = mWxApi.getWXAppSupportAPI();
			if (wxSdkVersion >= 0x21020001) {
				shareLink(SendMessageToWX.Req.WXSceneTimeline);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "此版本不支持分享到朋友圈",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void shareLink(final int shareType) {
		final WXMediaMessage wxMsg = new WXMediaMessage();
		final SendMessageToWX.Req message = new SendMessageToWX.Req();
		WXWebpageObject mediaObject=new WXWebpageObject();
		mediaObject.webpageUrl =mShareInfo.mShareUrl;
		wxMsg.mediaObject=mediaObject;
		// Moments uses the description as its title, while a chat uses the real title; both use
		// the description as the body.
		if(SendMessageToWX.Req.WXSceneTimeline ==shareType){
			wxMsg.title=mShareInfo.mShareDes;
		}else{
			wxMsg.title=mShareInfo.mShareTitle;
		}
		wxMsg.description=mShareInfo.mShareDes;
		LogUtils.d("TK","------------------shareLink = ");
		// Nothing is sent to WeChat unless mShareImage exists, since the request is built only
		// inside this Glide listener.
		if(mShareImage!=null){
			LogUtils.d("TK","------------------mShareImage != null ");

			Glide.with(getApplicationContext()).load(mShareInfo.mShareLogo).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).
                    error(R.drawable.icon).placeholder(R.drawable.icon).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    wxMsg.thumbData = getBitmapBytes(photo,
                            32L);
                    message.message=wxMsg;
                    message.scene=shareType;
                    message.transaction=buildTransaction("web");
                    LogUtils.d("TK","------------------onException1 = ");
                    final boolean res = mWxApi.sendReq(message);
                    if (!res) {
                        Toast.makeText(getApplicationContext(), "分享失败1",
                                Toast.LENGTH_SHORT).show();
                    }
                    LogUtils.d("TK","------------------onException2 = ");
                    // Returning false lets Glide go on and put the error drawable into
                    // mShareImage.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    wxMsg.thumbData = getBitmapBytes(resource,
                            32L);
                    // getBitmapBytes returns null when even the lowest quality is not under the
                    // size limit, so the app icon is tried instead.
                    if(wxMsg.thumbData==null){
                        Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                        wxMsg.thumbData = getBitmapBytes(photo,
                                32L);
                    }
                    message.message=wxMsg;
                    message.scene=shareType;
                    message.transaction=buildTransaction("web");
                    LogUtils.d("TK","------------------disciption = " + message.message.description);
                    LogUtils.d("TK","------------------title = " + message.message.title);
                    final boolean res = mWxApi.sendReq(message);
                    if (!res) {
                        Toast.makeText(getApplicationContext(), "分享失败2",
                                Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }).into(mShareImage);
		}
		LogUtils.d("TK","------------------mShareImage2 ");
	}

	/**
	 * Returns JPEG bytes smaller than imgSizeKb kilobytes, or null if none fit. It encodes at
	 * quality 100 first, then at 90, 80 and so on down to 0, each time replacing the last attempt.
	 * Sizes use integer division: with a limit of 32, 32767 bytes counts as 31 KB and is accepted,
	 * while 32768 bytes counts as 32 KB and triggers the next, lower quality. Once quality 0 has
	 * been tried, the counter drops to -10, the loop ends, and the last result gets one final
	 * check.
	 */
	final byte[] getBitmapBytes(Bitmap photo, final long imgSizeKb) {

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int compressQuality = 90;
		do {
			final long outputKb = baos.toByteArray().length / 1024;
			if (outputKb < imgSizeKb) {
				return baos.toByteArray();
			} else {
				baos.reset();
				photo.compress(Bitmap.CompressFormat.JPEG, compressQuality,
						baos); // 质量压缩方法
				compressQuality -= 10;
			}
		} while (compressQuality >= 0);
		return (baos.toByteArray().length / 1024 < imgSizeKb) ? baos.toByteArray() : null;
	}

	/**
	 * Gives each request a distinct tag, for example "web12345" when the clock reads 12345 ms, or
	 * just the milliseconds when type is null.
	 */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 将结果转交给新浪微博和QQ的回调
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both Sina and QQ, whatever its requestCode, with Sina first.
		Sina.getInstance().ssoAuthCallBack(requestCode, resultCode, data);
		QQAndQzoneShare.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onResp(final BaseResp resp) {
		// Every branch, cancel included, falls through to finish(), so any WeChat response closes
		// this screen.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_OK:
			// A successful response that is not a share response is treated as a login response.
			if (resp instanceof SendMessageToWX.Resp) {
				Toast.makeText(getApplicationContext(), "分享成功",
						Toast.LENGTH_SHORT).show();
				if(mShareInfo!=null){
					BCLocaLightweight.sendShareSuccess(WXEntryActivity.this, mShareInfo.mId);
				}
			} else {

				handleWXLoginResp(resp);
			}
			break;
		// Shows the same toast as the default case.
		case -4:
			Toast.makeText(getApplicationContext(), "分享失败",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			Toast.makeText(getApplicationContext(), "分享失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
		finish();
	}

	@Override
	public void onReq(final BaseReq req) {
	}

	private void handleWXLoginResp(final BaseResp resp){
		// Assumes that any non-share success response is a SendAuth.Resp; the cast throws
		// otherwise.
		final SendAuth.Resp authResp=(SendAuth.Resp)resp;
		final Bundle data=new Bundle();
		data.putInt("type", authResp.getType());
    	
		// The token is stored under the key "code", so whoever reads the Bundle must look it up as
		// "code".
		data.putString("code", authResp.token);
		data.putString("state", authResp.state);
		data.putInt("errCode", authResp.errCode);
		LogUtils.e("TK", "---------------handleWXLoginResp-broadcast");
		BCLocaLightweight.sendWxLoginSuccess(WXEntryActivity.this,data);
	}
}
