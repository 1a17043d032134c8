/*
 * Calls finish on the GELaunchNotify whenever its dialog is dismissed, so closing the dialog ends
 * it too.
 */
package com.mobile.app.adpush;

import android.content.DialogInterface;

final class LaunchNotifyDismissListener implements DialogInterface.OnDismissListener {
	final GELaunchNotify notify;
	LaunchNotifyDismissListener(GELaunchNotify launchnotify) {
		this.notify = launchnotify;
	}

	public final void onDismiss(DialogInterface dialog) {
		notify.finish();

	}
}
