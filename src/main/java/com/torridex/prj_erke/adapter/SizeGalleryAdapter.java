/*
 * Each cell is a radio button with a check mark, and the adapter keeps the single choice itself.
 * Checking a button unchecks the previous one, moves the mark, stores the size id in the static
 * field and broadcasts on "com.erke.detaibroad". Buttons and marks are found again through the
 * activity by the ids set in getView, so the grid must be part of that activity's layout.
 */
package com.torridex.prj_erke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.vo.ColorAndSize;

import java.util.HashMap;
import java.util.List;

/**
 * Shows sizes as radio buttons, the twin of ColorGalleryAdapter. The chosen size id lives in a
 * static field shared by all instances.
 */
public class SizeGalleryAdapter extends BaseAdapter {

	private List<ColorAndSize> sizeList;
	private Context context;
	private static String size = null;// 尺码的id
	/**
	 * Id of the button checked last, or -1 before any is checked; it is set together with
	 * lastMarkId, which is this value plus 100.
	 */
	private int lastButtonId = -1;
	private int lastMarkId = -1;
	/**
	 * Maps each size label to its size id. The button's text is the lookup key, so a repeated
	 * label keeps the id of its last entry.
	 */
	private HashMap<String, String> sizeHashMap = new HashMap<String, String>();
	Activity activity;

	public SizeGalleryAdapter() {

	}

	public SizeGalleryAdapter(Activity activity, Context context, List<ColorAndSize> sizeList) {
		this.context = context;
		this.sizeList = sizeList;
		this.activity = activity;
		for (int i = 0; i < sizeList.size(); i++) {
			sizeHashMap.put(sizeList.get(i).getAttr(), sizeList.get(i).getId());
		}
	}

	public static String getSize() {
		return size;
	}

	/**
	 * An instance method that writes the static field, so it changes the size seen by every
	 * instance and by getSize.
	 */
	public void setSize(String size) {
		SizeGalleryAdapter.size = size;
	}

	public int getCount() {
		return sizeList.size();
	}

	@Override
	public Object getItem(int position) {
		return sizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_gallery_item, null);
		}
		RadioButton rbSize = (RadioButton) convertView.findViewById(R.id.rb_item);
		ImageView gougou = (ImageView) convertView.findViewById(R.id.gougou);
		rbSize.setText(sizeList.get(position).getAttr());
		// Ids 400+ and 500+ keep the size buttons apart from the colour buttons (200+, 300+).
		rbSize.setId(position + 400);
		// The mark sits 100 above its button: position 2 gets button 402 and mark 502, which
		// matches lastMarkId = 402 + 100.
		gougou.setId(position + 500);
		rbSize.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					RadioButton last = lastButtonId != -1 ? (RadioButton) activity.findViewById(lastButtonId) : null;
					// Skipped when the same button reports again, so it is not unchecked right
					// after being checked.
					if (last != null && last != buttonView) {
						last.setChecked(false);
					}
					ImageView lastMark = lastMarkId != -1 ? (ImageView) activity.findViewById(lastMarkId) : null;
					if (lastMark != null) {
						lastMark.setVisibility(View.INVISIBLE);
					}
					lastButtonId = buttonView.getId();
					lastMarkId = buttonView.getId() + 100;
					activity.findViewById(lastMarkId).setVisibility(View.VISIBLE);
					setSize(sizeHashMap.get(buttonView.getText().toString()));// 传入的是尺码的id
					// Sent on every size choice, whether or not a colour has been chosen.
					Intent quantityResetIntent = new Intent("com.erke.detaibroad");
					quantityResetIntent.putExtra("jimaoxing", "jimaoxing");// 尺码选择了，就发个广播
					context.sendBroadcast(quantityResetIntent);
					String color = ColorGalleryAdapter.getColor();
					if (color != null) {
						Intent intent = new Intent("com.erke.detaibroad");
						// The combined choice is the colour id, a pipe, then the size id.
						intent.putExtra("colorandsize", color + "|" + getSize());
						context.sendBroadcast(intent);
					}
				}
			}
		});
		return convertView;
	}
}
