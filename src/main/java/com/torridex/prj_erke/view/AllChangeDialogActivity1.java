/*
 * Fills a single-choice list from the local address database at one region level, chosen by the
 * "data" extra, and lets the user mark one row. Confirm then broadcasts the chosen id and name.
 * onCreate builds listData and mirrors it into listDataB for the adapter. Each tap recolours every
 * row and stores dataString and datAddressID, which onClick reads to build the result. Unlike the
 * mixed picker, there are no shipping or payment modes here, and the area level is filled without
 * a separate emptiness check.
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

/**
 * A region-only picker with the same layout. Results go to "com.torridex.broadcast.addaddress" instead
 * of basicinfo.
 */
public class AllChangeDialogActivity1 extends BaseActivity implements
		View.OnClickListener {
	private ListView listview;
	private AllChangeDilogAdapter adapter = null;
	private ArrayList<AllChangeItemEntity> listData = null;// 所有需要显示的数据
	private ArrayList<AllChangeItemEntity> listDataB = null;// 更HAdapter适配器背后的数据
	private String dataString = null;// 点击组条目向前一页发送数据
	private Button allchange_sure, allchange_cancle;
	/**
	 * Must be "province", "city" or "area" for the list to fill. Any other value leaves listData
	 * null, so no adapter is attached.
	 */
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
	 * Full path to the address database file that the three static AddressDbAdapter queries read.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<Area> areaList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allchange_dialogactivity);
		listview = (ListView) findViewById(R.id.allchange_lv);
		allchange_sure = (Button) findViewById(R.id.allchange_sure);
		allchange_cancle = (Button) findViewById(R.id.allchange_cancle);
		addressDb = new AddressDbAdapter(this);

		// The city and area levels also read the ProvinceID or CityID extra and parse it as an int
		// to query the child rows of that parent.
		provinceString = getIntent().getStringExtra("data");// 点击区域
		if (provinceString != null) {// 初始化省数据
			if (provinceString.equals("province")) {
				// provinceList is a fresh field during onCreate, so this check passes and the
				// province rows are loaded once per created activity.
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
			// 初始化县或区数据
			if (provinceString.equals("area")) {

				// An empty result leaves listData as an empty list, so the adapter is still
				// attached and shows no rows.
				int CityId = Integer
						.parseInt(getIntent().getStringExtra("CityID"));
				listData = new ArrayList<AllChangeItemEntity>();
				areaList = AddressDbAdapter.getAreaByPid(CityId, path);
				for (int i = 0; i < areaList.size(); i++) {
					AllChangeItemEntity allItem = new AllChangeItemEntity();
					allItem.setId(areaList.get(i).getAreaId());
					allItem.setItem_Name(areaList.get(i).getAreaName());
					allItem.setPoint_iamge(R.drawable.redio_gray);
					listData.add(allItem);
				}

			}
		}
		allchange_sure.setOnClickListener(this);
		allchange_cancle.setOnClickListener(this);
		// listDataB is created even when listData stays null. The adapter is attached only when a
		// level filled listData.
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

				// Each tap rebuilds the backing list in order, with only the tapped row blue. For
				// example, with rows A, B and C and position 0, A gets redio_blue and B and C get
				// redio_gray.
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
				// Every row here comes from the database with an id, so each tap records both the
				// id and the name for confirm to send.
				datAddressID = listDataB.get(position).getId();

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allchange_sure:
			Intent intent = null;
			// The "who" value encodes the level: "2" for province, "3" for city and "4" for area.
			// Each level uses its own id key, so receivers of the addaddress action can tell which
			// field to update.
			if (provinceString.equals("province")) {
				intent = new Intent("com.torridex.broadcast.addaddress");
				Bundle bundle = new Bundle();
				bundle.putString("who", "2");
				bundle.putString("ProvinceID", datAddressID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);
			}
			if (provinceString.equals("city")) {
				intent = new Intent("com.torridex.broadcast.addaddress");
				Bundle bundle = new Bundle();
				bundle.putString("who", "3");
				bundle.putString("CityID", datAddressID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);
			}
			if (provinceString.equals("area")) {
				intent = new Intent("com.torridex.broadcast.addaddress");
				Bundle bundle = new Bundle();
				bundle.putString("who", "4");
				bundle.putString("AreaID", datAddressID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);
			}

			// setPackage limits the broadcast to receivers in this app's package, and the dialog
			// closes right after sending.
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
