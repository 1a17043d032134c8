package com.pelvodex.util;

// SKELETON: to be written.
public class HttpRequester {
	public static HttpRequester getInstance() { return new HttpRequester(); }
	public String request(String url, String[] names, String[] values) throws Exception { return null; }
}
