/*
 * Collects a new shipping address and submits it. Province, city and district are picked in
 * AllChangeDialogActivity1, opened with a "data" extra naming the level plus the parent id. The
 * choices come back through the static AddaddressBroadCast receiver, which writes ids and names
 * into static fields and static buttons. The finish button checks the form in on-screen order.
 * AddAddressThread then sends params to DataService.addAddress off the main thread and hands the
 * result map to handler, which shows the server message and closes the screen on success.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.AddressDbAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.AllChangeDialogActivity1;
import com.torridex.prj_erke.vo.Area;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加地址
 */
@SuppressLint("HandlerLeak")
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are static so the static receiver can reach them; they hold the views of the most
	 * recently created instance.
	 */
	private static Button province_btn;
	private static Button city_btn;
	private static Button area_btn;
	private EditText add_address;
	private EditText add_postcode;
	private EditText add_consignee;
	private EditText add_phone;
	private Button add_finish;
	private Button addaddress_return;
	private static FrameLayout city_ll;
	private static FrameLayout area_ll;
	private static Bundle bundle;
	private static AddressDbAdapter db;
	/**
	 * Sent as the province, city and district params; a non-null id is also what lets the next
	 * picker level open.
	 */
	private static String ProvinceID = null;
	private static String CityID = null;
	private static String AreaID = null;
	/**
	 * Rebuilt on each tap of the finish button and read by AddAddressThread, so it is filled
	 * before the thread starts.
	 */
	private Map<String, String> params = null;
	private String address = null;
	private String postcode = null;
	private String consignee = null;
	private String phone = null;
	private static String Province = null;
	private static String City = null;
	private static String Area = null;
	private static final String DATABASE_FILENAME = "address.db3";
	/**
	 * Local SQLite file of the area hierarchy on external storage; path below is the full file
	 * name passed to getAreaByPid.
	 */
	private static final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	private Map<String, Object> dataMap = null;
	private static String path = DATABASE_PATH + "/" + DATABASE_FILENAME;
	/**
	 * When this extra is present, a successful save only closes this screen; otherwise
	 * AddressManageActivity is opened first.
	 */
	String nonam = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		province_btn = (Button) findViewById(R.id.province_btn);
		nonam = getIntent().getStringExtra("nonam");
		city_btn = (Button) findViewById(R.id.city_btn);
		area_btn = (Button) findViewById(R.id.area_btn);
		add_address = (EditText) findViewById(R.id.add_address);
		add_postcode = (EditText) findViewById(R.id.add_postcode);
		add_consignee = (EditText) findViewById(R.id.add_consignee);
		add_phone = (EditText) findViewById(R.id.add_phone);
		add_finish = (Button) findViewById(R.id.add_finish);
		addaddress_return = (Button) findViewById(R.id.addaddress_return);
		city_ll = (FrameLayout) findViewById(R.id.city_ll);
		area_ll = (FrameLayout) findViewById(R.id.area_ll);
		province_btn.setOnClickListener(this);
		city_btn.setOnClickListener(this);
		area_btn.setOnClickListener(this);
		add_finish.setOnClickListener(this);
		addaddress_return.setOnClickListener(this);
		db = new AddressDbAdapter(AddAddressActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addaddress_return:// 添加地址的返回键
			finish();
			// finish() does not return from this method, so the shared static buttons are still
			// cleared.
			province_btn.setText(null);
			city_btn.setText(null);
			area_btn.setText(null);
			break;
		case R.id.province_btn:// 选择省
			forwardRightData(AllChangeDialogActivity1.class, "province");
			break;
		case R.id.city_btn:// 选择市
			// Nothing opens until a province has been received; the picker gets its id to list
			// that province's cities.
			if (ProvinceID != null) {
				Intent intent = new Intent(AddAddressActivity.this,
						AllChangeDialogActivity1.class);
				intent.putExtra("data", "city");// 选择市
				intent.putExtra("ProvinceID", ProvinceID);// 传递省的id给地区界面
				startActivity(intent);
			}
			break;
		case R.id.area_btn:// 选择地区
			if (CityID != null) {
				Intent areaIntent = new Intent(AddAddressActivity.this,
						AllChangeDialogActivity1.class);
				areaIntent.putExtra("data", "area");// 选择地区
				areaIntent.putExtra("CityID", CityID);// 传递城市给地区界面
				startActivity(areaIntent);
			}
			break;
		case R.id.add_finish:// 编辑好地址的时候
			// AreaID is null here when the chosen city has no districts.
			params = new HashMap<String, String>();
			params.put("province", ProvinceID);// 得到省分
			params.put("city", CityID);// 得到城市
			params.put("district", AreaID);// 得到地区
			address = add_address.getText().toString().trim();// 得到详细的地址
			postcode = add_postcode.getText().toString().trim();// 得到邮编
			consignee = add_consignee.getText().toString().trim();// 得到收货人
			phone = add_phone.getText().toString().trim();// 得到电话
			params.put("address", address);
			params.put("zipcode", postcode);
			params.put("consignee", consignee);
			params.put("tel", phone);
			// Checks run in form order and only the first empty item is reported; the upload
			// starts only when all seven values are non-empty, the area only while its row shows.
			if (!province_btn.getText().toString().trim().equals("")) {
				if (!city_btn.getText().toString().trim().equals("")) {
					if (area_ll.getVisibility() != View.VISIBLE || !area_btn.getText().toString().trim().equals("")) {
						if (!address.equals("")) {
							if (!postcode.equals("")) {
								if (!consignee.equals("")) {
									if (!phone.equals("")) {
										new AddAddressThread().start();
									} else {
										showMsg("电话不能为空");
									}
								} else {
									showMsg("收货人不能为空");
								}
							} else {
								showMsg("邮编不能为空");
							}
						} else {
							showMsg("地址不能为空");
						}
					} else {
						showMsg("请选择所在的区域");
					}
				} else {
					showMsg("请选择所在的城市");
				}
			} else {
				showMsg("请选择所在的省份");
			}
			break;
		}
	}

	/**
	 * 添加地址的异步
	 */
	Handler handler = new Handler() {
		// Runs on the main thread with the map from AddAddressThread; a null map shows nothing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dataMap = (Map<String, Object>) msg.obj;
				if (dataMap != null) {
					// status must parse as an int. "0" shows msg and leaves the screen; 1 or
					// higher shows msg as the failure text and keeps the form open; a negative
					// value shows nothing. Example: status "2" skips the success branch and only
					// shows msg.
					int msgData = Integer.parseInt(dataMap.get("status")
							.toString());
					if (dataMap.get("status").toString().equals("0")) {// 添加成功
						showMsg(dataMap.get("msg").toString());
						if (nonam != null) {
							finish();
						} else {
							forwardLeft(AddressManageActivity.class);
							finish();
						}
					}
					if (msgData >= 1) {// 添加不成功
						showMsg(dataMap.get("msg").toString());
					}
				}
				break;
			}
		}
	};

	class AddAddressThread extends Thread {
		public void run() {
			Map<String, Object> dataMap = DataService.addAddress(params);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = dataMap;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Picker results are keyed by the "who" extra: "2" province, "3" city, "4" district. Only
	 * static state is written, so an AddAddressActivity must have been created first to assign the
	 * views and db.
	 */
	@SuppressLint("HandlerLeak")
	public static class AddaddressBroadCast extends BroadcastReceiver {

		/**
		 * 广播得到数据的
		 */
		public void onReceive(Context context, Intent intent) {
			bundle = intent.getExtras();
			if (bundle != null) {
				// A new province reveals the city row, clears the city and district names and
				// hides the district row, so the lower levels must be picked again.
				if (bundle.getString("who").equals("2")) {// 如果选择的是省的话
					city_ll.setVisibility(View.VISIBLE);
					city_btn.setText("");// 清空城市
					area_btn.setText("");// 清空地区
					area_ll.setVisibility(View.GONE);// 让地区隐藏起来
					ProvinceID = bundle.getString("ProvinceID");// 得到选择的省份的id
					Province = bundle.getString("content");// 得到选择的省份
					province_btn.setText(Province);// 写入省份名称
				}
				if (bundle.getString("who").equals("3")) {// 如果选择的是市的话
					area_ll.setVisibility(View.GONE);// 先让地区隐藏起来
					area_btn.setText("");// 清空地区
					// CityID must be a decimal integer string for parseInt below. AreaID is reset
					// so that a district from the previous city is not sent.
					CityID = bundle.getString("CityID");// 得到选择的市的id
					AreaID = null;
					int id = Integer.parseInt(CityID);
					List<Area> l = db.getAreaByPid(id, path);// 查看城市id于地区的关系
					City = bundle.getString("content");// 得到城市
					city_btn.setText(City);// 设置城市
					// The district row, and with it the district check on finish, shows only when
					// the local database lists districts under this city. Example: an empty list
					// hides the row, and finish then accepts a null district.
					if (l.size() != 0) {// 如果有关系
						area_ll.setVisibility(View.VISIBLE);
					} else {// 如果没有关系就把地区隐藏起来
						area_ll.setVisibility(View.GONE);
						area_btn.setText("");// 清空地区
					}
				}
				if (bundle.getString("who").equals("4")) {// 选择的的地区的时候
					AreaID = bundle.getString("AreaID");// 得到选择的地区的id
					Area = bundle.getString("content");// 得到地区
					area_btn.setText(Area);// 设置地区
				}
			}
		}
	}
}
