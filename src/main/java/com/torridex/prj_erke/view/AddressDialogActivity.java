/*
 * Loads the address list on a background thread each time the screen resumes, then hands the
 * result to the main-thread handler, which builds the adapter's backing list with every row marked
 * gray. A row tap starts a second thread that asks DataService to make that address the default.
 * On status "0" the handler rebuilds the list with the tapped row blue and stores that address for
 * the confirm button. The threads reach the handler only through messages with what 0 and 1, and
 * they read postion and defaultParams, which are written before each thread starts.
 */
package com.torridex.prj_erke.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.mycenter.AddAddressActivity;
import com.torridex.prj_erke.adapter.AddressDialogAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.RecieverAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog-style list of receiver addresses. Tapping a row asks the server to make it the default
 * address, and confirm broadcasts the chosen address with who "3" to "com.torridex.receiver".
 */
public class AddressDialogActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView addressdialog_lv;
	private TextView addAddress_tv;
	private Button address_sure, address_cancle;
	private AddressDialogAdapter adapter = null;

	private ArrayList<RecieverAddress> addressesList = null;// 所有的地址
	/**
	 * listDataB holds the same RecieverAddress objects as addressesList, so setDrawId on either
	 * one changes what the adapter shows.
	 */
	private ArrayList<RecieverAddress> addressesListB = null;// 背景数据

	/**
	 * Set only by a successful default request in the handler. Until then it stays null, and
	 * confirm sends it under the "address" key.
	 */
	private RecieverAddress address = null;// 确定按钮发送

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressdialoglist);
		addressdialog_lv = (ListView) findViewById(R.id.addressdialog_lv);
		addAddress_tv = (TextView) findViewById(R.id.addAddress_tv);
		address_sure = (Button) findViewById(R.id.address_sure);
		address_cancle = (Button) findViewById(R.id.address_cancle);

		addAddress_tv.setOnClickListener(this);
		address_sure.setOnClickListener(this);
		address_cancle.setOnClickListener(this);

		addressdialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击条目后请求将该地址设为默认地址
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped index is kept in postion so the handler's what 1 case knows which row
				// to mark once the server answers. defaultParams is built here and read by
				// DefaultThread.run.
				postion = position;
				String address_id = addressesListB.get(postion).getAddress_id();
				defaultParams = new HashMap<String, String>();
				defaultParams.put("address_id", address_id);

				DefaultThread thread = new DefaultThread();
				thread.start();
			}
		});

	}

	/**
	 * postion and defaultParams are written on the main thread before DefaultThread starts.
	 * defaultdata holds the last reply from the default request.
	 */
	private int postion;
	private Map<String, Object> defaultdata;
	private Map<String, String> defaultParams;

	@Override
	protected void onResume() {
		super.onResume();

		// Because the fetch runs in onResume, the list reloads whenever this screen comes back to
		// the foreground, for example after returning from AddAddressActivity.
		AddressDialogThread thread = new AddressDialogThread();
		thread.start();
	}

	/**
	 * Called from the handler on the main thread. A null list leaves the ListView without an
	 * adapter. Each address is reset to the gray marker and put into a fresh backing list, so
	 * every reload drops any blue highlight.
	 */
	private void init() {
		if (addressesList != null) {
			addressesListB = new ArrayList<RecieverAddress>();
			for (int i = 0; i < addressesList.size(); i++) {
				RecieverAddress address = addressesList.get(i);
				address.setDrawId(R.drawable.redio_gray);
				addressesListB.add(address);
			}

			adapter = new AddressDialogAdapter(context, addressesListB);
			addressdialog_lv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加地址按钮
		case R.id.addAddress_tv:
			Intent addIntent = new Intent(this, AddAddressActivity.class);
			addIntent.putExtra("nonam", "nonam");
			startActivity(addIntent);

			break;
		case R.id.address_sure:
			// setPackage keeps the broadcast within this app's package, and the activity closes
			// right after sending.
			Intent intent = new Intent("com.torridex.receiver");
			Bundle bundle = new Bundle();
			bundle.putString("who", "3");
			bundle.putSerializable("address", address);
			intent.putExtras(bundle);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			this.finish();
			break;
		case R.id.address_cancle:

			this.finish();

			break;
		}

	}

	/**
	 * Fetches the list off the main thread and posts it as what 0. The local variable shadows the
	 * field, which only the handler assigns.
	 */
	class AddressDialogThread extends Thread {
		@Override
		public void run() {
			ArrayList<RecieverAddress> addressesList = DataService
					.getAddressList();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = addressesList;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends the latest defaultParams and posts the reply map as what 1. The handler does nothing
	 * with a null reply.
	 */
	class DefaultThread extends Thread {
		@Override
		public void run() {
			Map<String, Object> defaultdata = DataService
					.DefaultAddress(defaultParams);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = defaultdata;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch the views and lists.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				addressesList = (ArrayList<RecieverAddress>) msg.obj;// 初始化所有的数据
				init();
				break;
			case 1:
				defaultdata = (Map<String, Object>) msg.obj;
				if (defaultdata != null) {
					// The status is read as an integer. "0" means success, any value of 1 or more
					// shows the server's "msg" text, and a negative value shows nothing.
					int statusInt = Integer.parseInt(defaultdata.get("status")
							.toString());
					if (defaultdata.get("status").toString().equals("0")) {// 设置默认地址成功
						addressesListB.clear();
						// Refills the backing list in its original order. For example, with three
						// addresses and postion 1, rows 0 and 2 get redio_gray and row 1 gets
						// redio_blue.
						for (int i = 0; i < addressesList.size(); i++) {
							// 如果下标号位为当前点击的item,背景图片为蓝色，否则设置为灰色
							if (i == postion) {
								RecieverAddress address = addressesList
										.get(postion);
								address.setDrawId(R.drawable.redio_blue);
								addressesListB.add(address);
							}
							if (i != postion) {// 灰色
								RecieverAddress address = addressesList.get(i);
								address.setDrawId(R.drawable.redio_gray);
								addressesListB.add(address);
							}
							adapter.notifyDataSetChanged();
						}
						// 设置默认成功，将点击点的数据储存
						address = addressesListB.get(postion);
						// 设置默认地址成功
						Toast.makeText(context, "设置默认成功！", Toast.LENGTH_SHORT)
								.show();

					} else if (statusInt >= 1) {
						Toast.makeText(context,
								defaultdata.get("msg").toString(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};

}
