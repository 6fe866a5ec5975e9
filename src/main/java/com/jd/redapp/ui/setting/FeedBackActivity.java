/*
 * Lets the user type feedback and send it: the text watcher enables the submit button only while
 * the trimmed text is non-empty, a click sends a FeedBackRequest through RequestRunner while a
 * non-cancelable progress dialog shows, and the handler turns the reply into a success or failure
 * alert. The submitResult flag is shared between the click, the handler and the alert's dismiss
 * listener, so dismissing the alert closes the screen only after a successful send.
 */
package com.jd.redapp.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jd.redapp.R;
import com.jd.redapp.net.FeedBackRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.util.NetUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentText;
	private Button submit;
	private boolean submitResult = false;

	private ProgressDialog dialog;
	private AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initUI();
		initProgress();
	}

	private void initUI() {
		contentText = (EditText) findViewById(R.id.feedback_content);
		submit = (Button) findViewById(R.id.feedback_submit);

		contentText.setOnClickListener(this);
		contentText.addTextChangedListener(mTextWatcher);
		submit.setOnClickListener(this);
		submit.setEnabled(false);
		
		// A View keeps a single click listener, so this one replaces the activity set above;
		// tapping the field only clears its hint.
		contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentText.setHint("");
			}
		});
	}

	private void initProgress() {
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("正在提交中，请稍候......");
		dialog.setCancelable(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请输入您要提交的意见");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(submitResult){
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			submitResult = false;
			submitFeedback(contentText.getText().toString());
			break;
		default:
			break;
		}
	}

	private void submitFeedback(String contentStr) {
		// Without a network nothing is sent and no dialog appears, and the button stays enabled
		// for another try.
		if (NetUtils.checkNetWork(this)) {
			FeedBackRequest feedback = new FeedBackRequest(this);
			feedback.setMessage(contentStr);
			RequestRunner.doRequest(feedback, handler, 0);
			dialog.show();
		}
	}

	Handler handler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Skips the reply when the reference held by MyHandler no longer yields an activity.
			if (act.get() == null)
				return;
			switch (msg.what) {
			case 0:
				Request request = (Request) msg.obj;
				// Only code 1 with a true resultObj counts as success; code 1 with false and any
				// other code both show the same failure text and leave the typed text in place.
				if (request.code == 1) {
					Boolean result = (Boolean) request.resultObj;
					FeedBackActivity.this.dialog.dismiss();
					if (result) {
						alertDialog.setMessage("已提交成功，感谢反馈！");
						contentText.setText("");
						alertDialog.show();
						submitResult = true;
					} else {
						alertDialog.setMessage("意见提交失败，请重新提交");
						alertDialog.show();
					}
				} else {
					FeedBackActivity.this.dialog.dismiss();
					alertDialog.setMessage("意见提交失败，请重新提交");
					alertDialog.show();
				}
				break;
			default:
				break;
			}
		};
	};

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Whitespace-only input, for example three spaces, trims to length 0 and keeps the
			// button disabled.
			submit.setEnabled(contentText.getText().toString().trim().length()>0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
}
