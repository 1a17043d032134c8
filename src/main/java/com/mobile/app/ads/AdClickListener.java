/*
 * Click handler for the ad flipper: when GEInstance.isOpenList is set it loads the ad list,
 * otherwise it opens the LinkItem tagged on the image currently shown.
 */
package com.mobile.app.ads;

import android.view.View;

import com.mobile.app.common.LinkItem;
import com.mobile.app.main.GEInstance;

final class AdClickListener implements View.OnClickListener {
    final AdFlipper owner;

    AdClickListener(AdFlipper adFlipper) {
        owner = adFlipper;
    }

    @Override
    public final void onClick(View view) {
        if (GEInstance.isOpenList) {
            
        	GEInstance.loadListAd();
        } else {
        	
            ((LinkItem) owner.flipper.getCurrentView().getTag()).open(owner.context);
        }
    }
}
