/*
 * Caches the single text view of a search history row.
 */
package com.torridex.prj_erke.adapter;

import android.widget.TextView;

class SerchHistoryHolder {
    TextView serch_history_tv ;
}
