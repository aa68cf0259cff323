/*
 * Shows one product, loaded by the goods_id intent extra, and lets the user pick color, size and
 * quantity, then add it to the cart, buy it at once or save it to a collection. Each network call
 * runs on its own short worker thread that calls DataService and posts the result to the
 * main-thread handler under a message code; there views are updated and other screens opened,
 * while codes 4 and 3 show and hide the progress overlay. Clicks that read productsDetail or the
 * color and size lists depend on the detail result (code 0) having been handled first. While the
 * activity is started, a scheduled task moves the image gallery forward one item every five
 * seconds. A static broadcast receiver updates the stock and quantity views when a color and size
 * pair is chosen.
 */
package com.torridex.prj_erke.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.mycenter.LoginActivity;
import com.torridex.prj_erke.activity.shoppingcart.BalanceCenterActivity;
import com.torridex.prj_erke.adapter.ColorGalleryAdapter;
import com.torridex.prj_erke.adapter.DetailImageAdapter;
import com.torridex.prj_erke.adapter.ShopDbAdapter;
import com.torridex.prj_erke.adapter.SizeGalleryAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.prj_erke.util.StringUtil;
import com.torridex.prj_erke.view.BigImageShowDialog;
import com.torridex.prj_erke.view.CustomColorLayout;
import com.torridex.prj_erke.view.CustomSizeLayout;
import com.torridex.prj_erke.view.Dialog_detail_addshopcar;
import com.torridex.prj_erke.vo.ColorAndSize;
import com.torridex.prj_erke.vo.ProductsDetailEntity;
import com.torridex.prj_erke.vo.ShopCarEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The annotation silences the lint warning for the two anonymous Handler subclasses below, which
 * hold a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Gallery images_ga;
	private TextView productdetail_name, productdetail_marckprice,
			productdetail_shopprice,productdetail_shopprice0, productdetail_promotionalprice;
	private LinearLayout promotionalprice_ll;
	private LinearLayout detaildescription_ll, productdetail_usercomment_ll;
	private Button productdetail_return, productdetail_justbuybtn, addshopcart;
	/**
	 * Static so the static ProductDetaiBroadCast receiver can read the stock list; it is written
	 * by the worker thread and again by handler case 0.
	 */
	public static ProductsDetailEntity productsDetail = null;
	public List<String> urls;
	private Button productdetail_reducebtn;
	private Button productdetail_addbtn;
	private LinearLayout toshopcart, sizell, colorll;
	private Button addcollect;
	/**
	 * Bitmaps kept by key; init stores the loading placeholder under detail_non_load, and
	 * onDestroy recycles and empties every entry.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Static for the same reason: the receiver sets the chosen quantity and the stock count shown
	 * for the current color and size pair.
	 */
	private static TextView product_numbers, detail_stocktv;
	private TextView product_commentnumbers;
	private LinearLayout progressBar;
	private TextView progressBar_hint;

	private String goods_id = null;
	/**
	 * Request fields for add-to-cart and buy-now, filled on the main thread in onClick before the
	 * worker thread that reads them is started.
	 */
	private Map<String, String> params = null;
	private Map<String, Object> addData = null;
	private Map<String, Object> addShopCar = null;
	private String color = null;
	private String size = null;
	/**
	 * Stock count parsed from detail_stocktv at each plus or minus click; the quantity helpers
	 * clamp against it.
	 */
	private int stocktv = 0;
	private HashMap<String, Object> isLoginData = null;
	private ShopCarEntity shopcar = null;

	/**
	 * Cart badge text from the last cart result, starting at zero.
	 */
	private String products_nubmer = "0";
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    static Activity contextActivity;
	private TextView shopCartCount;
	private ImageView leftmore_color, rightmore_color, leftmore_size,
			rightmore_size;

	/**
	 * Attribute lists from the detail result; null means the product has no such choice, which
	 * hides its row and sends 0 for it in requests.
	 */
	private List<ColorAndSize> colorList = null;
	private List<ColorAndSize> sizeList = null;
	private ColorGalleryAdapter colorGalleryAdapter;
	private SizeGalleryAdapter sizeGalleryAdapter;
	private CustomColorLayout colorLayout;
	private CustomSizeLayout sizeLayout;
	/**
	 * Scroll views wrapping the color and size rows; their touch listeners keep the more-arrows in
	 * step with the scroll position.
	 */
	private HorizontalScrollView color_scrollview;
	private HorizontalScrollView size_scrollview;

	public ShopDbAdapter adapter_db;

	/**
	 * Index of the point indicator currently shown as focused.
	 */
	private int positon = 0;
	/**
	 * Created in onStart and shut down in onStop and onDestroy, so each start gets a fresh
	 * executor.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	public ViewpagerTask timeTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// This call replaces the mode set just above, keeping adjust-pan and also keeping the
		// keyboard hidden on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_product_detail);

		progressBar = (LinearLayout) findViewById(R.id.progressBar_productDetail);
		progressBar_hint=(TextView) findViewById(R.id.progressBar_hint);
		progressBar_hint.setText("正在加载页面...");
		// The show-overlay message is queued, so it is handled after onCreate returns, by which
		// time progressBar has been found.
		this.handler.sendEmptyMessage(4);
		productdetail_return = (Button) findViewById(R.id.productdetail_return);
		detaildescription_ll = (LinearLayout) findViewById(R.id.detaildescription_ll);// 详细描述
		productdetail_usercomment_ll = (LinearLayout) findViewById(R.id.productdetail_usercomment_ll);// 用户评论
		productdetail_reducebtn = (Button) findViewById(R.id.productdetail_reducebtn);// 商品数量加减按钮
		productdetail_addbtn = (Button) findViewById(R.id.productdetail_addbtn);
		productdetail_name = (TextView) findViewById(R.id.productdetail_name);
		product_numbers = (TextView) findViewById(R.id.product_numbers1);
		detail_stocktv = (TextView) findViewById(R.id.detail_stocktv);
		product_commentnumbers = (TextView) findViewById(R.id.product_commentnumbers);// 网友评论数目
		productdetail_marckprice = (TextView) findViewById(R.id.productdetail_marckprice);// 市场价格
		productdetail_shopprice = (TextView) findViewById(R.id.productdetail_shopprice);// 店面价格
		productdetail_shopprice0 = (TextView) findViewById(R.id.productdetail_shopprice0);// 店面价格
		productdetail_promotionalprice = (TextView) findViewById(R.id.productdetail_promotionalprice);// 促销价格
		promotionalprice_ll = (LinearLayout) findViewById(R.id.promotionalprice_ll);
		// 尺码颜色配置
		leftmore_color = (ImageView) findViewById(R.id.leftmore_color);
		rightmore_color = (ImageView) findViewById(R.id.rightmore_color);
		leftmore_size = (ImageView) findViewById(R.id.leftmore_size);
		rightmore_size = (ImageView) findViewById(R.id.rightmore_size);
		colorLayout = (CustomColorLayout) findViewById(R.id.colorLayout);
		sizeLayout = (CustomSizeLayout) findViewById(R.id.sizeLayout);
		color_scrollview = (HorizontalScrollView) findViewById(R.id.color_scrollview);
		size_scrollview = (HorizontalScrollView) findViewById(R.id.size_scrollview);
		addshopcart = (Button) findViewById(R.id.productdetail_addshopcarbtn);
		toshopcart = (LinearLayout) findViewById(R.id.ll_toshopcart);
		addcollect = (Button) findViewById(R.id.btn_addcollect);
		shopCartCount = (TextView) findViewById(R.id.shoppingcar_numbers);
		productdetail_justbuybtn = (Button) findViewById(R.id.productdetail_justbuybtn);
		sizell = (LinearLayout) findViewById(R.id.sizelayout);
		colorll = (LinearLayout) findViewById(R.id.colorlayout);

		// The cart database stays open for the activity's lifetime and is closed in onDestroy.
		adapter_db = new ShopDbAdapter(this);
		adapter_db.open();
		shopCartCount.setText(MyApp.getProductNumbers());

		goods_id = getIntent().getStringExtra("goods_id");
		// Both threads post to handler; their results may arrive in either order.
		new ProductDetailThread().start();// 获取商品信息线程
		new ShopCartThread().start();// 获取购物车商品数量

		contextActivity = this;
		productdetail_reducebtn.setOnClickListener(this);
		productdetail_addbtn.setOnClickListener(this);
		productdetail_usercomment_ll.setOnClickListener(this);
		detaildescription_ll.setOnClickListener(this);
		productdetail_return.setOnClickListener(this);
		addshopcart.setOnClickListener(this);
		productdetail_justbuybtn.setOnClickListener(this);
		toshopcart.setOnClickListener(this);
		addcollect.setOnClickListener(this);
	}

	/**
	 * Fills the text views and the color and size rows from productsDetail; called from handler
	 * case 0 on the main thread. Nothing is filled when the goods name is null.
	 */
	public void initDetail() {
		if (productsDetail.getGoods_name() != null) {
			productdetail_name.setText(StringUtil.replaceBlank(productsDetail.getGoods_name().toString()));
			detail_stocktv.setText(productsDetail.getGoods_number()
					.toString());
			product_commentnumbers.setText(productsDetail.getComment_count());
			// With a promotional price, the promo row shows and both shop and market prices are
			// struck through; otherwise the shop price is shown red at size 16 and only the market
			// price is struck.
			if (!productsDetail.getPromote_price().equals("")) {
				promotionalprice_ll.setVisibility(View.VISIBLE);
				productdetail_promotionalprice.setText(productsDetail
						.getPromote_price());
				productdetail_shopprice.setText(productsDetail.getShop_price());
				productdetail_shopprice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				productdetail_marckprice.setText(productsDetail
						.getMarket_price());
				productdetail_marckprice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			} else {
				productdetail_shopprice.setText(productsDetail.getShop_price());
				productdetail_shopprice0.setTextColor(Color.RED);
				productdetail_shopprice0.setTextSize(16);
				productdetail_shopprice.setTextColor(Color.RED);
				productdetail_shopprice.setTextSize(16);
				productdetail_marckprice.setText(productsDetail
						.getMarket_price());
				productdetail_marckprice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
			}
			// 尺码颜色
			colorList = productsDetail.getColorList();
			sizeList = productsDetail.getSizeList();
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			// Screen width in pixels decides whether an attribute row needs its more-arrows.
			int width = wm.getDefaultDisplay().getWidth();
			if (colorList != null) {
				colorGalleryAdapter = new ColorGalleryAdapter(this, this,
						colorList);
				colorLayout.setAdapter(colorGalleryAdapter);
				// Rough width estimate: 15 px per character of each attribute name plus 40 px per
				// item. For three colors of two characters each, 3·2·15 + 3·40 = 210, which on a
				// 480 px screen is below 430, so both arrows stay hidden.
				int colorWidth = 0;
				for (int i = 0; i < colorList.size(); ++i) {
					colorWidth += (colorList.get(i).getAttr().length()) * 15;
				}
				colorWidth += colorList.size() * 40;
				if (colorWidth < (width - 50)) {
					rightmore_color.setVisibility(View.INVISIBLE);
					leftmore_color.setVisibility(View.INVISIBLE);
				} else {
					rightmore_color.setVisibility(View.VISIBLE);
					leftmore_color.setVisibility(View.INVISIBLE);
					// 滑动时更新左右更多箭头
					color_scrollview.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Only ACTION_MOVE is handled. The last child's right edge minus the
							// scroll offset minus the viewport width is what is still hidden on
							// the right; at zero or less the row is at its end, so only the left
							// arrow shows. Example: right 800, scroll 320, width 480 gives 0.
							// Returning false lets the scroll view still scroll.
							int scrollX = 0;
							int subViewWidth = 0;
							switch (event.getAction()) {
							case MotionEvent.ACTION_MOVE:
								View onlyView = color_scrollview
										.getChildAt(color_scrollview
												.getChildCount() - 1);
								subViewWidth = onlyView.getRight();
								scrollX = color_scrollview.getScrollX();
								if (subViewWidth - scrollX
										- color_scrollview.getWidth() <= 0) {
									rightmore_color
											.setVisibility(View.INVISIBLE);
									leftmore_color
											.setVisibility(View.VISIBLE);
								} else {
									if (scrollX > 0) {
										leftmore_color
												.setVisibility(View.VISIBLE);
										rightmore_color
												.setVisibility(View.VISIBLE);
									} else {
										leftmore_color
												.setVisibility(View.INVISIBLE);
										rightmore_color
												.setVisibility(View.VISIBLE);

									}
								}
								break;
							}
							return false;
						}
					});
				}
			} else {

				colorll.setVisibility(View.GONE);

			}
			if (sizeList != null) {
				sizeGalleryAdapter = new SizeGalleryAdapter(this, this,
						sizeList);
				sizeLayout.setAdapter(sizeGalleryAdapter);
				int sizeWidth = 0;
				for (int i = 0; i < sizeList.size(); ++i) {

					sizeWidth += (sizeList.get(i).getAttr().length()) * 15;
				}
				// Same estimate as the color row, but with 36 px per size item.
				sizeWidth += sizeList.size() * 36;

				if (sizeWidth < (width - 50)) {
					rightmore_size.setVisibility(View.INVISIBLE);
					leftmore_size.setVisibility(View.INVISIBLE);
				} else {
					rightmore_size.setVisibility(View.VISIBLE);
					leftmore_size.setVisibility(View.INVISIBLE);
					// 滑动时更新左右更多箭头
					size_scrollview.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Same arrow logic as the color row, applied to the size scroll view.
							int scrollX = 0;
							int subViewWidth = 0;
							switch (event.getAction()) {
							case MotionEvent.ACTION_MOVE:
								View onlyView = size_scrollview
										.getChildAt(size_scrollview
												.getChildCount() - 1);
								subViewWidth = onlyView.getRight();
								scrollX = size_scrollview.getScrollX();
								if (subViewWidth - scrollX
										- size_scrollview.getWidth() <= 0) {
									rightmore_size
											.setVisibility(View.INVISIBLE);
									leftmore_size
											.setVisibility(View.VISIBLE);
								} else {
									if (scrollX > 0) {
										leftmore_size
												.setVisibility(View.VISIBLE);
										rightmore_size
												.setVisibility(View.VISIBLE);
									} else {
										leftmore_size
												.setVisibility(View.INVISIBLE);
										rightmore_size
												.setVisibility(View.VISIBLE);

									}
								}
								break;
							}
							return false;
						}
					});

				}
			} else {
				sizell.setVisibility(View.GONE);
			}

			// Done only when both rows exist; the same reset runs before leaving this screen from
			// onClick and the handler.
			if (colorGalleryAdapter != null && sizeGalleryAdapter != null) {
				colorGalleryAdapter.setColor(null);
				sizeGalleryAdapter.setSize(null);
			}

		}

	}

	@Override
	public void onClick(View v) {

		// Clicks are dispatched by view id; every listener set in onCreate points here.
		switch (v.getId()) {
		case R.id.productdetail_return:
			if (colorGalleryAdapter != null && sizeGalleryAdapter != null) {
				colorGalleryAdapter.setColor(null);
				sizeGalleryAdapter.setSize(null);
			}
			finish();

			break;
		case R.id.btn_addcollect:
			// The overlay is shown before the collection thread starts; that thread posts message
			// 3 to hide it after the result.
			progressBar_hint.setText("正在收藏中...");
			this.handler.sendEmptyMessage(4);
			AddCollectionThread thread=new AddCollectionThread();
			thread.start();
			break;
		case R.id.productdetail_reducebtn:
			// Stock is re-read from detail_stocktv each time, since the receiver may have changed
			// it for a new color and size.
			stocktv = Integer.parseInt(detail_stocktv.getText().toString());
			String numb = product_numbers.getText().toString();
			// Example: shown 3 with stock 5 gives 2; shown 1 stays 1.
			int number = getReduceNumbers(numb);
			product_numbers.setText("" + number);
			break;
		case R.id.productdetail_addbtn:
			stocktv = Integer.parseInt(detail_stocktv.getText().toString());
			String numb1 = product_numbers.getText().toString();
			// Example: shown 5 with stock 5 stays 5; shown 2 gives 3.
			int number1 = getAddNumbers(numb1);
			product_numbers.setText("" + number1);
			break;
		case R.id.detaildescription_ll:
			// Overwrites goods_id with the loaded product's id before opening the description
			// screen.
			goods_id = productsDetail.getGoods_id();
			if (goods_id != null) {
				forwardRightData(DetailsDescriptionActivity.class, goods_id);
			}
			break;
		case R.id.productdetail_usercomment_ll:
			Bundle bundle = new Bundle();
			if (bundle != null) {
				// Passes the product id and comment count to UserCommentActivity in a bundle.
				bundle.putString("goods_id", productsDetail.getGoods_id());
				bundle.putString("comment_count",
						productsDetail.getComment_count());
				forwardRightData2(UserCommentActivity.class, bundle);
			}

			break;
		case R.id.productdetail_justbuybtn:
			// The hint changes here, but the overlay appears only once a request actually starts.
			progressBar_hint.setText("正在提交数据...");
			params = new HashMap<String, String>();
			String numberString1 = product_numbers.getText().toString();
			// Four cases by which attribute lists exist: each existing attribute must have a
			// selection, otherwise a prompt is shown and no request is made; a missing attribute
			// is sent as 0, and parent is always 0.
			if (colorList != null && sizeList != null) {
				color = ColorGalleryAdapter.getColor();
				size = SizeGalleryAdapter.getSize();

				if (color != null) {
					if (size != null) {
						this.handler.sendEmptyMessage(4);
						params.put("goods_id", goods_id);
						params.put("number", numberString1);
						params.put("color", color);
						params.put("size", size);
						params.put("parent", "0");
						BuyNowThread shopCarThread = new BuyNowThread();
						shopCarThread.start();

					} else {
						showMsg("请选择您需要的尺码！");
					}

				} else {
					showMsg("请选择您需要的颜色！");
				}

			} else if (colorList == null && sizeList == null) {
				this.handler.sendEmptyMessage(4);
				params.put("goods_id", goods_id);
				params.put("number", numberString1);
				params.put("color", "0");
				params.put("size", "0");
				params.put("parent", "0");
				BuyNowThread shopCarThread = new BuyNowThread();
				shopCarThread.start();

			} else if (sizeList == null && colorList != null) {
				color = ColorGalleryAdapter.getColor();
				if (color != null) {
					this.handler.sendEmptyMessage(4);
					params.put("goods_id", goods_id);
					params.put("number", numberString1);
					params.put("color", color);
					params.put("size", "0");
					params.put("parent", "0");
					BuyNowThread shopCarThread = new BuyNowThread();
					shopCarThread.start();
				} else {
					showMsg("请选择您需要的颜色！");
				}
			} else if (colorList == null && sizeList != null) {
				size = SizeGalleryAdapter.getSize();
				if (size != null) {
					this.handler.sendEmptyMessage(4);
					params.put("goods_id", goods_id);
					params.put("number", numberString1);
					params.put("size", size);
					params.put("color", "0");
					params.put("parent", "0");
					BuyNowThread shopCarThread = new BuyNowThread();
					shopCarThread.start();
				} else {
					showMsg("请选择您需要的尺码！");
				}
			}
			break;
		case R.id.productdetail_addshopcarbtn:
			progressBar_hint.setText("正在提交数据...");
			params = new HashMap<String, String>();

			// Same checks as buy-now; only the worker thread and result code (2 instead of 5)
			// differ.
			String numberString = product_numbers.getText().toString();
			if (colorList != null && sizeList != null) {

				color = ColorGalleryAdapter.getColor();
				size = SizeGalleryAdapter.getSize();

				if (color != null) {
					if (size != null) {
						this.handler.sendEmptyMessage(4);
						params.put("goods_id", goods_id);
						params.put("number", numberString);
						params.put("color", color);
						params.put("size", size);
						params.put("parent", "0");
						AddShopCarThread shopCarThread = new AddShopCarThread();
						shopCarThread.start();

					} else {
						showMsg("请选择您需要的尺码！");
					}

				} else {

					showMsg("请选择您需要的颜色！");
				}

			} else if (colorList == null && sizeList == null) {
				params.put("goods_id", goods_id);
				params.put("number", numberString);
				params.put("color", "0");
				params.put("size", "0");
				params.put("parent", "0");
				AddShopCarThread shopCarThread = new AddShopCarThread();
				shopCarThread.start();

			} else if (sizeList == null && colorList != null) {
				color = ColorGalleryAdapter.getColor();
				if (color != null) {
					this.handler.sendEmptyMessage(4);
					params.put("goods_id", goods_id);
					params.put("number", numberString);
					params.put("color", color);
					params.put("size", "0");
					params.put("parent", "0");
					AddShopCarThread shopCarThread = new AddShopCarThread();
					shopCarThread.start();
				} else {
					showMsg("请选择您需要的颜色！");
				}
			} else if (colorList == null && sizeList != null) {
				size = SizeGalleryAdapter.getSize();
				if (size != null) {
					this.handler.sendEmptyMessage(4);
					params.put("goods_id", goods_id);
					params.put("number", numberString);
					params.put("color", "0");
					params.put("size", size);
					params.put("parent", "0");
					AddShopCarThread shopCarThread = new AddShopCarThread();
					shopCarThread.start();
				} else {
					showMsg("请选择您需要的尺码！");
				}
			}

			break;
		case R.id.ll_toshopcart:
			// Opens MenuActivity with the marker detail.
			forwardRightData(MenuActivity.class, "detail");
			break;
		default:
			break;
		}

	}

	// 商品数量减少
	public int getReduceNumbers(String numbers) {
		// Parses the shown quantity and lowers it by one, never below 1; a stock of 0 forces 0.
		// Integer.parseInt throws NumberFormatException if the text is not an integer. The caller
		// must set stocktv first.
		int num = Integer.parseInt(numbers);
		if (num > 1) {
			num--;
		}
		if (stocktv == 0) {
			num = 0;
		}

		return num;
	}

	// 商品数量增加,
	public int getAddNumbers(String numbers) {
		// Raises the quantity by one only while it is below stocktv, so it never passes the stock;
		// a stock of 0 forces 0. Example: stock 4, shown 4 stays 4.
		int num = Integer.parseInt(numbers);
		if (num < stocktv) {
			num++;
		}
		if (stocktv == 0) {
			num = 0;
		}
		return num;

	}

	/**
	 * Builds the image gallery and its point indicators from productsDetail; called after
	 * initDetail in handler case 0.
	 */
	private void init() {

		images_ga = (Gallery) findViewById(R.id.gallery);
		images_ga.setAnimationDuration(1000);

		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.loadding2);
		// Placeholder stored in imagesCache so onDestroy recycles it along with any other cached
		// bitmap.
		imagesCache.put("detail_non_load", b);
		urls = productsDetail.getIconUrlList();
		 
		if (urls != null) {
			DetailImageAdapter iamgeadapter = new DetailImageAdapter(this, urls);
			images_ga.setAdapter(iamgeadapter);
			// Selection starts at Integer.MAX_VALUE / 2, far from both ends of the index range;
			// the auto-advance task counts upward from here.
			images_ga.setSelection(Integer.MAX_VALUE / 2);
		}

		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positioin, long id) {
				// The tapped position is passed as a string with the large-image URL list; the
				// cast requires getBigIconUrlList to return an ArrayList.
				ArrayList<String> bigIconUrlList = (ArrayList<String>) productsDetail
						.getBigIconUrlList();
				Intent intent = new Intent(ProductDetailActivity.this,
						BigImageShowDialog.class);
				intent.putExtra("position", positioin + "");
				intent.putStringArrayListExtra("imgUrl", bigIconUrlList);
				startActivity(intent);

			}
		});

		LinearLayout pointLinear = (LinearLayout) this
				.findViewById(R.id.gallery_point_linear);
		if (urls != null) {
			// One point per image URL, with the first marked as focused.
			for (int i = 0; i < urls.size(); i++) {
				ImageView pointView = new ImageView(this);
				if (i == 0) {
					pointView.setBackgroundResource(R.drawable.pointfocus);
				} else {
					pointView.setBackgroundResource(R.drawable.pointnomal);
				}
				pointLinear.addView(pointView);

			}
		}
	}

	/**
	 * Moves the focus from point positon to point cur; positon updates only when both children
	 * exist, so an out-of-range cur leaves the points unchanged.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) this
				.findViewById(R.id.gallery_point_linear);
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

	@Override
	protected void onStart() {
		super.onStart();
		// Login status is refreshed on each start; buy-now and collection results check it.
		new LoginStatusThread().start();
		timeTask = new ViewpagerTask();
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();

		// First tick after 2 seconds, then every 5 seconds, on a single background thread.
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 2, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		// Stopping the executor ends the auto-advance while hidden; onStart creates a new one.
		this.scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 线程任务获取商品详细信息
	 *
	 */
	class ProductDetailThread extends Thread {
		@Override
		public void run() {
			// Runs off the main thread and hands the result to handler: code 0 when the id is
			// present, 9 when it is not, 11 otherwise.
			productsDetail = DataService.getProductsDetail(goods_id);

			if (!productsDetail.equals("")) {
				if (productsDetail.getGoods_id() != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = productsDetail;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(9);// 网络错误

				}
			} else {
				handler.sendEmptyMessage(11);// 请求超时
			}
		}
	}

	/**
	 * 购物车线程
	 *
	 */
	class ShopCartThread extends Thread {
		@Override
		public void run() {
			// Posts the cart summary under code 10 even when it is null; the handler checks for
			// null.
			ShopCarEntity shopcar = DataService.showShopCar();
			Message msg1 = new Message();
			msg1.what = 10;
			msg1.obj = shopcar;
			handler.sendMessage(msg1);

		}
	}

	// 判断用户登录的状态
	class LoginStatusThread extends Thread {
		@Override
		public void run() {
			// The status map is stored by handler case 6 in isLoginData.
			Map<String, Object> isLoginMap = DataService.getStatusIsLogin();
			Message msg = new Message();
			msg.what = 6;
			msg.obj = isLoginMap;
			handler.sendMessage(msg);
		}
	}

	// 收藏商品的线程
	class AddCollectionThread extends Thread {
		@Override
		public void run() {
			// Posts the result under code 1 and then 3 to hide the overlay; both go to the same
			// queue, so they are handled in that order.
			Map<String, Object> addData = DataService
					.addCollection(goods_id);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = addData;
			handler.sendMessage(msg);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 添加商品到购物车线程
	 * 
	 *
	 */
	class AddShopCarThread extends Thread {
		@Override
		public void run() {
			// The result goes under code 2; message 3 then hides the overlay.
			Map<String, Object> addShopCarData = DataService
					.addShopCar(params);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = addShopCarData;
			handler.sendMessage(msg);
			handler.sendEmptyMessage(3);
		}
	}

	class BuyNowThread extends Thread {
		@Override
		public void run() {
			// Same request as AddShopCarThread, but the result goes under code 5 so the handler
			// heads to checkout instead of showing the cart dialog.
			Map<String, Object> addShopCarData = DataService
					.addShopCar(params);
			Message msg = new Message();
			msg.what = 5;
			msg.obj = addShopCarData;
			handler.sendMessage(msg);
			handler.sendEmptyMessage(3);
		}
	}

	public class ViewpagerTask implements Runnable {
		/**
		 * Checked on each tick; setting it false makes later ticks do nothing without cancelling
		 * the schedule.
		 */
		public volatile boolean timeCondition = true;// 线程终止开关

		@Override
		public void run() {
			if (timeCondition) {
				try {
					if (images_ga != null) {
						// Runs on the executor thread, so it only computes the next index and
						// posts it; autoGalleryHandler sets the selection on the main thread.
						// Example: selected 1073741823 posts 1073741824. Exceptions are caught and
						// printed, since an exception escaping a fixed-rate task stops its later
						// runs.
						int gallerypisition = images_ga
								.getSelectedItemPosition();

						Message msg = new Message();
						Bundle date = new Bundle();
						gallerypisition++;
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Main-thread handler for the auto-advance; code 1 moves the gallery to the index in the pos
	 * bundle entry.
	 */
	final Handler autoGalleryHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				images_ga.setSelection(message.getData().getInt("pos"));
				break;
			}
		}
	};


	/**
	 * Main-thread handler for every worker result and for the overlay: 0 detail, 1 collection, 2
	 * add to cart, 5 buy now, 6 login status, 10 cart count, 9 and 11 errors, 4 show and 3 hide
	 * overlay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 商品详情
				productsDetail = (ProductsDetailEntity) msg.obj;
				// initDetail fills the text and attribute rows first, then init builds the image
				// gallery. Both read productsDetail, which is assigned just above.
				initDetail();
				handler.sendEmptyMessage(3);
				init();
				break;
			case 5:// 立即购买
				addShopCar = (Map<String, Object>) msg.obj;
				if (addShopCar != null) {
					// Status 0 means the item was added; the stored login status then chooses
					// between the checkout screen and LoginActivity opened with 1. If login status
					// has not arrived, nothing opens. Any status of 1 or more shows the server's
					// msg text.
					int addInt = Integer.parseInt(addShopCar.get("status").toString());

					if (addShopCar.get("status").toString().equals("0")) {
						if (isLoginData != null) {
							if (isLoginData.get("status").toString()
									.equals("0")) {
								MyApp.setLogin_status(true);
								forwardRight(BalanceCenterActivity.class);
								if (colorGalleryAdapter != null
										&& sizeGalleryAdapter != null) {
									colorGalleryAdapter.setColor(null);
									sizeGalleryAdapter.setSize(null);
								}
							} else {
								MyApp.setLogin_status(false);
								showMsg("您还未登录,无法去结算！");
								forwardRightData(LoginActivity.class, "1");
								if (colorGalleryAdapter != null
										&& sizeGalleryAdapter != null) {
									colorGalleryAdapter.setColor(null);
									sizeGalleryAdapter.setSize(null);
								}
							}
						}
					}

					if (addInt >= 1)
						showMsg(addShopCar.get("msg").toString());
				}

				break;

			case 2:// 加入购物车
				addShopCar = (Map<String, Object>) msg.obj;
				if (addShopCar != null) {
					int addInt = Integer.parseInt(addShopCar.get("status").toString());
					if (addShopCar.get("status").toString().equals("0")) {
						// The badge grows by the quantity just added: a badge of 2 plus a quantity
						// of 3 shows 5.
						int count = Integer.parseInt(shopCartCount.getText()
								.toString());
						shopCartCount
								.setText((count + Integer
										.parseInt(product_numbers.getText()
												.toString().trim())) + "");
						forwardRight(Dialog_detail_addshopcar.class);

					}

					if (addInt >= 1)
						showMsg(addShopCar.get("msg").toString());
				}
				break;

			// Login status "0" counts as logged in. Collection status "0" means saved, and "1"
			// means the item was already saved. When not logged in, LoginActivity opens with "0";
			// while the login status is unknown nothing opens.
			case 1:// 收藏商品
				addData = (Map<String, Object>) msg.obj;
				if (addData != null && isLoginData != null) {
					if (isLoginData.get("status").toString().equals("0")) {
						MyApp.setLogin_status(true);
						if (addData.get("status").toString().equals("0")) {
							showMsg("商品收藏成功！");
						}

						if (addData.get("status").toString().equals("1")) {
							showMsg("该商品已经存在！");
						}
					} else {
						MyApp.setLogin_status(false);
						forwardRightData(LoginActivity.class, "0");
						if (colorGalleryAdapter != null
								&& sizeGalleryAdapter != null) {
							colorGalleryAdapter.setColor(null);
							sizeGalleryAdapter.setSize(null);
						}

					}

				}
				break;
			case 6:// 登录状态
				// Kept for the buy-now and collection cases, which read its status entry.
				isLoginData = (HashMap<String, Object>) msg.obj;
				break;

			case 10:// 购物车商品数量
				shopcar = (ShopCarEntity) msg.obj;
				if (shopcar != null) {
					// Badge shows the cart's total goods count, or 0 when that is null; a null
					// cart leaves the badge as set in onCreate.
					products_nubmer = shopcar.getTotal_goodscounts();
					if (products_nubmer != null) {
						shopCartCount.setText(products_nubmer);
					} else {
						shopCartCount.setText("0");
					}
				}
				break;
			case 9:// 网络错误

				// Hides the overlay, shows a long message and closes the screen, since there is no
				// product to show.
				handler.sendEmptyMessage(3);
				showLongMsg("网络连接异常，请查看您的网络！");
				finish();

				break;
			case 11:// 请求超时

				handler.sendEmptyMessage(3);
				showLongMsg("请求超时！");
				finish();

				break;
			case 4:
				progressBar.setVisibility(View.VISIBLE);// 显示进度条
				break;
			case 3:
				progressBar.setVisibility(View.GONE);// 隐藏进度条
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Recycles each cached bitmap not already recycled, then removes the keys; removing
		// through the key-set iterator also removes the entry from the map.
		Set<String> keyset = imagesCache.keySet();
		for (String value : keyset) {
			Bitmap temp = imagesCache.get(value);
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
		}
		for (Iterator<String> it = keyset.iterator(); it.hasNext();) {
			String s = it.next();
			it.remove();
			imagesCache.remove(s);
		}
		imagesCache.clear();
		// The check skips the call when onStop has already shut the executor down.
		if (!this.scheduledExecutorService.isShutdown())
			this.scheduledExecutorService.shutdown();
		adapter_db.close();
		System.gc();
	}

	public static class ProductDetaiBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For a chosen color and size key, finds the stock entry whose goods_attr matches and
			// shows its product_number; a matching stock of 0 also resets the quantity to 0, and
			// with no match both views show 0.
			String colorandsize = intent.getStringExtra("colorandsize");
			if (colorandsize != null) {
				ArrayList<HashMap<String, String>> socktList = (ArrayList<HashMap<String, String>>) productsDetail
						.getSocktList();
				int tag = 0;
				for (int i = 0; i < socktList.size(); i++) {
					HashMap<String, String> map = socktList.get(i);
					if (map.get("goods_attr").toString().equals(colorandsize)) {
						tag = 1;
						detail_stocktv.setText(map.get("product_number")
								.toString());
						if (map.get("product_number").toString().equals("0")) {
							product_numbers.setText("0");
						}
					}
				}
				if (tag == 0) {
					detail_stocktv.setText("0");
					product_numbers.setText("0");
				}

			}

			// An extra jimaoxing equal to jimaoxing resets the quantity to 1.
			String data = intent.getStringExtra("jimaoxing");
			if (data != null) {
				if (data.equals("jimaoxing")) {
					product_numbers.setText("1");
				}
			}
		}

	}

}
