/*
 * Item-click handler for a list of GEDumutipleInfo entries. The tapped position indexes softList,
 * and that entry's icon, name, comment, URL, package and ID feed a new SoftDownloadTask, while the
 * listener's own info supplies the context.
 */
package com.mobile.app.adinfo;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class SoftItemClickListener implements AdapterView.OnItemClickListener {
    SoftItemClickListener(GEDumutipleInfo anGEDumutipleInfo, List asoftList) {
        this.info = anGEDumutipleInfo;
        this.softList = asoftList;
    }

    private final List softList;
    final GEDumutipleInfo info;
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every element of softList must be a GEDumutipleInfo or the casts throw
        // ClassCastException, and a position at or past the list size throws from get.
        SoftDownloadTask softDownloadTask = new SoftDownloadTask(info, ((GEDumutipleInfo) softList.get(position)).getSoftIcon(), ((GEDumutipleInfo) softList.get(position)).getSoftName(), ((GEDumutipleInfo) softList.get(position)).getSoftComment(),
                ((GEDumutipleInfo) softList.get(position)).getSoftDownUrl(), ((GEDumutipleInfo) softList.get(position)).getSoftPackageName(), ((GEDumutipleInfo) softList.get(position)).getSoftID());
        softDownloadTask.execute(new Void[0]);
    }
}
