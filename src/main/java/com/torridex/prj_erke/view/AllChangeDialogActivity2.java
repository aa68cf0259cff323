/*
 * Shows a single-choice list of provinces, cities or areas read from an address database file, and
 * broadcasts the chosen entry. onCreate reads the "data" extra to pick the level, loads rows
 * through AddressDbAdapter, and wraps each row as an AllChangeItemEntity with a gray marker. A tap
 * redraws the list with one blue marker and stores the picked name and id in fields. The confirm
 * button reads those fields, sends them on the edit-address action and closes, so it relies on an
 * earlier tap.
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

public class AllChangeDialogActivity2 extends BaseActivity implements View.OnClickListener {

	private Button allchange_sure, allchange_cancle;
	private ListView listview;
	private AllChangeDilogAdapter adapter = null;
	/**
	 * Built once from the database rows. Item clicks rebuild the displayed list from it, so its
	 * order decides which row each list position means.
	 */
	private ArrayList<AllChangeItemEntity> listData = null;
	/**
	 * Holds the same entity objects as listData, so a marker change made through one list shows in
	 * the other. The adapter is bound to this list, not to listData.
	 */
	private ArrayList<AllChangeItemEntity> listDataB = null;
	private AddressDbAdapter addressDb;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<Area> areaList;
	private String dataString = null;
	private String provinceString = null;
	private String datAddressID = null;
	private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/addressdb"; // 在手机SD卡上创建的文件夹
	private final String DATABASE_FILENAME = "address.db3";// 存放 客户端创建 需要使用的内部数据库
	/**
	 * Passed to every AddressDbAdapter query below, so all three levels read the same file.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME; // 移动客户端创建数据库路径

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allchange_dialogactivity);
		listview = (ListView) findViewById(R.id.allchange_lv);
		allchange_sure = (Button) findViewById(R.id.allchange_sure);
		allchange_cancle = (Button) findViewById(R.id.allchange_cancle);
		addressDb = new AddressDbAdapter(this);
		provinceString = getIntent().getStringExtra("data");
		if (provinceString != null) {
			if (provinceString.equals("province") && provinceList == null) {
				listData = new ArrayList<AllChangeItemEntity>();
				provinceList = addressDb.getProvince(path);
				for (int i = 0; i < provinceList.size(); i++) {
					AllChangeItemEntity allItem = new AllChangeItemEntity();
					allItem.setId(provinceList.get(i).getId());
					allItem.setItem_Name(provinceList.get(i).getProvinceName());
					allItem.setPoint_iamge(R.drawable.redio_gray);
					listData.add(allItem);
				}

			}
			if (provinceString.equals("city")) {
				// For the city level the caller must pass the parent province id as a decimal
				// string; Integer.parseInt throws if it is absent or not numeric.
				int ProvinceID = Integer.parseInt(getIntent().getStringExtra("ProvinceID"));
				listData = new ArrayList<AllChangeItemEntity>();
				cityList = addressDb.getCityByPid(ProvinceID, path);
				for (int i = 0; i < cityList.size(); i++) {
					AllChangeItemEntity allItem = new AllChangeItemEntity();
					allItem.setId(cityList.get(i).getCityId());
					allItem.setItem_Name(cityList.get(i).getCityName());
					allItem.setPoint_iamge(R.drawable.redio_gray);
					listData.add(allItem);
				}

			}
			if (provinceString.equals("area")) {
				// The area level likewise needs "CityID" as a numeric string.
				int CityId = Integer.parseInt(getIntent().getStringExtra("CityID"));
				listData = new ArrayList<AllChangeItemEntity>();
				areaList = addressDb.getAreaByPid(CityId, path);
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
		// When "data" matched none of the three levels, listData stays null, so no adapter is set
		// and the list shows nothing.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rebuilds listDataB in listData order, setting the tapped row's marker blue and
				// every other row's gray. For example, tapping position 2 of five rows leaves row
				// 2 blue and rows 0, 1, 3 and 4 gray. The entities are reused, not copied.
				listDataB.clear();
				for (int i = 0; i < listData.size(); i++) {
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
				// The name and id are kept for onClick. Tapping another row overwrites them, so
				// only the last tap is sent.
				dataString = listDataB.get(position).getItem_Name();
				datAddressID = listDataB.get(position).getId();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allchange_sure:
			Intent intent = null;
			// Each level puts the id under its own key (ProvinceID, CityID or AreaID) with a
			// distinct "who" value, and the picked name under "content". This lets one receiver on
			// the edit-address action tell the levels apart.
			if (provinceString.equals("province")) {
				intent = new Intent("com.torridex.broadcast.editaddress");
				Bundle bundle = new Bundle();
				bundle.putString("who", "2");
				bundle.putString("ProvinceID", datAddressID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);
			}
			if (provinceString.equals("city")) {
				intent = new Intent("com.torridex.broadcast.editaddress");
				Bundle bundle = new Bundle();
				bundle.putString("who", "3");
				bundle.putString("CityID", datAddressID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);

			}
			if (provinceString.equals("area")) {
				intent = new Intent("com.torridex.broadcast.editaddress");
				Bundle bundle = new Bundle();
				bundle.putString("who", "4");
				bundle.putString("AreaID", datAddressID);
				bundle.putString("content", dataString);
				intent.putExtras(bundle);

			}
			sendBroadcast(intent);
			finish();

			break;
		// Cancel closes without broadcasting, so the receiver sees no change.
		case R.id.allchange_cancle:
			finish();
			break;
		}

	}
}
