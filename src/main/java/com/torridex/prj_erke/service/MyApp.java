package com.torridex.prj_erke.service;

import android.app.Application;

/**
 * 控制产品数字显示和登录状态是否变化
 */
public class MyApp extends Application {

	// 产品数量初始为0
	private static String productNumbers = "0";

	// 用户登录 状态,true为登录,false为未登录
	private static boolean login_status = false;

	private static boolean first_status = true;

	private static Object cookies = null;

	public static boolean isFirst_status() {
		return first_status;
	}

	public static void setFirst_status(boolean first_status) {
		MyApp.first_status = first_status;
	}

	public static boolean isLogin_status() {
		return login_status;
	}

	public static void setLogin_status(boolean login_status) {
		MyApp.login_status = login_status;
	}

	public static String getProductNumbers() {
		return productNumbers;
	}

	public static void setProductNumbers(String productNumbers) {
		MyApp.productNumbers = productNumbers;
	}

	public static Object getCookie() {
		return cookies;
	}

	public static void setCookie(Object cookie) {
		MyApp.cookies = cookie;
	}
}
