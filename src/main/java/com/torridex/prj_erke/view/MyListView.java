/*
 * List view that ignores the height limit from its parent and measures with a very large AT_MOST
 * bound, so it sizes to all its rows.
 */
package com.torridex.prj_erke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动视图里的ListView: 量出全部内容的高度, 不再自己滚动.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size in a measure spec leaves the top two bits for the mode, so Integer.MAX_VALUE >>
		// 2 is the largest size that fits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
