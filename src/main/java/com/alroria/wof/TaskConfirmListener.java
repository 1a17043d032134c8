/*
 * Positive-button handler for TaskDialog: it builds a PushAdManager for its ad setup and push
 * load, then asks GEInstance to load the list ad, as the login screen's ad button does.
 */
package com.alroria.wof;

import android.content.DialogInterface;

import com.mobile.app.main.GEInstance;

final class TaskConfirmListener implements DialogInterface.OnClickListener {
    final TaskDialog owner;

    TaskConfirmListener(TaskDialog taskDialog) {
        owner = taskDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PushAdManager(owner.context);
        GEInstance.loadListAd();
    }
}
