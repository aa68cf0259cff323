/*
 * Extends the looping gallery adapter with the product page's image cache and the
 * "detail_non_load" placeholder, and moves the page's dot indicator each time an item is drawn.
 */
package com.torridex.prj_erke.adapter;

import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torridex.prj_erke.activity.ProductDetailActivity;

/**
 * 商品图片的无限循环画廊; 下面的圆点跟着选中的图片.
 */
public class DetailImageAdapter extends ImageAdapter {

	private ProductDetailActivity activity;

	public DetailImageAdapter(ProductDetailActivity activity, List<String> urls) {
		super(activity, urls, activity.imagesCache, "detail_non_load");
		this.activity = activity;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		// The gallery's selected position wraps the same way the items do: with 3 images,
		// selection 7 lights dot 1.
		activity.changePointView(((AdapterView<?>) parent).getSelectedItemPosition() % urls.size());
		return view;
	}
}
