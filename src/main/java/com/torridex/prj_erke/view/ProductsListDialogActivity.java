/*
 * Activity that shows the product list layout and builds a ProductsListAdapter from the activity's
 * context and the productsdata field; a Handler and a Thread subclass are declared beside it.
 */
package com.torridex.prj_erke.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.ProductsListAdapter;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.util.List;

/**
 * The lint suppression covers the anonymous Handler below, which as an inner class keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ProductsListDialogActivity extends BaseActivity{

	private ProductsListAdapter adapter = null;
	private List<ShopCartProductInfo> productsdata = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		adapter = new ProductsListAdapter(context, productsdata);
		
	}
	/**
	 * Created in a field initializer while the activity is constructed, so it binds to the main
	 * thread's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	class ProductsListThread extends Thread {

		@Override
		public void run() {
			
		}
	}
}
