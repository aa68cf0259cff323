/* Stand-in for the ShareSDK share sign-in SDK, which can't be had here. No identity is invented:
 * authorising reports cancel through the listener. */
package cn.sharesdk.framework;

/** A platform's stored authorisation: none is ever stored here. */
public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}
}
