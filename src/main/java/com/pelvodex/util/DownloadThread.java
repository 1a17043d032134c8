package com.pelvodex.util;

import com.pelvodex.model.DownloadItem;
import com.pelvodex.service.DownService;

import java.io.File;
import java.net.URL;

// SKELETON: to be written.
public class DownloadThread implements Runnable {
	public DownloadThread(DownService service, DownloadItem item, int index, URL url, File file, long start, long end, long current) { }
	public void run() { }
	public long getSpeed() { return 0; }
	public URL getUrl() { return null; }
	public int getIndex() { return 0; }
	public long getCurrentPosition() { return 0; }
	public long getEndPosition() { return 0; }
	public boolean isFailed() { return false; }
	public boolean isFinished() { return false; }
	public void setFinished(boolean finished) { }
	public void setStopped(boolean stopped) { }
	public void setCancelled(boolean cancelled) { }
}
