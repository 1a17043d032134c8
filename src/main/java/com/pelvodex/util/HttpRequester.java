/*
 * Singleton helper that sends a URL-encoded form POST and returns the whole response body as a
 * UTF-8 string. It builds the body from parallel name and value arrays, opens the connection
 * through NetworkUtils with redirects and timeouts, and writes the body. It then requires status
 * 200 and reads the stream to its end.
 */
package com.pelvodex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class HttpRequester {
	private static final HttpRequester instance = new HttpRequester();

	public static HttpRequester getInstance() { return instance; }

	// 以表单 POST 请求 url，返回应答内容；失败（含非 200）时抛出异常
	public String request(String url, String[] names, String[] values) throws Exception {
		StringBuilder body = new StringBuilder();
		// names and values are paired by index, so values must be at least as long as names. Empty
		// arrays give an empty body.
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(names[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
		}
		HttpURLConnection conn = NetworkUtils.openConnection(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				throw new IOException(url + " 返回状态码：" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
