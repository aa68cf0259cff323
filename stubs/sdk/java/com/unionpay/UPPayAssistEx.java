/* Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx), which can't be had here.
 * It answers as a payment plugin that is not installed, so nothing is ever paid; only a test's
 * own call to setPluginState may say otherwise. */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

	public static final int PLUGIN_NOT_INSTALLED = -1;

	private static int pluginState = PLUGIN_NOT_INSTALLED;

	/** For tests only: the answer startPay gives. */
	public static void setPluginState(int state) {
		pluginState = state;
	}

	/** Starts paying the transaction tn; answers the plugin's state (-1: not installed). */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return pluginState;
	}

	/** Installing the plugin can't be done here: answers false. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
