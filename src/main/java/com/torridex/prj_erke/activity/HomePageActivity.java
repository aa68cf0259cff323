/*
 * Builds the shop home page: a background LoadThread fetches ad data through DataService and posts
 * it to autoGalleryHandler, which on the main thread fills the ad gallery, its dot row and the
 * banner image through init(), then hides the loading bar. Handler codes tie the parts together: 0
 * delivers ad data, 1 moves the gallery selection, 2 hides and 3 shows the progress bar, and 9
 * hides it and reports a network error. Between onStart and onStop a single-thread scheduler runs
 * ViewpagerTask, which posts code 1 to step the gallery. Buttons and ad clicks open list,
 * product-detail or search screens, and onDestroy recycles the cached bitmaps.
 */
package com.torridex.prj_erke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.adapter.ImageAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.util.FileUtils;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.util.StringUtil;
import com.torridex.prj_erke.view.AdImageGallery;
import com.torridex.prj_erke.vo.HomePageAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomePageActivity extends BaseActivity implements View.OnClickListener {
	public FileUtils fileUtils = new FileUtils(context);
	// 对图片进行缓存的map集合
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	// 存放广告网址的数组
	public List<String> urls;// 图片和相应的网址
	/**
	 * Click targets matching the gallery images, filled by message 0.
	 */
	public List<String> urls2;
	/**
	 * Filled by message 0; element 0 is the banner image URL and element 1 is the banner's click
	 * target, both read in init().
	 */
	public List<String> urls3 = null;// 图片链接
	// 定位
	private int positon = 0;

	private ImageButton home_hotimgbtn, home_newproductbtn, home_seasonbtn,
			home_partsbtn;
	private Button home_serchbtn;
	// 静态图片
	private ImageView home_hengad;
	// 快速选购
	private ImageButton manshoe, womanshoe, mancloth, womancloth;
	// 广告图片阅览
	public AdImageGallery images_ga;
	// 设置在划动时的时间测试
	public ViewpagerTask timeTask = null;
	// 设立加载条
	private LinearLayout progressBar;
	// 定时的事务
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 处理加载结果、图片切换和加载条显示
	 */
	@SuppressLint("HandlerLeak")
	Handler autoGalleryHandler = new Handler() {
		// A no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread, so view changes requested by LoadThread and ViewpagerTask all run here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				HomePageAd hompagead = (HomePageAd) msg.obj;
				urls = hompagead.getHomeAdBigUrl(); // 广告大图片路径
				urls2 = hompagead.getLiangjieList(); // 快速链接入口
				urls3 = hompagead.getHomeAdSmallUrl(); // 广告小图片路径
				// init() reads urls, urls2 and urls3, so they must be assigned first.
				init(); // 初始化
				autoGalleryHandler.sendEmptyMessage(2);
				break;
			case 1:
				// "pos" is the current selection plus one, computed in ViewpagerTask, so each tick
				// advances the gallery by one item.
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			case 2:
				progressBar.setVisibility(View.GONE);
				break;
			case 3:
				progressBar.setVisibility(View.VISIBLE);
				break;
			// LoadThread sends this after message 0 when the big-image list is null, so by then
			// init() has already shown the fallback image.
			case 9:
				autoGalleryHandler.sendEmptyMessage(2);
				showLongMsg("网络连接异常，请查看您的网络！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		JPushInterface.setDebugMode(true); // 极光推送
		JPushInterface.init(this); // 极光推送

		// 加载广告数据
		LoadThread myThread = new LoadThread();
		// Messages from this thread cannot be handled before onCreate returns, because the handler
		// shares the main looper, so progressBar is assigned before case 0 or case 2 uses it.
		myThread.start();
		progressBar = (LinearLayout) findViewById(R.id.progressBar_home);
		// Code 3 is always queued before message 0 is handled, and case 0 sends code 2 only while
		// it is handled, so the bar ends hidden: the order is 3, 0, 2 or 0, 3, 2, and 2 always
		// comes last.
		autoGalleryHandler.sendEmptyMessage(3);
		// 静态图片
		home_hengad = (ImageView) findViewById(R.id.home_hengad);

		// 快速选购按钮
		manshoe = (ImageButton) findViewById(R.id.homepage_product_manshoe);
		manshoe.setOnClickListener(this);
		womanshoe = (ImageButton) findViewById(R.id.homepage_product_womanshoe);
		womanshoe.setOnClickListener(this);
		mancloth = (ImageButton) findViewById(R.id.homepage_product_mancloth);
		mancloth.setOnClickListener(this);
		womancloth = (ImageButton) findViewById(R.id.homepage_product_womancloth);
		womancloth.setOnClickListener(this);

		// 热卖、新品、当季、配件按钮
		home_hotimgbtn = (ImageButton) findViewById(R.id.home_hotimgbtn);
		home_hotimgbtn.setOnClickListener(this);
		home_newproductbtn = (ImageButton) findViewById(R.id.home_newproductbtn);
		home_newproductbtn.setOnClickListener(this);
		home_seasonbtn = (ImageButton) findViewById(R.id.home_seasonbtn);
		home_seasonbtn.setOnClickListener(this);
		home_partsbtn = (ImageButton) findViewById(R.id.home_partsbtn);
		home_partsbtn.setOnClickListener(this);

		// 搜索按钮
		home_serchbtn = (Button) findViewById(R.id.home_serchbtn);
		home_serchbtn.setOnClickListener(this);
	}

	/**
	 * 页面点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// The four hot/new/season/parts buttons open the same NewHotProductListActivity and differ
		// only in the number passed; the four quick-buy buttons likewise share
		// AllProductsListActivity with 1 to 4.
		switch (v.getId()) {
		case R.id.home_serchbtn:// 搜索按钮
			forwardRight(SerchActivity.class);
			break;
		case R.id.home_hotimgbtn:// 热卖产品
			forwardRightData1(NewHotProductListActivity.class, 8);
			break;
		case R.id.home_newproductbtn:// 最新产品
			forwardRightData1(NewHotProductListActivity.class, 118);
			break;
		case R.id.home_seasonbtn:// 当季新产品
			forwardRightData1(NewHotProductListActivity.class, 94);
			break;
		case R.id.home_partsbtn:// 新品配件
			forwardRightData1(NewHotProductListActivity.class, 67);
			break;
		case R.id.homepage_product_manshoe:// 男鞋
			this.forwardRightData1(AllProductsListActivity.class, 1);
			break;
		case R.id.homepage_product_womanshoe:// 女鞋
			this.forwardRightData1(AllProductsListActivity.class, 2);
			break;
		case R.id.homepage_product_mancloth:// 男士服装
			this.forwardRightData1(AllProductsListActivity.class, 3);
			break;
		case R.id.homepage_product_womancloth:// 女士服装
			this.forwardRightData1(AllProductsListActivity.class, 4);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化项目(适配器和布局)
	 */
	private void init() {
		/**
		 * 弄图片循环展示的函数
		 */
		images_ga = (AdImageGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.loadding1);
		// Placeholder bitmap kept in imagesCache so that onDestroy recycles it with the others.
		imagesCache.put("background_non_load", image);

		// 没有广告地址时使用默认图片
		if (urls != null) {
			ImageAdapter imageAdapter = new ImageAdapter(HomePageActivity.this,
					urls);
			images_ga.setAdapter(imageAdapter);
		} else {
			// A null list means the load failed; one fixed image is used so the gallery and the
			// dot row still have exactly one entry.
			urls = new ArrayList<String>();
			urls.add("http://shop.example/data/afficheimg/1378092024898651155.jpg");
			ImageAdapter imageAdapter = new ImageAdapter(HomePageActivity.this,
					urls);
			images_ga.setAdapter(imageAdapter);
		}

		// 每个小图片的监听事件
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positioin, long id) {
				if (urls2 != null) {
					// The click position is folded modulo the number of links, as the gallery folds
					// it over the images. An all-digit link opens a product by goods_id, an
					// empty one shows a notice, anything else runs a search.
					String lianjie = urls2.get(positioin % urls2.size());
					if (StringUtil.isNum(lianjie)) { // 判断是否是数字
						Intent intent = new Intent(HomePageActivity.this,
								ProductDetailActivity.class);
						intent.putExtra("goods_id", lianjie);
						startActivity(intent);
					} else {
						if (lianjie.equals("")) {
							showMsg("活动筹备中...");
						} else {
							Intent intent = new Intent(HomePageActivity.this,
									SerchResultActivity.class);
							intent.putExtra("key", lianjie);
							startActivity(intent);
						}
					}
				}
			}
		});
		/**
		 * 首先要弄几个点的圆圈
		 */
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// One dot per image, the first focused; changePointView depends on dot index matching
		// image index.
		for (int i = 0; i < urls.size(); i++) {
			ImageView pointView = new ImageView(HomePageActivity.this);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.pointfocus);
			} else {
				pointView.setBackgroundResource(R.drawable.pointnomal);
			}
			pointLinear.addView(pointView);
		}
		/**
		 * 静态图片显示
		 */
		mImageDownLoader = new ImageDownLoader(context);
		if (urls3 != null) {
			// The image may arrive either as the return value or later through the listener;
			// showImage handles both.
			showImage(home_hengad, urls3.get(0));

			// 将图片layout拉伸成合适的比例
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int width = dm.widthPixels;

			ViewGroup.LayoutParams para = home_hengad.getLayoutParams();
			// Width follows the screen and height is a quarter of it: a 1080-pixel-wide screen
			// gives 1080 x 270, and FIT_XY stretches the image to fill that box.
			para.width = width;
			para.height = width / 4; // 特定的比例
			home_hengad.setLayoutParams(para);
			home_hengad.setScaleType(ImageView.ScaleType.FIT_XY);

			home_hengad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time and routed like gallery links: all digits open product
					// detail, empty shows a notice, anything else runs a search.
					String lianjie = urls3.get(1);
					if (StringUtil.isNum(lianjie)) { // 判断是否是数字
						Intent intent = new Intent(HomePageActivity.this,
								ProductDetailActivity.class);
						intent.putExtra("goods_id", lianjie);
						startActivity(intent);
					} else {
						if (lianjie.equals("")) {
							showMsg("活动筹备中...");
						} else {
							Intent intent = new Intent(HomePageActivity.this,
									SerchResultActivity.class);
							intent.putExtra("key", lianjie);
							startActivity(intent);
						}
					}
				}
			});
		}
	}

	private ImageDownLoader mImageDownLoader;

	/**
	 * 下载静态图片
	 * 
	 * @param mImageView
	 */
	private void showImage(final ImageView mImageView,
			final String mImageUrl) {
		// The image is set both from an immediate return value and from the listener callback,
		// each guarded against null, so either way of delivery fills the view.
		Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
				new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (mImageView != null && bitmap != null) {
							mImageView.setImageBitmap(bitmap);
						}

					}
				});
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 改变点的位置
	 * 
	 * @param cur
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// positon holds the index of the focused dot and starts at 0 to match the dot focused in
		// init(); getChildAt gives null out of range, so with 3 dots a cur of 5 leaves both the
		// dots and positon unchanged.
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.pointnomal);
			curPointView.setBackgroundResource(R.drawable.pointfocus);
			positon = cur;
		}
	}

	/**
	 * 在广告展示中开始一个线程 读取广告数据
	 */
	class LoadThread extends Thread {
		@Override
		public void run() {
			// The fetch runs on this thread to keep the network call off the main thread.
			HomePageAd hompagead = DataService.getAdUrl();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = hompagead;
			// Message 0 is sent even when the load failed, so init() still runs with the fallback
			// image before message 9 reports the error.
			autoGalleryHandler.sendMessage(msg);
			if (hompagead.getHomeAdBigUrl() == null) { // 证明网络异常或者服务器暂停服务
				autoGalleryHandler.sendEmptyMessage(9);
			}
		}
	}

	/**
	 * 测试任务(图片间切换)
	 */
	public class ViewpagerTask implements Runnable {
		/**
		 * Read on the scheduler thread; volatile so a change made from another thread is seen, and
		 * while false each run does nothing.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			if (timeCondition) {
				try {
					// Only the target position is computed here; the gallery itself is moved by
					// the handler on the main thread.
					int gallerypisition = images_ga.getSelectedItemPosition() + 1;
					Message msg = new Message();
					Bundle date = new Bundle();
					date.putInt("pos", gallerypisition);
					msg.setData(date);
					msg.what = 1;
					autoGalleryHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 开始事件
	 */
	@Override
	protected void onStart() {
		super.onStart();
		timeTask = new ViewpagerTask();
		// A new executor is needed each time, because onStop shuts the previous one down and a
		// shut-down executor cannot be rescheduled.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First step after 10 seconds, then one step every 5 seconds.
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 10, 5,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止事件
	 */
	@Override
	protected void onStop() {
		// Shutdown lets a run in progress finish but stops any further runs.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 继续启动
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so each visible period of the page is
		// tracked.
		MobclickAgent.onResume(this);
	}

	/**
	 * 暂停停止
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 回收空间
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收缓存的图片
		Bitmap temp = null;
		// Every non-null cached bitmap is recycled once, skipping any already recycled.
		Set<String> keyset = imagesCache.keySet();
		for (String value : keyset) {
			temp = imagesCache.get(value);
			if (temp != null) {
				if (!temp.isRecycled()) {
					temp.recycle();
				}
			}
		}

		// 清空缓存
		Iterator<String> it = keyset.iterator();
		String s;
		while (it.hasNext()) {
			s = it.next();
			it.remove();
			imagesCache.remove(s);
		}
		imagesCache.clear();
		// Shuts the scheduler down only if onStop has not already done so.
		if (!scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}
	}
}
