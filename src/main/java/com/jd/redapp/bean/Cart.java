/*
 * Stores cart items in a local database through DBManager: each added sku id goes into the
 * commodity table with its count, and into the sgSkuids table. getInstance returns one shared Cart
 * whose constructor creates both tables. getGoodsCount adds up the stored counts plus the count
 * given to setRemoteCount, and notifyCountChange shows that total in the static cartNum view.
 */
package com.jd.redapp.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import com.jd.redapp.db.DBManager;

import java.util.HashMap;

/**
 * 购物车
 */
public class Cart {

	public static final String COMMODITY = "commodity";
	public static final String SGKUIDS = "sgSkuids";
	/**
	 * Must be assigned a view before notifyCountChange can show anything.
	 */
	public static TextView cartNum = null;
	private static Cart mCart;
	// 商品skuId
	public String skuId;
	// 商品数量
	public int num;
	private DBManager mDbManager = null;

	public Cart(Context context) {
		mDbManager = DBManager.getInstance(context);
		if (mDbManager.openDB()) {
			HashMap<String, String> Commoditymap = new HashMap<String, String>();
			Commoditymap.put("id", "INTEGER");
			Commoditymap.put("count", "INTEGER");
			mDbManager.creattable(COMMODITY, Commoditymap, "id");

			HashMap<String, String> sgkuidsMap = new HashMap<String, String>();
			sgkuidsMap.put("id", "INTEGER");
			mDbManager.creattable(SGKUIDS, sgkuidsMap, "id");
			mDbManager.close();
		}
	}

	/**
	 * Created on the first call; later calls return the same object and ignore their context.
	 */
	public static Cart getInstance(Context context) {
		if (mCart == null) {
			mCart = new Cart(context);
		}
		return mCart;
	}

	/**
	 * 比较是否是同一商品 通过skuId
	 */
	@Override
	public boolean equals(Object o) {
		// Two carts are equal only when both skuIds are non-null and match.
		if (o == null || !(o instanceof Cart) || skuId == null
				|| ((Cart) o).skuId == null)
			return false;
		else
			return skuId.equals(((Cart) o).skuId);
	}

	@Override
	public int hashCode() {
		return skuId == null ? 0 : skuId.hashCode();
	}

	public boolean add(String skuId, int num) {
		ContentValues contenValus = new ContentValues();
		// skuId must parse as an int; otherwise NumberFormatException is thrown here, before the
		// database is opened.
		contenValus.put("id", Integer.parseInt(skuId));
		contenValus.put("count", num);

		ContentValues sgKuidContenValus = new ContentValues();
		sgKuidContenValus.put("id", Integer.parseInt(skuId));
		long result = -1;
		if (mDbManager.openDB()) {
			try {
				result = mDbManager.insert(COMMODITY, null, contenValus);
				// The sgSkuids row is written only when the commodity insert did not return -1,
				// and result then holds the second insert's outcome.
				if (result > -1) {
					result = mDbManager.insert(SGKUIDS, null,
							sgKuidContenValus);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDbManager.close();
		}

		return result != -1;
	}

	public void notifyCountChange() {
		try {
			// Any exception here is dropped, including the one thrown when cartNum was never
			// assigned.
			cartNum.setText(new StringBuilder(String.valueOf(getGoodsCount()))
					.toString());
		} catch (Exception e) {

		}

	}

	public int getGoodsCount() {
		int result = 0;
		if (mDbManager.openDB()) {
			try {
				String[] colums = { "id", "count" };
				Cursor cursor = mDbManager.findAll(COMMODITY, colums);
				if (cursor != null && cursor.moveToFirst()) {

					do {
						// Index 1 is count, following the order in colums.
						result += cursor.getInt(1);
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDbManager.close();
		}
		// Adds the remote count: stored counts 2 and 3 with setRemoteCount(4) give 9.
		return result + num;
	}

	public void setRemoteCount(int count) {
		num = count;
	}
}
