/*
 * Loads one page of recommended apps. It signals code 2 before starting, then fetches and parses
 * the list in the background through GEList. Afterwards it marks the list loaded and signals 1,
 * adding 0 only when parsing succeeded.
 */
package com.mobile.app.adlist;

import android.os.AsyncTask;

import com.mobile.app.config.AppConfig;

final class AdListTask extends AsyncTask {
    AdListTask(GEList anGEList) {
        super();
        this.activity = anGEList;
    }

    final GEList activity;

    protected final Object doInBackground(Object[] args) {
        // page is read when the task runs: with page 0 the request is baseUrl +
        // "adrecommend.php?page=0" + urlSuffix.
        String tempUrl = AppConfig.baseUrl +"adrecommend.php?page="+activity.page+ AppConfig.urlSuffix;
        String contentString = GEList.postJsonFor(activity, tempUrl, "");
        return activity.parseAdList(contentString);
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object result) {
        Boolean bool  = (Boolean) result;
        // Set even when parsing failed, so ScrollListener treats the list as loaded either way.
        activity.recommendLoaded = true;
            GEList.sendMessageFor(activity, 1);
            if (bool)
               GEList.sendMessageFor(activity, 0);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        GEList.sendMessageFor(activity, 2);
    }

    protected final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
    }
}
