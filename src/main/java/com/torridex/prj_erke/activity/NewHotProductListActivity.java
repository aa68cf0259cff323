/*
 * Shows a product category as a pull-to-refresh grid or list, loaded a page at a time by
 * background threads. onCreate takes the category id from the intent extra "data", picks the title
 * and starts the first-page fetch. Each worker thread posts its result to handler, whose message
 * codes drive the views: 0 builds the grid, 1 shows a newly sorted first page, 2 appends a further
 * page, 3 and 4 hide and show the progress bar, and 9 reports that nothing came back. The sort
 * buttons clear the shared data list, reset page to 1 and store the path without a page number
 * that later page loads reuse. The mode button swaps the grid and list layouts, and both adapters
 * are built over the same data list.
 */
package com.torridex.prj_erke.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.adapter.AllProductsAdapter;
import com.torridex.prj_erke.adapter.NewHotProductsAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.util.PullToRefreshView;
import com.torridex.prj_erke.vo.AllProductsListItem;

import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewHotProductListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private Button newhotproducts_return, latest, volume, price, mode,newhot_serchbtn;
	private ImageView newhotprice_lag;
	/**
	 * The price sort state; each screen starts at 0. 0 means the next price click sorts descending
	 * with the up arrow; 1 means it sorts ascending.
	 */
	private static int flag = 0;

	private GridView newhot_gallery;
	private LinearLayout show_content;
	private NewHotProductsAdapter adapter = null;//(gird)样式1
	private AllProductsAdapter listAdapter = null;//(list)样式2
	
	private List<AllProductsListItem> data = null;//数据源
	private List<AllProductsListItem> pageData = null;//数据源
	private boolean mode_type =true;//true为gird格式样式1，false为list格式样式2
	private String urlString=null;//点击排序时的网址
	private String pageBaseUrl=null;//排序切换时用的网址
	/**
	 * Path without a page number; NextPageThread appends the page when loading more.
	 */
	private static String lossPageUrl;
	LinearLayout progressBar;
	private TextView newhot_title;
	
	int titleid;//头部title的id

	String allKey;

	// 下拉刷新上拉加载相关
	PullToRefreshView mPullToRefreshView;
	/**
	 * Number of the last page fetched. NextPageThread increments it before building its path, so
	 * after page 1 the next load asks for page 2; sort clicks reset it to 1.
	 */
	int page = 1;//当前页数
	/**
	 * Runs on the thread that created the activity, so every adapter and view update below happens
	 * there. The worker threads only fetch and post a Message whose what value selects a case.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// An empty first page leaves the grid unbuilt and the progress bar shown, because
				// only init sends the hide message.
				data = (List<AllProductsListItem>) msg.obj;
				if (data.size() != 0) {
					init();
				}
				break;
			case 1:
				pageData = (List<AllProductsListItem>) msg.obj;
				// An empty sorted page becomes message 9, which hides the progress bar and shows
				// the no-more-data notice.
				if (pageData.size() != 0) {
					initSorted();
				} else {
					handler.sendEmptyMessage(9);
				}
				break;
			case 2:
				pageData = (List<AllProductsListItem>) msg.obj;
				
				// Items go into data, the list the adapters were built over, so one notify shows
				// them without a new adapter.
				for (int i = 0; i < pageData.size(); i++) {
					data.add(pageData.get(i));
				}
				
				notifyShown(mode_type ? adapter : listAdapter);
				break;
				
			case 3:

				progressBar.setVisibility(View.GONE);
				break;
			case 4:

				progressBar.setVisibility(View.VISIBLE);
				break;
			case 9:
				handler.sendEmptyMessage(3);
				showLongMsg("没有更多数据！");
				break;
			default:
				break;
			}

		}
	};

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_hot_product_list);
		flag = 0;
		progressBar = (LinearLayout) findViewById(R.id.progressBar_hotproduct);
		handler.sendEmptyMessage(4);//显示进度条
		newhotproducts_return = (Button) findViewById(R.id.newhotproducts_return);
		newhotproducts_return.setOnClickListener(this);
		
		newhot_serchbtn = (Button) findViewById(R.id.newhot_serchbtn);
		newhot_serchbtn.setOnClickListener(this);
		
		//内容（grid或list的布局）
		show_content = (LinearLayout) findViewById(R.id.show_content);

		

		
		//排序按钮
		latest = (Button) findViewById(R.id.newhotproduct_latest);
		latest.setTextColor(Color.rgb(0x44, 0xa9, 0xe1));// 字体颜色
		latest.setBackgroundResource(R.drawable.paixuzhongdian);// 排序背景
		volume = (Button) findViewById(R.id.newhotproduct_volume);
		price = (Button) findViewById(R.id.newhotproduct_price);
		mode = (Button) findViewById(R.id.mode);
		newhotprice_lag = (ImageView) findViewById(R.id.newhotprice_lag);


		latest.setOnClickListener(this);
		volume.setOnClickListener(this);
		price.setOnClickListener(this);
		mode.setOnClickListener(this);
		
		//头部title
		newhot_title=(TextView) findViewById(R.id.newhot_title);
		//获取id
		titleid=getIntent().getIntExtra("data",0);
		//根据id设置title
		switch(titleid)
		{
		case 118:
			newhot_title.setText("新品");
			break;
		case 67:
			newhot_title.setText("配件");
			break;
		case 94:
			newhot_title.setText("情侣");
			break;
		case 8:
			newhot_title.setText("热卖");
			break;
		default:
			newhot_title.setText("尔克专卖");
			break;
		}
		// Ids other than the four listed get the default title. allKey holds the same id as text
		// and starts every sort path built in onClick.
		allKey=titleid+"";
		
		
		
		//开启线程
		NewHotThread thread = new NewHotThread();
		thread.start();
		

		// NextPageThread reads this only after a footer pull, so until a sort is chosen, pages 2
		// onward follow the default latest-first order.
		lossPageUrl = titleid+"/order/desc/sort/last_update/page/";

		// 下拉刷新回调
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// These listeners are on the layout's initial pull view; switching mode replaces
		// mPullToRefreshView and registers them again on the new one.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		
		
		
	}

	


	// 初始化
	public void init() {
		// 获取控件并设置数据源
		newhot_gallery = (GridView) findViewById(R.id.newhot_gallery);
		// The adapter is built over data itself, so later appends to data only need a notify.
		adapter = new NewHotProductsAdapter(this, newhot_gallery, data);

		newhot_gallery.setAdapter(adapter);

		//设置监视
		newhot_gallery
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked cell gets the focused background and every other cell on
						// screen gets the normal one; child i shows position first visible + i.
						for (int i = 0; i < parent.getChildCount(); i++) {
							View v = parent.getChildAt(i);
							
							if (position == parent.getFirstVisiblePosition() + i) {
								view.setBackgroundResource(R.drawable.ed_style_fouces);
							} else {
								v.setBackgroundResource(R.drawable.ed_style);
							}
						}
					}
				});

		// Hides the progress bar shown by onCreate or by a sort click.
		handler.sendEmptyMessage(3);
	}
	
	
	// 初始化
	public void initSorted() {
		
		
		// The sort click has just emptied data, so after this loop the shown list holds only page
		// 1 of the new order.
		for (int i = 0; i < pageData.size(); i++) {
			if(data!=null)
			{
				data.add(pageData.get(i));
				
			}
		}
		
		
		
		handler.sendEmptyMessage(3);
		// 设置网址
		lossPageUrl = pageBaseUrl;
		// The first page came back empty or has not arrived, so no grid is shown yet: this page
		// is the first.
		if (mode_type && adapter == null) {
			data = pageData;
			init();
		} else {
			notifyShown(mode_type ? adapter : listAdapter);
		}
		
	}
	
	

	//监视事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newhotproducts_return:
			finish();// 销毁此Activity
			break;
		case R.id.newhot_serchbtn:
			forwardRight(SerchActivity.class);
			break;
		
		// 最新
		case R.id.newhotproduct_latest:
			handler.sendEmptyMessage(4);//显示进度条
			// 改变所选中的按钮的颜色等
			alterStyles(latest, volume, price);
			// 重置价格的箭头
			newhotprice_lag.setBackgroundResource(R.drawable.price_nomal);
			// 复位价格情况
			flag = 0;

			// Clearing and notifying before the fetch empties the view at once; the new first page
			// refills the same list in initSorted.
			if (data != null) {
				data.clear();
			}
			notifyShown(mode_type ? adapter : listAdapter);
			// 在发送网址中添加了页数
			page = 1;
			// With allKey "118" this asks for "118/order/desc/sort/last_update/page/1", while
			// pageBaseUrl keeps the same path without the 1 for later pages.
			urlString = allKey + "/order/desc/sort/last_update/page/" + page;
			// 没有页数，用于加载下一页
			pageBaseUrl = allKey + "/order/desc/sort/last_update/page/";

			new SortThread().start();

			break;
		// 热销
		case R.id.newhotproduct_volume:
			handler.sendEmptyMessage(4);//显示进度条
			alterStyles(volume, latest, price);
			newhotprice_lag.setBackgroundResource(R.drawable.price_nomal);
			flag = 0;
			if (data != null) {
				data.clear();
			}
			notifyShown(mode_type ? adapter : listAdapter);
			page = 1;
			urlString = allKey + "/order/desc/sort/click_count/page/" + page;
			pageBaseUrl = allKey + "/order/desc/sort/click_count/page/";
			new SortThread().start();

			break;
		// 价格
		case R.id.newhotproduct_price:
			handler.sendEmptyMessage(4);//显示进度条
			alterStyles(price, latest, volume);
			
			if (data != null) {
				data.clear();
			}
			notifyShown(mode_type ? adapter : listAdapter);
			// 根据当前状态，价格变化
			switch (flag) {

			case 0:
				page = 1;
				urlString = allKey + "/order/desc/sort/shop_price/page/" + page;
				// 改变当前箭头
				newhotprice_lag.setBackgroundResource(R.drawable.price_up);
				// 改变状态
				flag = 1;
				break;
			case 1:
				page = 1;
				urlString = allKey + "/order/asc/sort/shop_price/page/" + page;
				// 改变当前箭头
				newhotprice_lag.setBackgroundResource(R.drawable.price_down);
				// 改变状态
				flag = 0;
				break;
			default:
				break;
			}

			// Cuts after the last slash, so "118/order/asc/sort/shop_price/page/1" becomes
			// "118/order/asc/sort/shop_price/page/", and the direction just chosen carries into
			// later page loads.
			pageBaseUrl = urlString.substring(0, urlString.lastIndexOf('/') + 1);

			new SortThread().start();
			break;
			
			
		case R.id.mode:
			if(mode_type)//切换到list样式2
			{
				//清除原有的内容
				show_content.removeAllViews();
				//获取list布局
				View list_view= LayoutInflater.from(context).inflate(R.layout.list_item, null);
				//加入内容
				show_content.addView(list_view);

				//内容列表id
				ListView allproducts_lv=(ListView) list_view.findViewById(R.id.allproducts_lv);
		
				// 下拉刷新回调
				mPullToRefreshView = (PullToRefreshView) list_view.findViewById(R.id.main_pull_refresh_view);
				// The old layout and its pull view were removed, so the pull view is found in the
				// new layout and its listeners are set again. Without this, pulls would go to a
				// view that is no longer shown.
				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
				
				//获取适配器
				listAdapter = new AllProductsAdapter(this, allproducts_lv, data);
				//更新适配器
				allproducts_lv.setAdapter(listAdapter);
				mode.setBackgroundResource(R.drawable.list_mode);// 模式按钮样式改变
				// mode_type decides which adapter every notifyShown call receives.
				mode_type=false;
			}
			else//切换到gird样式1
			{
				//清除原有的内容
				show_content.removeAllViews();
				
				//获取gird布局
				View grid_view= LayoutInflater.from(context).inflate(R.layout.grid_item, null);
				//加入内容
				show_content.addView(grid_view);
				
				
				//内容列表id
				GridView newhot_gallery = (GridView) grid_view.findViewById(R.id.newhot_gallery);
				
				// 下拉刷新回调
				mPullToRefreshView = (PullToRefreshView) grid_view.findViewById(R.id.main_pull_refresh_view);
				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
				
				//获取适配器
				adapter = new NewHotProductsAdapter(this, newhot_gallery, data);
				//更新适配器
				newhot_gallery.setAdapter(adapter);
				
				mode.setBackgroundResource(R.drawable.grid_mode);// 模式按钮样式改变
				mode_type=true;
			}
			break;
		
		
		
		}
	}

	// 改变所选中的按钮的颜色等
	public void alterStyles(Button b1, Button b2, Button b3) {
		// b1 gets the selected color and background and b2 and b3 are reset, so the order of the
		// arguments decides which button looks chosen.
		b1.setTextColor(Color.rgb(0x44, 0xa9, 0xe1));// 字体颜色
		b1.setBackgroundResource(R.drawable.paixuzhongdian);// 排序背景
		
		b2.setTextColor(Color.rgb(0x38, 0x38, 0x38));// 字体颜色
		b2.setBackgroundResource(R.color.transparent);// 排序背景
		
		b3.setTextColor(Color.rgb(0x38, 0x38, 0x38));// 字体颜色
		b3.setBackgroundResource(R.color.transparent);// 排序背景
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer animation ends after a 2000 ms delay, and only then does NextPageThread
		// start; its page arrives later as message 2.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				NextPageThread thread = new NextPageThread();
				thread.start();
			}
		}, 2000);

	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down only re-notifies the current adapter with the data already held; no fetch
		// happens.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 在此处下拉刷新数据
				notifyShown(mode_type ? adapter : listAdapter);
				
				
				// Both completion calls run, the one with the update-time text first.
				mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the progress bar whenever the screen comes back to the foreground.
		progressBar.setVisibility(View.GONE);
	}

	// 搜索
	class SerchThread extends Thread {
		public void run() {

			// Searches using urlString and posts code 1, so its result is handled like a sorted
			// first page in initSorted.
			pageData = DataService.SerchProducts(urlString);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = pageData;
			handler.sendMessage(msg);
		}
	}

	//上拉加载下一页
	class NextPageThread extends Thread {
		public void run() {

			// Pre-increment: page 1 becomes 2 before the path is built, so the first footer pull
			// asks for lossPageUrl plus "2".
			pageData = DataService.getProductsList(lossPageUrl + (++page));

			Message msg = new Message();
			msg.what = 2;
			msg.obj = pageData;
			handler.sendMessage(msg);
		}
	}

	class LianjieThread extends Thread {
		public void run() {

			// Assigns data directly and posts code 0, so init rebuilds the grid over this result.
			data = DataService.SerchProducts(urlString);

			Message msg = new Message();
			msg.what = 0;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}
	
	// 首次进入时调用
	class NewHotThread extends Thread {

		public void run() {

			data = DataService.getProductsList(titleid+""
					+ "/order/desc/sort/last_update/page/" + page);
			// Posts code 0 only when the list is non-empty and its first item carries a product
			// id; otherwise code 9 reports no data.
			if(data.size()!=0)
			{
				if (data.get(0).getProduct_id() != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = data;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(9);
				}
			}else{
				handler.sendEmptyMessage(9);
			}
			
		}
	}

	// 点击刷新时使用---排序时更新页面内容
	class SortThread extends Thread {
		public void run() {

			// urlString was set by the click that started this thread, and the result reaches
			// initSorted through code 1.
			pageData = DataService.getProductsList(urlString);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = pageData;
			handler.sendMessage(msg);
		}
	}
}
