/*
 * Binds parallel lists of sub-category names and ids to grid cells. The cell at a position shows
 * the name and, when tapped, opens AllProductsListActivity for the id at the same index.
 */
package com.torridex.prj_erke.adapter;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.AllProductsListActivity;

/**
 * 分类里的子分类格子; 点击打开该子分类的商品列表, 标题是子分类名.
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;
	/**
	 * Must line up with names index by index, and each entry must be a decimal integer string,
	 * since it is parsed on tap.
	 */
	private List<String> ids;

	public GridViewAdapter(Context context, List<String> names, List<String> ids) {
		this.context = context;
		this.names = names;
		this.ids = ids;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_listview_child_item_child, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.child_text);
		name.setText(names.get(position));
		// Replaced on every bind so a recycled cell opens its current sub-category, not the one it
		// first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, AllProductsListActivity.class);
				// The id goes as an int under "data2" and the title under "titile_name".
				intent.putExtra("data2", Integer.parseInt(ids.get(position)));
				intent.putExtra("titile_name", names.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
