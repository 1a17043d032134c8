/*
 * Background thread that loads one ad's icon and posts it to the list handler as code 5.
 */
package com.mobile.app.adlist;

import android.graphics.drawable.Drawable;

final class ImageLoadThread extends Thread {
	final GEList list;

	public ImageLoadThread(GEList geList, AppItem ad) {
		list = geList;
		this.ad = ad;
	}

	/**
	 * Loads the icon only if an entry with the same package name, ignoring case, is still in
	 * appList; otherwise run returns without loading anything. A null ad never matches, so it also
	 * ends here.
	 */
	public final void run() {
		if (list.appList != null) {
			int i = 0;
			do {
				if (i >= list.appList.size()) {
					return;
				}
				if (ad != null && ((AppItem) list.appList.get(i)).getPackageName().equalsIgnoreCase(ad.getPackageName())) {
					break;
				}
				i++;
			} while (true);
			// The drawable is set on this ad object and also sent in the message, so the handler
			// copies it to every matching entry.
			Drawable drawable = list.loadDrawable(ad.getIconUrl());
			ad.setIcon(drawable);
			GEList.postMessageFor(list, 5, ad);
		}
	}

	private AppItem ad;
}
