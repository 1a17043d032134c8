/*
 * Handles clicks on the list footer's "more" area; in the shown code it only writes a debug log
 * entry.
 */
package com.mobile.app.adlist;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    MoreClickListener(GEList anGEList) {
        this.activity = anGEList;
    }

    final GEList activity;
    public final void onClick(View v) {
        activity.logDebug("moreButton");
    }
}
