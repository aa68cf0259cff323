/*
 * Shows the user's orders in a paged list with four status tabs. Each page is fetched on a worker
 * thread, and the result goes to the main-thread handler by message code. At start,
 * FirstOrderThread loads page 1 of the unpaid orders. Each tab click clears the list, resets page
 * to 1, swaps orderUrlString and starts OrderThread, and scrolling onto the footer starts
 * LoadThread for the next page. Each request is orderUrlString with the page number appended, and
 * these fields and orderLists are shared between the UI thread and the worker threads.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.OrderListAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.service.IService;
import com.torridex.prj_erke.vo.AllOrderEntity;
import com.torridex.prj_erke.vo.OrderEntity;

import java.util.ArrayList;

/**
 * 订单
 * 
 */
@SuppressLint("HandlerLeak")
public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private ListView order_listView;
	private TextView orderprogress_name;
	private Button dlivery, payment, finish, invalid, orderreturn;
	/**
	 * Backing list for the adapter: the first page replaces it wholesale, tab switches clear it,
	 * and later pages are appended to it.
	 */
	private ArrayList<OrderEntity> orderLists = new ArrayList<OrderEntity>();
	private OrderListAdapter adapter = null;

	private int lastItem; // 记录最后一个可显示项的位置
	private View moreView; // 底部更多视图
	/**
	 * Number of orders currently loaded; the footer sits right after the last order, so its list
	 * position equals this value.
	 */
	private int count; // 加载上拉加载更多们的数据量
	private boolean loading = false; // true while a LoadThread fetches the next page
	private LinearLayout progressBar;
	/**
	 * Total page count the server reports for the current tab; paging stops once page passes it.
	 */
	int page_counts;
	int page = 1;

	private String orderUrlString = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_activity);
		orderprogress_name = (TextView) findViewById(R.id.orderprogress_name);
		orderprogress_name.setText("正在加载订单信息...");
		progressBar = (LinearLayout) findViewById(R.id.progressBar_myorder);
		// Queued rather than handled now, so the progress bar appears once onCreate returns and
		// stays until message 3 or 5 arrives.
		handler.sendEmptyMessage(4);
		order_listView = (ListView) findViewById(R.id.order_listView);
		orderreturn = (Button) findViewById(R.id.myorder_return);
		dlivery = (Button) findViewById(R.id.btn_dlivery);
		payment = (Button) findViewById(R.id.btn_payment);
		finish = (Button) findViewById(R.id.btn_finish);
		invalid = (Button) findViewById(R.id.btn_invalid);

		payment = (Button) findViewById(R.id.btn_payment);
		// The unpaid tab starts highlighted because FirstOrderThread loads that URL by default.
		payment.setTextColor(Color.rgb(68, 169, 225));
		payment.setBackgroundResource(R.drawable.paixuzhongdian);
		orderreturn.setOnClickListener(this);
		payment.setOnClickListener(this);
		dlivery.setOnClickListener(this);
		finish.setOnClickListener(this);
		invalid.setOnClickListener(this);

		moreView = getLayoutInflater().inflate(R.layout.load, null);// 获取加载更多布局
		new FirstOrderThread().start();
	}

	/**
	 * Runs on the first load that returns orders; the footer is added before setAdapter, which
	 * older Android releases require for a footer to show.
	 */
	private void initList() {

		if (orderLists != null) {
			count = orderLists.size();
			order_listView = (ListView) findViewById(R.id.order_listView);
			adapter = new OrderListAdapter(this, orderLists, progressBar);
			order_listView.addFooterView(moreView);
			order_listView.setAdapter(adapter);
			order_listView.setOnScrollListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myorder_return:
			finish();
			break;
		// Each tab case runs the same steps in order: show progress, restyle, clear the old
		// orders, restart at page 1, switch the URL, then fetch. The list view is refreshed only
		// when message 1 arrives.
		case R.id.btn_payment:
			handler.sendEmptyMessage(4);
			alterStyles(payment, dlivery, finish, invalid);
			if (orderLists != null) {
				orderLists.clear();
			}

			page = 1;
			orderUrlString = IService.NonPayOrder;

			new OrderThread().start();
			break;
		case R.id.btn_dlivery:
			handler.sendEmptyMessage(4);
			alterStyles(dlivery, payment, finish, invalid);
			if (orderLists != null) {
				orderLists.clear();
			}

			page = 1;
			orderUrlString = IService.DistributionOrder;

			new OrderThread().start();
			break;
		case R.id.btn_finish:
			handler.sendEmptyMessage(4);
			alterStyles(finish, payment, dlivery, invalid);
			if (orderLists != null) {
				orderLists.clear();
			}

			page = 1;
			orderUrlString = IService.AchieveOrder;

			new OrderThread().start();
			break;
		case R.id.btn_invalid:

			handler.sendEmptyMessage(4);
			alterStyles(invalid, payment, dlivery, finish);
			if (orderLists != null) {
				orderLists.clear();
			}

			page = 1;
			orderUrlString = IService.NullityOrder;

			new OrderThread().start();
			break;

		}

	}

	public void alterStyles(Button b1, Button b2, Button b3, Button b4) {
		b1.setTextColor(Color.rgb(68, 169, 225));
		b1.setBackgroundResource(R.drawable.paixuzhongdian);

		b2.setTextColor(Color.rgb(56, 56, 56));
		b2.setBackgroundResource(R.color.transparent);

		b3.setTextColor(Color.rgb(56, 56, 56));
		b3.setBackgroundResource(R.color.transparent);

		b4.setTextColor(Color.rgb(56, 56, 56));
		b4.setBackgroundResource(R.color.transparent);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Codes: 0 first load, 1 tab result, 2 next page, 3 hide progress, 4 show progress, 5
			// nothing returned.
			switch (msg.what) {
			case 0:
				// This list becomes orderLists and is what initList passes to the new adapter.
				orderLists = (ArrayList<OrderEntity>) msg.obj;
				page_counts = msg.arg1;
				initList();
				break;
			case 1:
				// The first tab may have had no orders, so the list view gets its adapter here.
				if (adapter == null) {
					initList();
				}
				// An earlier tab's end removed the footer; this tab pages to its own end.
				if (order_listView.getFooterViewsCount() == 0) {
					order_listView.addFooterView(moreView);
				}
				if (adapter != null) {
					count = adapter.getCount();
				}
				ArrayList<OrderEntity> newOrders = (ArrayList<OrderEntity>) msg.obj;
				page_counts = msg.arg1;
				if (newOrders != null) {
					for (int i = 0; i < (newOrders.size()); i++) {
						orderLists.add(newOrders.get(i));
					}
				}
				count = orderLists.size();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				moreView.setVisibility(View.GONE);

				break;
			case 2:
				// Cleared first so the next scroll onto the footer can start another LoadThread.
				loading = false;
				if (adapter != null) {
					count = adapter.getCount();
				}
				ArrayList<OrderEntity> nextOrders = (ArrayList<OrderEntity>) msg.obj;
				if (nextOrders != null) {
					for (int i = 0; i < (nextOrders.size()); i++) {
						orderLists.add(nextOrders.get(i));
					}
				}

				count = orderLists.size();
				adapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				// LoadThread has already raised page, so with page_counts 3 the footer is removed
				// when the load that raised page to 4 returns.
				if (page > page_counts) {
					Toast.makeText(MyOrderActivity.this, "木有更多数据！", Toast.LENGTH_LONG)
							.show();
					order_listView.removeFooterView(moreView);
				}

				break;
			case 3:
				progressBar.setVisibility(View.GONE);
				break;
			case 4:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 5:
				progressBar.setVisibility(View.GONE);
				showMsg("没有数据！");
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// y滚动事件调用方法，仅仅记录最后一项可显示的item的位置

		lastItem = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling has stopped with the footer visible and no load running;
		// loading blocks a second thread until message 2 resets it.
		if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
			loading = true;
			moreView.setVisibility(View.VISIBLE);

			LoadThread thread = new LoadThread();
			thread.start();

		}
	}

	class OrderThread extends Thread {
		@Override
		public void run() {
			AllOrderEntity allOrderEntity = DataService
					.getOrders(orderUrlString + page);

			if (allOrderEntity.getOrders() != null) {
				ArrayList<OrderEntity> orders = allOrderEntity
						.getOrders();
				Message msg = new Message();
				msg.what = 1;
				// The page count arrives as text; a non-numeric value throws NumberFormatException
				// on this worker thread.
				msg.arg1 = Integer.parseInt(allOrderEntity.getPage_count());
				msg.obj = orders;
				handler.sendMessage(msg);
				// Sent after the data, so the list is updated before the progress bar hides.
				handler.sendEmptyMessage(3);
			} else {
				// With no orders, message 5 hides progress and shows a notice, and the list stays
				// empty after the tab's clear.
				handler.sendEmptyMessage(5);
			}

		};
	}

	class LoadThread extends Thread {

		@Override
		public void run() {
			try {
				// Keeps the footer visible for at least a second before the request.
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			AllOrderEntity allOrderEntity = DataService.getOrders(orderUrlString
					+ ++page);
			ArrayList<OrderEntity> orders = allOrderEntity
					.getOrders();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = orders;
			handler.sendMessage(msg);
		}
	}

	class FirstOrderThread extends Thread {
		@Override
		public void run() {
			orderUrlString = IService.NonPayOrder; // 默认加载未支付
			AllOrderEntity allOrderEntity = DataService
					.getOrders(orderUrlString + page);

			if (allOrderEntity.getOrders() != null) {
				ArrayList<OrderEntity> orders = allOrderEntity
						.getOrders();
				Message msg = new Message();
				// Code 0, unlike OrderThread's 1, builds the adapter and footer through initList
				// instead of appending.
				msg.what = 0;
				msg.arg1 = Integer.parseInt(allOrderEntity.getPage_count());
				msg.obj = orders;
				handler.sendMessage(msg);
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(5);
			}

		};
	}

}
