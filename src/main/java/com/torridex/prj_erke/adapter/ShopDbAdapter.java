package com.torridex.prj_erke.adapter;

import android.content.Context;

/**
 * 本地商城数据库
 */
public class ShopDbAdapter {

	public static final String DB_NAME = "shop.db";

	private final Context context;

	public ShopDbAdapter(Context context) {
		this.context = context;
	}

	public ShopDbAdapter open() {
		context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		return this;
	}
}
