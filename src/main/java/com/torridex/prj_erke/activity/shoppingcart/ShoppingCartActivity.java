/*
 * Shows the shopping cart, loading its contents and the user's login status on two background
 * threads. onCreate posts message 3 so the loading bar appears, and onStart looks up the views and
 * starts both threads. Each thread posts its result to the main-thread handler. The handler either
 * stores the login map (message 1) or swaps contextView between the cart view and the "go
 * shopping" view (message 0), hides the loading bar and calls init. The checkout button reads the
 * stored login map, so it does nothing until that map has arrived.
 */
package com.torridex.prj_erke.activity.shoppingcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.MenuActivity;
import com.torridex.prj_erke.activity.mycenter.LoginActivity;
import com.torridex.prj_erke.adapter.ShopCartAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.prj_erke.vo.ShopCarEntity;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * shoppingCart 购物车的activity
 * 
 */
public class ShoppingCartActivity extends BaseActivity{
	private ListView productItemListView = null; // 商品列表
	private ShopCarEntity shopcar = null;
	private TextView shopcart_count;
	private TextView shopcar_money;
	private TextView shopcart_jifen;
	private Button btn_clearing;
	/**
	 * Both are kept as strings and replaced by the server values; a count of "0", compared with
	 * equals, means an empty cart.
	 */
	private String products_nubmer = "0";
	private String products_total = "0";
	private LinearLayout progressBar;
	private LinearLayout progressBar1;
	private static Button shopreturn;
	private FrameLayout contextView;
	private View gotSshoppingView;
	private View shopcartView;
	private Button btn_goShopping; // "去逛逛"按钮
	/** 购物车展示的订单商品列表 */
	private ArrayList<ShopCartProductInfo> products = null;
	/**
	 * Login status map delivered by LoginStatusThread through handler message 1; stays null if
	 * that call returns nothing.
	 */
	private HashMap<String, Object> isLoginData = null;
	Activity activity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart_activity);
		progressBar = (LinearLayout) findViewById(R.id.progressBar_shopCar);
		// 显示加载进度条
		handler.sendEmptyMessage(3);
	
	}
	private ShopCartAdapter shopCartAdapter;
	/**
	 * Rebuilds the cart view from shopcar, reinstalls the checkout listener and attaches the list
	 * adapter. The handler calls it after it has placed shopcartView and looked up progressBar1.
	 * It does nothing when shopcar is null or the count is "0".
	 */
	public void init() {
	
		if (shopcar != null) {
			// 服务器返回得商品总数
			products_nubmer = shopcar.getTotal_goodscounts();
			// 服务器返回得商品总金额
			products_total = shopcar.getTotal_goosprices();
			// 当商品总数不为0，显示商品列表
			if (!products_nubmer.equals("0")) {
				contextView.removeAllViews();
				contextView.addView(shopcartView);
				shopcart_count = (TextView) findViewById(R.id.shopcart_count);
				shopcar_money = (TextView) findViewById(R.id.shopcar_money);
				shopcart_count.setText(products_nubmer);
				shopcar_money.setText(products_total);
				btn_clearing = (Button) findViewById(R.id.btn_clearing);
				products = (ArrayList<ShopCartProductInfo>) shopcar
						.getProductInfoslists();
				// 判断当前购物车中是否有商品
				if (products != null) {// 当有商品显示去"结算"按钮
					btn_clearing.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isLoginData != null) {// 首先判断isLoginData是否为空
								if (!products_nubmer.equals("0")) {
									// Server status "0" means logged in: MyApp's flag is set true
									// and checkout opens. Any other status sets it false and opens
									// the login screen with extra "1".
									if (isLoginData.get("status").toString()
											.equals("0")) {
										MyApp.setLogin_status(true);
										forwardRight(BalanceCenterActivity.class);
									} else {
										MyApp.setLogin_status(false);
										forwardRightData(LoginActivity.class,
												"1");
									}
								} else {
									showMsg("您还没有选购商品，无法结算！");
								}
							}
						}
					});

					// A single row needs no separator line, so the divider is removed.
					if (products.size() == 1) {
						productItemListView.setDividerHeight(0);
					}
					// The adapter gets the list view and progressBar1, which the handler found
					// inside shopcartView before calling init.
					shopCartAdapter = new ShopCartAdapter(this, productItemListView, products,progressBar1);
					productItemListView.setAdapter(shopCartAdapter);
				} else {// 当购物车中没有商品时,显示"去逛逛"
					contextView.removeAllViews();
					contextView.addView(gotSshoppingView);
					btn_goShopping = (Button) findViewById(R.id.btn_goShopping);
					btn_goShopping.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							forwardRight(MenuActivity.class);
						}
					});
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These lookups run on every onStart, so returning to the screen fetches the cart and the
		// login status again.
		productItemListView = (ListView) findViewById(R.id.shoppingcartProductItemListView);
		gotSshoppingView = getView(R.layout.shopcar_goto_shopping_view);
		shopcartView = getView(R.layout.shoppingcart_view);
		shopcart_jifen = (TextView) findViewById(R.id.shopcart_jifen);
		contextView = (FrameLayout) findViewById(R.id.contextview);
		// 获取用户登录状态
		new LoginStatusThread().start();
		new ShowShopCarThread().start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 is the cart result, 1 the login map, 2 hides the loading bar, 3
			// shows it.
			switch (msg.what) {
			case 0:
				shopcar = (ShopCarEntity) msg.obj;
				// A null product list counts as an empty cart; the else branch shows the "go
				// shopping" view instead.
				if (shopcar.getProductInfoslists() != null) {
					// 服务器返回得商品总数
					products_nubmer = shopcar.getTotal_goodscounts();
					// 服务器返回得商品总金额
					products_total = shopcar.getTotal_goosprices();
					// The hide request is queued, so it runs after this case has finished.
					handler.sendEmptyMessage(2);
					contextView.removeAllViews();
					contextView.addView(shopcartView);
					// These views are found only after shopcartView is added to contextView,
					// because findViewById searches only the attached hierarchy.
					progressBar1 = (LinearLayout) findViewById(R.id.progressBar_shopCar1);
					productItemListView = (ListView) findViewById(R.id.shoppingcartProductItemListView);
					shopcart_count = (TextView) findViewById(R.id.shopcart_count);
					shopcar_money = (TextView) findViewById(R.id.shopcar_money);
					shopcart_count.setText(products_nubmer);
					shopcar_money.setText(products_total);
					products = (ArrayList<ShopCartProductInfo>) shopcar
							.getProductInfoslists();
					btn_clearing = (Button) findViewById(R.id.btn_clearing);
					btn_clearing.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 首先判断isLoginData是否为空
							if (isLoginData != null) {
								if (!products_nubmer.equals("0")) {
									if (isLoginData.get("status").toString()
											.equals("0")) {
										MyApp.setLogin_status(true);
										forwardRight(BalanceCenterActivity.class);
									} else {
										MyApp.setLogin_status(false);
										forwardRightData(LoginActivity.class,
												"1");
									}
								} else {
									showMsg("您还没有选购商品，无法去结算！");
								}
							}

						}
					});
					init();
				} else {
					contextView.removeAllViews();
					handler.sendEmptyMessage(2);
					contextView.addView(gotSshoppingView);
					btn_goShopping = (Button) findViewById(R.id.btn_goShopping);
					btn_goShopping.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							forwardRight(MenuActivity.class);
						}
					});
				}
				break;
			case 1:
				// LoginStatusThread posts only non-null maps, so isLoginData is either unset or a
				// real map.
				isLoginData = (HashMap<String, Object>) msg.obj;
				break;
			case 2:
				progressBar.setVisibility(View.GONE);
				break;
			case 3:
				progressBar.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * ShowShopCarThread显示购物车线程
	 * 
	 */
	class ShowShopCarThread extends Thread {
		@Override
		public void run() {
			// The network call runs off the main thread; the result goes through the handler
			// because views may only be changed on the main thread.
			ShopCarEntity shopcar = DataService.showShopCar();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = shopcar;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取用户登录状态
	 * 
	 */
	class LoginStatusThread extends Thread {
		@Override
		public void run() {
			Map<String, Object> isLoginMap = DataService.getStatusIsLogin();
			// A null result posts nothing, which leaves checkout clicks ignored.
			if (isLoginMap != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = isLoginMap;
				handler.sendMessage(msg);
			}
		}
	}
}
