/*
 * Collects feedback text and an e-mail address and submits them with FeedbackRequest, from either
 * the layout's send button or a navigation bar item. Empty feedback is refused with a message
 * before any request is made, and the text is cut to 300 characters as it is typed. A type picker
 * dialog fills the type label from a string array loaded on first use; the chosen type is only
 * shown and is not among the request arguments. The pending request is cancelled by its tag when
 * the progress dialog is cancelled or the activity is destroyed.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.FeedbackRequest;
import com.jd.redapp.ui.widget.ListDialog;

import java.util.ArrayList;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

/**
 * app反馈activity
 */
public class ActivityFeedback extends BaseActivity implements View.OnClickListener{
    private EditText mContent,mEmail;
    private NavigationBarItem mCommit;
    /**
     * Tag for the submit request. onProgressDialogCancel and onDestroy cancel requests by this
     * tag.
     */
    private final String REQUEST_FEEDBACK = "feedback";
    /**
     * Id of the commit navigation item, matched in onNavigationItemClick.
     */
    private final int COMMIT_ID = 1;
    TextView mType;
    /**
     * Cached feedback type strings. They are filled from R.array.feedback_type on the first
     * showFeedType call and reused afterwards.
     */
    ArrayList<Object> mTypes = new ArrayList<Object>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        InitNavegationBar();
        InitView();
    }

    private void InitNavegationBar(){
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(5);
        mCommit = navigationBar.newNavigationBarItem(
                COMMIT_ID,
                getResources().getString(R.string.mine_feedback_commit),
                0,
                5);
        navigationBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mCommit);
        navigationBar.setTitle(R.string.mine_feedback_title);
        // The bar is hidden, so the layout's send button is the visible way to submit. The commit
        // item still routes through onNavigationItemClick to the same Commit method.
        navigationBar.hide();
    }

    private void InitView(){
        mType = (TextView) findViewById(R.id.activity_feedback_type_txt);
        mContent = (EditText) findViewById(R.id.activity_feedback_edt);
        mEmail = (EditText) findViewById(R.id.activity_feedback_email_edt);
        findViewById(R.id.activity_feedback_type).setOnClickListener(this);
        findViewById(R.id.feedback_send).setOnClickListener(this);
        findViewById(R.id.feedback_back).setOnClickListener(this);
        mContent.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * 显示反馈类型
     */
    private void showFeedType(){
        // The click position indexes mTypes, which is filled below before the dialog is shown.
        ListDialog dialog = new ListDialog(this, new ListDialog.ListItemClick() {
            @Override
            public void onItemClick(int position) {
                mType.setText((String)mTypes.get(position));
            }
        });
        dialog.setTitleText(getResources().getString(R.string.mine_feedback_type));
        // The size check loads the array only once, so it is not appended again on each opening.
        if (mTypes.size()<=0){
            String[] typeArray = getResources().getStringArray(R.array.feedback_type);
            for (String s : typeArray){
                mTypes.add(s);
            }
        }
        dialog.setListData(mTypes);
        dialog.show();
    }

    /**
     * 点击提交，判断是否为空
     */
    private void Commit(){
        // Only the content is required; the e-mail may be empty. Whitespace-only text passes,
        // because isEmpty tests length only.
        if (TextUtils.isEmpty(mContent.getText().toString())){
            showMessage(R.string.mine_feedback_err);
        }else{//发送异步请求
            sendFeedBack();
        }
    }

    /**
     * 发送异步请求
     */
    private void sendFeedBack(){
        FeedbackRequest request = new FeedbackRequest(this, new ResponseListener<EntityBase>() {
            @Override
            public void onResponse(EntityBase response) {
                dismissProgressDialog();
                if (response!=null&&1==response.code){
                    showMessage(R.string.send_success);
                }else{
                    showMessage(R.string.send_failed);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception e) {
                dismissProgressDialog();
                showMessage(R.string.send_failed);
            }
        });
        showProgressDialog(true);
        // Arguments are the content then the e-mail, in that order.
        request.setArgs(new Object[]{mContent.getText().toString(),mEmail.getText().toString()});
        RequestManager.getInstance().addRequest(request,REQUEST_FEEDBACK);
    }

    @Override
    public void onNavigationItemClick(NavigationBarItem i) {
        super.onNavigationItemClick(i);
        switch (i.getId()){
            case COMMIT_ID:
                Commit();
                break;
        }
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_feedback_type:
                showFeedType();
                break;
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_send:
                Commit();
                break;
        }
    }


    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Tied to the dialog, so backing out of the wait also cancels the pending submit.
        RequestManager.getInstance().cancelAll(REQUEST_FEEDBACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here as well, so the submit is not left pending after the screen closes.
        RequestManager.getInstance().cancelAll(REQUEST_FEEDBACK);
    }

    /**
     * 300字限制反馈数
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Trimming happens after each change. For example, pasting that takes a 290-character
            // text to 320 keeps the first 300 characters and moves the cursor to the end. The
            // setText call re-enters afterTextChanged, but the new length is 300, so the check
            // stops there.
            if (s.length() > 300) {
                String newStr = s.subSequence(0, 300).toString();
                mContent.setText(newStr);
                mContent.setSelection(newStr.length());
            }
        }
    }
}
