package com.pelvodex.service;

// SKELETON: to be written.
public class DownloadDao {
	public void deleteProgress(String id) { }
	public long[] getStartPositions(String id) { return new long[5]; }
	public void updateState(int state, String id) { }
	public void saveProgress(String id, int index, long position) { }
}
