/* Stand-in for the ShareSDK share sign-in SDK, which can't be had here. No identity is invented:
 * authorising reports cancel through the listener. */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	/** Whether an authorisation is stored: never. */
	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/** Asks for the user: the sign-in can't be had here, so it reports cancel. */
	public void showUser(String account) {
		if (listener != null) {
			listener.onCancel(this, ACTION_USER_INFOR);
		}
	}

	public void removeAccount() {
	}
}
