/*
 * Applies list updates that background work posts to GEList's shared fields, on the thread that
 * owns this handler. A new ad is added to appList, either at the end or at the front. Each new ad
 * starts an ImageLoadThread, which later posts code 5 with the loaded icon. Code 0 attaches the
 * adapter once while hasMore is set and then refreshes the rows.
 */
package com.mobile.app.adlist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdListHandler extends Handler {
	final GEList list;

	AdListHandler(GEList geList) {
		this.list = geList;
	}

	/**
	 * Codes: 2 shows and 1 hides the progress bar, ADD_NEW_ITEM appends an ad,
	 * ADD_NEW_NOTINSTALLED_ITEM puts it first, 0 refreshes the list, 5 applies a loaded icon.
	 */
	public final void handleMessage(Message message) {

		switch (message.what) {
		case 2:
			if (list.progressBar != null) {
				list.progressBar.setVisibility(View.VISIBLE);
			}
			break;

		case 1:
			if (list.progressBar != null) {
				list.progressBar.setVisibility(View.GONE);
			}
			break;

		case GEList.ADD_NEW_ITEM:
			if (list.appList != null) {
				AppItem appItem2 = (AppItem) message.obj;
				list.appList.add(appItem2);
				(new ImageLoadThread(list, appItem2)).start();
			}
			break;

		case 0:
			// hasMore acts as a one-shot flag: the first refresh sets the adapter and clears the
			// flag, and later refreshes only notify.
			if (list.hasMore) {
				list.hasMore = false;
				if (list.listView != null && list.listAdapter != null) {
					list.listView.setAdapter(list.listAdapter);
				}
			}
			if (list.listAdapter != null) {
				list.listAdapter.notifyDataSetChanged();
			}
			break;

		case GEList.ADD_NEW_NOTINSTALLED_ITEM:
			if (list.appList != null) {
				AppItem appItem3 = (AppItem) message.obj;
				list.appList.add(0, appItem3);
				(new ImageLoadThread(list, appItem3)).start();
			}
			break;

		case 5:
			if (list.appList != null) {
				AppItem appItem4 = (AppItem) message.obj;
				for (int i = 0; i < list.appList.size(); i++) {
					// Every entry with the same package name gets the icon, so duplicate entries
					// of one ad are all updated.
					if (((AppItem) list.appList.get(i)).getPackageName().equals(appItem4.getPackageName())) {
						((AppItem) list.appList.get(i)).setIcon(appItem4.getIcon());
					}
				}

				list.addScore(0);
			}
			break;

		default:
			break;
		}
	}
}
