/*
 * Click handler that launches a SingleDownloadTask. info supplies the context, the bitmap is
 * passed through as given, and the name, comment, URL, package and ID come from softInfo.
 */
package com.mobile.app.adinfo;

import android.graphics.Bitmap;
import android.view.View;

final class SingleClickListener implements View.OnClickListener
{
	private final Bitmap icon;
	private final GESingleInfo softInfo;
	final GESingleInfo info;
	SingleClickListener(GESingleInfo aGESingleInfo,Bitmap aicon,GESingleInfo asoftInfo)
	{
		this.info = aGESingleInfo;
		icon = aicon;
		softInfo = asoftInfo;
	}
	@Override
	public void onClick(View v)
	{
		// A fresh task per click, since an AsyncTask may be executed at most once.
		SingleDownloadTask downloadTask = new SingleDownloadTask(info,icon,softInfo.getSoftName(),softInfo.getSoftComment(),softInfo.getSoftDownUrl(),softInfo.getSoftPackageName(),softInfo.getSoftID());
		downloadTask.execute(new Void[0]);
	}

}
