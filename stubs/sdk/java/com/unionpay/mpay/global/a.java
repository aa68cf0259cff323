/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay.global;

/** Layout sizes in pixels. */
public final class a {
	public static int d_2 = 10;
	public static int f = 20;
	public static int m = 88;
}
