/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay_2.upview;

import org.json.JSONObject;

/** Callbacks of a payment form. */
public interface c {
	void a(b state);

	void a(JSONObject reply);

	void a(boolean busy);

	void b(String text);
}
