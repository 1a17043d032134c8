/*
 * On click, starts an AdDownloadTask with the bitmap given here plus the title, description, URLs
 * and app id read from the GELaunchNotify at click time.
 */
package com.mobile.app.adpush;

import android.graphics.Bitmap;
import android.view.View;

final class LaunchNotifyClickListener implements View.OnClickListener {
	final GELaunchNotify notify;
	LaunchNotifyClickListener(GELaunchNotify launchnotify, Bitmap bitmap) {
		notify = launchnotify;
		this.bitmap = bitmap;
	}

	public final void onClick(View v) {
		(new AdDownloadTask(notify, bitmap, notify.title, notify.description, notify.downloadUrl, notify.iconUrl, notify.appId)).execute(new Void[0]);
	}

	private final Bitmap bitmap;
}
