/* Stand-in for part of the UnionPay payment SDK, which can't be had here: just what
 * src/main/java/com/unionpay/mpay/views/an.java needs to compile. Nothing in the app creates it. */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONObject;

/** A payment panel: a content area (m) above a footer (k_2). */
public abstract class w extends RelativeLayout {

	/** The order being paid: its form (K) and widget (L) descriptions. */
	public static class Order {
		public JSONObject K = new JSONObject();
		public JSONObject L = new JSONObject();
	}

	/** The panel's status line. */
	public static class Status {
		private final Context context;

		Status(Context context) {
			this.context = context;
		}

		public void a(String text) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}

		public void c() {
		}
	}

	/** The panel's host, which receives the submitted form data. */
	public static class Host {
		public String submitted;

		public void g(String data) {
			submitted = data;
		}
	}

	/** The panel's drawables, one plain colour each. */
	public static class Res {
		public Drawable a(int id) {
			return new ColorDrawable(0xff3366cc);
		}
	}

	protected final Context e_2;
	protected final Order b = new Order();
	protected final Status c_3;
	protected final Host f_2 = new Host();
	protected final Res d_2 = new Res();
	protected final RelativeLayout m, k_2;
	protected int g_2;
	protected boolean j_2 = true;

	w(Context context) {
		super(context);
		e_2 = context;
		c_3 = new Status(context);
		m = new RelativeLayout(context);
		k_2 = new RelativeLayout(context);
		addView(m);
		addView(k_2);
	}

	protected abstract void a();

	protected abstract void b();

	/** Builds the panel's content and footer. */
	protected void b(int step) {
		a();
		b();
	}

	protected void c(int code) {
		c_3.a("error " + code);
	}

	protected void d(String message) {
		c_3.a(message);
	}

	protected void e(int step) {
	}
}
