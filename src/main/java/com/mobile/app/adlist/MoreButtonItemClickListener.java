package com.mobile.app.adlist;

import android.view.View;
import android.widget.AdapterView;

final class MoreButtonItemClickListener implements AdapterView.OnItemClickListener {
	final GEList list;

	private MoreButtonItemClickListener(GEList geList) {
		list = geList;
	}

	/**
	 * Only writes a debug log; item clicks have no other effect.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
		list.logDebug("moreButton--itemClick");
	}

	/**
	 * The byte argument is ignored; this just calls the private constructor.
	 */
	MoreButtonItemClickListener(GEList geList, byte byte1) {
		this(geList);
	}
}
