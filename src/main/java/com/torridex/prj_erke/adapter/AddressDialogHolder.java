/*
 * Caches the name, phone and address text views and point icon for an address dialog row.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AddressDialogHolder {
	TextView addressdialog_name,addressdialog_phone,addressdialog_address;
	ImageView addressdialog_point;
}
