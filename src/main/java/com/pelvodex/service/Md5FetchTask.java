package com.pelvodex.service;

import com.pelvodex.model.DownloadItem;

// SKELETON: to be written.
final class Md5FetchTask implements Runnable {
	Md5FetchTask(DownloadTask task, DownloadItem item, String url) { }
	public void run() { }
}
