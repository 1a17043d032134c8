package com.mobile.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

// SKELETON: to be written.
public final class HttpUtil {
	public static String httpGet(String url, String[] names, String[] values) { return "Null"; }
	public static Drawable loadDrawable(String url) { return null; }
	public static Bitmap loadBitmap(String url) { return null; }
	public static Bitmap drawableToBitmap(Drawable drawable) { return null; }
	public static Drawable scaleDrawable(Context context, Drawable drawable, int width, int height) { return null; }
	public static int getResourceId(Context context, String type, String name) { return 0; }
}
