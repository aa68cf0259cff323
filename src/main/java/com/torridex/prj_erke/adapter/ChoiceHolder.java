/*
 * Caches a choice row's icon and name text.
 */
package com.torridex.prj_erke.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChoiceHolder {
	ImageView pIcon;
	TextView pName;
	
}
