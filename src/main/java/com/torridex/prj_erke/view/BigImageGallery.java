/*
 * Gallery for the big-image dialog that writes the dialog's timer task timeCondition on every
 * touch event: false for down and move, true for up or cancel.
 */
package com.torridex.prj_erke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 大图浏览的画廊: 手指按住时暂停自动切换.
 */
@SuppressWarnings("deprecation")
public class BigImageGallery extends Gallery {

	private BigImageShowDialog activity;

	public BigImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(BigImageShowDialog bigImageShowDialog) {
		activity = bigImageShowDialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until setImageActivity has been called, or while the dialog has no timer task, touches
		// pass straight to Gallery with no flag change.
		if (activity != null && activity.timeTask != null) {
			activity.timeTask.timeCondition = event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL;
		}
		return super.onTouchEvent(event);
	}
}
