/*
 * Feeds a looping Gallery from a list of image URLs. getCount reports Integer.MAX_VALUE so the
 * gallery never reaches an end, and each position maps to a URL by position modulo list size.
 * getView looks first in the page's shared cache map and then asks ImageDownLoader. A finished
 * download is stored in the map and triggers a redraw; until then the cached placeholder shows.
 */
package com.torridex.prj_erke.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.HomePageActivity;
import com.torridex.prj_erke.util.ImageDownLoader;

/**
 * 首页广告图的无限循环画廊: 位置 position 显示第 position % size 张; 图片下载后放进页面的缓存.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must not be empty, because each position is reduced modulo its size.
	 */
	protected List<String> urls;
	private Map<String, Bitmap> imagesCache;
	private String placeholderKey;
	private ImageDownLoader mImageDownLoader;

	public ImageAdapter(HomePageActivity activity, List<String> urls) {
		this(activity, urls, activity.imagesCache, "background_non_load");
	}

	/** imagesCache: 页面的图片缓存, 其中 placeholderKey 下是图片下载前显示的占位图 */
	protected ImageAdapter(Context context, List<String> urls, Map<String, Bitmap> imagesCache, String placeholderKey) {
		this.context = context;
		this.urls = urls;
		this.imagesCache = imagesCache;
		this.placeholderKey = placeholderKey;
		mImageDownLoader = new ImageDownLoader(context);
	}

	public int getCount() {
		// Lets the gallery scroll without end; with 4 URLs, position 9 shows URL 1.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return urls.get(position % urls.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item, null);
			// Full-size Gallery.LayoutParams make each picture fill the gallery.
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		String url = urls.get(position % urls.size());
		Bitmap image = imagesCache.get(url);
		if (image == null) {
			image = mImageDownLoader.downloadImage(url, new ImageDownLoader.onImageLoaderListener() {
				public void onImageLoader(Bitmap bitmap, String url) {
					imagesCache.put(url, bitmap);
					notifyDataSetChanged();
				}
			});
		}
		if (image != null) {
			// Copies a hit from the downloader into the page map so later draws skip the
			// downloader.
			imagesCache.put(url, image);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.gallery_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// If the map has no entry under placeholderKey, the image view is cleared instead.
		imageView.setImageBitmap(image != null ? image : imagesCache.get(placeholderKey));
		return view;
	}
}
