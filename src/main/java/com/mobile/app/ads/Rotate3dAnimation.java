package com.mobile.app.ads;

import android.view.View;
import android.view.animation.Animation;

// SKELETON: to be written.
public class Rotate3dAnimation extends Animation {
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float depthZ, boolean reverse, View view) { }
}
