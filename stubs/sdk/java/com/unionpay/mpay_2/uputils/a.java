/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay_2.uputils;

import org.json.JSONObject;

import com.unionpay.mpay.views.w;

/** Reads a reply's result code (0 = accepted). */
public final class a {
	public static int b(w.Order order, JSONObject reply) {
		return reply == null ? -1 : reply.optInt("resp", -1);
	}
}
