/*
 * Shows the image URLs passed in the "imgUrl" extra as a full-screen gallery, opened at the index
 * in the "position" extra, with a counter and an auto-advance timer. BigImageAdapter supplies the
 * pages, and BigImageGallery calls back into changeTextView to update the current number. While
 * the activity is started, a scheduled task asks to move the selection forward by one every five
 * seconds and hands the new position to a main-thread Handler. imagesCache holds bitmaps, starting
 * with a placeholder, and every one is recycled in onDestroy.
 */
package com.torridex.prj_erke.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.BigImageAdapter;
import com.torridex.prj_erke.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class BigImageShowDialog extends BaseActivity {

	public List<String> urls = null;
	public FileUtils fileUtils = new FileUtils(context);
	private TextView imge_num;
	/**
	 * Keyed by string. The "bigimage_non_load" entry is the loading placeholder decoded from
	 * resources in onCreate.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	private BigImageGallery images_ga;

	private TextView imge_total;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_image_show_dialog);
		progress_bigimage = (ProgressBar) findViewById(R.id.progress_bigimage);
		imge_total = (TextView) findViewById(R.id.imge_total);
		urls = getIntent().getStringArrayListExtra("imgUrl");
		images_ga = (BigImageGallery) findViewById(R.id.bigimage_gallery);
		images_ga.setImageActivity(this);
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.loadding2);
		imagesCache.put("bigimage_non_load", image);
		if (urls != null) {
			List<String> imageList = new ArrayList<String>();
			BigImageAdapter imageAdapter = new BigImageAdapter(this, urls, imageList, progress_bigimage);
			images_ga.setAdapter(imageAdapter);
			// Whenever "imgUrl" is present, the "position" extra must be a numeric string, or
			// parseInt throws.
			images_ga.setSelection(Integer.parseInt(getIntent().getStringExtra("position")));

		}

		// Shows 0 when no URL list was passed.
		imge_total.setText((urls != null ? urls.size() : 0) + "");

		return_bigimage = (Button) findViewById(R.id.return_bigimage);
		return_bigimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void changeTextView(int cur) {
		imge_num = (TextView) findViewById(R.id.imge_num);
		// Converts the zero-based gallery index to the one-based number shown; for cur 2 the
		// counter reads 3.
		int i = cur <= urls.size() ? cur + 1 : 1;
		imge_num.setText(i + "");
		imge_num.setTextSize(20);
	}

	private ProgressBar progress_bigimage;
	private Button return_bigimage;

	private ScheduledExecutorService scheduledExecutorService;
	public ViewpagerTask timeTask;
	/**
	 * Bound to the thread that created the activity, so the gallery selection changes on the UI
	 * thread even though the timer sends messages from its own thread.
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

	public class ViewpagerTask implements Runnable {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			// Setting timeCondition to false makes later runs do nothing without cancelling the
			// schedule. It is volatile because the executor thread reads it.
			if (timeCondition) {
				try {
					if (images_ga != null) {
						// Requests the index after the current selection; the handler applies it.
						int gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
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

	@Override
	protected void onStart() {
		super.onStart();
		timeTask = new ViewpagerTask();
		// A new executor is created on every start because the one shut down in onStop cannot be
		// reused. The first move comes 10 seconds after start, then one every 5 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 10, 5, TimeUnit.SECONDS); // 间隔时间为5秒

	}

	@Override
	protected void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every bitmap is recycled in a first pass. Entries are then removed through the key-set
		// iterator, which also drops them from the map.
		Set<String> keyset = imagesCache.keySet();
		for (String value : keyset) {
			Bitmap temp = imagesCache.get(value);
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
		}
		Iterator<String> it = keyset.iterator();
		while (it.hasNext()) {
			String s = it.next();
			it.remove();
			imagesCache.remove(s);
		}

		// onStop normally shuts the executor down already; this handles the case where it is still
		// running.
		if (!scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}

	}
}
