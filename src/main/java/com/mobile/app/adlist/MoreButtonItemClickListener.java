/*
 * Item click listener that only writes a debug log line through GEList and does nothing else.
 */
package com.mobile.app.adlist;

import android.view.View;
import android.widget.AdapterView;

final class MoreButtonItemClickListener implements AdapterView.OnItemClickListener {
	final GEList list;

	MoreButtonItemClickListener(GEList geList) {
		list = geList;
	}

	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
		list.logDebug("moreButton--itemClick");
	}
}
