/*
 * Pairs a part's DownloadThread with its index and failure count; the thread can be swapped while
 * the index stays fixed.
 */
package com.pelvodex.model;

import com.pelvodex.util.DownloadThread;

/**
 * The thread downloading one part of a file, and how often that part failed.
 */
public class DownloadWorker {
	private int index;
	/**
	 * Starts at the value the constructor gets and changes only through setErrorCount.
	 */
	private int errorCount;
	private DownloadThread thread;

	public DownloadWorker(int index, int errorCount, DownloadThread thread) {
		this.index = index;
		this.errorCount = errorCount;
		this.thread = thread;
	}

	public DownloadThread getThread() { return thread; }
	public void setThread(DownloadThread thread) { this.thread = thread; }
	public int getErrorCount() { return errorCount; }
	public void setErrorCount(int count) { errorCount = count; }
}
