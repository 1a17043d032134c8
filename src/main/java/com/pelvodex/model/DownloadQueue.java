/*
 * One download slot, numbered with DownService's start id, holding its item and two flags.
 */
package com.pelvodex.model;

/**
 * A download slot of DownService: the item it is downloading, and whether it runs or is to stop.
 */
public class DownloadQueue {
	private int index;
	private DownloadItem item;
	/**
	 * volatile, so a flag set on one thread is seen by the download thread without locking.
	 */
	private volatile boolean stopped;
	private volatile boolean running;

	public DownloadQueue(int index) {
		this.index = index;
	}

	public DownloadItem getItem() { return item; }
	public void setItem(DownloadItem item) { this.item = item; }
	public boolean isStopped() { return stopped; }
	public void setStopped(boolean stopped) { this.stopped = stopped; }
	public void setRunning(boolean running) { this.running = running; }
	public int getIndex() { return index; }
}
