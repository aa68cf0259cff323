/*
 * Shows the user's favourite products. Each row gets its name, price and struck-through market
 * price, plus a cached image or a placeholder. Images are only fetched while the list is idle, or
 * once when rows first appear. getView tags each icon with its image URL so showImage can find the
 * view through findViewWithTag. Tapping a row opens the product detail. Tapping its delete icon
 * starts DeleteCollThread, which posts the server reply to handler. On status "0" the handler
 * removes the matching rows, refreshes the list and shows the reply message.
 */
package com.torridex.prj_erke.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.ProductDetailActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.util.ImageDownLoader.onImageLoaderListener;
import com.torridex.prj_erke.vo.CollectionProductItem;

import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class CollectionsProductsAdapter extends BaseAdapter implements
		OnScrollListener {
	private ImageDownLoader mImageDownLoader;
	private ListView listView;
	int id;
	/**
	 * mFirstVisibleItem and mVisibleItemCount keep the last range reported by onScroll, used when
	 * scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private List<CollectionProductItem> data = null;
	private Context context = null;
	/**
	 * Lets onScroll start the first download pass exactly once.
	 */
	private boolean isFirstEnter = true;
	private String cid = null;
	private Map<String, Object> colleData = null;
	/**
	 * Created without a looper argument, so it is bound to the thread that builds the adapter.
	 * Replies from DeleteCollThread are handled there, not on the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is the map returned by DataService.deleteCollection; if it is null,
				// nothing happens.
				colleData = (Map<String, Object>) msg.obj;
				if (colleData != null) {
					if (colleData.get("status").toString().equals("0")) {
						// Removes the row of the favourite this reply is for.
						for (int i = 0; i < data.size(); i++) {
							// Matches on the rec_id carried in the message bundle, not the shared
							// cid field, so a later tap cannot change which row this reply
							// removes.
							if (data.get(i).getRec_id().equals(msg.getData().getString("rec_id"))) {
								data.remove(i);
							}
						}
						CollectionsProductsAdapter.this.notifyDataSetChanged();
						Toast.makeText(context, colleData.get("msg").toString(),
								Toast.LENGTH_SHORT).show();
					} else if (colleData.get("status").toString().equals("1")) {
						Toast.makeText(context, colleData.get("msg").toString(),
								Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
			}
		}

	};

	/**
	 * @param context
	 *            上下文对象
	 * @param listView
	 *            要设置缓存图片的ListView控件实例
	 * @param data
	 *            装载产品信息的链表集合
	 */
	public CollectionsProductsAdapter(Context context, ListView listView,
			List<CollectionProductItem> data) {
		this.context = context;
		this.listView = listView;
		this.data = data;
		mImageDownLoader = new ImageDownLoader(context);
		// The adapter becomes the ListView's scroll listener, which drives all image downloads.
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The same prefix-plus-url string is built in showImage, so the two must stay identical
		// for findViewWithTag to match.
		String mImageUrl = "http://shop.store.example/upload/"
				+ data.get(position).getUrl();
		final CollectionProductItem collection = data.get(position);
		CollectionHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.collections_item, null);
			holder = new CollectionHolder();
			holder.pIcon = (ImageView) convertView
					.findViewById(R.id.collections_img);
			holder.pPrice = (TextView) convertView
					.findViewById(R.id.collections_price);
			holder.pMacktPrice = (TextView) convertView
					.findViewById(R.id.collections_marcktprice);
			holder.pName = (TextView) convertView
					.findViewById(R.id.collections_name);
			convertView.setTag(holder);
		} else {
			holder = (CollectionHolder) convertView.getTag();
		}
		// A recycled view is retagged with its new row's URL, so showImage only finds views that
		// currently show that image.
		holder.pIcon.setTag(mImageUrl);
		// 设置商品名称
		holder.pName.setText(collection.getGoods_name().toString().trim());
		// 设置进售价格
		holder.pPrice.setText((collection.getShop_price()).toString());

		// 设置市场价格
		holder.pMacktPrice.setText(collection.getMarket_price().toString());
		TextPaint tp = holder.pMacktPrice.getPaint();
		// setFlags replaces every paint flag with strike-through plus anti-aliasing.
		tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 获取图片URL对应的缓存图片
		Bitmap bitmap = mImageDownLoader.showCacheBitmap(mImageUrl.replaceAll(
				"[^\\w]", ""));
		if (bitmap != null) {
			holder.pIcon.setImageBitmap(bitmap);
		} else {
			holder.pIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.loadding2));
		}
		// 跳转到商品详情页
		LinearLayout collections_ll = (LinearLayout) convertView
				.findViewById(R.id.collections_ll);
		// The listener is set again on each bind, so it captures the product of the row now shown.
		collections_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("goods_id", collection.getGoods_id());
				context.startActivity(intent);
			}
		});
		ImageView delete_collection = (ImageView) convertView.findViewById(R.id.delete_collection);
		delete_collection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// id and cid are shared fields set just before the thread starts; the thread keeps
				// its own cid, so a second tap before the reply arrives does not redirect it.
				id = position;
				cid = collection.getRec_id();
				DeleteCollThread thread = new DeleteCollThread();
				thread.start();
			}
		});

		return convertView;
	}

	/**
	 * onScroll only records the visible range. Downloads start from here only on the first call
	 * with visible rows.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
		// 因此在这里为首次进入程序开启下载任务。
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当ListView静止时才去下载图片，ListView滑动时取消所有正在下载的任务
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Idle downloads the visible range; any other state cancels running downloads.
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}
	}

	/**
	 * @param firstVisibleItem
	 *            第一个可见的Item的位置
	 * @param visibleItemCount
	 *            可见Item的总数
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// List positions are used directly as indices into data.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			String mImageUrl = "http://shop.store.example/upload/"
					+ data.get(i).getUrl();
			// Null when no bound row carries this URL. The download is still requested before the
			// null check, so the image is fetched either way.
			final ImageView mImageView = (ImageView) listView
					.findViewWithTag(mImageUrl);
			// A non-null result is shown at once; otherwise the listener sets the bitmap when
			// loading finishes.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImageView != null && bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
			if (mImageView == null) {
				continue;
			}
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			} else {
				mImageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.loadding2));
			}
		}
	}

	/**
	 * 取消正在下载的任务
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}

	/**
	 * Runs DataService.deleteCollection off the main thread and posts the result to handler with
	 * what 0.
	 */
	class DeleteCollThread extends Thread{
		private final String cid = CollectionsProductsAdapter.this.cid;

		@Override
		public void run(){
			Map<String, Object> deleteData = DataService.deleteCollection(cid); 	
			Message msg = new Message();
			msg.what = 0;
			msg.obj = deleteData;
			// The rec_id in the bundle lets the handler pick the rows to remove.
			msg.getData().putString("rec_id", cid);
			handler.sendMessage(msg);
		}
	}
}
