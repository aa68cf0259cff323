/*
 * Reads and writes values in the private SharedPreferences file named systemdata, booleans one key
 * at a time and strings as a batch from a map. Writes use commit, which saves synchronously before
 * returning.
 */
package com.torridex.prj_erke.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 首次启动标志处理
 */
public class SharedPreferencesUtil {	
	// 首次启动处理工具
	public static void leaveBoolean(Context context,String key,boolean flag){
		// Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same file as gainBoolean.
		SharedPreferences settings = context.getSharedPreferences("systemdata", 0);			 
		   SharedPreferences.Editor editor = settings.edit();   
		   editor.putBoolean(key, flag);   
		   editor.commit();
	}
	
	// 首次启动处理工具
	public static boolean gainBoolean(Context context,String key){
		// 是否首次启动程序
		SharedPreferences preferences = context.getSharedPreferences(
				"systemdata", Context.MODE_PRIVATE);
		// A key that was never written reads as true, so a fresh install counts as a first run
		// until leaveBoolean stores false.
		boolean isFirstRun = preferences.getBoolean(key,
				true);
		return isFirstRun;
	}
	
	// 数据保存
	public static void leaveData(Context context, Map<String, String> dataMap) {
			SharedPreferences settings = context.getSharedPreferences("systemdata", 0);			 
		   SharedPreferences.Editor editor = settings.edit();
		   for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());  
		}
		   editor.commit();
	}
	// 数据读取
	public static String gainData(Context context, String key) {
			SharedPreferences settings = context.getSharedPreferences("systemdata", 0);			 
			// An absent key yields an empty string rather than null.
			return settings.getString(key, "");  
	}
	
}
