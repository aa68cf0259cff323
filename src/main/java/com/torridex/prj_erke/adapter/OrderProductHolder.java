/*
 * Caches an order product's icon and name, color and size texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderProductHolder {
	ImageView order_productIcon;
	TextView order_productName,order_productColor,order_productSize;

}
