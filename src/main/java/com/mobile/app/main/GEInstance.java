package com.mobile.app.main;

import android.content.Context;
import android.os.Handler;

// SKELETON: to be written.
public class GEInstance {
	public static boolean isOpenTest = false;
	public static boolean isOpenList = false;
	public static String requestMessage = "";
	public static Handler uiHandler;
	public GEInstance() { }
	public void initialize(Context context, String appId, String appKey) { }
	public static void unbindService(Context context) { }
	public static void setListName(String name) { }
	public static void setListSkin(String skin) { }
	public void setNotificationIcon(int icon) { }
	public void loadPushAd() { }
	public static void loadListAd() { }
	public int getScore() { return 0; }
	public void addScore(int amount) { }
}
