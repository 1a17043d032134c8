/*
 * Shows one app's icon, name and comment in a dialog whose download button is driven by
 * SingleClickListener, which gets this instance and the icon.
 */
package com.mobile.app.adinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Shows one app in a dialog: its icon, name and comment, and a download button.
 */
public class GESingleInfo {
	Context context;
	private Bitmap icon;
	private String softName;
	private String softComment;
	private String downloadUrl;
	private String packageName;
	private int softId;

	public GESingleInfo(Context context, Bitmap icon, String name, String comment, String downUrl, String packageName, int id) {
		this.context = context;
		this.icon = icon;
		this.softName = name;
		this.softComment = comment;
		this.downloadUrl = downUrl;
		this.packageName = packageName;
		this.softId = id;
	}

	public void show() {
		// getButton returns a button only after show(), which is why show is chained here. Setting
		// the button's own click listener afterwards replaces the dialog's handler, so pressing
		// download does not close the dialog by itself.
		AlertDialog dialog = new AlertDialog.Builder(context).setIcon(new BitmapDrawable(context.getResources(), icon)).setTitle(softName)
				.setMessage(softComment).setPositiveButton("下载", null).show();
		// 下载按钮换成SingleClickListener
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SingleClickListener(this, icon, this));
	}

	String getSoftName() {
		return softName;
	}

	String getSoftComment() {
		return softComment;
	}

	String getSoftDownUrl() {
		return downloadUrl;
	}

	String getSoftPackageName() {
		return packageName;
	}

	int getSoftID() {
		return softId;
	}
}
