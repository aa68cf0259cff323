/*
 * Prepares an external-storage file for a downloaded update package. createFile checks that
 * storage is mounted, fills updateDir and updateFile, creates them if they are missing and records
 * success in isCreateFileSucess. updateDir and updateFile stay null until createFile has run with
 * storage mounted.
 */
package com.torridex.prj_erke.activity.updateapp;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * <p>File util class.</p>
 *
 */
public class FileUtil {
	public static boolean isCreateFileSucess;

	public static File updateDir = null;
	public static File updateFile = null;

	// 判断SD卡是否存在并创建文件
	public static void createFile() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			isCreateFileSucess = true;

			updateDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()+"/updateApkFile/");
			
			
			updateFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/updateApkFile/" +"erke_android.apk");

			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			if (!updateFile.exists()) {
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					// Only a failed createNewFile or unmounted storage clears the flag; an
					// existing file is kept as it is.
					isCreateFileSucess = false;
					e.printStackTrace();
				}
			}
			
		} else {
			isCreateFileSucess = false;
		}

	}
}
