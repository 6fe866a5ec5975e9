/*
 * Shows preview activities in a list laid out two per row, where row r draws bean 2r on the left
 * and bean 2r+1 on the right, and a section bean fills its row with a title instead. Each bound
 * cell gets its own ItemClickListener holding an index into acts. A cover tap opens the detail
 * activity. A favor-icon tap either opens login when no pin is stored, or calls doFavor at once.
 * The public static tmp fields carry the clicked icon, brand and login data from the click into
 * doFavor. doFavor sends a FavorRequest and, on success, flips the icon and the flag of every bean
 * with that brand.
 */
package com.jd.redapp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.net.FavorRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.ForeDetailActivity;
import com.jd.redapp.ui.ForeshowUI;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 预览页面的ListViewAdapter。
 * 
 */
public class ForecastActionAdapter extends BaseAdapter {
	public static boolean isClickToLogin = false;// 要收藏，点击的时候未登状态，点击后登录成功
	/**
	 * Holds an index into acts, not a row position: for the right cell of row 3 it is 7.
	 */
	public static int clickToFavorIndex;// 收藏哪个索引的item，用于登陆后请求
	/**
	 * doFavor reads this icon's content description ("on" or "off") as the current state and flips
	 * it on success, so it must be set before doFavor runs.
	 */
	public static ImageView tmpfavIcon;
	/**
	 * tmpbrandId is the brand id as a decimal string, made by String.valueOf in onClick and parsed
	 * back with Integer.parseInt in doFavor; tmpuserPin and tmpCookie are overwritten from
	 * preferences when doFavor starts.
	 */
	public static String tmpbrandId, tmpuserPin, tmpCookie;
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms; the L suffixes keep the product in long arithmetic.
	 */
	static long milisInDay = 1000L * 60L * 60L * 24L;   //毫秒单位换算成天
	static String HMMSS = null;   //格式：时:分:秒
	static String DHMMSS = null;  //格式：天:时:分:秒
	
	/**
	 * Keeps the caller's list by reference, so later changes to that list show up after
	 * notifyDataSetChanged; the private "redapp_configure" preferences supply key_pin and
	 * key_cookie.
	 */
	public ForecastActionAdapter(Activity con, ArrayList<ActBean> data) {
		context = con;
		acts = data;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance();
		config = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
	}

	public void setData(ArrayList<ActBean> data) {
		acts = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends only beans that acts does not already contain by equals: acts [A, B] plus data [B,
	 * C, C] gives [A, B, C]. Null or empty data returns early without a redraw, but a null acts is
	 * still replaced by an empty list first.
	 */
	public void addData(ArrayList<ActBean> data) {
		if (acts == null) {
			acts = new ArrayList<ActBean>();
		}
		if (data == null || (data != null && data.size() <= 0)) {
			return;
		}
		int size = data.size();
		for (int i = 0; i < size; i++) {
			ActBean bean = data.get(i);
			if (acts.contains(bean)) {
				continue;
			} else {
				acts.add(bean);
			}
		}
		notifyDataSetChanged();
	}

	SharedPreferences config;
	public ForeshowUI fsui;
	private Toast toast;
	private LayoutInflater inflater;
	public Activity context;
	ImageLoader loader;
	private ArrayList<ActBean> acts;

	@Override
	public int getCount() {
		// The row count is size / 2 rounded up: 4 beans give 2 rows, 5 give 3, and a null list
		// gives 0.
		int ret = 0;
		if (acts != null) {
			int size = acts.size();
			if (size % 2 == 0) {
				ret = size / 2;
			} else {
				ret = (size + 1) / 2;
			}
		}
		return ret;
	}

	/**
	 * index is a position in acts, not a row position. Row r of the list shows beans 2r and
	 * 2r+1.
	 */
	@Override
	public ActBean getItem(int index) {
		ActBean bean = null;
		// An index at or past the end, or a null list, yields null rather than an exception.
		if (acts != null && index < acts.size()) {
			bean = acts.get(index);
		}
		return bean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView != null) {
			rowView = convertView;
		} else {
			convertView = inflater.inflate(R.layout.foreshow_item, null);
			rowView = convertView;
		}
		// Left bean of the row; for row 2 this is bean 4.
		int index = position * 2;
		if (index >= acts.size()) {
			rowView = null;
		} else {
			bindView(rowView, position);
		}
		return rowView;
	}

