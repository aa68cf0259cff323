/*
 * Application subclass that holds process-wide state in static fields: the product count text, the
 * login flag, the first-launch flag and an untyped cookie object. These fields are read and
 * written through static getters and setters, so every caller shares one copy for the life of the
 * process, and nothing here saves the values across restarts. At start-up it also copies a bundled
 * raw resource to external storage.
 */
package com.torridex.prj_erke.service;

import android.app.Application;
import android.os.Environment;

import com.torridex.prj_erke.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 控制产品数字显示和登录状态是否变化
 */
public class MyApp extends Application {

	// 产品数量初始为0
	private static String productNumbers = "0";

	// 用户登录 状态,true为登录,false为未登录
	private static boolean login_status = false;

	private static boolean first_status = true;

	/**
	 * Typed as Object, so a reader must cast it back to whatever type was stored.
	 */
	private static Object cookies = null;

	/**
	 * 启动时把地区数据库 (res/raw/address) 复制到 SD 卡的 addressdb/address.db3, 地址和个人资料页从那里读取
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		File db = new File(Environment.getExternalStorageDirectory(), "addressdb/address.db3");
		// The copy runs only when the file is missing, so an existing file is kept even if the
		// bundled resource differs.
		if (!db.exists()) {
			db.getParentFile().mkdirs();
			try {
				InputStream in = getResources().openRawResource(R.raw.address);
				FileOutputStream out = new FileOutputStream(db);
				byte[] buf = new byte[8192];
				// Reads in 8192-byte chunks until read returns -1 at end of stream, and writes
				// only the n bytes actually read, so a short final chunk is not padded.
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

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
