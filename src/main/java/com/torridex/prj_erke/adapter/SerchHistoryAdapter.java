/*
 * Lists search-history strings, each row with a delete button. A tap on the button deletes the
 * entry through MySqlite, removes it from the list and refreshes the ListView, so the database and
 * the shown list change together.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.util.MySqlite;

import java.util.List;

public class SerchHistoryAdapter extends BaseAdapter{
	private List<String> data = null;
	private Context context = null;
	
	public SerchHistoryAdapter(Context context, List<String> data)
	{
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() 
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so it moves when an entry above is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		SerchHistoryHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.serch_history_item,null);
			holder = new SerchHistoryHolder();
			holder.serch_history_tv = (TextView) convertView.findViewById(R.id.serch_history_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SerchHistoryHolder) convertView.getTag();
		}
		holder.serch_history_tv.setText(getItem(position).toString());
		// The button is looked up and its listener replaced on every bind, so a recycled row
		// deletes the entry at the position it currently shows.
		Button delete_historyserch = (Button) convertView.findViewById(R.id.delete_historyserch);
		delete_historyserch.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				//删除数据库中数据
				new MySqlite(context).delete(getItem(position).toString());
				// The database delete reads getItem(position) first; removing from the list before
				// that would make it read the next entry.
				data.remove(position);
				//刷新listview
				notifyDataSetChanged();
				
			}
		});
		return convertView;
	}

}
