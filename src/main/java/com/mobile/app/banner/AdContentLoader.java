/*
 * Parses the banner reply stored in AdFlipper.response and builds one row view per ad. Each row
 * holds a centred single-line TextView with the ad's logo, scaled to 40 by 40, and its recommend
 * text. Each row is tagged with a LinkItem that FlipperClickListener opens. Rows are sent to the
 * flipper's handler as code 200 one at a time, so they are added to the ViewFlipper while later
 * logos are still loading.
 */
package com.mobile.app.banner;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.common.LinkItem;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

final class AdContentLoader implements Runnable {
	final AdFlipper flipper;

	AdContentLoader(AdFlipper flipper) {
		super();
		this.flipper = flipper;
	}

	public final void run() {
		try {
			flipper.logDebug("content:" + flipper.response);
			// A reply of exactly Null means no ads; any parse or network failure is caught below,
			// and rows already sent stay in the flipper.
			if (!flipper.response.equals("Null")) {
				JSONObject json = new JSONObject(flipper.response);
				int status = json.getInt("status");
				flipper.logDebug("status:" + status);
				if (status == 1) {
					int width = this.flipper.context.getResources().getDisplayMetrics().widthPixels;
					int height = this.flipper.context.getResources().getDisplayMetrics().heightPixels;
					flipper.logDebug("widthPixel=" + width + "\theightPixel=" + height);
					// Scale is the shorter screen side over 480, so 720 by 1280 gives 1.5; text
					// grows to 14 times the scale only when the scale exceeds 1, and smaller
					// screens keep size 14.
					float scale;
					if (width < height) {
						scale = width / 480F;
					} else {
						scale = height / 480F;
					}
					flipper.logDebug("sysScaleWidth=" + scale);
					JSONObject data = new JSONObject(json.getString("data"));
					// data is an object keyed "1" through count, not an array; a missing key
					// throws and stops the loop.
					int count = data.length();
					TextView textViews[] = new TextView[count];
					LinearLayout rows[] = new LinearLayout[count];
					int n = 0;
					while (n < count) {
						JSONObject item = new JSONObject(data.getString(String.valueOf(n + 1)));
						String title = item.getString("title");
						int appId = item.getInt("appid");
						String logo = item.getString("logo");
						int linkType = item.getInt("linktype");
						String download = item.getString("download");
						String recommend = item.getString("recommend");
						// Fetches the logo over the network on this thread, once per ad.
						Drawable drawable = HttpUtil.loadDrawable(logo);
						String packageName = item.getString("packagename");
						LinearLayout row = new LinearLayout(flipper.context);
						row.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
						textViews[n] = new TextView(flipper.context);
						if (scale > 1.0F) {
							textViews[n].setTextSize(14F * scale);
						} else {
							textViews[n].setTextSize(14F);
						}
						textViews[n].setBackgroundColor(flipper.bgColor);
						textViews[n].setTextColor(flipper.textColor);
						textViews[n].setGravity(Gravity.CENTER);
						// FlipperClickListener reads this tag to open the ad while this row is
						// showing.
						row.setTag(new LinkItem(appId, linkType, download, title, recommend, HttpUtil.drawableToBitmap(drawable), packageName));
						textViews[n].setCompoundDrawablesWithIntrinsicBounds(HttpUtil
								.scaleDrawable(flipper.context, drawable, 40, 40), null, null, null);
						textViews[n].setText(" " + recommend);
						textViews[n].setSingleLine(true);
						row.setGravity(Gravity.CENTER);
						row.addView(textViews[n]);
						rows[n] = row;
						Message message = new Message();
						message.what = 200;
						message.obj = row;
						flipper.handler.sendMessage(message);
						n++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flipper.logDebug("analysisJsonException");
		}
	}
}
