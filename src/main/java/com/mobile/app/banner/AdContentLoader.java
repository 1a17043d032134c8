package com.mobile.app.banner;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.common.LinkItem;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

/**
 * Runs on a plain thread, builds each banner row there and hands it to the flipper's handler.
 */
final class AdContentLoader implements Runnable {
	final AdFlipper flipper;

	AdContentLoader(AdFlipper flipper) {
		super();
		this.flipper = flipper;
	}

	public final void run() {
		try {
			flipper.logDebug((new StringBuilder("content:")).append(flipper.response).toString());
			// "Null" means no data; a null response throws and is caught below.
			if (!flipper.response.equals("Null")) {
				JSONObject jsonobject = new JSONObject(flipper.response);
				int i = jsonobject.getInt("status");
				flipper.logDebug((new StringBuilder("status:")).append(i).toString());
				if (i == 1) {
					int j = this.flipper.context.getResources().getDisplayMetrics().widthPixels;
					int k = this.flipper.context.getResources().getDisplayMetrics().heightPixels;
					flipper.logDebug((new StringBuilder("widthPixel=")).append(j).append("\t").append("heightPixel=").append(k).toString());
					float f;
					// The scale is the shorter screen side over 480; e.g. 720x1280 gives 1.5.
					if (j < k) {
						f = (float) j / 480F;
					} else {
						f = (float) k / 480F;
					}
					flipper.logDebug((new StringBuilder("sysScaleWidth=")).append(f).toString());
					// "data" is a JSON object keyed "1" to "n". A missing key throws and ends the
					// loop, but rows already sent stay in the flipper.
					JSONObject jsonobject1 = new JSONObject(jsonobject.getString("data"));
					int l = jsonobject1.length();
					TextView atextview[] = new TextView[l];
					LinearLayout alinearlayout[] = new LinearLayout[l];
					int i1 = 0;
					while (i1 < l) {
						JSONObject jsonobject2 = new JSONObject(jsonobject1.getString(String.valueOf(i1 + 1)));
						String s = jsonobject2.getString("title");
						int j1 = jsonobject2.getInt("appid");
						String s1 = jsonobject2.getString("logo");
						int k1 = jsonobject2.getInt("linktype");
						String s2 = jsonobject2.getString("download");
						String s3 = jsonobject2.getString("recommend");
						// The icon is downloaded synchronously on this thread.
						Drawable drawable = HttpUtil.loadDrawable(s1);
						String s4 = jsonobject2.getString("packagename");
						LinearLayout linearlayout = new LinearLayout(flipper.context);
						// Each row is full screen width with wrap-content height.
						linearlayout.setLayoutParams(new ViewGroup.LayoutParams(j, -2));
						atextview[i1] = new TextView(flipper.context);
						// Text grows only when the scale is above 1; e.g. 1.5 gives 21, and
						// smaller screens keep 14.
						if (f > 1.0F) {
							atextview[i1].setTextSize(14F * f);
						} else {
							atextview[i1].setTextSize(14F);
						}
						atextview[i1].setBackgroundColor(flipper.bgColor);
						atextview[i1].setTextColor(flipper.textColor);
						// 17 is Gravity.CENTER.
						atextview[i1].setGravity(17);
						linearlayout.setTag(new LinkItem(j1, k1, s2, s, s3, HttpUtil.drawableToBitmap(drawable), s4));
						// The icon is scaled to 40x40 and placed left of the text.
						atextview[i1].setCompoundDrawablesWithIntrinsicBounds(HttpUtil
								.scaleDrawable(flipper.context, drawable, 40, 40), null, null, null);
						atextview[i1].setText(" " + s3);
						atextview[i1].setSingleLine(true);
						linearlayout.setGravity(17);
						linearlayout.addView(atextview[i1]);
						alinearlayout[i1] = linearlayout;
						Message message = new Message();
						message.what = 200;
						message.obj = linearlayout;
						// Each row is sent as soon as it is built, so the flipper gains rows one
						// at a time.
						flipper.handler.sendMessage(message);
						i1++;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			flipper.logDebug("analysisJsonException");
		}
	}
}
