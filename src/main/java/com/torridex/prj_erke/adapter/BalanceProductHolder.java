/*
 * Caches the name, color, count, price and size texts and image of a balance product row.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BalanceProductHolder {
	TextView balance_proname,balance_procolor,balance_pronumbers,balance_proprice,balance_prosize;
	ImageView balance_iamgeview;
}
