package com.mobile.app.adinfo;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: to be written.
public class GEDumutipleInfo {
	Context context;
	public GEDumutipleInfo(Context context) { this.context = context; }
	public void show() { }
	Bitmap getSoftIcon() { return null; }
	String getSoftName() { return null; }
	String getSoftComment() { return null; }
	String getSoftDownUrl() { return null; }
	String getSoftPackageName() { return null; }
	int getSoftID() { return 0; }
}
