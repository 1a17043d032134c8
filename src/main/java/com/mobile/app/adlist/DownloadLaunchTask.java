/*
 * Handles a chosen app in the background by asking down.php for a download ID. Status 1 starts a
 * DownloadReporter. Any other status launches the package and, when the reply carries a nonzero
 * did, reports to success.php, which may grant an egg reward. The server message and the reward
 * touch the UI, so they are posted to the main looper as AdListRunnable and EggRewardRunnable.
 */
package com.mobile.app.adlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.mobile.app.config.AppConfig;
import com.mobile.app.utils.DownloadReporter;

import org.json.JSONObject;

final class DownloadLaunchTask extends AsyncTask {
    public DownloadLaunchTask(GEList anGEList, Context c, String asoftname, String asoftcomment, String adownload, Bitmap aicon, String apackagename, int aappid) {
        super();
        this.activity = anGEList;
        context = c;
        softName = asoftname;
        softComment = asoftcomment;
        downloadUrl = adownload;
        icon = aicon;
        packageName = apackagename;
        appId = aappid;
    }

    final GEList activity;
    Context context;
    private int appId;
    private Bitmap icon;
    private String softComment;
    private String softName;
    private String downloadUrl;
    private String packageName;

    /**
     * Posts an EggRewardRunnable with the reply's "egg" count only when status is 1. "Null" or a
     * parse error is only logged, and the returned value is always 0.
     */
    private int handleEggResponse(String contentString) {
        int eggCount;
        int did = 0;
        try {
            if (!contentString.equals("Null")) {
                JSONObject jsonObject = new JSONObject(contentString);
                int status = jsonObject.getInt("status");
                activity.logDebug("status:" + status);
                if (status == 1) {
                    eggCount = jsonObject.getInt("egg");
                    (new Handler(context.getMainLooper())).post(new EggRewardRunnable(this, eggCount));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.logDebug("analysisJsonException");
        }
        return did;
    }

    /**
     * Returns "did" for status 1 so doInBackground starts the download. For any other status it
     * handles the launch and success report itself and returns 0. An exception at any step,
     * including a missing field, lands in the catch and also returns 0.
     */
    private int handleDownloadResponse(String contentString) {
        int did = 0;
        try {
            if (!contentString.equals("Null")) {
                JSONObject jsonObject  = new JSONObject(contentString);
                String message = jsonObject.getString("message");
                (new Handler(activity.getMainLooper())).post(new AdListRunnable(this, message));
                int status = jsonObject.getInt("status");
                activity.logDebug("status:" + status);
                if (status == 1) {
                    did = jsonObject.getInt("did");
                } else {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(intent);

                    // Example: status 0 with did 17 posts to baseUrl + "success.php?did=17&do=1" +
                    // urlSuffix and passes the reply to handleEggResponse.
                    int did1 = jsonObject.getInt("did");
                    if (did1 != 0) {
                         String tempUrl = AppConfig.baseUrl + "success.php?did=" + did1 + "&do=" + 1 + AppConfig.urlSuffix;
                         String didJsonString = GEList.postJsonFor(activity, tempUrl, "");
                         activity.logDebug("didJsonString:" + didJsonString);
                         handleEggResponse(didJsonString);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.logDebug("analysisJsonException");
        }
        return did;
    }

    /**
     * Runs off the main thread, since postJson blocks on network I/O.
     */
    protected final Object doInBackground(Object[] params) {
        int appid = appId;
        String urlString = AppConfig.baseUrl + "down.php?appid=" + appid + AppConfig.urlSuffix;
        int did = handleDownloadResponse(GEList.postJsonFor(activity, urlString, ""));
        // A zero did means no download, either because the launch path was taken or because the
        // request failed.
        if (did != 0) {
            new DownloadReporter(context, softName, softComment, downloadUrl, icon, packageName, did).start();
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
