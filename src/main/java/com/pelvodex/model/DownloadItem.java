package com.pelvodex.model;

import java.io.File;

// SKELETON: to be written.
public class DownloadItem {
	public String getId() { return null; }
	public String getUrl() { return null; }
	public String getSaveDir() { return null; }
	public String getFileName() { return null; }
	public String getSuffix() { return null; }
	public int getDownloadFlag() { return 0; }
	public int getErrorCode() { return 0; }
	public void setErrorCode(int code) { }
	public void setTotalSize(long size) { }
	public void setFile(File file) { }
	public File getFile() { return null; }
	public void setFileMd5(String md5) { }
	public void setServerMd5(String md5) { }
	public int getState() { return 0; }
	public void setState(int state) { }
	public void setDownloadedSize(long size) { }
	public void setSpeed(int speed) { }
}
