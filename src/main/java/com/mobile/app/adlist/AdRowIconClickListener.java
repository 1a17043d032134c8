/*
 * Handles a tap on an ad row's container for one fixed position, with the same logic as the button
 * listener. An installed ad is opened through its package's launch intent. Otherwise a
 * DownloadLaunchTask starts with the ad's name, comment, download URL, bitmap icon, package name
 * and app id.
 */
package com.mobile.app.adlist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class AdRowIconClickListener implements android.view.View.OnClickListener {
	final AdListAdapter adapter;
	AdRowIconClickListener(AdListAdapter listadapter, int position) {
		this.adapter = listadapter;
		this.position = position;
	}

	public final void onClick(View v) {
		
		// The ad is read at click time, not when the listener was made, so it reflects the current
		// item at this position.
		if (adapter.getAd(position).isInstalled()) {
			try {
				Intent intent = new Intent();
				PackageManager manager = adapter.list.getPackageManager();
				// A missing launch intent or a failed start is caught below and only printed.
				intent = manager.getLaunchIntentForPackage(adapter.getAd(position).getPackageName());
				adapter.list.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			(new DownloadLaunchTask(adapter.list, adapter.list, adapter.getAd(position).getName(), adapter.getAd(position).getComment(), adapter
					.getAd(position).getDownloadUrl(), GEList.drawableToBitmap(adapter.getAd(position).getIcon()), adapter.getAd(position).getPackageName(), adapter.getAd(position)
					.getAppId())).execute(new Void[0]);
		}
	}

	private final int position;
}
