/*
 * Builds each frame's matrix with a Camera, turning about the Y axis and moving along Z, then
 * shifts the matrix so the turn pivots on the view's centre.
 */
package com.mobile.app.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕视图中心的竖直(Y)轴旋转，同时沿Z轴推远depthZ；reverse时边转边远离，否则由远及近。
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float depthZ;
	private final boolean reverse;
	private final View view;
	private float centerX;
	private float centerY;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float depthZ, boolean reverse, View view) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.view = view;
	}

	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The centre comes from the view's current size, not from the width and height passed in.
		// A 200 by 100 view pivots at (100, 50).
		centerX = view.getWidth() / 2.0f;
		centerY = view.getHeight() / 2.0f;
		camera = new Camera();
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// With depthZ 300 at time 0.25, z is 225 when not reversing and 75 when reversing. A turn
		// from 0 to 90 degrees stands at 22.5 at that time.
		camera.translate(0.0f, 0.0f, reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime));
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// 以视图中心为旋转中心
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
