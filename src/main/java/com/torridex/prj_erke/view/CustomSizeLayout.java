/*
 * Lays out every view of a SizeGalleryAdapter side by side in one horizontal row instead of
 * scrolling them.
 */
package com.torridex.prj_erke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torridex.prj_erke.adapter.SizeGalleryAdapter;

public class CustomSizeLayout extends LinearLayout {

	private Context context;
	private SizeGalleryAdapter sizeGalleryAdapter;

	public CustomSizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public void setAdapter(SizeGalleryAdapter sizeGalleryAdapter) {
		this.sizeGalleryAdapter = sizeGalleryAdapter;
		// Same steps as the color row: one fresh view per position, 2 px side padding and
		// wrap-content size. Repeated calls append views rather than replace them.
		for (int i = 0; i < sizeGalleryAdapter.getCount(); i++) {
			View view = sizeGalleryAdapter.getView(i, null, null);
			view.setPadding(2, 0, 2, 0);
			setOrientation(LinearLayout.HORIZONTAL);
			addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		}

	}

}
