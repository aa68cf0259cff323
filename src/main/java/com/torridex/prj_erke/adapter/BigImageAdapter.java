/*
 * Feeds a Gallery inside a BigImageShowDialog with full-width images from a list of URLs and
 * repeats them endlessly. A new row view takes its bitmap from the dialog's imagesCache; if none
 * is there, it shows the placeholder cached under "bigimage_non_load" and starts a LoadImageTask.
 * The task reads the image from the dialog's fileUtils store if it is there, and otherwise
 * downloads it with subsampling and saves it both in memory and on disk. It then signals mHandler,
 * which refreshes the gallery and shows or hides the progress bar. The context must be that
 * dialog, because the cache, file store and caption are all reached by casting it.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.view.BigImageShowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class BigImageAdapter extends BaseAdapter {

	private Context context;
	private int screenWidth;// 图片要设置的宽度（屏幕的宽度）
	private int screenHeigth;
	private List<String> imageUrls;
	private List<String> imageInfo;
	private int numb = 0;// 当前滑动的位置

	/**
	 * The progress bar passed in is shown and hidden by mHandler while images load.
	 */
	public BigImageAdapter(Context context, List<String> imageUrl,
			List<String> imageInfo, ProgressBar progress_bigimage) {
		this.imageUrls = imageUrl;
		this.imageInfo = imageInfo;
		this.context = context;
		this.progress_bigimage = progress_bigimage;

		// 获取屏幕尺寸
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeigth = screenWidth / 2;
	}

	// 返回最大数
	public int getCount() {
		// Makes the gallery look endless. Every position maps to index position % size, e.g. with
		// 3 URLs position 7 shows index 1. No URLs give no positions.
		return imageUrls == null || imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	// 返回列表项
	public Object getItem(int position) {
		// Wraps the endless position onto the list, e.g. position 5 with 2 URLs gives index 1.
		return imageUrls.get(position % imageUrls.size());
	}

	// 返回列表项id
	public long getItemId(int position) {
		// Returns the raw endless position, not the wrapped index.
		return position;
	}

	// 返回mGallery的某位置的view,参数view可重复被利用，但同一位置的view被重复利用状态会重叠。
	public View getView(int position, View view, ViewGroup parent) {
		
		// With no URLs getCount is 0, so the Gallery asks for no rows; the view is returned
		// unchanged.
		if (imageUrls == null || imageUrls.isEmpty()) {

		} else {
			Bitmap image;

			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				view.setLayoutParams(params);
				// The memory cache is keyed by the full URL string.
				image = ((BigImageShowDialog) context).imagesCache.get(imageUrls
						.get(position % imageUrls.size()));
				if (image == null) {
					image = ((BigImageShowDialog) context).imagesCache.get("bigimage_non_load");
					// The task keeps this new view and stores its result in the view's tag.
					LoadImageTask task = new LoadImageTask(view);
					task.execute(imageUrls.get(position % imageUrls.size()));
				}
				// A recycled view shows the bitmap in its tag, which a finished task replaces.
				view.setTag(image);
			} else {
				image = (Bitmap) view.getTag();
			}

			
			ImageView imageView = (ImageView) view
					.findViewById(R.id.gallery_image);
			imageView.setImageBitmap(image);
			ViewGroup.LayoutParams para;
			para = imageView.getLayoutParams();
			// The image is drawn as a square whose sides equal the screen width.
			para.width = screenWidth;
			para.height = screenWidth;
			imageView.setLayoutParams(para);
			((BigImageShowDialog) context).changeTextView(position % imageUrls.size());
		}

		return view;

	}

	// 二次采样图片质量配置
	static int computeSampleSize(BitmapFactory.Options options, int target) {
		int w = options.outWidth;
		int h = options.outHeight;
		int candidateW = w / target;
		int candidateH = h / target;
		int candidate = Math.max(candidateW, candidateH);
		if (candidate == 0) {
			return 1;
		}
		if (candidate > 1) {
			if ((w > target) && (w / candidate) < target) {
				candidate -= 1;
			}
		}
		if (candidate > 1) {
			if ((h > target) && (h / candidate) < target) {
				candidate -= 1;
			}
		}
		return candidate;
	}

	/**
	 * Returns num_id + 1, or 1 once numb has reached the URL count.
	 */
	public int getNumb(int num_id) {
		if (numb >= imageUrls.size()) {
			num_id = 1;
		} else {
			num_id++;
		}
		return num_id;
	}

	/**
	 * Loads one URL's bitmap on a worker thread and hands it to the view it was created for.
	 */
	class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
		private View resultView;

		LoadImageTask(View view) {
			resultView = view;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread: it hides the progress bar and stores the bitmap, which may
			// be null, as the view's tag for its next bind.
			mHandler.sendEmptyMessage(1);
			resultView.setTag(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs on a worker thread, so progress is shown by sending message 2 to mHandler
			// instead of touching the view.
			mHandler.sendEmptyMessage(2);
			Bitmap bitmap = null;
			try {
				URL url = new URL(params[0]);
				// The file name is the URL with all non-word characters removed, the same key used
				// when saving below.
				String subUrl = url.toString().replaceAll("[^\\w]", "");
				// A stored file is used only if it exists and is not empty.
				if(((BigImageShowDialog) context).fileUtils.isFileExists(subUrl) && ((BigImageShowDialog) context).fileUtils.getFileSize(subUrl)!=0)
				{
					bitmap = ((BigImageShowDialog) context).fileUtils.getBitmap(subUrl);
					
					Message m=new Message();
					m.what=0;
					// Message 0 makes the handler call notifyDataSetChanged so the gallery
					// rebinds.
					mHandler.sendMessage(m);
					
					// Stores the bitmap under the original URL only if no bitmap is cached there
					// yet.
					if (!((BigImageShowDialog) context).imagesCache.containsKey(params[0])) {
						((BigImageShowDialog) context).imagesCache.put(params[0], bitmap);
					}
				}
				if(bitmap==null)
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Halves each side while decoding, and ARGB_4444 uses 2 bytes per pixel, e.g.
					// a 1200x800 source becomes 600x400, which is 480,000 bytes.
					options.inSampleSize = 2;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					options.inPurgeable = true;
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bt = BitmapFactory.decodeStream(is, null, options);
					is.close();
					bitmap = bt;
					//图片放入缓存
					if (!((BigImageShowDialog) context).imagesCache.containsKey(params[0])) {
						((BigImageShowDialog) context).imagesCache.put(params[0], bitmap);
					}
					Message m=new Message();
					m.what=0;
					mHandler.sendMessage(m);
					((BigImageShowDialog) context).fileUtils.savaBitmap(subUrl, bitmap);
				}
				
			} catch (Exception e) {
				// A failure in parsing, reading or downloading is printed, and the task returns
				// whatever bitmap it had, which may be null.
				e.printStackTrace();
			}
			
			return bitmap;
		}
	}

	private  ProgressBar progress_bigimage;
	/**
	 * Created when the adapter is built, so it runs on that thread. Message 0 refreshes the
	 * gallery, 1 hides the progress bar and 2 shows it; exceptions are printed rather than thrown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
				case 0:
					BigImageAdapter.this.notifyDataSetChanged();
					break;
				case 1:
					progress_bigimage.setVisibility(View.GONE);
					break;
				case 2:
					progress_bigimage.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

}
