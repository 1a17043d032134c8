package com.pelvodex.model;

// SKELETON: to be written.
public class DownloadQueue {
	public DownloadItem getItem() { return null; }
	public void setItem(DownloadItem item) { }
	public boolean isStopped() { return false; }
	public void setRunning(boolean running) { }
	public int getIndex() { return 0; }
}
