package com.mobile.app.utils;

import android.content.Context;
import android.view.View;

// SKELETON: to be written.
public final class TitleLongClickListener implements View.OnLongClickListener {
	public TitleLongClickListener(Context context) { }
	public boolean onLongClick(View v) { return true; }
}
