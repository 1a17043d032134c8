/*
 * On a banner tap, opens the full ad list when GEInstance.isOpenList is set; otherwise opens the
 * LinkItem tagged on the row currently shown.
 */
package com.mobile.app.banner;

import android.view.View;

import com.mobile.app.common.LinkItem;
import com.mobile.app.main.GEInstance;

final class FlipperClickListener implements View.OnClickListener {
	final AdFlipper flipper;

	FlipperClickListener(AdFlipper flipper) {
		this.flipper = flipper;
	}

	public final void onClick(View view) {
		if (GEInstance.isOpenList) {
			GEInstance.loadListAd();
		} else {
			((LinkItem) flipper.viewFlipper.getCurrentView().getTag()).open(flipper.context);
		}
	}
}
