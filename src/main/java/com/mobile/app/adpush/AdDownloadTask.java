/*
 * Background task that asks the server for a download id for one app and, when it gets one, hands
 * the stored download details to DownloadReporter. doInBackground builds the down.php request from
 * AppConfig and the app id, fetches it with HttpUtil, and parses the reply with parseDid. A reply
 * of Null, a JSON parse failure, or a status other than 1 each give 0, and 0 skips the report.
 * Parsing also stores the server's message in GEInstance and sends it to GEInstance.uiHandler with
 * code 2.
 */
package com.mobile.app.adpush;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import com.mobile.app.utils.DownloadReporter;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

final class AdDownloadTask extends AsyncTask {
	/**
	 * 解析服务器返回内容，成功时返回did，否则返回0
	 */
	private static int parseDid(String content) {
		int did = 0;
		try {
			// A reply of exactly Null counts as no data; a null reply throws here and is caught,
			// which also gives 0.
			if (!content.equals("Null")) {
				JSONObject jsonObject = new JSONObject(content);
				GEInstance.requestMessage = jsonObject.getString("message");

				// The server message is forwarded before the status check, so the UI receives it
				// even when status is not 1.
				Message msg = new Message();
				msg.what = 2;
				msg.getData().putString("requestMessage", GEInstance.requestMessage);
				GEInstance.uiHandler.sendMessage(msg);
				if (jsonObject.getInt("status") == 1) {
					did = jsonObject.getInt("did");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GEInstance", "analysisJsonException");
		}

		return did;
	}

	final GELaunchNotify notify;

	public AdDownloadTask(GELaunchNotify launchnotify, Bitmap bitmap, String title, String description, String downloadUrl, String iconUrl, int appId) {
		super();
		notify = launchnotify;

		this.bitmap = bitmap;
		this.title = title;
		this.description = description;
		this.downloadUrl = downloadUrl;
		this.iconUrl = iconUrl;
		this.appId = appId;
	}

	protected final Object doInBackground(Object[] params) {
		String uri = AppConfig.baseUrl + "down.php?appid=" + appId + AppConfig.urlSuffix;

		String result = HttpUtil.httpGet(uri, null, null);
		int did = parseDid(result);
		// 0 means no download id was given, so nothing is reported.
		if (did != 0) {
			DownloadReporter downloadReporter = new DownloadReporter(notify, title, description, downloadUrl, bitmap, iconUrl, did);
			downloadReporter.report();
		}
		return null;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	private Bitmap bitmap;

	private String title;

	private String description;

	private String downloadUrl;

	private String iconUrl;

	private int appId;
}
