/*
 * Shows a product's description pictures in a grid. onCreate reads the goods id from the "data"
 * extra and fetches the picture URL list on a background thread. The result reaches the main
 * thread through the handler, which either shows a network error or installs an adapter that draws
 * each picture from ImageDownLoader, with a placeholder until it loads.
 */
package com.torridex.prj_erke.activity;

import java.util.List;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.util.ImageDownLoader;

/**
 * 商品介绍: 显示商品 (extra "data" 是 goods_id) 的介绍图片.
 */
public class DetailsDescriptionActivity extends BaseActivity {

	private GridView description_gv;
	private ImageDownLoader mImageDownLoader;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			final List<String> images = (List<String>) msg.obj;
			// A null list gets a network error toast and leaves the grid without an adapter.
			if (images == null) {
				showLongMsg("网络连接异常，请查看您的网络！");
				return;
			}
			description_gv.setAdapter(new BaseAdapter() {
				public int getCount() {
					return images.size();
				}

				public Object getItem(int position) {
					return images.get(position);
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					// Reuses the recycled ImageView when the grid offers one.
					final ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
					image.setAdjustViewBounds(true);
					Bitmap bitmap = mImageDownLoader.downloadImage(images.get(position),
							new ImageDownLoader.onImageLoaderListener() {
								public void onImageLoader(Bitmap bitmap, String url) {
									// Redraws the whole grid; the next getView pass finds the
									// picture in the downloader's cache and shows it instead of
									// the placeholder.
									notifyDataSetChanged();
								}
							});
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					} else {
						image.setImageResource(R.drawable.loadding2);
					}
					return image;
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_description);
		description_gv = (GridView) findViewById(R.id.description_gv);
		mImageDownLoader = new ImageDownLoader(this);
		final String goods_id = getIntent().getStringExtra("data");
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, DataService.getProductsImagesList(goods_id)));
			}
		}.start();
	}
}
