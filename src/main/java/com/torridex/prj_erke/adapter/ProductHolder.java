/*
 * Caches a product row's icon and name, price and market-price texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductHolder {
	ImageView pIcon;
	TextView pName,pPrice,pMacktPrice;
}
