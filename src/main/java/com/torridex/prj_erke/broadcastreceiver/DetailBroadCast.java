/*
 * Broadcast receiver whose onReceive has an empty body, so any intent it receives is ignored.
 */
package com.torridex.prj_erke.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DetailBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
