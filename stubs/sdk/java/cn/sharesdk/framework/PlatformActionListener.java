/* Stand-in for the ShareSDK share sign-in SDK, which can't be had here. No identity is invented:
 * authorising reports cancel through the listener. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
