/*
 * Lists the user's saved addresses and marks the default one. onCreate starts two background
 * threads in parallel, one for the default address and one for the list, and both report to
 * handler. Message 3 stores the default id, message 0 recolors each entry and rebuilds the
 * adapter, and messages 2 and 1 show and hide the progress bar. Either thread may finish first, so
 * message 3 reposts the list as message 0 once an adapter exists, and the marker is applied in
 * either order.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.AddressManageAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.RecieverAddress;

import java.util.ArrayList;

/**
 * 物流地址
 */
@SuppressLint("HandlerLeak")
public class AddressManageActivity extends BaseActivity implements
		View.OnClickListener {
	private Button addressmanage_return;
	private ListView address_list;
	private AddressManageAdapter adapter = null;
	private ArrayList<RecieverAddress> addresses = null;
	private Button add_address;
	private LinearLayout progressBar;
	private TextView progress_name;
	private RecieverAddress defaultaddress=null;
	private String defaultAddressId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage_activity);
		// 拿到默认地址
		new DefualtAddressThread().start();
		progress_name = (TextView) findViewById(R.id.progress_name);
		progressBar = (LinearLayout) findViewById(R.id.progressBar_address);
		progress_name.setText("数据加载中...");
		// Queued before AddressThread starts, so this show request is handled before that thread's
		// hide message 1.
		handler.sendEmptyMessage(2);
		address_list = (ListView) findViewById(R.id.address_list);
		addressmanage_return = (Button) findViewById(R.id.addressmanage_return);
		addressmanage_return.setOnClickListener(this);
		add_address = (Button) findViewById(R.id.add_address);
		add_address.setOnClickListener(this);
		new AddressThread().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addressmanage_return:// 地址管理的返回键
			finish();
			break;
		case R.id.add_address:// 添加管理地址
			forwardRight(AddAddressActivity.class);
			break;
		}
	}

	/**
	 * Called for every list message; each call builds a new adapter over the current addresses and
	 * replaces the earlier one.
	 */
	public void init() {
		adapter = new AddressManageAdapter(AddressManageActivity.this,
				addresses, progressBar);
		address_list.setAdapter(adapter);
		address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 得到地址集合
				addresses = (ArrayList<RecieverAddress>) msg.obj;
				// Only the entry whose id equals defaultAddressId gets the blue marker. If message
				// 3 has not arrived yet, every entry is gray until it arrives and marks it.
				for (int i = 0; i < addresses.size(); i++) {
					if (addresses.get(i).getAddress_id()
							.equals(defaultAddressId)) {
						addresses.get(i).setPointIcon(R.drawable.redio_blue);
					} else {
						addresses.get(i).setPointIcon(R.drawable.redio_gray);
					}
				}
				init();
				break;
			case 1:
				progressBar.setVisibility(View.GONE);
				break;
			case 2:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 3:// 得到默认地址的
				defaultaddress = (RecieverAddress) msg.obj;
				defaultAddressId=defaultaddress.getAddress_id().toString();
				// The list came first: mark its default now.
				if (adapter != null) {
					handler.sendMessage(handler.obtainMessage(0, addresses));
				}
				break;
			}
		}
	};

	class AddressThread extends Thread {
		public void run() {
			addresses = DataService.getAddressList();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = addresses;
			handler.sendMessage(msg);
			// Sent after the list message to the same handler, so the bar hides only after the
			// list has been set up.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 得到默认地址id
	 */
	class DefualtAddressThread extends Thread {
		public void run() {
			RecieverAddress defaultaddress = DataService.getDefaultAddress();
			// Message 3 is sent only when the default has an id; without it defaultAddressId stays
			// null and every entry stays gray.
			if (!defaultaddress.equals("") && defaultaddress.getAddress_id() != null) {// 默认地址存在
				Message msg = new Message();
				msg.what = 3;
				msg.obj = defaultaddress;
				handler.sendMessage(msg);
			}

		}
	}
}
