/*
 * Reads the nk_region table of a SQLite file at a path the caller supplies, for a province, city
 * and area picker. getProvince lists regions of type 1 under parent 1, and getCityByPid and
 * getAreaByPid list type-2 and type-3 children of a given id. getName looks up one region's name.
 * Each call opens the database, reads the rows and closes the cursor and database in finally. On
 * an exception it logs and returns what it has gathered so far, which may be an empty list or a
 * null name.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torridex.prj_erke.vo.Area;
import com.torridex.prj_erke.vo.City;
import com.torridex.prj_erke.vo.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressDbAdapter {

	public AddressDbAdapter(Context context) {

	}

	/**
	 * 获取省级地址
	 * 
	 */
	public static List<Province> getProvince(String areaDbPath) {
		// 查询省份的SQL语句
		String sql = "SELECT region_id,region_name FROM nk_region WHERE region_type = '1' AND parent_id = '1'";
		SQLiteDatabase db = null;
		Cursor c = null;
		List<Province> provinceData = new ArrayList<Province>();
		try {
			// openOrCreateDatabase creates an empty file when the path does not exist; the query
			// then fails on the missing table, and the catch returns an empty list.
			db = SQLiteDatabase.openOrCreateDatabase(areaDbPath, null);

			c = db.rawQuery(sql, null);
			while(c.moveToNext()) {
				Province m = new Province();
				// Ids are read as ints and returned as strings; for example, 12 becomes "12".
				m.setId(c.getInt(0) + "");
				m.setProvinceName(c.getString(1));
				provinceData.add(m);
			}

		} catch (Exception e) {
			Log.d("WineStock", "getProvince:" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return provinceData;

	}
	
	/**
	 * 获取市级地址
	 * 
	 * @param id
	 *            省级地址ID
	 */
	public static List<City> getCityByPid(int id,String areaDbPath) {
		// 查询城市的SQL语句
		String sql = "SELECT region_id,region_name FROM nk_region WHERE region_type = '2' AND parent_id = "
				+ id;

		SQLiteDatabase db = null;
		Cursor c = null;
		List<City> cityData = new ArrayList<City>();
		try {
			db = SQLiteDatabase.openOrCreateDatabase(areaDbPath, null);

			c = db.rawQuery(sql, null);
			while(c.moveToNext()) {

				City m = new City();
				m.setCityId(c.getInt(0) + "");
				m.setCityName(c.getString(1));
				cityData.add(m);

			}

		} catch (Exception e) {
			Log.d("WineStock", "getCityByPid:" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cityData;

	}
	
	/**
	 * 获取区级地址
	 * 
	 * @param id
	 *            市级地址ID
	 */
	public static List<Area> getAreaByPid(int id ,String areaDbPath) {
		// 查询区/县的SQL语句
		String sql = "SELECT region_id,region_name FROM nk_region WHERE region_type = '3' AND parent_id = "
				+ id;

		SQLiteDatabase db = null;
		Cursor c = null;
		List<Area> areaData = new ArrayList<Area>();
		try {
			db = SQLiteDatabase.openOrCreateDatabase(areaDbPath, null);
			c = db.rawQuery(sql, null);
			while(c.moveToNext()) {

				Area m = new Area();
				m.setAreaId(c.getInt(0) + "");
				m.setAreaName(c.getString(1));
				areaData.add(m);

			}

		} catch (Exception e) {
			Log.d("WineStock", "getAreaByPid:" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return areaData;

	}

	
	/**
	 * 根据id查询地址具体地址
	 * @param id 具体地址ID
	 * @return 具体地址名称详情
	 */
	public static String getName(String id,String areaDbPath) {
		// 按地址ID查询名称的SQL语句
		String sql = "SELECT region_name FROM nk_region WHERE region_id = ?";

		SQLiteDatabase db = null;
		Cursor c = null;
		String name = null;
		try {

			db = SQLiteDatabase.openOrCreateDatabase(areaDbPath, null);
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			// If several rows match, the last row's name wins; with no match the result stays
			// null.
			while(c.moveToNext()) {
				name = c.getString(0);
			}

		} catch (Exception e) {
			Log.d("WineStock", "getProvince:" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return name;

	}

}
