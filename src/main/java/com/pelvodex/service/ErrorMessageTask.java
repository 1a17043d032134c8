package com.pelvodex.service;

// SKELETON: to be written.
final class ErrorMessageTask implements Runnable {
	ErrorMessageTask(DownloadTask task, String message) { }
	public void run() { }
}
