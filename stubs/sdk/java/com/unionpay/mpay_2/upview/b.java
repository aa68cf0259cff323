/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay_2.upview;

/** A form's check: valid or not, with the form data or the error (b). */
public class b {
	private final boolean valid;
	public final String b;

	public b(boolean valid, String text) {
		this.valid = valid;
		this.b = text;
	}

	public boolean a() {
		return valid;
	}
}
