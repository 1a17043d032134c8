/*
 * Reads the pushed app's details from the launching intent and loads its icon in the background.
 * It then shows a dialog with a download button wired to LaunchNotifyClickListener.
 */
package com.mobile.app.adpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;

import com.mobile.app.utils.HttpUtil;

/**
 * 点击推送通知后打开：以对话框显示推送的应用（图标、名称、简介）和下载按钮，对话框关闭时结束自己。
 */
public class GELaunchNotify extends Activity {
	String title;
	String description;
	String downloadUrl;
	String iconUrl;
	int appId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("description");
		downloadUrl = getIntent().getStringExtra("downloadUrl");
		iconUrl = getIntent().getStringExtra("iconUrl");
		// appId falls back to 0 when the intent has no such extra.
		appId = getIntent().getIntExtra("appId", 0);
		// 图标在后台下载，完成后显示对话框
		new AsyncTask<Void, Void, Bitmap>() {
			protected Bitmap doInBackground(Void... params) {
				return HttpUtil.loadBitmap(iconUrl);
			}

			protected void onPostExecute(Bitmap icon) {
				showDialog(icon);
			}
		}.execute();
	}

	/**
	 * Runs from onPostExecute on the main thread. A failed icon load arrives here as null, and the
	 * dialog is still shown.
	 */
	void showDialog(Bitmap icon) {
		// The button is the dialog's custom view rather than a dialog button, so clicking it
		// leaves the dialog open.
		Button download = new Button(this);
		download.setText("下载");
		download.setOnClickListener(new LaunchNotifyClickListener(this, icon));
		AlertDialog dialog = new AlertDialog.Builder(this).setIcon(new BitmapDrawable(getResources(), icon)).setTitle(title)
				.setMessage(description).setView(download).create();
		dialog.setOnDismissListener(new LaunchNotifyDismissListener(this));
		dialog.show();
	}
}
