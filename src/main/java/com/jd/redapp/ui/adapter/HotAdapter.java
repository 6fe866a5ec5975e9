/*
 * Feeds a RecyclerView with topic rows and bottom-marker rows, where each entry's type field picks
 * both the inflated layout and whether the row is bound. Binding fills a row from its TopicInfo
 * and wires its clicks. The favourite view passes the topic id as its tag to the listener given at
 * construction. The share view records the topic id in mShareId before opening the share screen.
 * The image and title line raise the local view count, send a view-count request and open the web
 * view. updateFav and updateShareNum change those same TopicInfo objects in place and refresh;
 * updateShareNum depends on mShareId having been set by an earlier share click.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.HomePageEntity;
import com.jd.redapp.net.request.ViewNumIncRequest;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import java.util.ArrayList;

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.HotAdapterViewHolder> {

	/**
	 * Backing list for all rows; items() returns this same list, so changes made through it, like
	 * those from addItemNoNotifyUI, show only after a later notify call.
	 */
	private ArrayList<HotAdapterData> mItems = new ArrayList<HotAdapterData>();
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_BOTTOM = 1;
	Context mContext;
	private View.OnClickListener mListener;
	/**
	 * Id of the topic whose share button was last clicked; it is 0 until then and is read by
	 * updateShareNum and getShareId.
	 */
	long mShareId;

	public HotAdapter(Context context, View.OnClickListener listener) {
		super();
		this.mContext = context;
		this.mListener = listener;
	}

	public ArrayList<HotAdapterData> items() {
		return this.mItems;
	}

	/**
	 * Appends the given list to the current rows instead of replacing them; call removeAll first
	 * to start over.
	 */
	public void setmItems(ArrayList<HotAdapterData> list) {
		this.mItems.addAll(list);
		notifyDataSetChanged();
	}

	public void addItem(HotAdapterData item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Adds without refreshing, so several adds can share one later notifyDataSetChanged.
	 */
	public void addItemNoNotifyUI(HotAdapterData item) {
		mItems.add(item);
	}

	public void removeAll() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * One list entry: type is TYPE_ITEM or TYPE_BOTTOM, and info is read only when binding
	 * TYPE_ITEM rows; updateFav and updateShareNum skip entries whose info is null.
	 */
	public static class HotAdapterData {
		public HomePageEntity.HomePageBody.TopicInfo info;
		public int type;
	}

	public class HotAdapterViewHolder extends RecyclerView.ViewHolder {

		private ImageView mHotActImg;
		private TextView mHotTitle;
		private TextView mHotDate;
		private View mHotFav;
		private View mHotTitleLine;
		private TextView mHotFavText;
		private ImageView mHotFavImg;
		private TextView mHotLook;
		private TextView mHotShare;

		private void InitHotView(View view) {
			mHotActImg = (ImageView) view.findViewById(R.id.item_hot_img);
			mHotFav = view.findViewById(R.id.item_hot_fav);
			mHotFavImg = (ImageView) view
					.findViewById(R.id.item_hot_like_img);
			mHotFavText = (TextView) view
					.findViewById(R.id.item_hot_like_text);
			mHotLook = (TextView) view.findViewById(R.id.item_hot_look);
			mHotShare = (TextView) view.findViewById(R.id.item_hot_share);
			mHotTitle = (TextView) view.findViewById(R.id.item_hot_title);
			mHotDate = (TextView) view.findViewById(R.id.item_hot_date);
			mHotTitleLine = view.findViewById(R.id.item_hot_title_line);

		}

		public HotAdapterViewHolder(View itemView, int type) {
			super(itemView);
			// Only TYPE_ITEM holders look up their child views; other holders keep every field
			// null, which works because onBindViewHolder never binds them.
			switch (type) {
				case TYPE_ITEM:
					InitHotView(itemView);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public HotAdapterViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = null;
		// type is the value returned by getItemViewType, that is, the entry's own type field.
		switch (type) {
			case TYPE_ITEM:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_hot, parent, false);
				break;
			case TYPE_BOTTOM:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.layout_list_bottom, parent, false);
				break;
		}

		return new HotAdapterViewHolder(view, type);
	}

	@Override
	public void onBindViewHolder(HotAdapterViewHolder bindViewHolder,
								 final int position) {
		// Only TYPE_ITEM entries are bound; TYPE_BOTTOM rows show their inflated layout unchanged.
		switch (mItems.get(position).type) {
			case TYPE_ITEM:
				showHot(bindViewHolder, mItems.get(position).info, position);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).type;
	}

	private void showHot(HotAdapterViewHolder holderHot,
						 final HomePageEntity.HomePageBody.TopicInfo topic, int postion) {
		ImageLoaderUtils.displayImage(mContext, topic.coverImg, holderHot.mHotActImg,
				0);
		holderHot.mHotTitle.setText(topic.title);
		holderHot.mHotDate.setText(topic.startTime);
		// The tag carries the topic id so the shared mListener can tell which row's favourite was
		// tapped.
		holderHot.mHotFav.setTag(topic.id);
		holderHot.mHotFav.setOnClickListener(mListener);
		holderHot.mHotShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show share
				ShareInfo info = new ShareInfo();
				info.mShareUrl = topic.linkUrl;
				info.mShareDes = String.format(mContext.getString(R.string.hot_share_content), topic.title);
				info.mShareLogo = mContext.getString(R.string.app_logo_url);
				info.mShareTitle = mContext.getString(R.string.hot_title);
				info.mId = topic.id;
				// Stored so that updateShareNum, called later, knows which topic's share count to
				// raise.
				mShareId = topic.id;
				UIHelper.showShare(mContext, info);
			}
		});

		// Each count view is hidden when its string is null or empty and shown otherwise; both
		// branches are needed because recycled holders may keep a previous row's visibility.
		if (TextUtils.isEmpty(topic.favNum)) {
			holderHot.mHotFavText.setVisibility(View.GONE);
		} else {
			holderHot.mHotFavText.setVisibility(View.VISIBLE);
			holderHot.mHotFavText.setText(topic.favNum);
		}

		// Drives the favourite icon's state; updateFav sets this flag.
		holderHot.mHotFavImg.setSelected(topic.selected);

		if (TextUtils.isEmpty(topic.viewNum)) {
			holderHot.mHotLook.setVisibility(View.GONE);
		} else {
			holderHot.mHotLook.setVisibility(View.VISIBLE);
			holderHot.mHotLook.setText(topic.viewNum);
		}

		if (TextUtils.isEmpty(topic.shareNum)) {
			holderHot.mHotShare.setVisibility(View.GONE);
		} else {
			holderHot.mHotShare.setVisibility(View.VISIBLE);
			holderHot.mHotShare.setText(topic.shareNum);
		}
		// Image and title clicks are set here only when the topic has a url, and cleared otherwise.
		if (!TextUtils.isEmpty(topic.linkUrl)) {

			holderHot.mHotActImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// viewNum is kept as a string, so "7" becomes "8" and the list refreshes;
						// a non-numeric or empty value throws and is swallowed, leaving it
						// unchanged, but the request and the web view still go ahead.
						int num = Integer.parseInt(topic.viewNum);
						topic.viewNum = String.valueOf(num + 1);
						notifyDataSetChanged();
					}catch (Exception e) {

					}

					sendViewNumAdd(topic.id);
					UIHelper.showWebView(mContext, topic.linkUrl, topic.title, topic.id, true);

				}
			});
			// Repeats the image click's steps, so tapping the title line has the same effect.
			holderHot.mHotTitleLine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						int num = Integer.parseInt(topic.viewNum);
						topic.viewNum = String.valueOf(num + 1);
						notifyDataSetChanged();
					}catch (Exception e) {
					}
					sendViewNumAdd(topic.id);
					UIHelper.showWebView(mContext, topic.linkUrl,
							topic.title, topic.id, true);
				}
			});
		} else {
			holderHot.mHotActImg.setOnClickListener(null);
			holderHot.mHotTitleLine.setOnClickListener(null);
		}

	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	// 收藏成功
	public void updateFav(ArrayList<String> favIds) {
		// The long id is matched as a decimal string, so id 42 matches "42". This only ever sets
		// selected; it never clears it.
		for (HotAdapterData adapterData : mItems) {
			// Entries with no info are skipped.
			if (adapterData.info == null) {
				continue;
			}
			for (String id : favIds) {
				if (String.valueOf(adapterData.info.id).equals(id)) {
					adapterData.info.selected = true;
					break;
				}
			}
		}
		// Refreshes once after the loop, even when nothing matched.
		notifyDataSetChanged();
	}

	public void updateShareNum() {

		for (HotAdapterData adapterData : mItems) {

			if (adapterData.info == null) {

				continue;
			}

			// Matches against the id stored by the last share click; before any share click
			// mShareId is 0.
			if (adapterData.info.id == mShareId) {

				try {
					// A shareNum of "3" becomes "4"; a non-numeric value throws, is swallowed, and
					// no refresh happens. The loop stops at the first matching id in either case.
					int num = Integer.parseInt(adapterData.info.shareNum);
					adapterData.info.shareNum = String.valueOf(num + 1);
					notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	/**
	 * True once any TYPE_BOTTOM entry is present, found by a linear scan over all rows.
	 */
	public boolean hasNoMore() {
		for (HotAdapterData data : mItems) {
			if(TYPE_BOTTOM == data.type){
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends a view-count increment for the id through the shared RequestManager; both callbacks
	 * are empty, so the outcome is ignored and local counts are not corrected on failure.
	 */
	final void sendViewNumAdd(long id) {
		ViewNumIncRequest request = new ViewNumIncRequest(mContext, new ResponseListener<EntityBase>() {

			@Override
			public void onResponse(EntityBase response) {
			}

		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
			}
		});
		request.viewId = id;
		RequestManager.getInstance().addRequest(request);

	}

	public long getShareId() {
		return mShareId;
	}
}
