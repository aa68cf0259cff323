/*
 * Shows a product's colors as radio buttons in a gallery. Each button gets id position+200, and
 * its checkmark gets position+300. When a button is checked, its listener unchecks the previous
 * button and hides the previous mark through activity.findViewById. It then shows the new mark and
 * stores the chosen color's id in the static color field. Next it broadcasts
 * "com.erke.detaibroad", and if SizeGalleryAdapter already has a size, sends a second broadcast
 * with color and size.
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

public class ColorGalleryAdapter extends BaseAdapter {

	private List<ColorAndSize> colorList;
	private Context context;
	/**
	 * Static, so the chosen color id is shared by all instances and readable through getColor
	 * without one.
	 */
	private static String color=null;//声明全局变量，颜色类型
	/**
	 * lastButtonId and lastMarkId stay -1 until the first color is checked.
	 */
	private int lastButtonId=-1;
	private int lastMarkId= -1;
	/**
	 * Maps each color's displayed attr to its id; a duplicate attr keeps the id of the later
	 * entry.
	 */
	private HashMap<String, String> colorHashMap = new HashMap<String, String>();
	Activity activity ;

	public ColorGalleryAdapter() {

	}
	public  ColorGalleryAdapter(Activity activity ,Context context,
			List<ColorAndSize> colorList) {
		this.context = context;
		this.colorList = colorList;
		this.activity = activity;
		for(int i =0 ; i<colorList.size(); i++){

			colorHashMap.put(colorList.get(i).getAttr(), colorList.get(i).getId());

		}

	}

	public static String getColor() {
		return color;
	}

	public void setColor(String color) {
		ColorGalleryAdapter.color = color;
	}

	public int getCount() {
		return colorList.size();
	}

	@Override
	public Object getItem(int position) {
		return colorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the checkmark of the most recently inflated row.
	 */
	ImageView gougou;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderColor holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_detail_gallery_item, null);

			holder = new HolderColor();

			holder.rbColor = (RadioButton) convertView
					.findViewById(R.id.rb_item);

			gougou=(ImageView) convertView.findViewById(R.id.gougou);

			convertView.setTag(holder);
		} else {
			holder = (HolderColor) convertView.getTag();
		}

		holder.rbColor.setText(colorList.get(position).getAttr().toString());
		holder.rbColor.setId(position+200);
		// The mark id is the button id plus 100. For position 2, the button is 202 and the mark is
		// 302.
		gougou.setId(position+300);
		holder.rbColor.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				RadioButton lastButton=null;
				if(isChecked){

					if (lastButtonId!=-1) {
						lastButton=(RadioButton) activity.findViewById(lastButtonId);
						if (lastButton!=null) {
							lastButton.setChecked(false);	
						}
					}

					if (lastMarkId!=-1) {
						ImageView lastMark=(ImageView) activity.findViewById(lastMarkId);
						if (lastMark!=null) {
							lastMark.setVisibility(View.INVISIBLE);
						}						
					}

					// lastButtonId and lastMarkId remember the last checked button and checkmark, so
					// the next check can clear them through activity.findViewById.
					lastButtonId=buttonView.getId();

					RadioButton rb=(RadioButton) activity.findViewById(lastButtonId);

					// Derives the mark from the button id, e.g. 202 gives 302.
					lastMarkId=buttonView.getId()+100;

					ImageView mark=(ImageView) activity.findViewById(lastMarkId);

					mark.setVisibility(View.VISIBLE);

					// color first holds the button text. setColor then replaces it with the id
					// mapped to that text, or null if no attr matches.
					color=rb.getText().toString();

					setColor(colorHashMap.get(color));//传入的是商品颜色的id
					Intent quantityResetIntent = new Intent("com.erke.detaibroad");
					quantityResetIntent.putExtra("jimaoxing", "jimaoxing");//颜色选择了，就发个广播
					context.sendBroadcast(quantityResetIntent);
					
					new SizeGalleryAdapter();
					// The combined broadcast goes out only when a size is also chosen, as
					// "colorId|size".
					String size=SizeGalleryAdapter.getSize();
					if (size!=null) {
						Intent intent = new Intent("com.erke.detaibroad");
						intent.putExtra("colorandsize", getColor()+"|"+size);
						context.sendBroadcast(intent);
					}
				}	
			}

		});
		return convertView;
	}

	/**
	 * Holds only the color radio button; the checkmark is kept in gougou.
	 */
	class HolderColor {
		RadioButton rbColor;
	}

}
