/*
 * Serves as one single-choice list dialog for four kinds of data, selected by intent extras:
 * shipping names, payment names, or province, city or area rows read from an address database file
 * on external storage. onCreate fills listData from whichever source applies and copies it into
 * listDataB for the adapter. A row tap recolours the markers and records the chosen name and
 * index, plus the id for region rows. The confirm button turns that selection into a broadcast.
 * Shipping and payment choices go to "com.torridex.receiver" with who "1" or "2", carrying the
 * index as "id" and the name as "content".
 */
package com.torridex.prj_erke.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.AddressDbAdapter;
import com.torridex.prj_erke.adapter.AllChangeDilogAdapter;
import com.torridex.prj_erke.vo.AllChangeItemEntity;
import com.torridex.prj_erke.vo.Area;
import com.torridex.prj_erke.vo.City;
import com.torridex.prj_erke.vo.Province;

import java.util.ArrayList;
import java.util.List;

public class AllChangeDialogActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listview;
	private AllChangeDilogAdapter adapter = null;
	private ArrayList<AllChangeItemEntity> listData = null;// 所有需要显示的数据
	/**
	 * listDataB shares its element objects with listData. The adapter observes listDataB, so the
	 * tap handler clears and refills it instead of replacing it.
	 */
	private ArrayList<AllChangeItemEntity> listDataB = null;// 更HAdapter适配器背后的数据
	private String dataString = null;// 点击组条目向前一页发送数据
	private Button allchange_sure, allchange_cancle;

	private ArrayList<String> shippingStrings = null;
	private ArrayList<String> paymentStrings = null;
	private String provinceString = null;
	// 选中的省市县ID
	private String datAddressID = null;

	// 添加省市县
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/addressdb";
	private final String DATABASE_FILENAME = "address.db3";
	private AddressDbAdapter addressDb;
	/**
	 * Full path to the address database file under the external storage directory. The static
	 * AddressDbAdapter queries in onCreate each take this path.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<Area> areaList;

	/**
	 * Sent as "id" in shipping and payment results.
	 */
	private int position_ID;// 当前点击item的下标

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allchange_dialogactivity);
		listview = (ListView) findViewById(R.id.allchange_lv);
		allchange_sure = (Button) findViewById(R.id.allchange_sure);
		allchange_cancle = (Button) findViewById(R.id.allchange_cancle);
		addressDb = new AddressDbAdapter(this);

		Intent intent = getIntent();
		shippingStrings = intent.getStringArrayListExtra("shippingStrings");
		paymentStrings = intent.getStringArrayListExtra("paymentStrings");
		// The "data" extra picks the region level. The city and area levels also expect a
		// ProvinceID or CityID string extra, which Integer.parseInt turns into the parent id for
		// the child query. A non-numeric value throws NumberFormatException.
		provinceString = intent.getStringExtra("data");// 点击区域
		if (provinceString != null) {// 初始化省数据
			if (provinceString.equals("province")) {
				if (provinceList == null) {
					listData = new ArrayList<AllChangeItemEntity>();
					provinceList = AddressDbAdapter.getProvince(path);
					for (int i = 0; i < provinceList.size(); i++) {
						AllChangeItemEntity allItem = new AllChangeItemEntity();
						allItem.setId(provinceList.get(i).getId());
						allItem.setItem_Name(provinceList.get(i)
								.getProvinceName());
						allItem.setPoint_iamge(R.drawable.redio_gray);
						listData.add(allItem);
					}
				}
			}
			// 初始化市数据
			if (provinceString.equals("city")) {

				int ProvinceID = Integer.parseInt(getIntent().getStringExtra(
						"ProvinceID"));
				listData = new ArrayList<AllChangeItemEntity>();
				cityList = AddressDbAdapter.getCityByPid(ProvinceID, path);
				for (int i = 0; i < cityList.size(); i++) {
					AllChangeItemEntity allItem = new AllChangeItemEntity();
					allItem.setId(cityList.get(i).getCityId());
					allItem.setItem_Name(cityList.get(i).getCityName());
					allItem.setPoint_iamge(R.drawable.redio_gray);
					listData.add(allItem);
				}

			}
			if (provinceString.equals("area")) {

				int CityId = Integer
						.parseInt(getIntent().getStringExtra("CityID"));
				listData = new ArrayList<AllChangeItemEntity>();
				areaList = AddressDbAdapter.getAreaByPid(CityId, path);
				// An empty area list leaves listData empty but non-null, so the adapter is still
				// attached and simply shows no rows.
				if (areaList.size() != 0) {
					for (int i = 0; i < areaList.size(); i++) {
						AllChangeItemEntity allItem = new AllChangeItemEntity();
						allItem.setId(areaList.get(i).getAreaId());
						allItem.setItem_Name(areaList.get(i).getAreaName());
						allItem.setPoint_iamge(R.drawable.redio_gray);
						listData.add(allItem);
					}
				}

			}
		}
		// 初始化送货方式数据
		if (shippingStrings != null) {
			listData = new ArrayList<AllChangeItemEntity>();
			for (int i = 0; i < shippingStrings.size(); i++) {
				AllChangeItemEntity allItem = new AllChangeItemEntity();
				allItem.setItem_Name(shippingStrings.get(i));
				allItem.setPoint_iamge(R.drawable.redio_gray);
				listData.add(allItem);
			}
		}
		// 初始化付款方式数据
		if (paymentStrings != null) {
			listData = new ArrayList<AllChangeItemEntity>();
			for (int i = 0; i < paymentStrings.size(); i++) {
				AllChangeItemEntity allItem = new AllChangeItemEntity();
				allItem.setItem_Name(paymentStrings.get(i));
				allItem.setPoint_iamge(R.drawable.redio_gray);
				listData.add(allItem);
			}
		}
		allchange_sure.setOnClickListener(this);
		allchange_cancle.setOnClickListener(this);
		// listDataB is always created, even when no source gave data. The adapter is attached only
		// when some source filled listData.
		listDataB = new ArrayList<AllChangeItemEntity>();
		if (listData != null) {
			for (int i = 0; i < listData.size(); i++) {
				listDataB.add(listData.get(i));
			}
			adapter = new AllChangeDilogAdapter(context, listDataB);
			listview.setAdapter(adapter);
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Every tap rebuilds the backing list in the same order and marks only the tapped
				// row. For example, with rows A, B and C and position 2, A and B get redio_gray
				// and C gets redio_blue.
				listDataB.clear();// 清除所有的数据
				for (int i = 0; i < listData.size(); i++) {
					// 如果下标号位为当前点击的item,背景图片为蓝色，否则设置为灰色
					if (i == position) {
						AllChangeItemEntity allItem = listData.get(i);
						allItem.setPoint_iamge(R.drawable.redio_blue);
						listDataB.add(allItem);
					}
					if (i != position) {
						AllChangeItemEntity allItem = listData.get(i);
						allItem.setPoint_iamge(R.drawable.redio_gray);
						listDataB.add(allItem);
					}
					adapter.notifyDataSetChanged();
				}
				// 设置当前点击项目的数据，经确定按钮发送到哪一页
				dataString = listDataB.get(position).getItem_Name();
				// Only region items carry an id. Shipping and payment items have none, so
				// datAddressID is taken only when both string lists are absent.
				if (shippingStrings == null && paymentStrings == null) {// 是地址省市县ID显示
					datAddressID = listDataB.get(position).getId();
				}
				// 记下当前点击的下标号
				position_ID = position;

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allchange_sure:
			Intent intent = null;
			if (shippingStrings != null) {
				intent = new Intent("com.torridex.receiver");
				Bundle bundle = new Bundle();
				bundle.putString("who", "1");
				bundle.putInt("id", position_ID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);
			}
			if (paymentStrings != null) {
				intent = new Intent("com.torridex.receiver");
				Bundle bundle = new Bundle();
				bundle.putString("who", "2");
				bundle.putInt("id", position_ID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);
			}
			// Region choices go to "com.torridex.broadcast.basicinfo" with who "2", "3" or "4" and the
			// matching ProvinceID, CityID or AreaID.
			if (provinceString != null) {
				if (provinceString.equals("province")) {
					intent = new Intent("com.torridex.broadcast.basicinfo");
					Bundle bundle = new Bundle();
					bundle.putString("who", "2");
					bundle.putString("ProvinceID", datAddressID);
					bundle.putString("content", dataString);
					intent.putExtras(bundle);
				}
				if (provinceString.equals("city")) {
					intent = new Intent("com.torridex.broadcast.basicinfo");
					Bundle bundle = new Bundle();
					bundle.putString("who", "3");
					bundle.putString("CityID", datAddressID);
					bundle.putString("content", dataString);
					intent.putExtras(bundle);
				}
				if (provinceString.equals("area")) {
					intent = new Intent("com.torridex.broadcast.basicinfo");
					Bundle bundle = new Bundle();
					bundle.putString("who", "4");
					bundle.putString("AreaID", datAddressID);
					bundle.putString("content", dataString);
					intent.putExtras(bundle);
				}
			}
			// setPackage restricts delivery to receivers inside this app's package. The dialog
			// then closes.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			this.finish();
			break;
		case R.id.allchange_cancle:
			this.finish();

			break;
		}

	}
}
