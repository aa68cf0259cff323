/*
 * Caches a cart row's icon and its name, price, size, color and count texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CartItemHolder {
	ImageView pIcon;
	TextView pName, pPrice, pSize, pColor, pCount;
}
