/*
 * Holds one recommended app's fields. The icon can be replaced after construction, while
 * getIconUrl keeps the logo string to load it from.
 */
package com.mobile.app.adlist;

import android.graphics.drawable.Drawable;

/**
 * One recommended app of the list, as adrecommend.php describes it; the icon is loaded later.
 */
final class AppItem {
	/**
	 * Stored as an int: isInstalled reads it as zero or non-zero, and setInstalled writes exactly
	 * 1 or 0.
	 */
	private int install;
	private int appId;
	private String download;
	private Drawable icon;
	private String title;
	private String recommend;
	/**
	 * getSendCount returns this field and getRate returns egg, so those getters read fields with
	 * different names.
	 */
	private String sendType;
	private String unit;
	private int egg;
	private String packageName;
	private String logo;

	AppItem(int install, int appid, String download, Drawable icon, String title, String recommend, String sendtype, String unit, int egg, String packagename, String logo) {
		this.install = install;
		this.appId = appid;
		this.download = download;
		this.icon = icon;
		this.title = title;
		this.recommend = recommend;
		this.sendType = sendtype;
		this.unit = unit;
		this.egg = egg;
		this.packageName = packagename;
		this.logo = logo;
	}

	Drawable getIcon() {
		return icon;
	}

	void setIcon(Drawable icon) {
		this.icon = icon;
	}

	String getName() {
		return title;
	}

	String getComment() {
		return recommend;
	}

	// install 不为0即已安装
	boolean isInstalled() {
		return install != 0;
	}

	void setInstalled(boolean installed) {
		install = installed ? 1 : 0;
	}

	String getSendCount() {
		return sendType;
	}

	int getRate() {
		return egg;
	}

	String getUnit() {
		return unit;
	}

	String getDownloadUrl() {
		return download;
	}

	String getPackageName() {
		return packageName;
	}

	int getAppId() {
		return appId;
	}

	String getIconUrl() {
		return logo;
	}
}
