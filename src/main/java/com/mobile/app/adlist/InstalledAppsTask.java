/*
 * Collects the package names of non-system apps into GEList.installedPackages on a background
 * thread, so parseAdList can tell which listed apps are already on the device.
 */
package com.mobile.app.adlist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.List;

final class InstalledAppsTask extends AsyncTask {
    InstalledAppsTask(GEList anGEList) {
        super();
        this.activity = anGEList;
    }

    final GEList activity;

    protected final Object doInBackground(Object[] args) {
        List packageinfoList = activity.getPackageManager().getInstalledPackages(0);
        for (int i=0;i<packageinfoList.size();i++)
        {
        	PackageInfo packageinfo = (PackageInfo) packageinfoList.get(i);
        	// A clear FLAG_SYSTEM bit marks a user-installed app; system apps are skipped. Names
        	// are appended without checking for duplicates.
        	if((packageinfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0)
        	{
        		activity.installedPackages.add(packageinfo.packageName);
        	}
        }
        return true;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
