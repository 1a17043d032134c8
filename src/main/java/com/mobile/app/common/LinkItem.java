/*
 * Holds one flipper ad's fields and, on open, builds the matching info dialog from them.
 */
package com.mobile.app.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.mobile.app.adinfo.GEDumutipleInfo;
import com.mobile.app.adinfo.GESingleInfo;

/**
 * One ad of a flipper, kept as the tag of its view.
 */
public class LinkItem {
	private int appId;
	private int linkType;
	private String download;
	private String title;
	private String recommend;
	private Bitmap logo;
	private String packageName;

	public LinkItem(int appid, int linktype, String download, String title, String recommend, Bitmap logo, String packagename) {
		this.appId = appid;
		this.linkType = linktype;
		this.download = download;
		this.title = title;
		this.recommend = recommend;
		this.logo = logo;
		this.packageName = packagename;
	}

	public String getTitle() {
		return title;
	}

	// linktype 1 显示单个应用，其它显示推荐应用列表
	public void open(Context context) {
		if (linkType == 1) {
			// All of the item's fields go to the single-app dialog, with the logo as its icon.
			new GESingleInfo(context, logo, title, recommend, download, packageName, appId).show();
		} else {
			// This path ignores the item's fields; the list is fetched from the server each time.
			new GEDumutipleInfo(context).show();
		}
	}
}
