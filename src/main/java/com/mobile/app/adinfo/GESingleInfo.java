package com.mobile.app.adinfo;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: to be written.
public class GESingleInfo {
	Context context;
	public GESingleInfo(Context context, Bitmap icon, String name, String comment, String downUrl, String packageName, int id) { this.context = context; }
	public void show() { }
	String getSoftName() { return null; }
	String getSoftComment() { return null; }
	String getSoftDownUrl() { return null; }
	String getSoftPackageName() { return null; }
	int getSoftID() { return 0; }
}
