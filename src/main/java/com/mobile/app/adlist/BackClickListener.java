/*
 * Closes the list screen on click through GEList.finish, which also drops its handler, list and
 * views.
 */
package com.mobile.app.adlist;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    BackClickListener(GEList anGEList) {
        this.activity = anGEList;
    }

    final GEList activity;
    public final void onClick(View v) {
        activity.finish();
    }
}