	/**
	 * 将View绑定数据。
	 * 
	 * @param v
	 *            要绑定数据的View
	 * @param position
	 *            对应List中的索引
	 */
	private void bindView(View v, int position) {
		// A new holder and new listeners are made on every bind and not stored on the view.
		// Replacing the click listeners this way keeps each listener's index matched to the beans
		// now shown, even when the view is recycled.
		ViewHolder holder = new ViewHolder();
		// left:
		holder.llTitle = (LinearLayout) v.findViewById(R.id.fore_linear_id);
		holder.tvTitle = (TextView) v.findViewById(R.id.fore_title_tab);
		holder.rlItem = (RelativeLayout) v.findViewById(R.id.rlItem);
		holder.ivDisscount = (TextView) v.findViewById(R.id.iv_discount);
		holder.ivCover = (ImageView) v.findViewById(R.id.iv_cover);
		holder.ivFav = (ImageView) v.findViewById(R.id.foreFav);
		holder.llBottom = (LinearLayout) v.findViewById(R.id.ll_bottom_info);
		holder.ivBottomLogo = (ImageView) v.findViewById(R.id.iv_bottom_logo);
		holder.tvBottomInfo = (TextView) v.findViewById(R.id.tv_bottom_info);

		holder.itemClickListener = new ItemClickListener();
		holder.ivFav.setOnClickListener(holder.itemClickListener);
		holder.ivCover.setOnClickListener(holder.itemClickListener);
		// right:
		holder.rlItem2 = (RelativeLayout) v.findViewById(R.id.rlItem2);
		holder.ivDisscount2 = (TextView) v.findViewById(R.id.iv_discount2);
		holder.ivCover2 = (ImageView) v.findViewById(R.id.iv_cover2);
		holder.ivFav2 = (ImageView) v.findViewById(R.id.foreFav2);
		holder.llBottom2 = (LinearLayout) v.findViewById(R.id.ll_bottom_info2);
		holder.ivBottomLogo2 = (ImageView) v.findViewById(R.id.iv_bottom_logo2);
		holder.tvBottomInfo2 = (TextView) v.findViewById(R.id.tv_bottom_info2);

		holder.item2ClickListener = new ItemClickListener();
		holder.ivFav2.setOnClickListener(holder.item2ClickListener);
		holder.ivCover2.setOnClickListener(holder.item2ClickListener);

		int index = 0;

		index = position * 2;
		if(index < acts.size()){
		ActBean leftAct = acts.get(index);

		// Non-section bean: hide the title bar and fill both cells. The "on"/"off" content
		// description set here is the state doFavor later reads.
		if (leftAct.isSection() == false) {// 写入左边item的值
			holder.llTitle.setVisibility(View.GONE);
			holder.rlItem.setVisibility(View.VISIBLE);
			if (leftAct.isFavFlag()) {
				holder.ivFav.setImageResource(R.drawable.exerciseicon_liked);
				holder.ivFav.setContentDescription("on");
			} else {
				holder.ivFav.setImageResource(R.drawable.exerciseicon_like);
				holder.ivFav.setContentDescription("off");
			}
			holder.tvBottomInfo.setText(leftAct.getTitle());

			loader.displayImage(holder.ivBottomLogo, leftAct.getBrandImgUrl());
			loader.displayImage(holder.ivCover, leftAct.getPreImgUrl(), R.drawable.default_icon);

			if (TextUtils.isEmpty(leftAct.getDiscount())) {
				holder.ivDisscount.setVisibility(View.GONE);
			} else {
				holder.ivDisscount.setVisibility(View.VISIBLE);
				holder.ivDisscount.setText(leftAct.getDiscount());
			}

			// The listener resolves its bean through acts.get(index) at click time, so it follows
			// the list as it stands then.
			holder.itemClickListener.index = index;
			// 右侧item
			{
				//如果右侧没有数据，隐藏右侧item
				if (index + 1 >= acts.size()) {
					holder.rlItem2.setVisibility(View.INVISIBLE);
					holder.rlItem2.setClickable(false);
				} else {
					// 第二个item写值
					index++;
					ActBean rightAct = acts.get(index);

					//判断是否为空item：
					if ("act_null".equals(rightAct.getDiscription())) {
						holder.rlItem2.setVisibility(View.INVISIBLE);
						holder.rlItem2.setClickable(false);
					} else {
						holder.rlItem2.setVisibility(View.VISIBLE);
						holder.rlItem2.setClickable(true);
						
						if (rightAct.isFavFlag()) {
							holder.ivFav2.setImageResource(R.drawable.exerciseicon_liked);
							holder.ivFav2.setContentDescription("on");
						} else {
							holder.ivFav2.setImageResource(R.drawable.exerciseicon_like);
							holder.ivFav2.setContentDescription("off");
						}
						holder.tvBottomInfo2.setText(rightAct.getTitle());
						loader.displayImage(holder.ivBottomLogo2, rightAct.getBrandImgUrl());
						loader.displayImage(holder.ivCover2, rightAct.getPreImgUrl(), R.drawable.default_icon);
						if (TextUtils.isEmpty(rightAct.getDiscount())) {
							holder.ivDisscount2.setVisibility(View.GONE);
						} else {
							holder.ivDisscount2.setVisibility(View.VISIBLE);
							holder.ivDisscount2.setText(rightAct.getDiscount());
						}
						holder.item2ClickListener.index = index;
					}
				}
			}
			// right item data end
		} else {// 如果是section
			// A section row shows only the bean's description as a title. Both cells are GONE, so
			// neither cell is bound for this row.
			holder.llTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(leftAct.getDiscription());
			holder.rlItem.setVisibility(View.GONE);
			holder.rlItem2.setVisibility(View.GONE);
		}
	  }	
    }

