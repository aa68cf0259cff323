/*
 * Shows the user's receiver addresses as rows, each with edit, set-default and delete buttons.
 * Edit opens EditAddressActivity with the row's address. Set-default and delete each put the row's
 * address_id in a fresh parameter map and start a worker thread that calls DataService. The thread
 * posts the reply to the handler, which runs on the thread that built the adapter. On status "0"
 * the handler recolors the point icons or removes the deleted row and refreshes the list; a status
 * of 1 or more shows the server's msg. Delete also shows the shared progress bar before its
 * request and hides it after the reply.
 */
package com.torridex.prj_erke.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.mycenter.EditAddressActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.RecieverAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint check on the anonymous Handler subclass below, which keeps a reference to
 * this adapter while its messages are queued.
 */
@SuppressLint("HandlerLeak")
public class AddressManageAdapter extends BaseAdapter {
	
	/**
	 * Holds the caller's own list object, so rows removed after a delete reply also disappear from
	 * the caller's list.
	 */
	private ArrayList<RecieverAddress> data = null;
	private Context context = null;
	/**
	 * Holds the row position of the latest set-default or delete click. Each reply names the
	 * address its request was for, so a later click does not redirect it.
	 */
	private int positon_id;
	/**
	 * Written by the worker thread with the server reply and again by the handler from msg.obj,
	 * which carries that same map.
	 */
	private Map<String, Object> defaultdata = null;
	private Map<String, Object> deletedata = null;
	/**
	 * Rebuilt on each click and read once by the new thread's field initializer, so each thread
	 * keeps the map of the click that started it.
	 */
	private Map<String, String> defaultParams;
	private Map<String, String> deleteParams;
	/**
	 * Looked up from the hosting Activity in every getView call, so the context must be an
	 * Activity.
	 */
	private TextView progress_name;
	private LinearLayout progressBar;
	
	/**
	 * The progress bar belongs to the hosting screen; the handler only toggles its visibility
	 * while a delete runs.
	 */
	public AddressManageAdapter(Context ctx, ArrayList<RecieverAddress> mdata,LinearLayout progressBar){
		this.context = ctx;
		this.data = mdata;
		this.progressBar=progressBar;
	}
	
