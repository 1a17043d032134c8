/*
 * Positive-button handler for the low-coin prompt: it opens the task dialog with the context of
 * the PushAdManager that built the prompt.
 */
package com.alroria.wof;

import android.content.DialogInterface;

final class TaskOpenListener implements DialogInterface.OnClickListener {
    final PushAdManager owner;

    TaskOpenListener(PushAdManager pushAdManager) {
        owner = pushAdManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new TaskDialog(owner.context).show();
    }
}
