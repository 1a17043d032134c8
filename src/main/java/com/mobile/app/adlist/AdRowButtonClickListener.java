/*
 * Handles a tap on an ad row's button for one fixed position. If the ad is installed, it launches
 * the app through the package manager's launch intent. Otherwise it starts a DownloadLaunchTask
 * with the ad's name, comment, download URL, icon converted to a bitmap, package name and app id.
 */
package com.mobile.app.adlist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class AdRowButtonClickListener implements android.view.View.OnClickListener {
	final AdListAdapter adapter;
	AdRowButtonClickListener(AdListAdapter listadapter, int position) {
		adapter = listadapter;
		this.position = position;
	}

	public final void onClick(View v) {
		
		// The ad is fetched again at click time, so the installed state and data are those of
		// whatever item sits at this position now.
		if (adapter.getAd(position).isInstalled()) {
			try {
				Intent intent = new Intent();
				PackageManager manager = adapter.list.getPackageManager();
				// Any failure here, such as a package without a launch intent, is caught and only
				// printed.
				intent = manager.getLaunchIntentForPackage(adapter.getAd(position).getPackageName());
				adapter.list.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			(new DownloadLaunchTask(adapter.list, adapter.list, adapter.getAd(position).getName(), adapter.getAd(position).getComment(),
					adapter.getAd(position).getDownloadUrl(), GEList.drawableToBitmap(adapter.getAd(position).getIcon()), adapter.getAd(position).getPackageName(), adapter
							.getAd(position).getAppId())).execute(new Void[0]);
		}
	}

	private final int position;
}
