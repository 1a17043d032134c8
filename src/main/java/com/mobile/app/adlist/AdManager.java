/*
 * Forwards the name of each newly added package to the list through InstallCallback.
 */
package com.mobile.app.adlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands each app installed on the device (ACTION_PACKAGE_ADDED) to the registered list.
 */
public class AdManager {
	private InstallCallback callback;

	// 在列表上注册安装广播
	void register(GEList list) {
		callback = list;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// The broadcast carries a package: URI, and a filter without this scheme would match none
		// of them. getSchemeSpecificPart strips the URI to the bare package name.
		filter.addDataScheme("package");
		list.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				callback.onPackageInstalled(intent.getData().getSchemeSpecificPart());
			}
		}, filter);
	}
}
