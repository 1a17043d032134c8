/*
 * Negative-button handler for the low-coin prompt built in PushAdManager.consumeCoin; a click only
 * cancels that dialog.
 */
package com.alroria.wof;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final PushAdManager owner;

    CancelListener(PushAdManager pushAdManager) {
        owner = pushAdManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
