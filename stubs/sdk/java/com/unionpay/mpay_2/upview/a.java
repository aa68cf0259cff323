/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay_2.upview;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

/** A payment form: one text field. */
public class a extends LinearLayout {
	private final EditText field;

	public a(Context context, JSONObject form, c callback) {
		super(context);
		field = new EditText(context);
		field.setHint(form.optString("label"));
		addView(field);
	}

	/** Checks the form: valid when the field is filled. */
	public b c() {
		String text = field.getText().toString().trim();
		return text.isEmpty() ? new b(false, "请填写完整") : new b(true, text);
	}

	/** Whether the form may be submitted as it stands. */
	public boolean f() {
		return field.getText().length() > 0;
	}

	/** Clears the form. */
	public void g() {
		field.setText("");
	}
}
