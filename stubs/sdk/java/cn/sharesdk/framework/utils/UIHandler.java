/* Stand-in for the ShareSDK share sign-in SDK, which can't be had here. No identity is invented:
 * authorising reports cancel through the listener. */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands a message to a callback on the main thread. */
public class UIHandler {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static boolean sendEmptyMessage(int what, final Handler.Callback callback) {
		final Message msg = Message.obtain();
		msg.what = what;
		return handler.post(new Runnable() {
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}
}
