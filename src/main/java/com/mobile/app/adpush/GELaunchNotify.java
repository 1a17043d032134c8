package com.mobile.app.adpush;

import android.app.Activity;

// SKELETON: to be written.
public class GELaunchNotify extends Activity {
	String title;
	String description;
	String downloadUrl;
	String iconUrl;
	int appId;
}
