package com.mobile.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: to be written.
public class DownloadReporter extends Thread {
	public DownloadReporter(Context context, String name, String comment, String downloadUrl, Bitmap icon, String packageName, int did) { }
	public void run() { report(); }
	public void report() { }
}
