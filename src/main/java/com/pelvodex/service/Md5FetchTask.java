/*
 * Holds a DownloadTask, an item and a URL so that a call to DownloadTask.fetchServerMd5 can be
 * handed off as a Runnable; run does nothing else.
 */
package com.pelvodex.service;

import com.pelvodex.model.DownloadItem;

// 异步获取服务端 md5
final class Md5FetchTask implements Runnable {
	private DownloadTask task;
	private DownloadItem item;
	private String url;

	Md5FetchTask(DownloadTask task, DownloadItem item, String url) {
		this.task = task;
		this.item = item;
		this.url = url;
	}

	public void run() {
		task.fetchServerMd5(item, url);
	}
}
