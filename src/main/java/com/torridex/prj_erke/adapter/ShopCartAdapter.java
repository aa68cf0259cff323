/*
 * Backs the shopping-cart ListView: it binds each cart row, loads icons when the list first shows
 * and whenever scrolling stops, and handles the plus, minus and delete taps. Each tap starts a
 * thread that calls DataService, and the thread posts the reply to a Handler, which updates the
 * item list. The Handler also adjusts the activity's total count and total money TextViews by
 * arithmetic on their shown text. A tap passes its row and request to its thread through the
 * shared fields position_id, params and proid, which the thread copies when it is constructed.
 * Every count TextView gets the id position + 1, so click code and the Handler can find a row's
 * count through the activity.
 */
package com.torridex.prj_erke.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.ProductDetailActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class  ShopCartAdapter extends BaseAdapter implements AbsListView.OnScrollListener
{
	private List<ShopCartProductInfo> data = null;
	private Context context = null;
	private ListView listView;
	private LinearLayout progressBar = null;
	/**
	 * The rec_id of the row being deleted, copied by DeleteShopCarThread.
	 */
	private String proid = null;
	/**
	 * The last tapped row; each thread copies it at construction, and the Handler sets it from
	 * msg.arg1 before using it.
	 */
	private int position_id = -1;
	private HashMap<String,Object> deleteData = null;
	/**
	 * Shared across getView calls and valid only within the current call.
	 */
	private CartItemHolder holder = null;
	
	/**
	 * The request map for the last count change, copied by the thread started right after it is
	 * filled.
	 */
	private Map<String, String> params = null;
    private HashMap<String,Object> modifiedMap = null;
    private ShopCartProductInfo product = null;

	//用来保存当前可见项中第一项
	private int mFirstVisibleItem;
	//用来保存当前可见项有多少项
	private int mVisibleItemCount;
	//图片下载类
	private	ImageDownLoader	mImageDownLoader;
	//购物车中的总件数
	private TextView shopcart_count = null;
	//购物车的总价
	private TextView shopcar_money = null;
	
	// 判断showImage()方法是否第一次被调用
	private	boolean	isFirstEnter	=	true;

	/**
	 * Registers the adapter as the list's scroll listener, which replaces any listener already set
	 * on listView.
	 */
	public ShopCartAdapter(Context context, ListView listView, List<ShopCartProductInfo> data, LinearLayout progressBar) 
	{
		this.context = context;
		this.listView = listView;
		this.progressBar = progressBar;
		this.data = data;
		//实例化图片异步下载类
		mImageDownLoader	=	new	ImageDownLoader(context);
		//同时给listView添加滚动事件
		listView.setOnScrollListener(this);
		
	}
	@Override
	public int getCount()
	{
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// The full image URL doubles as the ImageView's tag, so showImage can find the row for a
		// position with findViewWithTag.
		String mImageUrl	=	"http://shop.example/upload/"+data.get(position).getIconUrl();
		product = data.get(position);
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcart_productlist_item,null);
			holder = new CartItemHolder();
			holder.pIcon = (ImageView) convertView.findViewById(R.id.product_img);
			holder.pName = (TextView) convertView.findViewById(R.id.productName);
			holder.pColor = (TextView) convertView.findViewById(R.id.shopcart_color);
			holder.pSize = (TextView) convertView.findViewById(R.id.shopcart_size);
			holder.pPrice = (TextView) convertView.findViewById(R.id.productPrice);
			holder.pCount = (TextView) convertView.findViewById(R.id.shopcarproductNum);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CartItemHolder) convertView.getTag();
		}
		LinearLayout color_ll = (LinearLayout) convertView.findViewById(R.id.color_ll);
		LinearLayout size_ll = (LinearLayout) convertView.findViewById(R.id.size_ll);
		
		holder.pIcon.setTag(mImageUrl);
		holder.pName.setText(product.getName().toString().trim());
		//颜色与尺寸如果是null，则不显示
		if(product.getColor().toString().equals("null"))
			color_ll.setVisibility(View.GONE);
		else {
			// A recycled row may have been hidden for an item without a color, so VISIBLE must be
			// set again here.
			color_ll.setVisibility(View.VISIBLE);
			holder.pColor.setText(product.getColor().toString().trim());
		}
		if(product.getSize().toString().equals("null"))
			size_ll.setVisibility(View.GONE);
		else {
			size_ll.setVisibility(View.VISIBLE);
			holder.pSize.setText(product.getSize().toString().trim());
		}
		
		
		holder.pPrice.setText(product.getPrice().toString());
		holder.pCount.setText(product.getCount().toString());
		
		// The cache key is the URL with every non-word character removed; for example "img/12.jpg"
		// becomes "img12jpg".
		Bitmap bitmap	=	mImageDownLoader.showCacheBitmap(mImageUrl.replaceAll("[^\\w]", ""));
		if(bitmap != null){
			holder.pIcon.setImageBitmap(bitmap);
		}else{
			// The placeholder stops a recycled row from showing the previous item's picture until
			// showImage sets the right one.
			holder.pIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
		}
		//跳转至商品详情页面
		LinearLayout allproducts_ll = (LinearLayout) convertView.findViewById(R.id.shopcart_layout);
		allproducts_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(context,ProductDetailActivity.class);
				 intent.putExtra("goods_id", data.get(position).getId());
				 context.startActivity(intent);
			}
		});
		//同时通过id获取购物车中总件数，总价
		shopcart_count = (TextView)((Activity)context).findViewById(R.id.shopcart_count);
		shopcar_money = (TextView)((Activity)context).findViewById(R.id.shopcar_money);
		// Row 0 gets id 1, row 1 gets id 2, and so on; the click handlers and the delete branch of
		// the Handler find a row's count TextView by this id.
		holder.pCount.setId(position + 1);//保证了每一个位置上的pCount的id是唯一的

		//减少商品的数量
		Button shopcar_reducebtn = (Button) convertView.findViewById(R.id.shopcar_reducebtn);
		shopcar_reducebtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// 取得该position上商品数量
				TextView count = (TextView) ((Activity)context).findViewById(position + 1);
				// The count is read from the shown text, so it must be plain integer text.
				int goods_numbers = Integer.parseInt(count.getText() + "");
				// The thread started below keeps this row for its reply.
				position_id = position;
				//商品必须大于1件不能再减
				if (goods_numbers > 1)
				{
					goods_numbers--;
					String goods_id = data.get(position_id).getId();
					String rec_id = data.get(position_id).getRec_id();
				    String number = goods_numbers + "";
				    params = new HashMap<String, String>();
				    params.put("goods_id", goods_id);
					params.put("number", number);
					params.put("rec_id", rec_id);
					// Only the request is sent here; the shown count and the totals change when
					// the Handler gets status "0".
					new ReduceNumberThread().start();
					
				} else {
					Toast.makeText(context, "商品不能少于 1件!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 添加商品的数量
		Button shopcar_addbtn = (Button) convertView.findViewById(R.id.shopcar_addbtn);
		shopcar_addbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// 取得该position上商品数量
				TextView count = (TextView) ((Activity)context).findViewById(position + 1);
				int goods_numbers = Integer.parseInt(count.getText() + "");
				position_id = position;
				// Stock is parsed as an integer, and one more is allowed only below it: count 4
				// with stock 5 sends number 5, while count 5 shows the toast.
				int stock = Integer.parseInt((data.get(position_id).getStock().toString()));
				// 如果商品数量小于库存
				if (goods_numbers < stock) 
				{
					goods_numbers++;
					String goods_id = data.get(position_id).getId();
					String rec_id = data.get(position_id).getRec_id();
					String number = goods_numbers + "";
					params = new HashMap<String, String>();
					params.put("goods_id", goods_id);
					params.put("rec_id", rec_id);
					params.put("number", number);
					new AddNumberThread().start();
				} 
				else 
				{
					Toast.makeText(context, "对不起,已超出库存量!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 删除该商品
		LinearLayout shopcar_delete = (LinearLayout) convertView.findViewById(R.id.shopcar_delete);
		shopcar_delete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The bar is shown before the thread starts; DeleteShopCarThread sends 3 to hide
				// it after posting its result.
				handler.sendEmptyMessage(4);//显示进度条
				position_id = position;
				proid = data.get(position_id).getRec_id();
				// 获得该ID保存ID在全局变量中
				if (proid != null) {
					new DeleteShopCarThread().start();
				}
			}
		});
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		// Keeps the visible range for onScrollStateChanged, which has no range of its own.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用
        
		//所以在这里需要显式的回调一次方法，即初次的调用
		if(isFirstEnter && visibleItemCount > 0)
		{
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
		
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		//仅当停止滑动状态下才去加载图片资源
		if(scrollState == SCROLL_STATE_IDLE)
		{
			showImage(mFirstVisibleItem, mVisibleItemCount);
			
		}
		else
		{
			// Any state other than idle, such as a touch scroll or a fling, cancels pending
			// downloads.
			cancelTask();
		}
	}
	
	/**
	 * 
	 * @param firstVisibleItem
	 * 可见第一个项
	 * @param visibleItemCount
	 * 可见项总数
	 */
	
	private void showImage(int firstVisibleItem, int visibleItemCount)
	{
		// The end is exclusive; first 3 with count 4 loads positions 3 through 6.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++)
		{
			String mImageUrl = "http://shop.example/upload/"+data.get(i).getIconUrl();
			final	ImageView	mImageView	=	(ImageView)listView.findViewWithTag(mImageUrl);
			// A non-null returned bitmap is shown at once; a bitmap delivered later through the
			// listener goes to the ImageView found before this call, if there was one.
			Bitmap	bitmap = mImageDownLoader.downloadImage(mImageUrl, new ImageDownLoader.onImageLoaderListener(){

				@Override
				public void onImageLoader(Bitmap bitmap, String url) 
				{
					
					if(mImageView != null && bitmap != null)
					{
						mImageView.setImageBitmap(bitmap);
					}
					
				}
				
			});
			
			// A position whose row is not bound yet shows the cached picture when it is.
			if(mImageView == null){
				continue;
			}
			if(bitmap!=null){
				mImageView.setImageBitmap(bitmap);
			}
			else
			{
				mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
			}
		}
	}
	/**
	 * 更改所选商品数量
	 */
	class AddNumberThread extends Thread {
		// The row and request of the tap that started this thread; a later tap changes the fields.
		private final int position = position_id;
		private final Map<String, String> params = ShopCartAdapter.this.params;

		@Override
		public void run() {

			Map<String, Object> modifiedMap = DataService.ModifiedShopCarNumber(params);

			Message msg = new Message();
			msg.arg1 = position;
			msg.what = 1;
			msg.obj = modifiedMap;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 更改所选商品数量
	 */
	class ReduceNumberThread extends Thread {
		// The row and request of the tap that started this thread; a later tap changes the fields.
		private final int position = position_id;
		private final Map<String, String> params = ShopCartAdapter.this.params;

		@Override
		public void run() {

			Map<String, Object> modifiedMap = DataService.ModifiedShopCarNumber(params);

			Message msg = new Message();
			msg.arg1 = position;
			msg.what = 2;
			msg.obj = modifiedMap;
			handler.sendMessage(msg);
		}

	}
	/**
	 * 删除商品
	 */
	class DeleteShopCarThread extends Thread {
		/**
		 * Copies the row and rec_id at construction, as the count threads do, so a later tap
		 * cannot change this request.
		 */
		private final int position = position_id;
		private final String proid = ShopCartAdapter.this.proid;

		@Override
		public void run()
		{
			// Thread.run without a Runnable does nothing, so this adds no work.
			super.run();
			Map<String, Object> deleteMap = DataService.deleteShopCar(proid);
			Message msg = new Message();
			msg.arg1 = position;
			msg.what = 0;
			msg.obj = deleteMap;
			handler.sendMessage(msg);
			// The hide message is queued after the result, so the Handler handles the result
			// first.
			handler.sendEmptyMessage(3);//隐藏进度条
		}

	}
	/**
	 * Created with no Looper argument, it is bound to the thread that builds the adapter, so the
	 * adapter must be built on the main thread for the UI updates to be allowed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 0 is the delete result, 1 the increment result, 2 the decrement result, each
			// for the row in arg1; 3 hides the progress bar and 4 shows it.
			switch (msg.what) {
			case 0:
				// A null reply from DataService skips the whole branch, and no toast appears.
				deleteData = (HashMap<String, Object>) msg.obj;
				position_id = msg.arg1;
				if (deleteData != null) {
					// status:0删除成功
					if (deleteData.get("status").toString().equals("0")) {
						// The count is read from the row before it is removed, because the item's
						// total price depends on it.
						TextView count = (TextView)((Activity)context).findViewById(position_id + 1);
						int goods_numbers = Integer.parseInt(count.getText() + "");
						// The whole price counts: "128.50" with 3 items gives 385.5.
						BigDecimal tPrice = new BigDecimal(data.get(position_id).getPrice()).multiply(new BigDecimal(goods_numbers));
						int total_number = Integer.parseInt(shopcart_count.getText().toString());
						// The count must hold plain integer text, the money a plain number.
						BigDecimal total_money = new BigDecimal(shopcar_money.getText().toString());
						
						// The whole row's quantity leaves the total; for example 7 minus 3 gives
						// 4.
						shopcart_count.setText((total_number - goods_numbers) + "");
						// stripTrailingZeros().toPlainString() keeps the text plain: 500.00 minus
						// 400.00 gives 100.00, which is shown as "100" rather than "1E+2".
						shopcar_money.setText(total_money.subtract(tPrice).stripTrailingZeros().toPlainString());
						
				    	
						Toast.makeText(context, deleteData.get("msg").toString(),Toast.LENGTH_SHORT).show();
						// 这里是在数组中删除对应的数据，因为通过position可以控制  
						data.remove(position_id);
						// Rows after the removed one shift up by one, and rebinding gives their
						// count views new position + 1 ids.
						ShopCartAdapter.this.notifyDataSetChanged();
					}
					else
					{
						Toast.makeText(context, deleteData.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
				//累加商品数量
			case 1:

				modifiedMap = (HashMap<String, Object>) msg.obj;
				position_id = msg.arg1;
				if (modifiedMap != null) 
				{
					// 修改成功,改变商品数量,总价
					if (modifiedMap.get("status").toString().equals("0")) 
					{
						// The count is increased locally by one and is not read from the reply;
						// notifying makes the row show the new count.
						data.get(position_id).setCount((Integer.parseInt(data.get(position_id).getCount()) + 1) + "");
						ShopCartAdapter.this.notifyDataSetChanged();
						
						// The totals are rebuilt from their own shown text, so they stay right
						// only while every change goes through this Handler.
						int total_number = Integer.parseInt(shopcart_count.getText().toString());
						BigDecimal total_money = new BigDecimal(shopcar_money.getText().toString());
						
						shopcart_count.setText((total_number + 1) + "");
						// Adds one unit price, e.g. "128.50" adds 128.5.
						shopcar_money.setText(total_money.add(new BigDecimal(data.get(position_id).getPrice())).stripTrailingZeros().toPlainString());
						
						Toast.makeText(context, modifiedMap.get("msg").toString(),Toast.LENGTH_SHORT).show();
					} 
					else 
					{
						Toast.makeText(context, modifiedMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}
				}

				break;
				//减少商品数量
			case 2:

				modifiedMap = (HashMap<String, Object>) msg.obj;
				position_id = msg.arg1;
				if (modifiedMap != null)
				{
					// 修改成功
					if (modifiedMap.get("status").toString().equals("0")) 
					{
						// This mirrors the increment branch: one unit comes off the item, the
						// total count and the total money.
						data.get(position_id).setCount((Integer.parseInt(data.get(position_id).getCount()) - 1) + "");
						 ShopCartAdapter.this.notifyDataSetChanged();
						 
						 int total_number = Integer.parseInt(shopcart_count.getText().toString());
						 BigDecimal total_money = new BigDecimal(shopcar_money.getText().toString());
						 
						 shopcart_count.setText((total_number - 1) + "");
						 shopcar_money.setText(total_money.subtract(new BigDecimal(data.get(position_id).getPrice())).stripTrailingZeros().toPlainString());
						 
						 Toast.makeText(context, modifiedMap.get("msg").toString(),Toast.LENGTH_SHORT).show();
					} 
					else 
					{
						Toast.makeText(context, modifiedMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 3:
				// Codes 3 and 4 come from the delete flow only.
				progressBar.setVisibility(View.GONE);
				break;
			case 4:
				progressBar.setVisibility(View.VISIBLE);
				break;
			}

		}

	};
	
	/**
	 * Called when scrolling starts so that images for rows scrolling past are not downloaded; the
	 * owning screen can also call it to stop downloads.
	 */
	public void cancelTask()
	{
		mImageDownLoader.cancelTask();
	}
	
	

}
