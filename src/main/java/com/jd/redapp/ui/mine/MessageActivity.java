/*
 * Shows the stored broadcast messages once and then clears them: onCreate decodes the Base64
 * string saved under key_message_content into a list of RedAppBroadcast for the list adapter. It
 * shows the no-data view instead when nothing is stored or decoding throws, and it finally calls
 * delMessage to wipe the stored content and reset the message count.
 */
package com.jd.redapp.ui.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.bean.RedAppBroadcast;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.adapter.MessageListViewAdapter;
import com.jd.redapp.utils.ObjectUtil;

import java.util.List;

/**
 * msg 列表
 */
public class MessageActivity extends BaseActivity {
	private ListView listView;
	private LinearLayout llNoData;// 没有消息时显示

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_messages);
		loadRoot = findViewById(R.id.root_load);
		listView = (ListView)findViewById(R.id.msgListView);
		llNoData = (LinearLayout)findViewById(R.id.idLLNoData);
		
		try {
			// Reading must happen before delMessage runs below, otherwise the screen would always
			// find the empty string and show the no-data view.
			String broadcastBase64String = systemConfig.getString("key_message_content", "");
			if (broadcastBase64String != null && !TextUtils.isEmpty(broadcastBase64String)) {
				@SuppressWarnings("unchecked")
				List<RedAppBroadcast> messages = (List<RedAppBroadcast>) ObjectUtil
						.base64StringToObject(broadcastBase64String);
				MessageListViewAdapter adapter = new MessageListViewAdapter(messages, this);
				listView.setAdapter(adapter);
			}else{
			    llNoData.setVisibility(View.VISIBLE);
			    listView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		    // Any decode or cast failure is handled like an empty store.
		    llNoData.setVisibility(View.VISIBLE);
		    listView.setVisibility(View.GONE);
		}
		//将消息推送计数改为0，并清空消息

		delMessage(systemConfig);
	}
	
	/** 清空消息 */
	private void delMessage(SharedPreferences sharedPre){
		sharedPre.edit().putString("key_message_content", "").commit();
		sharedPre.edit().putInt("key_msg_count", 0).commit();//消息推送计数改为0
	}
}
