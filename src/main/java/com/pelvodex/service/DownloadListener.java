/*
 * DownService's implementation maps every event to the notification keyed by the item id's hash,
 * and onQueueStatus removes that notification.
 */
package com.pelvodex.service;

import com.pelvodex.model.DownloadItem;
import com.pelvodex.model.DownloadQueue;

// DownloadTask 的下载事件
public interface DownloadListener {
	void onStart(DownloadQueue queue);
	void onProgress(DownloadItem item, int speed, int downloaded, int total);
	void onComplete(DownloadItem item);
	void onError(DownloadItem item, int code);
	void onQueueStatus(DownloadQueue queue, int status);
}
