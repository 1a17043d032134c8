/*
 * Fetches text and images over HttpURLConnection with fixed timeouts. Failure comes back as the
 * text "Null" or a null bitmap rather than an exception. It also resolves resource ids by name in
 * the host app's package.
 */
package com.mobile.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.mobile.app.adlist.GEList;
import com.mobile.app.main.GEInstance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The SDK's HTTP and resource helpers.
 */
public final class HttpUtil {

	/**
	 * GET请求：names和values为附加参数（可为null），成功返回内容，失败返回"Null"
	 */
	public static String httpGet(String url, String[] names, String[] values) {
		try {
			StringBuilder address = new StringBuilder(url);
			// Each pair is URL-encoded and joined with "?" if the address has none yet, else with
			// "&". For example, "a.php?page=0" with x = "1 2" becomes "a.php?page=0&x=1+2". values
			// must be at least as long as names.
			for (int i = 0; names != null && i < names.length; i++) {
				address.append(address.indexOf("?") < 0 ? "?" : "&").append(URLEncoder.encode(names[i], "UTF-8")).append("=")
						.append(URLEncoder.encode(values[i], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(address.toString()).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(50000);
			// Any status other than 200 counts as failure, and the body is not read.
			if (conn.getResponseCode() != 200) {
				return "Null";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			if (GEInstance.isOpenTest) {
				Log.e("HttpUtil", "httpGet:" + e);
			}
			return "Null";
		}
	}

	// 下载图片，失败返回null
	public static Drawable loadDrawable(String url) {
		Bitmap bitmap = loadBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap loadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(50000);
			InputStream is = conn.getInputStream();
			// decodeStream gives null for data it cannot decode, and an error status makes
			// getInputStream throw, so both cases end as null.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		return GEList.drawableToBitmap(drawable);
	}

	// 把图片缩放到指定大小
	public static Drawable scaleDrawable(Context context, Drawable drawable, int width, int height) {
		Bitmap bitmap = drawableToBitmap(drawable);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable scaled = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
		// Bounds are set to the target size so the drawable has a size even where the caller sets
		// none.
		scaled.setBounds(0, 0, width, height);
		return scaled;
	}

	// 按名称取应用R中的资源id，没有时返回0
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
