/*
 * Caches an address row's name text and point icon.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AddressHolder {
TextView address_name;
ImageView address_point;
}
