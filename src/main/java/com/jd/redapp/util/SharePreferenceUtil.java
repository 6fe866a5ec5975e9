/*
 * Wraps one named SharedPreferences file behind a process-wide instance, with typed getters and
 * setters plus app-specific keys for category cache times, region ids, login pin, update and ad
 * timestamps and display flags. init must run with a Context before any get or put, since both the
 * preferences and the single shared Editor are created there. Every write goes through that Editor
 * and is committed at once, so the value is stored when the call returns. Getters fall back to an
 * empty string, zero, false or null when a key is absent.
 */
package com.jd.redapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.Set;

/**
 * 共享偏好设置的使用类，单实例模式
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {

	private static final String SHARED_PREFERENCE_NAME = "jd_overseas_preferences";

	private SharedPreferences sp;
	private Editor editor;

	
	
	private static SharePreferenceUtil mInstance = null;

	public void init(Context mContext) {
		if(android.os.Build.VERSION.SDK_INT > 10){
			// On API levels above 10 the file is opened with mode flag 4; older levels use
			// MODE_PRIVATE.
			sp = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME,4);
		}else{
			sp = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
		}
		// One Editor is reused for every write below rather than created per call.
		editor = sp.edit();
	}
	
	
	private SharePreferenceUtil() {
	}

	/**
	 * The instance is created on the first call, but init is a separate step that this method does
	 * not perform.
	 */
	public static SharePreferenceUtil getInstance() {
		if (mInstance == null) {
			synchronized (SharePreferenceUtil.class) {
				mInstance = new SharePreferenceUtil();
			}
		}
		return mInstance;
	}
	
	

	public void putStringSet(String key, Set<String> set) {
		editor.putStringSet(key, set);
		editor.commit();
	}

	public Set<String> getStringSet(String key) {
		return sp.getStringSet(key, null);
	}
	
	
	
	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void putFloat(String key, float value) {
		editor.putFloat(key, value);
		editor.commit();
	}

	public float getFloat(String key) {
		return sp.getFloat(key, 0.f);
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLong(String key) {
		return sp.getLong(key, 0l);
	}

	public void remove(String key){
		editor.remove(key);
		editor.commit();
	}

	public void clear() {
		editor.clear().commit();
	}
	
	public void saveCategoryTime(String time){
		putString("category_time", time);
	}

	public String getCategorySaveTime(){
		return  getString("category_time");
	}

	/**
	 * Each category's second-level list is saved at its own time, under its own key.
	 */
	public void saveSecondCategoryTime(long categoryId, String time){
		// Keys are built by appending the id, so category 15 is stored under
		// "category_time_second15".
		putString("category_time_second" + categoryId, time);
	}

	public String getSecondCategorySaveTime(long categoryId){
		return  getString("category_time_second" + categoryId);
	}
	
	/**
	 * Writes a default id for each region level only when that level is empty, leaving saved
	 * choices untouched.
	 */
	public void InitId(){
		if (TextUtils.isEmpty(getProvince())){
			saveProvince("1");
		}
		
		if (TextUtils.isEmpty(getCity())){
			saveCity("72");
		}
		
		if (TextUtils.isEmpty(getCountry())){
			saveCountry("2799");
		}
		
		if (TextUtils.isEmpty(getTown())){
			saveTown("0");
		}
	}
	
	
	public void saveProvince(String id){
		// Empty ids are ignored, so these setters can't blank a saved value.
		if(!TextUtils.isEmpty(id)){
			putString("provinceId", id);
		}
	}

		
	public void saveCity(String id){
		if(!TextUtils.isEmpty(id)){
			putString("cityId", id);
		}
	}
	
	public void saveCountry(String id){
		if(!TextUtils.isEmpty(id)){
			putString("countryId", id);
		}
	}

	public void saveTown(String id){
		if(!TextUtils.isEmpty(id)){
			putString("townId", id);
		}
	}
	
	public String getProvince(){
		return getString("provinceId");
	}
	
	public String getCity(){
		return getString("cityId");
	}
	
	
	public String getCountry(){
		return getString("countryId");
	}
	
	
	public String getTown(){
		return getString("townId");
	}
	
	public void savePin(String pin){
		putString("pin", pin);
	}
	
	public String getLastPin(){
		return getString("pin");
	}
	
	/**
	 * 获取上一次保存的更新时间
	 * @return
	 */
	public long getUpdateTime(){
		return getLong("update_time");
	}

	/**
	 * 保存当前时间为更新时间
	 */
	public void saveUpdateTime(){
		// Stored as epoch milliseconds; getUpdateTime returns 0 before the first save.
		putLong("update_time", System.currentTimeMillis());
	}
	
	
	/**广告时间*/
	public long getPopupAdTime(){
		return getLong("popup_ad_time");
	}
	
	
	/**广告时保存时间*/
	public void savePopupAdTime(){
		putLong("popup_ad_time", System.currentTimeMillis());
	}
	
	/**保存是否加载大图的设置*/
	public void saveImageDownLoadSet(boolean isDown){
		putBoolean("down_img", isDown);
	}
	
	
	public boolean getImageDownLoadSet(){
		return  getBoolean("down_img");
	}

	/**展示标志，默认false*/
	public boolean getShowOrginal(){
		return  getBoolean("orginal");
	}


	/**保存展示标志*/
	public void saveShowOrginal(boolean flag){
		putBoolean("orginal",flag);
	}
}
