/*
 * Opens or creates the private SQLite file "shop.db". open must come before close, and it returns
 * this so the calls can be chained.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地商城数据库
 */
public class ShopDbAdapter {

	public static final String DB_NAME = "shop.db";

	private final Context context;
	private SQLiteDatabase db;

	public ShopDbAdapter(Context context) {
		this.context = context;
	}

	public ShopDbAdapter open() {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		return this;
	}

	public void close() {
		db.close();
	}
}
