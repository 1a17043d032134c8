/*
 * Runs a rotating banner of ads inside a given LinearLayout. The constructor sets up a ViewFlipper
 * with colours, click and long-click listeners, a 10-second flip interval and an animation pair,
 * then starts flipping. When executed, doInBackground fetches admini.php with the offset into
 * response. onPostExecute then starts AdContentLoader on a new thread and adds the flipper to the
 * container. AdContentLoader reads response, bgColor and textColor and posts each row to
 * FlipperHandler, which adds the row to the flipper and re-attaches the flipper to the container.
 */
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

public class AdFlipper extends AsyncTask {

	/**
	 * A negative offset is raised to 0.
	 */
	public AdFlipper(Context context, int offset, int animType, LinearLayout container, int bgColor, int textColor) {
		
		// An empty reply, as here before any fetch, fails JSON parsing in AdContentLoader and is
		// caught there.
		response = "";
		// The handler is created here, so it is bound to the thread that builds the AdFlipper, and
		// rows posted as code 200 are added on that thread.
		handler = new FlipperHandler(this);
		this.context = context;
		this.bgColor = bgColor;
		this.textColor = textColor;
		if (offset < 0) {
			this.offset = 0;
		} else {
			this.offset = offset;
		}
		this.container = container;
		viewFlipper = new ViewFlipper(context);
		viewFlipper.setBackgroundColor(bgColor);
		viewFlipper.setOnClickListener(new FlipperClickListener(this));//viewFlipper的clickListener
		viewFlipper.setOnLongClickListener(new TitleLongClickListener(context));//viewFlipper的longClickListener
		viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The interval is in milliseconds, so each ad shows for 10 seconds.
		viewFlipper.setFlipInterval(10000);
		this.animType = animType;
		// Types 0, 1 and 3 load anim resources by name through HttpUtil.getResourceId, type 2 uses
		// the platform fade in and fade out, and any other value uses type 0's pair.
		switch (animType) {
		case 0: // 上推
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
		// Flipping starts with no children; rows arrive later through FlipperHandler.
		viewFlipper.startFlipping();
	}

	void logDebug(String message) {
		if (GEInstance.isOpenTest) {
			// The tag is the class name after the last dot, so AdFlipper logs as AdFlipper;
			// nothing is logged unless GEInstance.isOpenTest is set.
			Log.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1, getClass().toString().length()), message);
		}
	}

	/**
	 * Always returns true, even when the request fails; AdContentLoader judges the reply later
	 * from response.
	 */
	protected Boolean fetchAds(Void[] unused) {
		response = HttpUtil.httpGet(AppConfig.baseUrl + "admini.php?offset=" + offset
				+ AppConfig.urlSuffix, null, null);
		return true;
	}

	/**
	 * Uses the same mapping as the constructor; only the animations and the stored type change,
	 * and flipping goes on.
	 */
	public void setAnimType(int animType) {
		this.animType = animType;
		switch (animType) {
		case 0:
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
	 * Parsing runs on a new thread, and the flipper is added to the container right away;
	 * FlipperHandler later clears the container and adds the flipper again for each row.
	 */
	protected void showFlipper(Boolean loaded) {
		if (loaded) {
			(new Thread(contentTask)).start();
			container.addView(viewFlipper);
		}
	}

	/**
	 * Affects only rows built after this call, because AdContentLoader reads textColor when it
	 * creates each TextView.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Colours the flipper and, when set, the container; row TextViews keep using the stored
	 * bgColor.
	 */
	public void setBackgroundColor(int color) {
		viewFlipper.setBackgroundColor(color);
		if (container != null) {
			container.setBackgroundColor(color);
		}
	}

	public void setVisibility(int visibility) {
		container.setVisibility(visibility);
	}

	protected Object doInBackground(Object... params) {
		return fetchAds(null);
	}

	/**
	 * Runs on the UI thread after doInBackground; the result is always true, as fetchAds returns.
	 */
	protected void onPostExecute(Object result) {
		showFlipper((Boolean) result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Raw server reply, written by doInBackground and read by AdContentLoader.
	 */
	String response;

	Handler handler;

	ViewFlipper viewFlipper;

	LinearLayout container;

	int bgColor;

	int textColor;

	Context context;

	private int offset;

	private int animType;

	/**
	 * One loader per AdFlipper; each showFlipper call with true runs it on a new thread.
	 */
	private Runnable contentTask = new AdContentLoader(this);
}
