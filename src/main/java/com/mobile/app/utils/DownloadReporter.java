/*
 * Passes a granted download's did, address and name to DownService as a start command.
 */
package com.mobile.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pelvodex.service.DownService;

/**
 * Hands a download that the ad server granted (its did) to the download service.
 */
public class DownloadReporter extends Thread {
	private Context context;
	private String name;
	private String downloadUrl;
	private int did;

	public DownloadReporter(Context context, String name, String comment, String downloadUrl, Bitmap icon, String packageName, int did) {
		this.context = context;
		this.name = name;
		this.downloadUrl = downloadUrl;
		this.did = did;
	}

	public void run() {
		report();
	}

	/**
	 * run only calls report, so the download is handed over whether the object is started as a
	 * thread or report is called directly. did goes as a string under "id" because DownService
	 * reads that extra with getStringExtra.
	 */
	public void report() {
		Intent intent = new Intent(context, DownService.class);
		intent.putExtra("id", String.valueOf(did));
		intent.putExtra("url", downloadUrl);
		intent.putExtra("name", name);
		context.startService(intent);
	}
}