	/**
	 * The list must be non-null, because there is no null check here.
	 */
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder for the name and icon views, but finds the three buttons again on each
	 * bind and replaces their listeners, so each listener captures the position it was bound for.
	 */
	public View getView(final int position, View view, ViewGroup viewgroup) {
		AddressHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.address_manage_item, null);
			holder = new AddressHolder();
			holder.address_name = (TextView) view.findViewById(R.id.address_name);
			holder.address_point = (ImageView) view.findViewById(R.id.address_point);
			view.setTag(holder);
		}else{
			holder = (AddressHolder) view.getTag();
		}
		// The row text is the address, consignee and phone joined by single spaces.
		holder.address_name.setText(data.get(position).getAddress() + " " + data.get(position).getConsignee() + " " + data.get(position).getTel());
		holder.address_point.setBackgroundResource(data.get(position).getPointIcon());
		
		// 编辑
		Button addressedit_btn = (Button) view.findViewById(R.id.addressedit_btn);
		addressedit_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,EditAddressActivity.class);
				// The address is passed as a Serializable extra, and the cast throws
				// ClassCastException unless RecieverAddress implements Serializable.
				intent.putExtra("who", "0");
				intent.putExtra("address", (Serializable) data.get(position));
				context.startActivity(intent);
			}
		});
		// 设为默认
		Button addressdefault_btn = (Button) view.findViewById(R.id.addressdefault_btn);
		addressdefault_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The map must be built before the thread is constructed, because DefaultThread
				// copies the field when it is created.
				positon_id = position;
				String address_id = data.get(positon_id).getAddress_id();
				defaultParams = new HashMap<String, String>();
				defaultParams.put("address_id", address_id);
				DefaultThread thread = new DefaultThread();
				thread.start();
			}
		});
		progress_name = (TextView) ((Activity) context).findViewById(R.id.progress_name);
		// 删除
		Button addressdelete_btn = (Button) view.findViewById(R.id.addressdelete_btn);
		addressdelete_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progress_name.setText("正在删除...");
				// Message 3 makes the handler show the progress bar before the request starts;
				// DeleteThread hides it again with message 2.
				handler.sendEmptyMessage(3);
				positon_id = position;
				String address_id = data.get(positon_id).getAddress_id();
				deleteParams = new HashMap<String, String>();
				deleteParams.put("address_id", address_id);
				DeleteThread thread = new DeleteThread();
				thread.start();
			}
		});
		return view;
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the adapter.
	 * Messages 3 and 2 show and hide the bar, 0 is a set-default reply and 1 is a delete reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					progressBar.setVisibility(View.VISIBLE);
					break;
				case 2:
					progressBar.setVisibility(View.GONE);
					break;
				case 0:
					defaultdata = (Map<String, Object>) msg.obj;
					// Rows are matched by the id carried in the message, not by the position held
					// in positon_id.
					String default_id = msg.getData().getString("address_id");
					if (defaultdata != null) {
						// Throws NumberFormatException if the status is not an integer; a negative
						// status shows nothing.
						int statusInt = Integer.parseInt(defaultdata.get("status").toString());
						if (defaultdata.get("status").toString().equals("0")) {
							// Exactly one row, the one asked for, gets the blue icon, and all
							// others go gray.
							for (int i = 0; i < data.size(); i++) {
								// For example, with ids "a", "b", "c" and default_id "b", row b
								// gets the blue icon and rows a and c get the gray one.
								if (data.get(i).getAddress_id().equals(default_id)) {
									((RecieverAddress) data.get(i)).setPointIcon(R.drawable.redio_blue);
								}else {
									((RecieverAddress) data.get(i)).setPointIcon(R.drawable.redio_gray);
								}
							}
							// Makes the list call getView again so the new icons are drawn.
							AddressManageAdapter.this.notifyDataSetChanged();
							Toast.makeText(context, "设置默认成功！", Toast.LENGTH_SHORT).show();
						} else if (statusInt >= 1) {
							Toast.makeText(context, defaultdata.get("msg").toString(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					deletedata = (Map<String, Object>) msg.obj;
					if (deletedata != null) {
						int statusInt = Integer.parseInt(deletedata.get("status").toString());
						if (deletedata.get("status").toString().equals("0")) {
							Toast.makeText(context, deletedata.get("msg").toString(), Toast.LENGTH_SHORT).show();
							// Removes the row of the address asked for.
							for (int i = 0; i < data.size(); i++) {
								// Compares each row's id with the id that this delete reply was
								// for.
								if (data.get(i).getAddress_id().equals(msg.getData().getString("address_id"))) {
									data.remove(i);
								}
							}
							AddressManageAdapter.this.notifyDataSetChanged();
						} else if (statusInt >= 1) {
							Toast.makeText(context, deletedata.get("msg").toString(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}
	};

	/**
	 * Runs the blocking DataService call off the main thread and hands the reply to the handler as
	 * message 0.
	 */
	class DefaultThread extends Thread {
		// The request of the click that started this thread; a later click replaces the field.
		private final Map<String, String> defaultParams = AddressManageAdapter.this.defaultParams;

		public void run() {
			defaultdata = DataService.DefaultAddress(defaultParams);
			Message msg = new Message();
			msg.what = 0;
			// Copies the id into the message bundle so the handler can find the row without shared
			// state.
			msg.getData().putString("address_id", defaultParams.get("address_id"));
			msg.obj = defaultdata;
			handler.sendMessage(msg);
		}
	}

	class DeleteThread extends Thread {
		private final Map<String, String> deleteParams = AddressManageAdapter.this.deleteParams;

		public void run() {
			deletedata = DataService.deleteAddress(deleteParams);

			Message msg = new Message();
			msg.what = 1;
			msg.getData().putString("address_id", deleteParams.get("address_id"));
			msg.obj = deletedata;
			handler.sendMessage(msg);
			// Queued after the reply on the same handler, so the reply is handled before the bar
			// is hidden.
			handler.sendEmptyMessage(2);
		}
	}
}
