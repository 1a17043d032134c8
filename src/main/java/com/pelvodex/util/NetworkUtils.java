package com.pelvodex.util;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

// SKELETON: to be written.
public class NetworkUtils {
	public static HttpURLConnection openConnection(String url) throws IOException { return null; }
	public static boolean isNetworkAvailable(Context context) { return false; }
}
