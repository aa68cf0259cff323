/*
 * Shows a product list for one category and loads its pages on worker threads that pass results to
 * the UI thread through the handler's message codes. ProductListThread fetches the first page
 * (code 0, then init builds the list adapter). A sort button clears data and runs SortThread (code
 * 1, then initSorted). A footer pull runs NextPageThread (code 2, which appends in place). The
 * mode button swaps between list and grid layouts, building a new adapter over the same data list.
 * Codes 3 and 4 hide and show the progress bar, and 9 hides it and reports no more data.
 */
package com.torridex.prj_erke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AllProductsListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
	
	/**
	 * The list every adapter is built over: code 0 replaces it, codes 1 and 2 append to it in
	 * place, and a sort click clears it, so adapters see changes only while they hold this same
	 * object.
	 */
	private List<AllProductsListItem> data=null;
	/**
	 * Latest page fetched by a worker thread; it is written off the UI thread and read in the
	 * handler.
	 */
	private List<AllProductsListItem> pageData=null;
	
	private ListView allproducts_lv;
	private AllProductsAdapter adapter = null;
	private NewHotProductsAdapter gridAdapter = null;
	
	private Button allproducts_serchbtn,allproducts_return;
	private LinearLayout show_content,progressBar;
	private TextView allproducts_title;
	private Button latest,volume,price,mode;
	private ImageView allprice_lag;
	/**
	 * Static, so flag, product_id and lossPageUrl are shared by every instance of this activity; a
	 * new instance starts flag at 0.
	 */
	private static int flag=0;
	/**
	 * Picks which adapter gets notified: adapter when true, gridAdapter when false.
	 */
	private boolean mode_type=true;//默认是显示列表
	private static int product_id;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Last page fetched; NextPageThread advances it, and a sort click starts again at page 1.
	 */
	int page=1;
	/**
	 * Both ids are -1 when the intent extra is absent.
	 */
	int titleid2=-1;
	int titleid;
	private static String  lossPageUrl;
	/**
	 * Full path with page number, read by SortThread and SerchThread; pageBaseUrl is copied into
	 * lossPageUrl only after a sorted page arrives.
	 */
	private String urlString=null;
	private String pageBaseUrl=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allproductslist);
		// Reset here because flag is static, so each opening starts the price toggle at
		// descending.
		flag=0;
		allproducts_serchbtn=(Button)findViewById(R.id.allproducts_serchbtn);
		allproducts_serchbtn.setOnClickListener(this);
		allproducts_return=(Button)findViewById(R.id.allproducts_return);
		allproducts_return.setOnClickListener(this);
		progressBar=(LinearLayout)findViewById(R.id.progressBar_productlist);
		handler.sendEmptyMessage(4);
		
		show_content=(LinearLayout)findViewById(R.id.show_content);

		latest=(Button) findViewById(R.id.allproductslist_latest);
		latest.setTextColor(Color.rgb(68, 169, 225));
		latest.setBackgroundResource(R.drawable.paixuzhongdian);
		volume=(Button) findViewById(R.id.allproductslist_volume);
		price=(Button) findViewById(R.id.allproductslist_price);
		allprice_lag=(ImageView)findViewById(R.id.allprice_lag);
		mode=(Button) findViewById(R.id.mode);
		latest.setOnClickListener(this);
		volume.setOnClickListener(this);
		price.setOnClickListener(this);
		mode.setOnClickListener(this);
		
		allproducts_title=(TextView) findViewById(R.id.allproducts_title);
		
		Intent intent=this.getIntent();
		 titleid=intent.getIntExtra("data", -1);		//取得从上页传过来的分类id
		titleid2=intent.getIntExtra("data2", -1);
		String titile_name= intent.getStringExtra("titile_name");
		if(titile_name!=null)
		{  
			allproducts_title.setText(titile_name);
		}
		if (titleid2!=-1) {
			product_id=titleid2;
		}
		// When both extras are set, titleid wins because it is assigned second; its fixed titles
		// for ids 1 to 4, or the default, replace titile_name.
		if (titleid!=-1) {
			product_id=titleid;
			switch (titleid) {
			case 1:
				
				allproducts_title.setText("男鞋");
				break;
			case 2:
				
				allproducts_title.setText("女鞋");
				break;
			case 3:
				
				allproducts_title.setText("男装");
				break;
			case 4:
				
				allproducts_title.setText("女装");
				break;
			default:
				allproducts_title.setText("尔克专卖");
				break;
			}
		}
		
		// The first load starts before the pull listeners are registered; its result reaches the
		// UI only through handler code 0 or 9.
		ProductListThread proThread=new ProductListThread();
		proThread.start();
		// Base path without a page number; NextPageThread appends the next page. It is set
		// after the load thread starts but is only read on footer refresh.
		lossPageUrl=product_id+"/order/desc/sort/click_count/page/";
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Builds a new list adapter over the current data and hides the progress bar; called for the
	 * first page and by initSorted when no list adapter exists yet.
	 */
	public void init() {
			allproducts_lv=(ListView) findViewById(R.id.allproducts_lv);
			adapter=new AllProductsAdapter(this, allproducts_lv, data);
			allproducts_lv.setAdapter(adapter);
		
			handler.sendEmptyMessage(3);
	}
	
	/**
	 * Appends the first page of a new sort into data, which the sort click just cleared, then
	 * points later footer loads at that sort's path. gridAdapter exists only once grid mode has been
	 * chosen, the only time mode_type is false. When no first page is shown yet (it came back
	 * empty or has not arrived), this page is the first one shown.
	 */
	public void initSorted() {
		if (data == null) {
			data = new ArrayList<AllProductsListItem>();
		}
		for(int i=0;i<pageData.size();i++){
			data.add(pageData.get(i));
		}
		handler.sendEmptyMessage(3);
		lossPageUrl=pageBaseUrl;
		
		if (mode_type && adapter == null) {
			init();
		} else {
			notifyShown(mode_type ? adapter : gridAdapter);
		}
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views and
	 * data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
					// The list posted by ProductListThread is the same object it already stored in
					// data.
					data=(List<AllProductsListItem>)msg.obj;
				
				init();
				break;
			case 1:
				
					pageData=(List<AllProductsListItem>)msg.obj;
				
				initSorted();
				break;
			case 2:
				
				pageData=(List<AllProductsListItem>)msg.obj;
				// Appends in place so the adapter still holding data sees the new rows before it
				// is notified.
				for(int i=0;i<pageData.size();i++){
					data.add(pageData.get(i));
				}
				if(mode_type){
					adapter.notifyDataSetChanged();
				}else {
					gridAdapter.notifyDataSetChanged();
				}
			
				break;
				
			case 3:
				progressBar.setVisibility(View.GONE);
				break;
				
			case 4:
				progressBar.setVisibility(View.VISIBLE);
				break;
				
			// Sent when a page comes back empty, or when the first load's first item has no
			// product id.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allproducts_return:
			finish();
			break;
		case R.id.allproducts_serchbtn:
			forwardRight(SerchActivity.class);
			break;
		// Each sort click highlights its button, resets the price arrow, clears the shown list and
		// restarts at page 1.
		case R.id.allproductslist_latest:
			handler.sendEmptyMessage(4);
			alterStyles(latest,volume,price);
			allprice_lag.setBackgroundResource(R.drawable.price_nomal);
			flag=0;
			
			if(data!=null)
				data.clear();
			notifyShown(mode_type ? adapter : gridAdapter);
			
			// With product_id 3 and page 1 this gives 3/order/desc/sort/last_update/page/1;
			// pageBaseUrl keeps the path without the page number.
			page=1;
			urlString=product_id+"/order/desc/sort/last_update/page/"+page;
			pageBaseUrl=product_id+"/order/desc/sort/last_update/page/";
			new SortThread().start();
			break;
		case R.id.allproductslist_volume:
			handler.sendEmptyMessage(4);
			alterStyles(volume,latest,price);
			allprice_lag.setBackgroundResource(R.drawable.price_nomal);
			// Setting flag to 0 makes the next price click sort descending again.
			flag=0;
			if(data!=null)
				data.clear();
			notifyShown(mode_type ? adapter : gridAdapter);
			
			page=1;
			urlString=product_id+"/order/desc/sort/click_count/page/"+page;
			pageBaseUrl=product_id+"/order/desc/sort/click_count/page/";
			new SortThread().start();
			break;
		case R.id.allproductslist_price:
			handler.sendEmptyMessage(4);
			alterStyles(price,latest,volume);
			
			if(data!=null)
				data.clear();
			notifyShown(mode_type ? adapter : gridAdapter);
			
			// flag 切换价格的降序/升序
			switch (flag) {
			// Flag 0 requests descending with the up arrow and sets flag to 1; the next click
			// requests ascending with the down arrow and sets it back to 0.
			case 0:
				page=1;
				urlString=product_id+"/order/desc/sort/shop_price/page/"+page;
				pageBaseUrl=product_id+"/order/desc/sort/shop_price/page/";
				allprice_lag.setBackgroundResource(R.drawable.price_up);
				flag=1;
				new SortThread().start();
				break;
			case 1:
				page=1;
				urlString=product_id+"/order/asc/sort/shop_price/page/"+page;
				pageBaseUrl=product_id+"/order/asc/sort/shop_price/page/";
				allprice_lag.setBackgroundResource(R.drawable.price_down);
				flag=0;
				new SortThread().start();
				break;
			default:
				break;
			}
			break;
		// The old layout and its pull view are removed, so mPullToRefreshView is rebound to the
		// new one; the new adapter reuses data, so nothing is fetched again.
		case R.id.mode:
			
			if (mode_type) {
				show_content.removeAllViews();
				
				View content = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
				show_content.addView(content);
				GridView gv = (GridView)content.findViewById(R.id.newhot_gallery);
				mPullToRefreshView = (PullToRefreshView) content.findViewById(R.id.main_pull_refresh_view);
				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
				
				gridAdapter=new NewHotProductsAdapter(this, gv, data);
				gv.setAdapter(gridAdapter);
				mode.setBackgroundResource(R.drawable.grid_mode);
				mode_type=false;
			} else {
				show_content.removeAllViews();
				
				View content = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				show_content.addView(content);
				ListView lv = (ListView)content.findViewById(R.id.allproducts_lv);
				mPullToRefreshView = (PullToRefreshView) content.findViewById(R.id.main_pull_refresh_view);
				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
				adapter=new AllProductsAdapter(this, lv, data);
				lv.setAdapter(adapter);
				mode.setBackgroundResource(R.drawable.list_mode);
				mode_type=true;
			}
		default:
			break;
		}
	}
	
	/**
	 * The first button gets the highlight colour and background; the other two get grey text on a
	 * transparent background.
	 */
	public void alterStyles(Button add,Button remove1,Button remove2)
	{
		add.setTextColor(Color.rgb(68, 169, 225));
		add.setBackgroundResource(R.drawable.paixuzhongdian);
		remove1.setTextColor(Color.rgb(56, 56, 56));
		remove1.setBackgroundResource(R.color.transparent);
		remove2.setTextColor(Color.rgb(56, 56, 56));
		remove2.setBackgroundResource(R.color.transparent);
	}
	
	/**
	 * If both ids are set, the titleid request replaces the category result.
	 */
	class ProductListThread extends Thread{
		public void run() {
			if (titleid2!=-1) {
				data=DataService.getCategoryProductsList(titleid2);
			}
			if (titleid!=-1) {
				data=DataService.getProductsList(titleid+"/order/desc/sort/click_count/page/"+page);
			}
			if(data.size()!=0){
				if(data.get(0).getProduct_id()!=null){
					Message msg=new Message();
					msg.what=0;
					msg.obj=data;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(9);
				}
			}else{
				handler.sendEmptyMessage(9);
			}
		}

	}
	
	
	class SortThread extends Thread{
		public void run() {
			pageData=DataService.getProductsList(urlString);
			if(pageData.size()!=0){
				Message msg=new Message();
				msg.what=1;
				msg.obj=pageData;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(9);
			}
		}

	}
	
	
	/**
	 * Page is incremented before the request, so with page 1 shown the path ends in /page/2.
	 */
	class NextPageThread extends Thread{
		public void run() {
			pageData=DataService.getProductsList(lossPageUrl+(++page));
			if(pageData.size()!=0){
				Message msg=new Message();
				msg.what=2;
				msg.obj=pageData;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(9);
			}
		}

	}
	
	class SerchThread extends Thread{
		public void run() {
			// Reports through code 1, so results go through initSorted and take lossPageUrl from
			// pageBaseUrl.
			pageData=DataService.SerchProducts(urlString);
			if(pageData.size()!=0){
				Message msg=new Message();
				msg.what=1;
				msg.obj=pageData;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(9);
			}
		}

	}
	/**
	 * After 3000 ms on the pull view's queue, ends the footer animation and only then starts the
	 * fetch; its rows arrive later through code 2 or 9.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
               
                mPullToRefreshView.onFooterRefreshComplete();
                NextPageThread thread=new NextPageThread();
                thread.start();
            }
        }, 3000);
	}
	/**
	 * Fetches nothing: after 2000 ms it renotifies the current adapter and completes the header
	 * with a timestamp label.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新数据
                notifyShown(mode_type ? adapter : gridAdapter);
                mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+ new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 2000);
	}

}
