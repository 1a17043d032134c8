/*
 * Runnable that shows a download error message as a long Toast, using the owning DownloadTask's
 * service as the Context.
 */
package com.pelvodex.service;

import android.widget.Toast;

// 在主线程以 Toast 显示下载错误
final class ErrorMessageTask implements Runnable {
	private DownloadTask task;
	private String message;

	ErrorMessageTask(DownloadTask task, String message) {
		this.task = task;
		this.message = message;
	}

	public void run() {
		Toast.makeText(task.service, message, Toast.LENGTH_LONG).show();
	}
}
