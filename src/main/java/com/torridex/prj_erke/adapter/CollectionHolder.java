/*
 * Caches a favourite row's icon and its name, price and market-price texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectionHolder {
ImageView pIcon;
	TextView pName,pPrice,pMacktPrice;
}
