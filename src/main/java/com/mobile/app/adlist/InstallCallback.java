/*
 * Receives the package name of every newly added app from AdManager.
 */
package com.mobile.app.adlist;

/**
 * Told of each app installed on the device.
 */
interface InstallCallback {
	void onPackageInstalled(String packageName);
}
