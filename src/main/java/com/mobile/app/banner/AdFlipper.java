package com.mobile.app.banner;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import com.mobile.app.utils.HttpUtil;
import com.mobile.app.utils.TitleLongClickListener;

/**
 * Fetches banner ads in the background. A separate thread then parses them and posts each row to
 * the handler. It must be built on a thread with a Looper, because FlipperHandler is created here.
 */
public class AdFlipper extends AsyncTask {

	/**
	 * i is the offset, raised to 0 if negative; j the animation type; k the background colour; l
	 * the text colour.
	 */
	public AdFlipper(Context context1, int i, int j, LinearLayout linearlayout, int k, int l) {
		
		response = "";
		handler = new FlipperHandler(this);
		context = context1;
		bgColor = k;
		textColor = l;
		if (i < 0) {
			offset = 0;
		} else {
			offset = i;
		}
		container = linearlayout;
		viewFlipper = new ViewFlipper(context1);
		viewFlipper.setBackgroundColor(k);
		viewFlipper.setOnClickListener(new FlipperClickListener(this));//viewFlipper的clickListener
		viewFlipper.setOnLongClickListener(new TitleLongClickListener(context1));//viewFlipper的longClickListener
		// -2 is WRAP_CONTENT for both width and height.
		viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		// Each banner stays for 10000 ms before flipping.
		viewFlipper.setFlipInterval(10000);
		animType = j;
		// Types 0 and 1 use the geup and geleft animations, 2 the system fade, 3 the gespace ones;
		// any other value falls back to type 0.
		switch (j) {
		case 0: // '\0' 上推
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "geupin")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "geupout")));
			break;
		case 1:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "geleftin")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "geleftout")));
			break;
		case 2:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context1, android.R.anim.fade_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context1, android.R.anim.fade_out));
			break;
		case 3:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "gespacein")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "gespaceout")));
			break;
		default:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "geupin")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context1, HttpUtil.getResourceId(context1, "anim", "geupout")));
			break;
		}
		// Flipping starts before any child exists; FlipperHandler starts it again as each row
		// arrives.
		viewFlipper.startFlipping();
	}

	/**
	 * The tag is the simple class name, e.g. "class com.mobile.app.banner.AdFlipper" becomes
	 * "AdFlipper". Logs only when isOpenTest is set.
	 */
	void logDebug(String s) {
		if (GEInstance.isOpenTest) {
			Log
					.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1, getClass().toString().length()), s);
		}
	}

	protected Boolean fetchAds(Void avoid[]) {
		// Always returns true; a failed request shows only in the response text.
		boolean flag = true;

		response = HttpUtil.httpGet(AppConfig.baseUrl + "admini.php?offset=" + offset
				+ AppConfig.urlSuffix, null, null);
		return Boolean.valueOf(flag);
	}

	public void setAnimType(int j) {
		animType = j;
		switch (animType) {
		case 0: // '\0'
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "geupin")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "geupout")));
			break;
		case 1:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "geleftin")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "geleftout")));
			break;
		case 2:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
			break;
		case 3:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "gespacein")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "gespaceout")));
			break;
		default:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "geupin")));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, HttpUtil.getResourceId(context, "anim", "geupout")));
			break;
		}
	}

	/**
	 * The parsing thread starts only after doInBackground has stored the response. FlipperHandler
	 * later clears the container and adds the flipper again.
	 */
	protected void showFlipper(Boolean boolean1) {
		if (boolean1.booleanValue()) {
			(new Thread(contentTask)).start();
			container.addView(viewFlipper);
		}
	}

	/**
	 * Affects only text views created after this call.
	 */
	public void setTextColor(int i) {
		textColor = i;
	}

	/**
	 * bgColor is left unchanged, so rows built later still use the constructor colour.
	 */
	public void setBackgroundColor(int j) {
		viewFlipper.setBackgroundColor(j);
		if (container != null) {
			container.setBackgroundColor(j);
		}
	}

	/**
	 * container must be non-null here.
	 */
	public void setVisibility(int i) {
		container.setVisibility(i);
	}

	protected Object doInBackground(Object aobj[]) {
		return fetchAds(null);
	}

	protected void onPostExecute(Object obj) {
		showFlipper((Boolean) obj);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	String response;

	Handler handler;

	ViewFlipper viewFlipper;

	LinearLayout container;

	int bgColor;

	int textColor;

	Context context;

	private int offset;

	private int animType;

	private Runnable contentTask = new AdContentLoader(this);
}
