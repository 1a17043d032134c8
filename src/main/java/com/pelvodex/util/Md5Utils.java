package com.pelvodex.util;

// SKELETON: to be written.
public class Md5Utils {
	public static String getFileMd5(String path) { return null; }
}
