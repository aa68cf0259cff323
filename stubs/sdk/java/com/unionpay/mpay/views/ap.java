/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay.views;

import com.unionpay.mpay_2.upwidget.d;

/** Listens to the optional widget: a change re-enables the submit button. */
final class ap implements d.Listener {

	private final an panel;
	final String name;

	ap(an panel, String name) {
		this.panel = panel;
		this.name = name;
	}

	public void changed() {
		panel.a(false);
	}
}