	/**
	 * 收藏和取消收藏
	 */
	public void doFavor(){
		// Toggles the favor for tmpbrandId, using tmpfavIcon's content description as the current
		// state. On a successful reply, every bean with that brand id is updated, so other
		// activities of the same brand change too.
		tmpuserPin = config.getString("key_pin", "");
		// Pin and cookie are read from preferences when the request is made, not taken from the
		// values saved at click time.
		tmpCookie = config.getString("key_cookie", "");
		String flagString = (String) tmpfavIcon.getContentDescription();
		FavorRequest favorRequest = new FavorRequest(context);
		favorRequest.setFavorBrand(tmpbrandId, tmpuserPin, tmpCookie);
		Handler handler;
		// "on" means already favored, so the request removes the favor; any other description adds
		// it.
		if (flagString.equals("on")) {
			favorRequest.setFavor(false);
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int what = msg.what;
					// The finished Request arrives as msg.obj; a missing or failed reply leaves
					// the icon and all beans unchanged.
					if (msg.obj == null || !((Request) msg.obj).isRequestSuccess()) {
						return;
					}
					tmpfavIcon.setImageResource(R.drawable.exerciseicon_like);
					tmpfavIcon.setContentDescription("off");
					// Every bean of the same brand is updated, not just the clicked one, so other
					// cells of that brand show the new state on the next bind.
					for (ActBean ab : acts) {
						if(ab.getBrandId() == Integer.parseInt(tmpbrandId)) {
							ab.setFavFlag(false);
						}
					}
					// Cancels the previous toast so rapid taps replace it instead of queueing
					// more.
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(context, R.string.calfav_success, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					ToastUtil.show(toast, 1000);
				}
			};
		} else {
			favorRequest.setFavor(true);
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int what = msg.what;
					if (msg.obj == null || !((Request) msg.obj).isRequestSuccess()) {
						return;
					}
					// Mirror of the removal branch: the icon switches to liked, the description to
					// "on", and matching beans are set to favored.
					tmpfavIcon.setImageResource(R.drawable.exerciseicon_liked);
					tmpfavIcon.setContentDescription("on");
					for (ActBean ab : acts) {
						if(ab.getBrandId() == Integer.parseInt(tmpbrandId)) {
							ab.setFavFlag(true);
						}
					}
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(context, R.string.fav_success, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					ToastUtil.show(toast, 1000);
				}
			};
		}
		RequestRunner.doRequest(favorRequest, handler, 0);
	}
	
	/**
	 * Views for one row: the first group belongs to the left cell and the title bar, the group
	 * ending in 2 to the right cell.
	 */
	static final class ViewHolder {
		ImageView ivFav;
		LinearLayout llTitle;
		TextView tvTitle;
		RelativeLayout rlItem;
		TextView ivDisscount;
		LinearLayout llBottom;
		ImageView ivBottomLogo;
		TextView tvBottomInfo;
		ImageView ivCover;
		ItemClickListener itemClickListener;

		RelativeLayout rlItem2;
		TextView ivDisscount2;
		LinearLayout llBottom2;
		ImageView ivBottomLogo2;
		TextView tvBottomInfo2;
		ImageView ivCover2;
		ImageView ivFav2;

		ItemClickListener item2ClickListener;

	}

	/**
	 * One instance per cell; bindView sets index before the cell can be tapped.
	 */
	class ItemClickListener implements View.OnClickListener {
		public int index = 0;
		private ActBean ab;
		private ImageView favIcon;
		private String brandId;

		@SuppressLint("HandlerLeak")
		public void onClick(View v) {
			ab = acts.get(index);
			// Beans with an act id of zero or less ignore both favor and cover taps.
			if (ab.getActId() > 0) {
				brandId = String.valueOf(ab.getBrandId());
				if (v.getId() == R.id.foreFav || v.getId() == R.id.foreFav2) { 
					favIcon = ((ImageView) v);
					//是否登录
					String userPin = config.getString("key_pin", "");
					String cookie = config.getString("key_cookie", "");
					// An empty pin means no login. The tap opens LoginActivity and records the
					// pending favor in the static fields without sending anything. With a pin, the
					// same fields are set and doFavor runs immediately.
					if(TextUtils.isEmpty(userPin)){
						Intent i = new Intent(context, LoginActivity.class);
						context.startActivity(i);
						isClickToLogin = true;
						//记录收藏点击记录
						clickToFavorIndex = index;
						tmpfavIcon = favIcon;
						tmpbrandId = brandId;
						tmpuserPin = userPin;
						tmpCookie = cookie;
					}else {
						isClickToLogin = false;
						//收藏
						clickToFavorIndex = index;
						tmpfavIcon = favIcon;
						tmpbrandId = brandId;
						tmpuserPin = userPin;
						tmpCookie = cookie;
						doFavor();
					}

				} else if (v.getId() == R.id.iv_cover || v.getId() == R.id.iv_cover2) { // 单击封面，跳转，ForeDetailActivity的详情
					Intent intent = new Intent();
					intent.setClass(context, ForeDetailActivity.class);
					intent.putExtra("_id", ab.getActId());
					intent.putExtra("_title", ab.getTitle());
					context.startActivity(intent);
				}
			}
		}
	}
}
