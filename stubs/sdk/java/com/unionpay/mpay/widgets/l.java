/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.TextView;

/** The panel's footer line. */
public class l extends TextView {
	public l(Context context, String text) {
		super(context);
		setText(text);
	}
}
