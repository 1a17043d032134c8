/*
 * Runnable that, when run, passes its stored message to showToast on the download task's activity.
 */
package com.mobile.app.adlist;

final class AdListRunnable implements Runnable {
	final DownloadLaunchTask task;

	AdListRunnable(DownloadLaunchTask downloadLaunchTask, String message) {
		this.task = downloadLaunchTask;
		
		this.message = message;
	}

	private final String message;

	@Override
	public final void run() {
		task.activity.showToast(message);
	}
}
