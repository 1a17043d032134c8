/*
 * Each instance fetches one byte range with an HTTP Range request and writes it into a shared file
 * at matching offsets. After every buffer it records its progress for its index through the
 * service's downloadDao. Another thread controls it through setStopped and setCancelled, and polls
 * getCurrentPosition and getSpeed while it runs. That thread reads isFinished and isFailed once
 * run returns. failed is only assigned at the very end of run, so it stays false while the
 * transfer is still going.
 */
package com.pelvodex.util;

import android.util.Log;

import com.pelvodex.model.DownloadItem;
import com.pelvodex.service.DownService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one part of a file: the bytes current..end (inclusive) by an HTTP Range, written at the
 * same offset of the file. Positions are the next byte to fetch: that is what it saves through
 * downloadDao and what DownloadTask resumes from (thread 0: 0..P, thread i: i*P+1..(i+1)*P).
 */
public class DownloadThread implements Runnable {
	private DownService service;
	private DownloadItem item;
	private int index;
	private URL url;
	private File file;
	private long endPosition;
	/**
	 * volatile because run advances it while other threads read it through getCurrentPosition and
	 * getSpeed.
	 */
	private volatile long currentPosition;
	// 上次取速度时的位置
	private long speedPosition;
	private volatile boolean finished;
	private volatile boolean failed;
	private volatile boolean stopped;
	private volatile boolean cancelled;

	public DownloadThread(DownService service, DownloadItem item, int index, URL url, File file, long start, long end, long current) {
		this.service = service;
		this.item = item;
		this.index = index;
		this.url = url;
		this.file = file;
		this.endPosition = end;
		this.currentPosition = current;
		this.speedPosition = current;
	}

	public void run() {
		try {
			HttpURLConnection conn = NetworkUtils.openConnection(url.toString());
			// The range starts at currentPosition, not at the part's start, so a thread built from
			// saved progress continues where it stopped. The range end is inclusive.
			conn.setRequestProperty("Range", "bytes=" + currentPosition + "-" + endPosition);
			try {
				// Only 206 Partial Content is accepted. A plain 200 would carry the file from byte
				// 0, which does not match the offset being written.
				if (conn.getResponseCode() != 206) {
					throw new IOException(url + " 返回状态码：" + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				try {
					raf.seek(currentPosition);
					byte[] buffer = new byte[8192];
					int len;
					// The flags are checked before each read, so a stop or cancel takes effect
					// after at most one more 8192-byte buffer, or once a blocked read returns or
					// times out.
					while (!stopped && !cancelled && (len = in.read(buffer)) != -1) {
						raf.write(buffer, 0, len);
						currentPosition += len;
						// Saved after every buffer. For example, three full reads from 0 save
						// 8192, then 16384, then 24576.
						service.downloadDao.saveProgress(item.getId(), index, currentPosition);
					}
					// 读到了结尾：中间的线程停在 end+1，最后一个停在文件长度 end
					finished = !stopped && !cancelled && currentPosition >= endPosition;
				} finally {
					raf.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e("DownloadThread", index + " 号线程：" + e, e);
		}
		// Any exception, stop or cancel leaves finished false, so failed becomes true.
		failed = !finished;
	}

	// 上次取速度以来下载的字节数
	public long getSpeed() {
		// speedPosition is a plain field that each call moves forward. Positions 1000 then 5096
		// give 4096, and the next call measures from 5096.
		long speed = currentPosition - speedPosition;
		speedPosition = currentPosition;
		return speed;
	}

	public URL getUrl() { return url; }
	public int getIndex() { return index; }
	public long getCurrentPosition() { return currentPosition; }
	public long getEndPosition() { return endPosition; }
	// 未下载到结尾就结束了：出错、暂停或取消
	public boolean isFailed() { return failed; }
	public boolean isFinished() { return finished; }
	public void setFinished(boolean finished) { this.finished = finished; }
	public void setStopped(boolean stopped) { this.stopped = stopped; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
