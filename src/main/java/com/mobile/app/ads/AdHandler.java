/*
 * Runs on the thread of AdFlipper's handler. For what 100 it adds the sent ImageView to the
 * flipper, makes the flipper the container's only child and restarts flipping; other message codes
 * are ignored.
 */
package com.mobile.app.ads;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mobile.app.common.LinkItem;

final class AdHandler extends Handler {
    final AdFlipper owner;

    AdHandler(AdFlipper adFlipper) {
        owner = adFlipper;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                ImageView imageview = (ImageView) message.obj;
                owner.flipper.addView(imageview);
                // Clearing the container first means the flipper never gets added twice, which
                // addView would reject because the view already has a parent.
                owner.container.removeAllViews();
                owner.flipper.startFlipping();
                owner.container.addView(owner.flipper);
                owner.log("interViewFlipper.getChildCount()=" + owner.flipper.getChildCount() + "\t" + ((LinkItem) imageview.getTag()).getTitle());
                break;
        }
    }
}
