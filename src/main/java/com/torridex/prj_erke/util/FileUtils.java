/*
 * Stores, reads and clears bitmaps in the imagecache folder on external storage, one file per name
 * the caller gives.
 */
package com.torridex.prj_erke.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 图片的文件缓存, 在 SD 卡的 imagecache 目录下; 文件名是去掉非单词字符的图片地址.
 */
public class FileUtils {

	private final File dir;

	public FileUtils(Context context) {
		dir = new File(Environment.getExternalStorageDirectory(), "imagecache");
	}

	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		// Creates the folder on each save, so a save still works if the folder was removed in
		// between.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	public Bitmap getBitmap(String fileName) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(new File(dir, fileName).getPath());
	}

	public boolean isFileExists(String fileName) {
		return new File(dir, fileName).exists();
	}

	public long getFileSize(String fileName) {
		return new File(dir, fileName).length();
	}

	/** 清空缓存 */
	public void deleteFile() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Deletes only the files directly inside the folder; the folder itself stays.
				file.delete();
			}
		}
	}
}
