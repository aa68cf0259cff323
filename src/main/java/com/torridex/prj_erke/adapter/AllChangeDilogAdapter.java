/*
 * Fills the rows of the 换一批 dialog list, each with an item name and a point icon taken from an
 * AllChangeItemEntity. A ChoiceHolder kept as the view's tag lets recycled rows skip the view
 * lookups.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.vo.AllChangeItemEntity;

import java.util.ArrayList;

/********[换一批适配器]**********************************************************************************************/
public class AllChangeDilogAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<AllChangeItemEntity> listData;
	private LinearLayout allchange_ll = null;

	public AllChangeDilogAdapter(Context ctx, ArrayList<AllChangeItemEntity> listData) {
		this.context = ctx;
		this.listData = listData;
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when no recycled view is given, and rebinds the name and icon for this
	 * position on every call.
	 */
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final ChoiceHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.allchange_dialogactivity_item, null);
			holder = new ChoiceHolder();
			holder.pName = (TextView) view.findViewById(R.id.change_name);
			holder.pIcon = (ImageView) view.findViewById(R.id.change_point);
			allchange_ll = (LinearLayout) view.findViewById(R.id.allchange_ll);
			view.setTag(holder);
		}else{
			holder = (ChoiceHolder) view.getTag();
		}
		holder.pName.setText(listData.get(position).getItem_Name());
		// The entity supplies a drawable resource id, which is set as the icon's background.
		holder.pIcon.setBackgroundResource(listData.get(position).getPoint_iamge());
		return view;
	}
}
