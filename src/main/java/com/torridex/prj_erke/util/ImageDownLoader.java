/*
 * Loads bitmaps by URL, trying a memory cache, then a file cache, then the network. The memory
 * cache is static and shared by all instances, and the file cache is the FileUtils folder. A miss
 * queues the download on a two-thread pool that is made on first use; the download fills both
 * caches and posts the listener to the main thread, where callers redraw from the cache.
 */
package com.torridex.prj_erke.util;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * 图片下载: 先查内存和文件缓存, 没有才在后台线程下载; 下载完成后在主线程回调.
 * 缓存的键是去掉非单词字符的图片地址.
 */
public class ImageDownLoader {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	private final FileUtils fileUtils;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService pool;

	public ImageDownLoader(Context context) {
		fileUtils = new FileUtils(context);
	}

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	/** 缓存中有就直接返回, 否则返回 null 并在下载完成后回调 listener */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		final String key = url.replaceAll("[^\\w]", "");
		Bitmap bitmap = showCacheBitmap(key);
		if (bitmap != null) {
			return bitmap;
		}
		if (pool == null) {
			pool = Executors.newFixedThreadPool(2);
		}
		pool.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap downloaded = BitmapFactory.decodeStream(in);
					in.close();
					// A body that does not decode caches nothing and never calls the listener.
					if (downloaded == null) {
						return;
					}
					memoryCache.put(key, downloaded);
					fileUtils.savaBitmap(key, downloaded);
					handler.post(new Runnable() {
						public void run() {
							listener.onImageLoader(downloaded, url);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Null means the listener will be called later; if the download fails, it is never called.
		return null;
	}

	/** 从内存或文件缓存取图片 */
	public Bitmap showCacheBitmap(String key) {
		Bitmap bitmap = memoryCache.get(key);
		// 关闭的界面会回收它的图片: 回收过的图片不再交出, 重新从文件缓存读取
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap = null;
		}
		// Empty files are skipped so a zero-length file is not decoded.
		if (bitmap == null && fileUtils.isFileExists(key) && fileUtils.getFileSize(key) != 0) {
			bitmap = fileUtils.getBitmap(key);
			if (bitmap != null) {
				memoryCache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/** 取消正在下载的任务 */
	public synchronized void cancelTask() {
		if (pool != null) {
			// shutdownNow interrupts running downloads and drops queued ones; the next
			// downloadImage builds a new pool.
			pool.shutdownNow();
			pool = null;
		}
	}
}
