package com.mobile.app.adlist;

import android.graphics.drawable.Drawable;

// SKELETON: to be written.
final class AppItem {
	AppItem(int install, int appid, String download, Drawable icon, String title, String recommend, String sendtype, String unit, int egg, String packagename, String logo) { }
	Drawable getIcon() { return null; }
	void setIcon(Drawable icon) { }
	String getName() { return null; }
	String getComment() { return null; }
	boolean isInstalled() { return false; }
	void setInstalled(boolean installed) { }
	String getSendCount() { return null; }
	int getRate() { return 0; }
	String getUnit() { return null; }
	String getDownloadUrl() { return null; }
	String getPackageName() { return null; }
	int getAppId() { return 0; }
	String getIconUrl() { return null; }
}
