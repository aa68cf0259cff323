/*
 * Shows every item of a ColorGalleryAdapter side by side in one horizontal row. It also keeps a
 * selected color in a static field that all instances share.
 */
package com.torridex.prj_erke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torridex.prj_erke.adapter.ColorGalleryAdapter;

public class CustomColorLayout extends LinearLayout {
	int i;
	private ColorGalleryAdapter galleryAdapter;
	private Context context;
	/**
	 * Static, so a value set from any instance or caller is visible to all of them and outlives
	 * each layout.
	 */
	private static String color;

	public CustomColorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public static void setColor(String color) {
		CustomColorLayout.color = color;

	}

	public static String getColor() {
		return color;
	}

	public void setAdapter(ColorGalleryAdapter galleryAdapter) {
		this.galleryAdapter = galleryAdapter;
		// Each item view is built with no recycled view and no parent, given 2 px of padding left
		// and right, and appended. Earlier children are not removed, so a second call adds another
		// full set.
		for (i = 0; i < galleryAdapter.getCount(); i++) {
			View view = galleryAdapter.getView(i, null, null);
			view.setPadding(2, 0, 2, 0);
			setOrientation(LinearLayout.HORIZONTAL);
			addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		}

	}
}
