/*
 * Sends HTTP requests and parses the reply body as JSON. The public methods differ only in GET
 * versus form POST and in object versus array parsing. Each one hands off to request, which
 * encodes the path, attaches the session cookie, writes any form body and reads the whole reply as
 * UTF-8 text. Every failure is printed and turned into null.
 */
package com.torridex.prj_erke.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.torridex.prj_erke.service.MyApp;

/**
 * 网络请求: GET 或 POST 表单, 返回解析后的 JSON; 网络或解析失败时返回 null.
 * 每个请求都带上首页取得的会话 (MyApp.getCookie), 购物车与登录因此同属一个会话.
 */
public class JsonClient {

	public static JSONObject getOBJ(String url) {
		return getJOBJ(url);
	}

	public static JSONObject getJOBJ(String url) {
		try {
			return new JSONObject(request(url, null));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONArray getArray(String url) {
		try {
			return new JSONArray(request(url, null));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONObject post(String url, Map<String, String> params) {
		return postData(url, params);
	}

	public static JSONObject postData(String url, Map<String, String> params) {
		try {
			return new JSONObject(request(url, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 发送请求; params 为 null 时用 GET, 否则以表单 POST. */
	private static String request(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodePath(url)).openConnection();
		// Connecting gives up after 10 seconds, and each read gives up after 20.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (MyApp.getCookie() != null) {
			conn.setRequestProperty("Cookie", "PHPSESSID=" + MyApp.getCookie());
		}
		if (params != null) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Pairs follow the map's iteration order, and a null value is sent as an empty
				// string, so {q=null} becomes "q=".
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		// For an HTTP error status getInputStream throws, so the caller returns null rather than
		// an error body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}

	/** 路径中的中文与空格 (如搜索关键字) 按 UTF-8 编码. */
	private static String encodePath(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Only non-ASCII characters and spaces are escaped. URLEncoder writes a space as "+",
			// so it is changed to "%20", and "a b" becomes "a%20b".
			sb.append(c > 127 || c == ' ' ? URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20") : String.valueOf(c));
		}
		return sb.toString();
	}
}
