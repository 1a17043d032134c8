package com.pelvodex.model;

import com.pelvodex.util.DownloadThread;

// SKELETON: to be written.
public class DownloadWorker {
	public DownloadWorker(int index, int errorCount, DownloadThread thread) { }
	public DownloadThread getThread() { return null; }
	public void setThread(DownloadThread thread) { }
	public int getErrorCount() { return 0; }
	public void setErrorCount(int count) { }
}
