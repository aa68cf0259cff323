/* Stand-in for the ShareSDK share sign-in SDK, which can't be had here. No identity is invented:
 * authorising reports cancel through the listener. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
