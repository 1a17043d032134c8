/*
 * Toggles GEInstance.isOpenTest, which HttpUtil and loadPushAd check before logging errors.
 */
package com.mobile.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mobile.app.main.GEInstance;

/**
 * 长按标题或广告条：切换调试日志开关，并以Toast提示新状态。
 */
public final class TitleLongClickListener implements View.OnLongClickListener {
	private Context context;

	public TitleLongClickListener(Context context) {
		this.context = context;
	}

	public boolean onLongClick(View v) {
		GEInstance.isOpenTest = !GEInstance.isOpenTest;
		Toast.makeText(context, GEInstance.isOpenTest ? "调试模式：开" : "调试模式：关", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
