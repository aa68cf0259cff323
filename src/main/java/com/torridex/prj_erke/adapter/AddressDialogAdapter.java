/*
 * Renders receiver addresses for a selection dialog, one row per element of the list the caller
 * supplies. Each row's edit button opens EditAddressActivity with that address. Rows are recycled
 * through a holder stored in the view's tag. The list is stored by reference, so changes to it
 * appear after the adapter is notified.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.mycenter.EditAddressActivity;
import com.torridex.prj_erke.vo.RecieverAddress;

import java.io.Serializable;
import java.util.List;

public class AddressDialogAdapter extends BaseAdapter{
	private List<RecieverAddress> data=null;
	private Context context=null;
	public AddressDialogAdapter(Context context,List<RecieverAddress> data){
		this.context=context;
		this.data=data;
	}
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressDialogHolder holder = null;
		RecieverAddress address=this.data.get(position);
		// On first use the row layout is inflated and its four views are cached in a holder; a
		// recycled row takes them from the tag.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.addressdialogitem,null);
			holder=new AddressDialogHolder();
			holder.addressdialog_address=(TextView) convertView.findViewById(R.id.addressdialog_address);
			holder.addressdialog_name=(TextView) convertView.findViewById(R.id.addressdialog_name);
			holder.addressdialog_phone=(TextView) convertView.findViewById(R.id.addressdialog_phone);
			holder.addressdialog_point=(ImageView) convertView.findViewById(R.id.addressdialog_point);
			convertView.setTag(holder);
		}else{
			holder=(AddressDialogHolder) convertView.getTag();
		}
		holder.addressdialog_address.setText(address.getAddress().toString());
		holder.addressdialog_name.setText(address.getConsignee().toString());
		holder.addressdialog_phone.setText(address.getTel().toString());
		// getDrawId supplies a drawable resource id that becomes the marker's background.
		holder.addressdialog_point.setBackgroundResource(address.getDrawId());
		// The edit button gets a new listener on every bind, so a recycled row always opens the
		// address at its current position.
		Button addressdialogedit_btn=(Button) convertView.findViewById(R.id.addressdialogedit_btn);
		addressdialogedit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,EditAddressActivity.class);
				// The edit screen receives "who" = "1" and the whole address as a serialized
				// extra; the cast requires RecieverAddress to implement Serializable at runtime.
				intent.putExtra("who","1");
				intent.putExtra("address", (Serializable) data.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
