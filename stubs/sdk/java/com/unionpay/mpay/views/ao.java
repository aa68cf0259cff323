/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay.views;

import android.view.View;

/** The submit button's click: validates and submits the panel. */
final class ao implements View.OnClickListener {

	private final an panel;

	ao(an panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		an.submit(panel);
	}
}
