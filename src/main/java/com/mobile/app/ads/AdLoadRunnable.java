/*
 * Parses the ad JSON held in AdFlipper.content off the UI thread. For status 1 it walks the data
 * object by keys "1" to "N", downloads each ad image and logo, and builds a sized ImageView tagged
 * with a LinkItem. Each view is posted with what 100 to AdFlipper's handler. Items whose image
 * fails to load are skipped, and any exception stops the run and is only logged.
 */
package com.mobile.app.ads;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.app.common.LinkItem;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

final class AdLoadRunnable implements Runnable {
    final AdFlipper owner;

    AdLoadRunnable(AdFlipper adFlipper) {
        owner = adFlipper;
    }

    @Override
    public final void run() {
        try {
            owner.log("content:" + owner.content);
            // The literal text Null counts as no ads; anything else must parse as a JSON object,
            // or the catch below ends the run.
            if (!owner.content.equals("Null")) {
                JSONObject json = new JSONObject(owner.content);
                int status = json.getInt("status");
                owner.log("status:" + status);
                if (status == 1) {
                    int width = owner.context.getResources().getDisplayMetrics().widthPixels;
                    int height = owner.context.getResources().getDisplayMetrics().heightPixels;
                    owner.log("widthPixel=" + width + "\theightPixel=" + height);
                    JSONObject data = new JSONObject(json.getString("data"));
                    // count is the number of keys, and the loop reads keys 1 to count, so keys
                    // must run consecutively from 1; a gap makes getString throw and ends the
                    // whole run.
                    int count = data.length();
                    ImageView views[] = new ImageView[count];
                    for (int n = 1; n <= count; n++) {
                        JSONObject item = new JSONObject(data.getString(String.valueOf(n)));
                        Bitmap adPic = HttpUtil.loadBitmap(item.getString("adpic"));
                        // A null image leaves its slot in views null, and only built views are
                        // sent.
                        if (adPic != null) {
                            String title = item.getString("title");
                            String recommend = item.getString("recommend");
                            String logo = item.getString("logo");
                            int appId = item.getInt("appid");
                            int linkType = item.getInt("linktype");
                            String download = item.getString("download");
                            String packageName = item.getString("packagename");
                            Bitmap logoBitmap = HttpUtil.loadBitmap(logo);
                            views[n - 1] = new ImageView(owner.context);
                            // 按屏幕宽度以480为基准缩放广告条
                            if (width < height) {
                                double scale = width / 480D;
                                if (width >= 480) {
                                    views[n - 1].setLayoutParams(new ViewGroup.LayoutParams(width, (int) (scale * 60D)));
                                } else {
                                    views[n - 1].setLayoutParams(new ViewGroup.LayoutParams(width, 60));
                                }
                            } else {
                                // Landscape uses 90% of the width: 1280 gives scale 2.4 and a 1152
                                // by 144 banner.
                                double scale = 0.9D * width / 480D;
                                if (width >= 480) {
                                    views[n - 1].setLayoutParams(new ViewGroup.LayoutParams((int) (480D * scale), (int) (scale * 60D)));
                                } else {
                                    views[n - 1].setLayoutParams(new ViewGroup.LayoutParams(width, 60));
                                }
                            }
                            views[n - 1].setPadding(2, 2, 2, 2);
                            views[n - 1].setImageBitmap(adPic);
                            views[n - 1].setScaleType(ImageView.ScaleType.FIT_CENTER);
                            LinkItem adItem = new LinkItem(appId, linkType, download, title, recommend, logoBitmap, packageName);
                            views[n - 1].setTag(adItem);
                            // The view is built here but attached by AdHandler on the handler's
                            // thread, because Android views may only be added to the hierarchy
                            // from the UI thread.
                            Message message = new Message();
                            message.what = 100;
                            message.obj = views[n - 1];
                            owner.handler.sendMessage(message);
                        }
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            owner.log("analysisJsonException");
        }
    }
}
