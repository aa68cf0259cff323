/*
 * Caches a balance list row's image, name, color, size, price and number texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductsListHolder {
	ImageView balance_img;
	TextView balance_productName,balance_color,balance_size,balance_Price;
    TextView balance_number;
}
