/*
 * Caches an order row's number, total, time and count texts and button.
 */
package com.torridex.prj_erke.adapter;

import android.widget.Button;
import android.widget.TextView;

class OrderHolder {
	TextView order_number,order_total,order_addtime,products_number;
	Button order_button;

}
