/*
 * Carries the same flow as SingleDownloadTask but holds a GEDumutipleInfo, and both multi-item
 * click listeners start it. doInBackground requests down.php for softId, and parseDownloadId turns
 * the reply into a download ID while relaying the server message to the UI. A nonzero ID starts a
 * DownloadReporter using info.context; zero ends the task with no further work.
 */
package com.mobile.app.adinfo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import com.mobile.app.utils.DownloadReporter;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

final class SoftDownloadTask extends AsyncTask {
    public SoftDownloadTask(GEDumutipleInfo info, Bitmap icon, String softname, String softcomment, String download, String packagename, int appid) {
        super();
        this.info = info;
        this.icon = icon;
        this.softName = softname;
        this.softComment = softcomment;
        this.downloadUrl = download;
        this.packageName = packagename;
        this.softId = appid;
    }

    private Bitmap icon;

    private String softComment;

    private String softName;

    final GEDumutipleInfo info;

    private String downloadUrl;

    private String packageName;

    private int softId;

    /**
     * The literal "Null" is treated as no reply and yields 0. Otherwise the JSON must carry
     * "message" and "status", and "did" as well when status is 1. A missing field throws into the
     * catch, which also returns 0.
     */
    private static int parseDownloadId(String contentString) {
        int did = 0;
        try {
            if (!contentString.equals("Null")) {
                JSONObject jsonObject = new JSONObject(contentString);
                String messageString = jsonObject.getString("message");
                // Written to the shared static first, so the bundle and any later reader of
                // GEInstance.requestMessage see the same text.
                GEInstance.requestMessage = messageString;
                Message message = new Message();
                message.what = 2;
                Bundle bundle = message.getData();
                bundle.putString("requestMessage", GEInstance.requestMessage);
                // Sent before the status check, so refusals are shown too; Handler.sendMessage may
                // be called from this background thread.
                GEInstance.uiHandler.sendMessage(message);
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    did = jsonObject.getInt("did");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GEInstance", "analysisJsonException");
        }
        return did;
    }

    /**
     * Runs off the main thread because the HTTP request blocks. Example: softId 7 requests baseUrl
     * + "down.php?appid=7" + urlSuffix.
     */
    protected final Object doInBackground(Object[] params) {
        int appid = softId;
        String downUrlString = AppConfig.baseUrl + "down.php?appid=" + appid + AppConfig.urlSuffix;
        int did = parseDownloadId(HttpUtil.httpGet(downUrlString, null, null));
        // 0 means refused, no reply or unparseable reply, and nothing is started.
        if (did != 0) {
            new DownloadReporter(info.context, softName, softComment, downloadUrl, icon, packageName, did).start();
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
