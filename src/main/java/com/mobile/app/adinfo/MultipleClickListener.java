/*
 * Click handler that starts a SoftDownloadTask for one GEDumutipleInfo entry. The icon, name,
 * comment, URL, package and ID come from that entry, while the adapter's own info supplies the
 * context.
 */
package com.mobile.app.adinfo;

import android.view.View;

final class MultipleClickListener implements View.OnClickListener {
    private final GEDumutipleInfo info;

    final MultipleInfoAdapter adapter;
    MultipleClickListener(MultipleInfoAdapter aMultipleInfoAdapter, GEDumutipleInfo anGEDumutipleInfo) {
        this.adapter = aMultipleInfoAdapter;
        this.info = anGEDumutipleInfo;
    }

    /**
     * Each click builds a new task because an AsyncTask instance can execute only once, so
     * repeated clicks send repeated requests.
     */
    public final void onClick(View v) {
        SoftDownloadTask softDownloadTask = new SoftDownloadTask(this.adapter.info, info.getSoftIcon(), info.getSoftName(), info.getSoftComment(),
                info.getSoftDownUrl(), info.getSoftPackageName(), info.getSoftID());
        softDownloadTask.execute(new Void[0]);
    }

}
