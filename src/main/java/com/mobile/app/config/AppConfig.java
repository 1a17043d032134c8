package com.mobile.app.config;

/**
 * The ad SDK's settings: the server every request goes to, what each request ends with, and the
 * score a new user starts with.
 */
public final class AppConfig {
	// 广告服务器地址，以"/"结尾
	public static String baseUrl = "http://localhost:8080/";
	// 每个请求末尾附加的参数（"&..."或空）
	public static String urlSuffix = "";
	// 用户初始积分
	public static int defaultScore = 0;
}
