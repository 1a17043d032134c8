package com.mobile.app.adlist;

// SKELETON: to be written.
interface InstallCallback {
	void onPackageInstalled(String packageName);
}
