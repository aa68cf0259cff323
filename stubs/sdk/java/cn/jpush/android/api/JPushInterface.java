/* Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which can't be had here:
 * no push messages ever arrive. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
