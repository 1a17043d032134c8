/*
 * Carries one download's request fields, which are fixed at construction. Its progress and result
 * fields start at zero or null until something sets them.
 */
package com.pelvodex.model;

import java.io.File;

/**
 * One download: what DownService hands to DownloadTask, and the state the task keeps on it.
 */
public class DownloadItem {
	/**
	 * DownService uses this id's hash as the download's notification id, so one item keeps
	 * updating a single notification.
	 */
	private String id;
	private String url;
	private String name;
	/**
	 * DownService fills this with the app's external files directory.
	 */
	private String saveDir;
	private String fileName;
	/**
	 * Includes the dot, as in ".apk", or is empty when the file name has no dot.
	 */
	private String suffix;
	// 非 0 时下载开始会通知监听器 onStart
	private int downloadFlag;
	private int errorCode;
	private long totalSize;
	private File file;
	private String fileMd5;
	private String serverMd5;
	// 1：下载完成
	private int state;
	private long downloadedSize;
	private int speed;

	public DownloadItem(String id, String url, String name, String saveDir, String fileName, String suffix, int downloadFlag) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.suffix = suffix;
		this.downloadFlag = downloadFlag;
	}

	public String getId() { return id; }
	public String getUrl() { return url; }
	public String getName() { return name; }
	public String getSaveDir() { return saveDir; }
	public String getFileName() { return fileName; }
	public String getSuffix() { return suffix; }
	public int getDownloadFlag() { return downloadFlag; }
	public int getErrorCode() { return errorCode; }
	public void setErrorCode(int code) { errorCode = code; }
	public void setTotalSize(long size) { totalSize = size; }
	public void setFile(File file) { this.file = file; }
	public File getFile() { return file; }
	public void setFileMd5(String md5) { fileMd5 = md5; }
	public String getFileMd5() { return fileMd5; }
	public void setServerMd5(String md5) { serverMd5 = md5; }
	public String getServerMd5() { return serverMd5; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public void setDownloadedSize(long size) { downloadedSize = size; }
	public void setSpeed(int speed) { this.speed = speed; }
}
