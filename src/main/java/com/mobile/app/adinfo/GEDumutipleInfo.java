/*
 * Fetches the recommended-app list from the ad server off the main thread and shows it as a dialog
 * list. show runs loadSoftList in an AsyncTask, and loadSoftList downloads the JSON and every
 * app's logo, then wraps each app in a package-private instance. onPostExecute hands the list to
 * showList on the main thread. The public instance holds only the context, which the dialog and
 * every item reuse.
 */
package com.mobile.app.adinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.app.config.AppConfig;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the recommended apps (adrecommend.php) in a dialog list. Each app of the list is itself a
 * GEDumutipleInfo holding that app's data.
 */
public class GEDumutipleInfo {
	Context context;
	private Bitmap icon;
	private String softName;
	private String softComment;
	private String downloadUrl;
	private String packageName;
	private int softId;

	public GEDumutipleInfo(Context context) {
		this.context = context;
	}

	GEDumutipleInfo(Context context, Bitmap icon, String name, String comment, String downUrl, String packageName, int id) {
		this.context = context;
		this.icon = icon;
		this.softName = name;
		this.softComment = comment;
		this.downloadUrl = downUrl;
		this.packageName = packageName;
		this.softId = id;
	}

	// 后台取推荐应用，取到后在主线程显示
	public void show() {
		new AsyncTask() {
			protected Object doInBackground(Object... params) {
				return loadSoftList();
			}

			protected void onPostExecute(Object result) {
				if (result != null) {
					showList((List) result);
				}
			}
		}.execute();
	}

	// "Null"或status不为1时返回null
	private List loadSoftList() {
		try {
			String content = HttpUtil.httpGet(AppConfig.baseUrl + "adrecommend.php?page=0" + AppConfig.urlSuffix, null, null);
			// httpGet returns the text "Null" on any failure, so this check skips parsing and the
			// method falls through to return null.
			if (!content.equals("Null")) {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("status") == 1) {
					JSONObject data = jsonObject.getJSONObject("data");
					List softList = new ArrayList();
					// Apps are keyed "1" to "n" inside data, so three entries are read as "1", "2"
					// and "3". A missing key throws, and the whole list is then dropped as null.
					for (int i = 1; i <= data.length(); i++) {
						JSONObject soft = data.getJSONObject(String.valueOf(i));
						// Each logo is downloaded here, still on the background thread; a logo
						// that fails to load leaves that app's icon null.
						softList.add(new GEDumutipleInfo(context, HttpUtil.loadBitmap(soft.getString("logo")), soft.getString("title"), soft
								.getString("recommend"), soft.getString("download"), soft.getString("packagename"), soft.getInt("appid")));
					}
					return softList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GEInstance", "analysisJsonException");
		}
		return null;
	}

	private void showList(List softList) {
		// For an adapter dialog, create() builds the list view, so getListView works before show.
		// The adapter was given no listener, so SoftItemClickListener is the only handler of item
		// clicks.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("精品推荐").setAdapter(new MultipleInfoAdapter(this, softList), null).create();
		dialog.getListView().setOnItemClickListener(new SoftItemClickListener(this, softList));
		dialog.show();
	}

	Bitmap getSoftIcon() {
		return icon;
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
