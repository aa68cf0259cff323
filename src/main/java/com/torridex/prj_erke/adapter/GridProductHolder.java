/*
 * Caches a grid product's icon and name plus three price texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class  GridProductHolder {
	ImageView pIcon;
	TextView pName,pNPrice,pOPrice,pCprice;

}
