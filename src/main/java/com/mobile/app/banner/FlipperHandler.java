/*
 * Takes rows from AdContentLoader as code 200, adds each to the ViewFlipper and restarts flipping;
 * other codes are ignored.
 */
package com.mobile.app.banner;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.mobile.app.common.LinkItem;

final class FlipperHandler extends Handler {
	final AdFlipper flipper;

	FlipperHandler(AdFlipper flipper) {
		super();
		this.flipper = flipper;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			LinearLayout linearLayout = (LinearLayout) message.obj;
			this.flipper.viewFlipper.addView(linearLayout);
			// The container is cleared before the flipper is added back, because adding a view
			// that still has a parent throws; this also removes anything else in the container.
			this.flipper.container.removeAllViews();
			this.flipper.viewFlipper.startFlipping();

			this.flipper.container.addView(this.flipper.viewFlipper);
			flipper.logDebug("miniViewFlipper.getChildCount()=" + this.flipper.viewFlipper.getChildCount() + "\t" + ((LinkItem) linearLayout.getTag()).getTitle());
			break;
		}
	}
}
