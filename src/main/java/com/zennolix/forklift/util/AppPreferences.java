/*
 * Keeps the app's settings and saved credentials in the application's default SharedPreferences,
 * behind one shared object that is created on first use. getInstance must run first, because it
 * sets the static preferences and editor that every getter and setter uses. Each setter puts one
 * key through the single shared editor and commits at once, so the value is on disk when the
 * setter returns. The app token, login password and HuaWei token pass through DesUtils.encrypt on
 * write and DesUtils.decrypt on read. All other keys are stored as given, each with its own
 * default.
 */
package com.zennolix.forklift.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennolix.forklift.BoXinApplication;

public class AppPreferences {
	private static volatile AppPreferences instance = null;

	/**
	 * Static rather than per instance, and assigned only inside getInstance, so an AppPreferences
	 * built any other way would find them null.
	 */
	private static SharedPreferences preferences = null;
	/**
	 * One editor serves every setter; since each setter commits right after its put, no edit is
	 * left pending between calls.
	 */
	private static SharedPreferences.Editor editor = null;

	public static AppPreferences getInstance() {
		if (instance == null) {
			synchronized (AppPreferences.class) {
				instance = new AppPreferences();
				// Uses the application object as the context, so the same default preference file
				// is opened whichever screen first calls getInstance.
				preferences = PreferenceManager
						.getDefaultSharedPreferences(BoXinApplication
								.getInstance());
				editor = preferences.edit();
			}
		}
		return instance;
	}

	public String getLastestAppToken(){
		return DesUtils.decrypt(preferences.getString("lastest_app_token",""));
	}

	public void setLastestAppToken(String token){
		// Only the encrypted form is stored; getLastestAppToken decrypts it, so the setter and
		// getter must keep using the same DesUtils methods.
		editor.putString("lastest_app_token", DesUtils.encrypt(token));
		editor.commit();
	}

	public boolean isFirstRun() {
		return preferences.getBoolean("first_run", true);
	}

	public void setFirstRun(boolean firstRun) {
		editor.putBoolean("first_run", firstRun);
		editor.commit();
	}

	public boolean isGuide() {
		return preferences.getBoolean("guide", true);
	}

	public void setGuide(boolean guide) {
		editor.putBoolean("guide", guide);
		editor.commit();
	}

	public boolean isRememberLoginInfo() {
		return preferences.getBoolean("remember_login_info", true);
	}

	public void setRememberLoginInfo(boolean rememberLoginInfo) {
		editor.putBoolean("remember_login_info", rememberLoginInfo);
		editor.commit();
	}

	public String getCompanySelected() {
		// Returns null, not an empty string, when no company was ever chosen, so callers can tell
		// "never set" apart from an empty name.
		return preferences.getString("company_selected", null);
	}

	public void setCompanySelected(String companySelected) {
		editor.putString("company_selected", companySelected);
		editor.commit();
	}

	public String getBreakCompanySelected() {
		return preferences.getString("break_company_selected", null);
	}

	public void setBreakCompanySelected(String companySelected) {
		editor.putString("break_company_selected", companySelected);
		editor.commit();
	}


	public String getLoginAccount() {
		return preferences.getString("login_info_account", "");
	}

	public void setLoginAccount(String loginAccount) {
		editor.putString("login_info_account", loginAccount);
		editor.commit();
	}

	public String getLoginPassword() {
		return DesUtils.decrypt(preferences.getString("login_info_pass_word", ""));
	}

	public void setLoginPassword(String loginPassword) {
		editor.putString("login_info_pass_word",
				DesUtils.encrypt(loginPassword));
		editor.commit();
	}

	public int getMapType() {
		return preferences.getInt("map_type", 2);
	}


	public void setMapType(int mapType) {
		editor.putInt("map_type", mapType);
		editor.commit();
	}

	public String getBaiduAccessToken() {
		return preferences.getString("baidu_access_token", "");
	}

	public void setBaiduAccessToken(String baiduAccessToken) {
		editor.putString("baidu_access_token", baiduAccessToken);
		editor.commit();
	}

	public long getBaiduAccessTokenExpires() {
		// Holds an absolute expiry time in epoch seconds; the default 0 is earlier than any
		// current time, so a token that was never saved compares as expired.
		return preferences.getLong("baidu_access_token_expires", 0);
	}

	public void setBaiduAccessTokenExpires(int expiresIn) {
		// Turns a relative lifetime into an absolute time: with currentTimeMillis at 5,000,000 and
		// expiresIn at 3,600, this stores 5,000 + 3,600 = 8,600 seconds. The sum is done in long.
		long expires = System.currentTimeMillis() / 1000 + expiresIn;
		editor.putLong("baidu_access_token_expires", expires);
		editor.commit();
	}

	public boolean isFirstRequestNotification() {
		return preferences.getBoolean("first_request_notification", true);
	}

	public void setFirstRequestNotification(boolean firstRequestNotification) {
		editor.putBoolean("first_request_notification",
				firstRequestNotification);
		editor.commit();
	}

	public String getHuaWeiToken() {
		return DesUtils.decrypt(preferences.getString("huaWei_token", ""));
	}

	public void setHuaWeiToken(String huaWeiToken) {
		editor.putString("huaWei_token", DesUtils.encrypt(huaWeiToken));
		editor.commit();
	}

	/** 国际化的语言配置：0=跟随系统, 1=中文, 2=English, 3=Bahasa Indonesia */
	public int getLocaleLanguage() {
		return preferences.getInt("locale_language", 1);
	}

	public void setLocaleLanguage(int locale) {
		editor.putInt("locale_language", locale);
		editor.commit();
	}

	public String getLastRushNotificationTime(){
		String fromWidgit = preferences.getString("last_rush_notification_time", null);
		// When nothing was stored, the fallback is computed at this call and not saved, so it
		// moves forward on every read until a setter writes a real value.
		return fromWidgit == null ? TimeFormatter.getOneMonthAgo() : fromWidgit;
	}

	public void setLastRushNotificationTime(String lastRushNotificationTime){
		editor.putString("last_rush_notification_time", lastRushNotificationTime);
		editor.commit();
	}

	public String getLastUnusualNotificationTime(){
		String fromWidgit = preferences.getString("last_unusual_notification_time", null);
		return fromWidgit == null ? TimeFormatter.getOneMonthAgo() : fromWidgit;
	}

	public void setLastUnusualNotificationTime(String lastUnusualNotificationTime){
		editor.putString("last_unusual_notification_time", lastUnusualNotificationTime);
		editor.commit();
	}

	public int getVehicleTotalCount(){
		return preferences.getInt("vehicle_total_count", 0);
	}

	public void setVehicleTotalCount(int vehicleTotalCount){
		editor.putInt("vehicle_total_count", vehicleTotalCount);
		editor.commit();
	}

}
