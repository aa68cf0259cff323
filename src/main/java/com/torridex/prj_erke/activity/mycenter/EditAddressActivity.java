/*
 * Edits a saved receiver address and sends the changes to the server. onCreate clears the static
 * region IDs, binds the views, and init() fills the form from the "address" extra, turning its
 * region IDs into names through the local address database. The region buttons open
 * AllChangeDialogActivity2, and the static EditaddressBroadCast receiver writes each choice into
 * the static buttons and IDs, with "who" values 2, 3 and 4 for province, city and area. On finish,
 * readForm() builds params, the checks run, and EditAddressThread calls DataService.AddressEdit
 * and posts the result to handler, which shows the server message.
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
import android.widget.LinearLayout;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.AddressDbAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.AddressDialogActivity;
import com.torridex.prj_erke.view.AllChangeDialogActivity2;
import com.torridex.prj_erke.vo.Area;
import com.torridex.prj_erke.vo.RecieverAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：编辑收货地址
 */
@SuppressLint("HandlerLeak")
public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener
{
	private Button editaddress_finish, editaddress_cancle;
	private EditText edit_address, edit_postcode, edit_consignee, edit_phone;
	/**
	 * Static so the static receiver can write to the buttons of the most recently created screen.
	 */
	private static Button editsheng_btn, editshi_btn, editqu_btn;
	/**
	 * The address passed in by the caller; its region IDs are the fallback whenever no new region
	 * has been picked.
	 */
	private RecieverAddress address = null;
	private String addressid = null;
	/**
	 * Built by readForm() on the main thread and read by EditAddressThread.
	 */
	private Map<String, String> params = null;
	private Map<String, Object> data = null;
	private String detailAddress = null;
	private String consignee = null;
	private String tel = null;
	private String zipcode = null;
	private String address_id = null;
	/**
	 * Static so the static receiver can set them; onCreate clears them, so a new screen starts
	 * with the edited address's own region.
	 */
	private static String ProvinceID = null;
	private static String CityID = null;
	private static String AreaID = null;
	/**
	 * Row for the area button; it is hidden when the chosen city has no areas, which also makes
	 * the area optional on submit.
	 */
	private static LinearLayout area_ll;
	/** 外部存储上的地址数据库目录 */
	private static final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/addressdb";
	/** 地址数据库文件的完整路径 */
	private static String path = DATABASE_PATH + "/" + "address.db3";
	/** 数据库的文件名称 */
	private static final String DATABASE_FILENAME = "address.db3";
	private static AddressDbAdapter db;
	private static Bundle bundle;
	private static String City = null;
	/**
	 * Set from the "who" extra; after a successful save "0" goes to AddressManageActivity, "1"
	 * goes to AddressDialogActivity, and any other value stays on this screen.
	 */
	private String who = "-1";

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address_activity);
		ProvinceID = null;
		CityID = null;
		AreaID = null;
		editaddress_cancle = (Button) findViewById(R.id.editaddress_cancle);
		editaddress_finish = (Button) findViewById(R.id.editaddress_finish);
		// 省份
		editsheng_btn = (Button) findViewById(R.id.editsheng_btn);
		// 城市
		editshi_btn = (Button) findViewById(R.id.editshi_btn);
		// 区域
		editqu_btn = (Button) findViewById(R.id.editqu_btn);
		editsheng_btn = (Button) findViewById(R.id.editsheng_btn);
		editshi_btn = (Button) findViewById(R.id.editshi_btn);
		editqu_btn = (Button) findViewById(R.id.editqu_btn);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_postcode = (EditText) findViewById(R.id.edit_postcode);
		edit_consignee = (EditText) findViewById(R.id.edit_consignee);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		area_ll = (LinearLayout) findViewById(R.id.area_ll);
		db = new AddressDbAdapter(EditAddressActivity.this);

		// 界面初始化
		init();

		editaddress_cancle.setOnClickListener(this);
		editaddress_finish.setOnClickListener(this);

		editsheng_btn.setOnClickListener(this);
		editshi_btn.setOnClickListener(this);
		editqu_btn.setOnClickListener(this);
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.editsheng_btn:
				// The province list needs no parent ID; the receiver's "who" "2" branch stores the
				// chosen ProvinceID.
				forwardRightData(AllChangeDialogActivity2.class, "province");
				break;
			case R.id.editshi_btn:
				// A newly picked province takes precedence over the stored one; when both are null
				// the button does nothing.
				if (ProvinceID != null)
				{
					Intent intent = new Intent(this,
							AllChangeDialogActivity2.class);
					intent.putExtra("data", "city");
					intent.putExtra("ProvinceID", ProvinceID);
					startActivity(intent);
				} else if (address.getProvince() != null)
				{
					Intent intent = new Intent(this,
							AllChangeDialogActivity2.class);
					intent.putExtra("data", "city");
					intent.putExtra("ProvinceID", address.getProvince());
					startActivity(intent);
				}
				break;
			case R.id.editqu_btn:
				// Uses the newly picked city if there is one, else the stored city; when both are
				// null the button does nothing.
				if (CityID != null)
				{
					Intent intent = new Intent(this,
							AllChangeDialogActivity2.class);
					intent.putExtra("data", "area");
					intent.putExtra("CityID", CityID);
					startActivity(intent);
				} else if (address.getCity() != null)
				{
					Intent intent = new Intent(this,
							AllChangeDialogActivity2.class);
					intent.putExtra("data", "area");
					intent.putExtra("CityID", address.getCity());
					startActivity(intent);
				}
				break;
			case R.id.editaddress_finish:
				// Must run first: the checks below read the fields that readForm() fills.
				readForm();
				// The order of these checks decides which message appears when several fields are
				// empty; province is reported first. The area counts only while its row shows.
				if (!editsheng_btn.getText().toString().trim().equals(""))// 判断省份
				{
					if (!editshi_btn.getText().toString().trim().equals(""))// 判断城市
					{
						// For example, if the chosen city has no areas, area_ll is GONE and an
						// empty area button passes this check.
						if (area_ll.getVisibility() != View.VISIBLE || !editqu_btn.getText().toString().trim().equals(""))// 判断区域
						{
							if (!detailAddress.equals(""))// 地址是否为空
							{
								if (!zipcode.equals(""))// 邮编是否为空
								{
									if (!consignee.equals(""))// 收货人是否为空
									{
										if (!tel.equals(""))// 电话号码是否为空
										{
											// The network call runs off the main thread, and its
											// result comes back through handler.
											EditAddressThread thread = new EditAddressThread();
											thread.start();
										} else
										{
											showMsg("电话不能为空");
										}
									} else
									{
										showMsg("收货人不能为空");
									}
								} else
								{
									showMsg("邮编不能为空");
								}
							} else
							{
								showMsg("地址不能为空");
							}
						} else
						{
							showMsg("请选择所在的区域");
						}
					} else
					{
						showMsg("请选择所在的城市");
					}
				} else
				{
					showMsg("请选择所在的省份");
				}
				break;
			case R.id.editaddress_cancle:
				finish();
				break;
		}
	}

	/**
	 * 地址广播接受者
	 * 
	 */
	public static class EditaddressBroadCast extends BroadcastReceiver
	{
		public EditaddressBroadCast()
		{
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Kept in a static field; "who" must be present, because each branch calls equals on
			// it.
			bundle = intent.getExtras();
			if (bundle != null)
			{
				// Province chosen: clears the city and area text and hides the area row, so lower
				// levels from the previous province are not shown.
				if (bundle.getString("who").equals("2"))
				{
					editshi_btn.setText("");
					editqu_btn.setText("");
					area_ll.setVisibility(View.GONE);
					ProvinceID = bundle.getString("ProvinceID");
					editsheng_btn.setText(bundle.getString("content"));
				}

				// City chosen: clears AreaID so readForm() falls back, and counts the city's areas
				// in the database at path; the area row is shown only if there is at least one.
				// CityID must be numeric, or parseInt throws.
				if (bundle.getString("who").equals("3"))
				{
					area_ll.setVisibility(View.GONE);
					editqu_btn.setText(null);
					CityID = bundle.getString("CityID");
					AreaID = null;
					int id = Integer.parseInt(CityID);
					List<Area> l = AddressDbAdapter.getAreaByPid(id, path);
					City = bundle.getString("content");
					editshi_btn.setText(City);
					if (l.size() != 0)
					{
						area_ll.setVisibility(View.VISIBLE);
					} else
					{
						area_ll.setVisibility(View.GONE);
						editqu_btn.setText(null);
					}
				}
				// Area chosen: the row and text are shown only if the database has a name for
				// AreaID.
				if (bundle.getString("who").equals("4"))
				{
					AreaID = bundle.getString("AreaID");
					Integer.parseInt(AreaID);
					String l = AddressDbAdapter.getName(AreaID, path);
					if (l != null)
					{
						area_ll.setVisibility(View.VISIBLE);
						editqu_btn.setText(bundle.getString("content"));
					} else
					{
						area_ll.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 界面初始化
	 */
	public void init()
	{
		Intent intent = getIntent();
		who = intent.getStringExtra("who");// 判断是来自地址的选择，还是编辑地址
		address = (RecieverAddress) intent.getSerializableExtra("address");
		// Each stored region ID is turned into a display name; a null ID leaves that button's text
		// as it was.
		if (address.getProvince() != null)
		{
			String Province = AddressDbAdapter
					.getName(address.getProvince(), path);
			editsheng_btn.setText(Province);
		}
		if (address.getCity() != null)
		{
			String city = AddressDbAdapter.getName(address.getCity(), path);
			editshi_btn.setText(city);
		}
		// The district row is shown only when its ID resolves to a name in the database.
		if (address.getDistrict() != null)
		{
			String area = AddressDbAdapter.getName(address.getDistrict(), path);
			if (area != null)
			{
				area_ll.setVisibility(View.VISIBLE);
				editqu_btn.setText(area);
			} else
			{
				area_ll.setVisibility(View.GONE);
			}
		}
		edit_address.setText(address.getDetailAddress());
		edit_postcode.setText(address.getZipcode());
		edit_consignee.setText(address.getConsignee());
		edit_phone.setText(address.getTel());
		addressid = address.getAddress_id();
	}

	/**
	 * 获取修改后地址数据
	 */
	public void readForm()
	{
		// Values are trimmed, so a field holding only spaces fails the emptiness checks in
		// onClick.
		detailAddress = edit_address.getText().toString().trim();
		consignee = edit_consignee.getText().toString().trim();
		tel = edit_phone.getText().toString().trim();
		zipcode = edit_postcode.getText().toString().trim();
		address_id = addressid.trim();
		params = new HashMap<String, String>();
		// A picked ID wins over the stored one; for example, after picking a city, CityID is sent
		// instead of address.getCity().
		if (ProvinceID != null)
		{
			params.put("province", ProvinceID);
		} else
		{
			params.put("province", address.getProvince());
		}
		if (CityID != null)
		{
			params.put("city", CityID);
		} else
		{
			params.put("city", address.getCity());
		}
		// District order: the picked AreaID, then the stored district while the area button still
		// shows text, else "". A city with no areas clears that text, so "" is sent.
		if (AreaID != null)
		{
			params.put("district", AreaID);

		} else if (!editqu_btn.getText().toString().equals(""))
		{
			params.put("district", address.getDistrict());
		} else
		{
			params.put("district", "");
		}
		params.put("address", detailAddress);
		params.put("consignee", consignee);
		params.put("tel", tel);
		params.put("zipcode", zipcode);
		params.put("address_id", address_id);
	}

	/**
	 * 地址修改线程
	 */
	class EditAddressThread extends Thread
	{
		public void run()
		{
			// Runs on the worker thread and only reads params, which readForm() built before the
			// thread started.
			Map<String, Object> data = DataService.AddressEdit(params);
			Message msg = new Message();
			// 0 matches the only case the handler handles.
			msg.what = 0;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	/**
	 * handler,获取子线程发回来的数据，判断并解析这些数据
	 */
	@SuppressWarnings("unchecked")
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case 0:
					data = (Map<String, Object>) msg.obj;
					// A null result shows nothing and does not navigate.
					if (data != null)
					{
						// Status must be numeric text. "0" shows the message and navigates by who,
						// any value of 1 or more only shows the message, and a negative value
						// shows nothing.
						int statusInt = Integer.parseInt((data.get("status")
								.toString()));
						if (data.get("status").toString().equals("0"))
						{
							showMsg("" + data.get("msg"));

							if (who.equals("0"))
							{
								forwardRight(AddressManageActivity.class);
							} else if (who.equals("1"))
							{
								forwardRight(AddressDialogActivity.class);
							}
						} else if (statusInt >= 1)
						{
							showMsg("" + data.get("msg"));
						}
					}
					break;
			}
		}
	};
}
