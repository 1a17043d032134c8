package com.pelvodex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;

// SKELETON: to be written.
public class DownService extends Service {
	public static String md5Url = "http://md5service.example/md5.php";
	public static String[] mirrorHosts = new String[0];
	DownloadDao downloadDao;
	ExecutorService executor;
	DownloadListener listener;
	Handler handler;
	static void access$700(DownService service, String message) { }
	static void access$800(DownService service, Exception e) { }
	boolean checkSuffix(String path) { return false; }
	public IBinder onBind(Intent intent) { return null; }
}
