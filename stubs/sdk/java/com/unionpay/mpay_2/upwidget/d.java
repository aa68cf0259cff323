/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.json.JSONObject;

/** An optional panel widget, made only when its description names one. */
public class d extends TextView {

	public interface Listener {
		void changed();
	}

	private final String name;

	private d(Context context, String name, Drawable background) {
		super(context);
		this.name = name;
		setText(name);
		setBackgroundDrawable(background);
	}

	public static d a(Context context, JSONObject description, Drawable background) {
		String name = description.optString("name");
		return name.isEmpty() ? null : new d(context, name, background);
	}

	public String a() {
		return name;
	}

	public void a(final Listener listener) {
		setOnClickListener(new OnClickListener() {
			public void onClick(android.view.View v) {
				listener.changed();
			}
		});
	}
}
