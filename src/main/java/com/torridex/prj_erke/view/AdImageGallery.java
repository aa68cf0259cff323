/*
 * Ad gallery for HomePageActivity. Each selection is mapped to an index within the activity's urls
 * list and passed to changePointView. Each touch event rewrites the activity timer task's
 * timeCondition: false for down and move, true for up or cancel.
 */
package com.torridex.prj_erke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.torridex.prj_erke.activity.HomePageActivity;

/**
 * 首页广告图的画廊: 选中的广告变化时让下面的圆点跟着变; 手指按住时暂停自动切换.
 */
@SuppressWarnings("deprecation")
public class AdImageGallery extends Gallery {

	private HomePageActivity activity;

	public AdImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before selection changes can reach the activity, since the listener is
	 * installed here.
	 */
	public void setImageActivity(HomePageActivity homePageActivity) {
		activity = homePageActivity;
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The modulo keeps the dot index inside the urls list even when the gallery
				// position runs past it; with 3 urls, position 7 maps to dot 1.
				activity.changePointView(position % activity.urls.size());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (activity != null && activity.timeTask != null) {
			// Down and move events set it false; only up or cancel set it back to true.
			activity.timeTask.timeCondition = event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL;
		}
		return super.onTouchEvent(event);
	}
}
