/*
 * Shows a ranked list of goods, each row with a cover image, name, prices, discount, sales count,
 * a two-digit rank and a cart button. setData replaces the list and addData extends it; both call
 * notifyDataSetChanged so getView rebinds rows, reusing a ViewHolder stored in each row's tag.
 * getView puts "skuId&actId" in the cart button's content description. The shared click listener
 * splits it back, saves the actId under the skuId in preferences, adds one unit to the cart and
 * plays a fly-to-cart animation. That animation copies the cover from its drawing cache, which
 * getView turns on before loading the image.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
import com.jd.redapp.bean.Cart;
import com.jd.redapp.bean.RankGoodsBean;
import com.jd.redapp.ui.widget.AddCartAnimation;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter
{

	private Activity context;

	private ArrayList<RankGoodsBean> goods;
	private LayoutInflater inflater;

	ImageLoader loader;

	public RankListAdapter(Activity context, ArrayList<RankGoodsBean> goods)
	{
		this.context = context;
		this.goods = goods;
		this.inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance();
	}

	public void setData(ArrayList<RankGoodsBean> goods)
	{
		this.goods = goods;
		notifyDataSetChanged();
	}

	/**
	 * Creates the list if it is null, then appends only beans the list does not already contain. A
	 * null or empty argument changes nothing and sends no change notification.
	 */
	public void addData(ArrayList<RankGoodsBean> goods)
	{
		if (this.goods == null)
		{
			this.goods = new ArrayList<RankGoodsBean>();
		}

		if (goods != null && goods.size() > 0)
		{
			int len = goods.size();
			RankGoodsBean goodsBean;
			for (int i = 0; i < len; i++)
			{
				goodsBean = goods.get(i);
				if (!this.goods.contains(goodsBean))
					this.goods.add(goodsBean);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Never returns null. A missing list is replaced by an empty one that is kept, so later
	 * addData calls append to the list the caller holds.
	 */
	public ArrayList<RankGoodsBean> getData()
	{
		if (this.goods == null)
		{
			this.goods = new ArrayList<RankGoodsBean>();
		}

		return this.goods;
	}

	@Override
	public int getCount()
	{
		return goods == null ? 0 : goods.size();
	}

	@Override
	public RankGoodsBean getItem(int position)
	{
		return goods.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the trimmed SKU id parsed as a long, so this needs a numeric SKU id.
		return Long.valueOf(goods.get(position).getSkuId().trim());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rank_item, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.tv_goods = (TextView) convertView.findViewById(R.id.tv_goods);
			
			holder.tv_price_new = (TextView) convertView.findViewById(R.id.tv_price_new);
			holder.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.salecount = (TextView) convertView.findViewById(R.id.salecount);
			holder.rank_mingci = (TextView) convertView.findViewById(R.id.rank_mingci);
			holder.rank_cart = (RelativeLayout) convertView.findViewById(R.id.rank_cart);
			holder.linearLayout1 = (RelativeLayout) convertView.findViewById(R.id.linearLayout1);
			holder.rl_datu = (RelativeLayout) convertView.findViewById(R.id.rl_datu);
			holder.ll_otherinfo = (LinearLayout) convertView.findViewById(R.id.ll_otherinfo);
			convertView.setTag(holder);
		}

		RankGoodsBean rankGoods = getItem(position);
		
		holder.ll_otherinfo.setVisibility(View.VISIBLE);

		// Drawing cache is enabled here because ShowAnimation later copies the cover bitmap from
		// it.
		holder.cover.setDrawingCacheEnabled(true);
		loader.displayImage(holder.cover, rankGoods.getImagUrl(), R.drawable.default_icon);

		// If either price is empty, only the currency sign is shown and the discount block is
		// hidden. A "-1" in either price means there is no quote.
		if (TextUtils.isEmpty(rankGoods.getNewPrice()) || TextUtils.isEmpty(rankGoods.getLodPrice()))
		{
			holder.tv_price_new.setText("\uffe5");
			holder.tv_price_old.setText("\uffe5");
			holder.linearLayout1.setVisibility(View.GONE);
		}
		else
		{
			if (!rankGoods.getNewPrice().equals("-1") && !rankGoods.getLodPrice().equals("-1"))
			{
				holder.tv_price_new.setText("\uffe5" + rankGoods.getNewPrice());
				holder.tv_price_old.setText("\uffe5" + rankGoods.getLodPrice());

				holder.linearLayout1.setVisibility(View.VISIBLE);

				// The discount is expressed in tenths: a new price of 80 and an old price of 100
				// give 80*10/100 = 8.0, shown with one decimal.
				float zheK = (Float.parseFloat(rankGoods.getNewPrice()) * 10)
						/ Float.parseFloat(rankGoods.getLodPrice());

				holder.tv_discount.setText(String.format("%.1f", zheK) + "折");
			}
			else
			{
				holder.tv_price_new.setText("暂无报价");
				holder.tv_price_old.setText("暂无报价");
				holder.linearLayout1.setVisibility(View.GONE);
				holder.tv_discount.setText("");
			}

		}

		// The strike-through flag is added to the existing paint flags.
		holder.tv_price_old.setPaintFlags(holder.tv_price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		holder.tv_goods.setText(rankGoods.getName());

		
		holder.salecount.setText("售出" + rankGoods.getSaleCount() + "件");

		// Ranks start at 1 and are padded to two digits: position 0 shows "01" and position 9
		// shows "10".
		if (position < 9)
		{
			holder.rank_mingci.setText("0" + (position + 1));
		}
		else
		{
			holder.rank_mingci.setText((position + 1) + "");
		}

		// The button carries the ids so that one shared listener can tell which row was clicked.
		holder.rank_cart.setContentDescription((rankGoods.getSkuId() + "&" + rankGoods.getActId()));
		holder.rank_cart.setOnClickListener(myOnClickListener);

		return convertView;
	}

	// 点击事件
	View.OnClickListener myOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Element 0 is the SKU id and element 1 the activity id, in the order they were joined
			// in getView.
			String[] id = ((String) v.getContentDescription()).split("&");
			String actId = id[1];
			String skuid = id[0];
			// 购物车动画
			if (animation == null || !animation.isDoingAnimation())
			{
				ShowAnimation(v);

				SharedPreferences sp = context.getSharedPreferences("map_actid_skuid",
						Context.MODE_PRIVATE);
				// A repeated SKU overwrites the earlier activity id stored under it.
				sp.edit().putString(skuid, actId).commit();

				// notifyCountChange runs only when the add succeeds; otherwise a short failure
				// toast is shown.
				if (Cart.getInstance(context).add(skuid, 1))
				{
					Cart.getInstance(context).notifyCountChange();
				}
				else
				{
					Toast.makeText(context, R.string.msg_add_cart_failed, Toast.LENGTH_SHORT).show();
				}

			}
		}

	};

	// 购物车动画对象
	private AddCartAnimation animation;

	/**
	 * Walks up from the clicked button to the enclosing rank_item row, takes that row's cover
	 * image, and animates a copy of it from the cover's centre to the clicked view's centre.
	 */
	private void ShowAnimation(View v)
	{
		ImageView iv = null;
		View findParent = (View) v.getParent();
		while (findParent != null)
		{
			// 向上查找id为rank_item的条目布局
			findParent = (View) findParent.getParent();
			if (findParent.getId() == R.id.rank_item)
				break;
		}

		iv = (ImageView) findParent.findViewById(R.id.iv_cover);

		Bitmap obmp = Bitmap.createBitmap(iv.getDrawingCache());
		BitmapDrawable d = new BitmapDrawable(obmp);

		// 起始位置,即商品图片的位置
		int[] start_location = new int[2];
		iv.getLocationInWindow(start_location);

		// Moves the point from the view's top-left window coordinate to its centre by adding half
		// the width and half the height.
		start_location[0] += iv.getWidth() / 2;
		start_location[1] += iv.getHeight() / 2;

		// A new animation object is made on each click and kept in the field that the click guard
		// checks.
		animation = new AddCartAnimation(context);
		// 回收内存
		animation.onLowMemory();

		animation.setClickView(v);// 重点设置点击哪个view执行动画特效
		int[] tmp = new int[2];
		v.getLocationInWindow(tmp);
		// 目的地view位置(这里就是某个布局管理器)
		int[] end_location = new int[2];
		// 获取位置
		v.getLocationInWindow(end_location);
		end_location[0] += v.getWidth()/2;
		end_location[1] += v.getHeight()/2;
		animation.setEndLocation(end_location);
		// 开启动画
		animation.doAnim(d, start_location, false);
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	static final class ViewHolder
	{
		RelativeLayout rl_datu;
		ImageView cover;
		TextView tv_goods, tv_price_new, tv_price_old, tv_discount, salecount, rank_mingci;

		RelativeLayout rank_cart;

		RelativeLayout linearLayout1;
		LinearLayout ll_otherinfo;
		
	}

}
