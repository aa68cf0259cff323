/*
 * Shows product search results for a keyword taken from the intent, lets the user re-sort them by
 * newest, click count or price, and appends further pages when the list is scrolled to its end.
 * Each fetch runs on its own thread (SerchThread for the first page, SortThread after a sort tap,
 * LoadThread for the next page) and posts its list to the handler, which changes the shared data
 * list and adapter on the UI thread. urlString and pageBaseUrl hold the current sort's paths, and
 * page tracks the last page requested, so a sort tap resets page to 1 before any later scroll-load
 * builds on it.
 */
package com.torridex.prj_erke.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.adapter.AllProductsAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.AllProductsListItem;

import java.util.List;

public class SerchResultActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private Button serchresult_return;
	private Button serchresult_serchbtn;
	private LinearLayout progressBar;
	private Button latest;
	private Button volume;
	private Button price;
	private ImageView serch_pricepoint;
	private TextView serchresult_title;
	/**
	 * Backs the adapter once init has run; appends and sort refills change this same list in
	 * place, and notifyDataSetChanged makes the adapter show them.
	 */
	private List<AllProductsListItem> data = null;
	private List<AllProductsListItem> pageData = null;
	/**
	 * Last page requested for the current sort; LoadThread increments it before each fetch.
	 */
	int page = 1;

	private String urlString = "";
	private String pageBaseUrl = "";
	private String keybordString = "";

	private AllProductsAdapter adapter = null;
	private ListView serch_lv = null;

	/**
	 * Footer row shown while a page loads; it follows the items, so its position equals count.
	 */
	private View moreView;
	private int lastItem;
	/**
	 * Number of result items shown, kept equal to data's size after each load so the footer check
	 * in onScrollStateChanged lines up.
	 */
	private int count;
	// price sort toggle: 0 requests descending next, 1 requests ascending next; each screen starts at 0
	private static int flag = 0;
	// true while a LoadThread fetches the next page
	private boolean loading = false;
	String allKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_result_activity);
		// flag is static, so this reset keeps a toggle left by an earlier screen from carrying
		// into this one.
		flag = 0;
		progressBar = (LinearLayout) findViewById(R.id.progressBar_serch);
		// Message 3 shows the loading panel; init or initSorted hides it with message 2 once
		// results arrive.
		handler.sendEmptyMessage(3);

		serch_lv = (ListView) findViewById(R.id.serch_lv);
		moreView = getLayoutInflater().inflate(R.layout.load, null);

		serchresult_return = (Button) findViewById(R.id.serchresult_return);
		serchresult_serchbtn = (Button) findViewById(R.id.serchresult_serchbtn);
		latest = (Button) findViewById(R.id.serch_latest);
		volume = (Button) findViewById(R.id.serch_volume);
		price = (Button) findViewById(R.id.serch_price);
		serch_pricepoint = (ImageView) findViewById(R.id.serch_pricepoint);

		serchresult_title = (TextView) findViewById(R.id.serchresult_title);

		serchresult_return.setOnClickListener(this);
		serchresult_serchbtn.setOnClickListener(this);
		latest.setOnClickListener(this);
		volume.setOnClickListener(this);
		price.setOnClickListener(this);

		// The key extra wins; the data extra is read only when key is absent.
		String keyString = getIntent().getStringExtra("key");
		if (keyString != null) {
			allKey = keyString;
		} else {
			keybordString = getIntent().getStringExtra("data");
			if (keybordString != null) {
				allKey = keybordString;
			}
		}

		serchresult_title.setText(allKey);
		// urlString is the full first-page path; pageBaseUrl is the prefix LoadThread appends the
		// page to. With page 1 this ends in "/page/1", and the next scroll-load asks for
		// "/page/2".
		urlString = allKey + "/sort/shop_price/order/desc/page/" + page;
		pageBaseUrl = allKey + "/sort/shop_price/order/desc/page/";
		new SerchThread().start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A sort that answered first already shows its page.
				if (adapter == null) {
					data = (List<AllProductsListItem>) msg.obj;
					init();
				}
				break;
			case 1:
				pageData = (List<AllProductsListItem>) msg.obj;
				initSorted();
				break;
			case 2:
				progressBar.setVisibility(View.GONE);
				break;
			case 3:
				progressBar.setVisibility(View.VISIBLE);
				break;
			// Code 4 carries the next page from LoadThread. A non-empty page is appended and count
			// becomes the new size, e.g. 10 items plus 10 more gives 20, moving the trigger to the
			// footer's new position 20; an empty page removes the footer instead.
			case 4:
				loading = false;
				count = adapter.getCount();
				List<AllProductsListItem> data = (List<AllProductsListItem>) msg.obj;
				if (data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						SerchResultActivity.this.data.add(data.get(i));
					}
					count = SerchResultActivity.this.data.size();
					adapter.notifyDataSetChanged();
					moreView.setVisibility(View.GONE);
				} else {
					Toast.makeText(SerchResultActivity.this, "木有更多数据！", 2000)
							.show();
					serch_lv.removeFooterView(moreView);
				}
				break;
			}
		}
	};

	/**
	 * The footer is added before setAdapter, as older ListView versions require, and the scroll
	 * listener is set only here, so no page load can start before data and adapter exist.
	 */
	private void init() {
		handler.sendEmptyMessage(2);
		count = data.size();
		adapter = new AllProductsAdapter(this, serch_lv, data);
		serch_lv.addFooterView(moreView);
		serch_lv.setAdapter(adapter);
		serch_lv.setOnScrollListener(this);
	}

	/**
	 * Reuses data and adapter once init has run; before that, this page is the first shown. It
	 * refills data with the newly sorted results only, and puts back the footer that the end of an
	 * earlier sort removed.
	 */
	private void initSorted() {
		if (adapter == null) {
			data = pageData;
			init();
			return;
		}
		if (serch_lv.getFooterViewsCount() == 0) {
			serch_lv.addFooterView(moreView);
		}
		// 将剩下的几条并入data中; a first page that answered after the sort click is dropped
		data.clear();
		for (int i = 0; i < pageData.size(); i++) {
			data.add(pageData.get(i));
		}
		count = data.size();
		handler.sendEmptyMessage(2);
		adapter.notifyDataSetChanged();
	}

	class SerchThread extends Thread {
		@Override
		public void run() {
			List<AllProductsListItem> data = DataService
					.SerchProducts(urlString);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same fetch as SerchThread but posts code 1, so the handler refills the existing list.
	 */
	class SortThread extends Thread {
		@Override
		public void run() {
			List<AllProductsListItem> data = DataService
					.SerchProducts(urlString);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.serchresult_return:
			finish();
			break;

		case R.id.serchresult_serchbtn:
			forwardRight(SerchActivity.class);
			break;

		// Each sort button shows the loading panel, highlights itself, empties the list, resets
		// paging to page 1 and starts a SortThread for the new path; latest and volume also reset
		// the price toggle and icon.
		case R.id.serch_latest:
			handler.sendEmptyMessage(3);
			alterStyles(latest, volume, price);
			serch_pricepoint.setBackgroundResource(R.drawable.price_nomal);
			flag = 0;
			// data is null until the first page arrives, and the adapter is created together with
			// it.
			if (data != null) {
				data.clear();
				adapter.notifyDataSetChanged();
			}
			page = 1;
			urlString = allKey + "/sort/last_update/order/desc/page/" + page;
			pageBaseUrl = allKey + "/sort/last_update/order/desc/page/";
			new SortThread().start();
			break;
		case R.id.serch_volume:
			handler.sendEmptyMessage(3);
			alterStyles(volume, latest, price);
			serch_pricepoint.setBackgroundResource(R.drawable.price_nomal);
			flag = 0;
			if (data != null) {
				data.clear();
				adapter.notifyDataSetChanged();
			}
			page = 1;
			urlString = allKey + "/sort/click_count/order/desc/page/" + page;
			pageBaseUrl = allKey + "/sort/click_count/order/desc/page/";
			new SortThread().start();
			break;
		// Price sorts the other way on each tap: from flag 0 it asks for descending and sets flag
		// 1, so the next tap asks for ascending and sets 0. A latest or volume tap in between
		// resets flag, so the next price tap is descending again.
		case R.id.serch_price:
			handler.sendEmptyMessage(3);
			alterStyles(price, latest, volume);
			if (data != null) {
				data.clear();
				adapter.notifyDataSetChanged();
			}
			switch (flag) {
			case 0:
				page = 1;
				urlString = allKey + "/order/desc/sort/shop_price/page/" + page;
				pageBaseUrl = allKey + "/order/desc/sort/shop_price/page/";
				serch_pricepoint.setBackgroundResource(R.drawable.price_up);
				flag = 1;
				new SortThread().start();
				break;
			case 1:
				page = 1;
				urlString = allKey + "/order/asc/sort/shop_price/page/" + page;
				pageBaseUrl = allKey + "/order/asc/sort/shop_price/page/";
				serch_pricepoint.setBackgroundResource(R.drawable.price_down);
				flag = 0;
				new SortThread().start();
				break;
			}
			break;
		}
	}

	/**
	 * Highlights button1 as the active sort and shows button2 and button3 as inactive.
	 */
	public void alterStyles(Button button1, Button button2, Button button3) {
		button1.setTextColor(Color.rgb(68, 169, 225));
		button1.setBackgroundResource(R.drawable.paixuzhongdian);

		button2.setTextColor(Color.rgb(56, 56, 56));
		button2.setBackgroundResource(R.color.transparent);

		button3.setTextColor(Color.rgb(56, 56, 56));
		button3.setBackgroundResource(R.color.transparent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first visible 5 with 6 visible gives 10, which equals count when 10 items are shown
		// and the footer at position 10 is on screen.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the footer row is the last one visible, scrolling has stopped and no
		// page is being fetched.
		if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
			loading = true;
			moreView.setVisibility(View.VISIBLE);
			LoadThread loadThread = new LoadThread();
			loadThread.start();
		}
	}

	class LoadThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The first load after a sort tap asks for page 2, since the tap reset page to 1.
			page++;
			List<AllProductsListItem> data = DataService
					.SerchProducts(pageBaseUrl + page);
			Message msg = new Message();
			msg.what = 4;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}
}
