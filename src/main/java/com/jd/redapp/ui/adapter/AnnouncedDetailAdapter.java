/*
 * Shows an announced sale's detail list as a RecyclerView with two row types: a header with a
 * countdown, start time, reservation count, reminder toggle and picture, and a product row holding
 * up to two goods side by side. Each row's type field drives both getItemViewType and
 * onBindViewHolder, so a holder always has the views of the layout it was built for. Binding a
 * header calls setTimedata, which fills the countdown digits and posts a message to mTimeHanlder
 * one second later. The handler calls setTimedata again, so the countdown redraws itself once a
 * second until clearHandler drops the pending messages. The reminder toggle sends RemindRequest or
 * CancelRemindRequest for mActId and changes the header's state only when the response code is 1.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.GoodsListEntity;
import com.jd.redapp.net.request.CancelRemindRequest;
import com.jd.redapp.net.request.RemindRequest;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnnouncedDetailAdapter extends RecyclerView.Adapter<AnnouncedDetailAdapter.AnnouncedDetailViewHolder> {
	/**
	 * Row types. Each AnnouncedDetailData.type must hold one of these two values, because
	 * getItemViewType returns it unchanged and only these two layouts are inflated.
	 */
	public static final int TYPE_DETAIL_TOP = 0;
	public static final int TYPE_DETAIL_PRODUCT = 1;

	private ExecutorService mService = Executors.newSingleThreadExecutor();// 线程池
	/**
	 * Id passed as the single argument of both the remind and the cancel-remind request.
	 */
	private long mActId;
	/**
	 * Used for inflating, strings and image loading, and cast to BaseActivity for dialogs,
	 * messages and the login screen, so it must be a BaseActivity.
	 */
	Context mContext;

	/**
	 * One row. Header rows use remainTime, favNum, remind, img and startTime; product rows use
	 * item1 for the left cell and item2 for the right cell.
	 */
	public static class AnnouncedDetailData {
		public long remainTime, favNum;// favNum已预约的数量
		public boolean remind;// 是否已设置提醒
		public String img;
		public String startTime;

		public GoodsListEntity.GoodsListItem item1, item2;

		public int type;

	}

	/**
	 * Backing list. addItemNoRefresh and removeItems change it without notifying, so the caller
	 * must call notifyDataSetChanged before the RecyclerView next reads it.
	 */
	public ArrayList<AnnouncedDetailData> mList = new ArrayList<AnnouncedDetailData>();

	/**
	 * Payload of one countdown tick: the holder and data to redraw and the fixed base time, so the
	 * handler can repeat the exact setTimedata call that scheduled it.
	 */
	class TimeHolder {
		public AnnouncedDetailData data;
		public AnnouncedDetailViewHolder holder;
		public long CurrentTime;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the adapter. Each message re-enters setTimedata, which posts the next tick.
	 */
	private Handler mTimeHanlder = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TimeHolder obj = (TimeHolder) msg.obj;
			setTimedata(obj.holder, obj.data, obj.CurrentTime);
		}

	};

	public AnnouncedDetailAdapter(Context context, long actId) {
		mContext = context;
		mActId = actId;
	}

	public void addItemNoRefresh(AnnouncedDetailData item) {
		mList.add(item);
	}
	
	public void addItem(AnnouncedDetailData item) {
		mList.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces every row rather than appending.
	 */
	public void addItems(ArrayList<AnnouncedDetailData> items) {
		mList.clear();
		mList.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Clears the rows without notifying the RecyclerView.
	 */
	public void removeItems() {
		mList.clear();
	}

	/**
	 * Holds the views of one row. The constructor fills only the fields of its own type, so the
	 * other type's fields stay null and must not be used for that row.
	 */
	public class AnnouncedDetailViewHolder extends RecyclerView.ViewHolder {
		private TextView TopDay1, TopDay2;
		private TextView TopHour1, TopHour2;
		private TextView TopMinute1, TopMinute2;
		private TextView TopSecond1, TopSecond2;

		private LinearLayout mLinearLayout_Day;
		private LinearLayout mLinearLayout_Hour;
		private LinearLayout mLinearLayout_Minute;
		private LinearLayout mLinearLayout_Second;
		TextView TopReminder;
		private TextView TopTime, TopNum;
		private ImageView TopPic;

		/**
		 * Set when the holder is bound to a new header row, so every tick for that row passes
		 * the same base time.
		 */
		public long CurrentTime = System.currentTimeMillis();
		/**
		 * Header data this holder last showed. setTopData compares it by identity to decide
		 * whether to restart CurrentTime.
		 */
		private AnnouncedDetailData boundData;

		// 商品行：左右各一个商品
		private ImageView Img1;
		private TextView Description1;
		private ImageView Img2;
		private TextView Description2;
		/**
		 * Container of the right-hand goods item, hidden when item2 is null.
		 */
		private LinearLayout LastLinearLayout;

		public AnnouncedDetailViewHolder(View itemView, int type) {
			super(itemView);
			switch (type) {
			case TYPE_DETAIL_TOP:
				mLinearLayout_Day = (LinearLayout) itemView
						.findViewById(R.id.mLinearLayout_Day);
				mLinearLayout_Hour = (LinearLayout) itemView
						.findViewById(R.id.mLinearLayout_Hour);
				mLinearLayout_Minute = (LinearLayout) itemView
						.findViewById(R.id.mLinearLayout_Minute);
				mLinearLayout_Second = (LinearLayout) itemView
						.findViewById(R.id.mLinearLayout_Second);

				TopDay1 = (TextView) itemView
						.findViewById(R.id.announced_detail_days1);
				TopDay2 = (TextView) itemView
						.findViewById(R.id.announced_detail_days2);
				TopHour1 = (TextView) itemView
						.findViewById(R.id.announced_detail_hours1);
				TopHour2 = (TextView) itemView
						.findViewById(R.id.announced_detail_hours2);
				TopMinute1 = (TextView) itemView
						.findViewById(R.id.announced_detail_minutes1);
				TopMinute2 = (TextView) itemView
						.findViewById(R.id.announced_detail_minutes2);
				TopSecond1 = (TextView) itemView
						.findViewById(R.id.announced_detail_second1);
				TopSecond2 = (TextView) itemView
						.findViewById(R.id.announced_detail_second2);

				TopReminder = (TextView) itemView
						.findViewById(R.id.announced_detail_TopReminder);
				TopTime = (TextView) itemView
						.findViewById(R.id.announced_detail_TopTime);
				TopNum = (TextView) itemView
						.findViewById(R.id.announced_detail_TopNum);
				TopPic = (ImageView) itemView
						.findViewById(R.id.announced_detail_TopPic);
				break;
			case TYPE_DETAIL_PRODUCT:
				Img1 = (ImageView) itemView.findViewById(R.id.item_detail_img1);
				Description1 = (TextView) itemView
						.findViewById(R.id.item_detail_description1);
				Img2 = (ImageView) itemView.findViewById(R.id.item_detail_img2);
				Description2 = (TextView) itemView
						.findViewById(R.id.item_detail_description2);
				LastLinearLayout = (LinearLayout) itemView
						.findViewById(R.id.item_detail_LinerLayout_right);
				break;
			}
		}
	}

	// 根据type创建不同的Item布局
	@Override
	public AnnouncedDetailViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int type) {
		// The type comes from getItemViewType, which is the row's data.type.
		View view = null;
		switch (type) {
		case TYPE_DETAIL_TOP:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_announced_detail_top, viewGroup, false);
			break;

		case TYPE_DETAIL_PRODUCT:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_announced_detail_product, viewGroup, false);
			break;
		}
		return new AnnouncedDetailViewHolder(view,
				type);
	}

	@Override
	public void onBindViewHolder(final AnnouncedDetailViewHolder holder,
			int position) {
		final AnnouncedDetailData data = mList.get(position);
		// Switches on the same data.type that getItemViewType returned when this holder was
		// created, so the holder has the views this branch uses.
		switch (data.type) {
		case TYPE_DETAIL_TOP:
			setTopData(data, holder);
			break;
		case TYPE_DETAIL_PRODUCT:
			setListData1(data.item1, holder);
			setListData2(data.item2, holder);
			break;
		}

	}

	private void setListData1(GoodsListEntity.GoodsListItem item,
			AnnouncedDetailViewHolder holder) {
		// A null item leaves the left cell's image and text as they were.
		if (item != null) {
			ImageLoaderUtils.displayImage(mContext,item.imageUrl, holder.Img1, 0);
			holder.Description1.setText(item.name);
		}
	}

	private void setListData2(GoodsListEntity.GoodsListItem item,
			AnnouncedDetailViewHolder holder) {
		if (item != null) {
			
			holder.LastLinearLayout.setVisibility(View.VISIBLE);
			ImageLoaderUtils.displayImage(mContext,item.imageUrl, holder.Img2, 0);
			holder.Description2.setText(item.name);
		} else {
			// INVISIBLE rather than GONE keeps the right cell's space, so a row with only one item
			// keeps its two-slot layout.
			holder.LastLinearLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void setTopData(final AnnouncedDetailData data,
			final AnnouncedDetailViewHolder holder) {

		if (data.startTime != null)
			holder.TopTime.setText(data.startTime + "开售");
		// A count of zero or less hides the line with GONE, which frees its space.
		if (data.favNum > 0) {
			holder.TopNum.setVisibility(View.VISIBLE);
			holder.TopNum.setText(String.valueOf(data.favNum)
					+ mContext.getString(R.string.announced_top_num));
		} else
			holder.TopNum.setVisibility(View.GONE);
		// The selected state mirrors data.remind and is what the click handler reads. setRemind
		// and cancleremind update the text, the selection and data.remind together.
		holder.TopReminder.setSelected(data.remind);
		if (data.remind)
			holder.TopReminder
					.setText(mContext.getString(R.string.remind_cancle));
		else
			holder.TopReminder.setText(mContext.getString(R.string.remind_set));
		// A new listener is set on every bind so that it captures this row's data. A user who is
		// not logged in is sent to the login screen and no request is made.
		holder.TopReminder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppSession.getInstance().isLogin()) {
					if (holder.TopReminder.isSelected()) {
						cancleremind(holder, data);
					} else {
						setRemind(holder, data);
					}
				} else {
					UIHelper.showLogin((BaseActivity) mContext);
				}
			}
		});

		// A rebind with the same data object keeps the base time. Only a different data object
		// resets CurrentTime to now.
		if (holder.boundData != data) {
			holder.boundData = data;
			holder.CurrentTime = System.currentTimeMillis();
		}
		// Draws the countdown at once and schedules the next tick.
		setTimedata(holder, data, holder.CurrentTime);

		ImageLoaderUtils.displayImage(mContext,data.img, holder.TopPic, 0);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).type;
	}

	final void setTimedata(AnnouncedDetailViewHolder holder,
			AnnouncedDetailData data, long CurrentTime) {

		// remainTime + CurrentTime is the same on every tick of one chain, because CurrentTime is
		// passed on unchanged. The four values are read from DateUtils.getTimeArray under the keys
		// left_day, left_hour, left_min and left_second.
		HashMap<String, Long> timeArray = DateUtils.getTimeArray(data.remainTime
				+ CurrentTime);
		long leftDay = timeArray.get("left_day");
		long leftHour = timeArray.get("left_hour");
		long leftMin = timeArray.get("left_min");
		long leftsecond = timeArray.get("left_second");

		// Leading units are hidden while they are zero. With 0 days and 5 hours the day box is
		// hidden and the hour box shown, while the minute and second boxes keep whatever
		// visibility they had. Only when all four are zero is every box hidden.
		if (leftDay == 0) {
			holder.mLinearLayout_Day.setVisibility(View.GONE);
			if (leftHour == 0) {
				holder.mLinearLayout_Hour.setVisibility(View.GONE);
				if (leftMin == 0) {
					holder.mLinearLayout_Minute.setVisibility(View.GONE);
					if (leftsecond == 0) {
						holder.mLinearLayout_Second.setVisibility(View.GONE);
					} else {
						holder.mLinearLayout_Second.setVisibility(View.VISIBLE);
					}
				} else {
					holder.mLinearLayout_Minute.setVisibility(View.VISIBLE);
				}
			} else {
				holder.mLinearLayout_Hour.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mLinearLayout_Day.setVisibility(View.VISIBLE);
		}

		// Each value is split into two digit boxes, with a leading zero below 10: 7 gives 0 and 7,
		// and 12 gives 1 and 2. A day count of 123 gives 12 and 3, because the first box takes
		// value / 10.
		if (leftDay >= 10) {
			holder.TopDay1.setText(String.valueOf(leftDay / 10));
			holder.TopDay2.setText(String.valueOf(leftDay % 10));
		} else {
			holder.TopDay1.setText(String.valueOf(0));
			holder.TopDay2.setText(String.valueOf(leftDay));
		}

		if (leftHour >= 10) {
			holder.TopHour1.setText(String.valueOf(leftHour / 10));
			holder.TopHour2.setText(String.valueOf(leftHour % 10));
		} else {
			holder.TopHour1.setText(String.valueOf(0));
			holder.TopHour2.setText(String.valueOf(leftHour));
		}

		if (leftMin >= 10) {
			holder.TopMinute1.setText(String.valueOf(leftMin / 10));
			holder.TopMinute2.setText(String.valueOf(leftMin % 10));
		} else {
			holder.TopMinute1.setText(String.valueOf(0));
			holder.TopMinute2.setText(String.valueOf(leftMin));
		}

		if (leftsecond >= 10) {
			holder.TopSecond1.setText(String.valueOf(leftsecond / 10));
			holder.TopSecond2.setText(String.valueOf(leftsecond % 10));
		} else {
			holder.TopSecond1.setText(String.valueOf(0));
			holder.TopSecond2.setText(String.valueOf(leftsecond));
		}

		// The next tick carries the same holder, data and base time. A new Message has a what of
		// 0, which is the value clearHandler removes.
		TimeHolder timeholder = new TimeHolder();
		timeholder.data = data;
		timeholder.holder = holder;
		timeholder.CurrentTime = CurrentTime;
		Message message = new Message();
		message.obj = timeholder;
		mTimeHanlder.sendMessageDelayed(message, 1000);

	}

	/**
	 * Removes the pending ticks, which all have a what of 0, and drops the handler reference.
	 * setTimedata posts through this field, so no header may be bound or ticked after this call.
	 */
	public void clearHandler() {
		if (mTimeHanlder != null) {
			mTimeHanlder.removeMessages(0);
			mTimeHanlder = null;
		}
	}

	/**
	 * Shows a progress dialog, queues a RemindRequest for mActId and hides the dialog on either
	 * outcome. Only a non-null response with code 1 switches the button to the cancel text,
	 * selects it, shows the confirmation and sets data.remind. Any other outcome leaves the row
	 * unchanged.
	 */
	final void setRemind(final AnnouncedDetailViewHolder holder,
			final AnnouncedDetailData data) {
		RemindRequest request = new RemindRequest(
				new ResponseListener<EntityBase>() {

					@Override
					public void onResponse(EntityBase response) {
						((BaseActivity) mContext).dismissProgressDialog();
						if (response != null && 1 == response.code) {
							holder.TopReminder.setText(mContext
									.getString(R.string.remind_cancle));
							holder.TopReminder.setSelected(true);
							((BaseActivity) mContext)
									.showMessage(mContext
											.getString(R.string.announced_remind_open));
							data.remind = true;
						}
					}
				}, new ErrorListener<Exception>() {

					@Override
					public void onErrorResponse(Exception error) {
						((BaseActivity) mContext).dismissProgressDialog();
					}
				});
		((BaseActivity) mContext).showProgressDialog(true);
		request.setArgs(new Object[]{Long.valueOf(mActId)});
		RequestManager.getInstance().add(request);
	}

	/**
	 * Mirrors setRemind with CancelRemindRequest. On code 1 it restores the set-reminder text and
	 * clears both the selection and data.remind.
	 */
	final void cancleremind(final AnnouncedDetailViewHolder holder,
			final AnnouncedDetailData data) {
		CancelRemindRequest request = new CancelRemindRequest(
				new ResponseListener<EntityBase>() {

					@Override
					public void onResponse(EntityBase response) {
						((BaseActivity) mContext).dismissProgressDialog();
						if (response != null && 1 == response.code) {
							holder.TopReminder.setText(mContext
									.getString(R.string.remind_set));
							holder.TopReminder.setSelected(false);
							((BaseActivity) mContext)
									.showMessage(mContext
											.getString(R.string.announced_remind_close));
							data.remind = false;
						}
					}
				}, new ErrorListener<Exception>() {

					@Override
					public void onErrorResponse(Exception error) {
						((BaseActivity) mContext).dismissProgressDialog();
					}
				});
		((BaseActivity) mContext).showProgressDialog(true);
		request.setArgs(new Object[]{Long.valueOf(mActId)});
		RequestManager.getInstance().add(request);
	}

	/**
	 * Sets remind on the first header row only, then refreshes every row. If there is no header
	 * row, nothing changes and no refresh is made.
	 */
	public void updateRemind(boolean remindNew) {
		for (AnnouncedDetailData data : mList) {
			if (data.type == TYPE_DETAIL_TOP) {
				data.remind = remindNew;
				notifyDataSetChanged();
				return;
			}
		}
	}
}
