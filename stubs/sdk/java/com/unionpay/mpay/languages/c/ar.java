/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay.languages.c;

/** The panel's texts. */
public final class ar {
	public static String M = "正在提交...";
	public static String k = "银联在线支付";
	public static String l = "确定";
}
