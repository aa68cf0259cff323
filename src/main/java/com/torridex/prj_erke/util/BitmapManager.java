/*
 * Keeps a process-wide cache from URL to soft-referenced Bitmap, and saves bitmaps as JPEG files
 * in a cache folder on external storage. The cache, the ImageView-to-URL map and the Activity are
 * static, so every instance shares them, and the two-argument constructor replaces the shared
 * Activity. Each instance keeps only its own default bitmap.
 */
package com.torridex.prj_erke.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapManager{

	
	private static HashMap<String, SoftReference<Bitmap>> cache;
	private Bitmap defaultBmp;  
	private static Activity activity;  
	private static Map<ImageView, String> imageViews ;  
	
	
	static {  
		cache = new HashMap<String, SoftReference<Bitmap>>();  
		// WeakHashMap keys let an ImageView be collected once nothing else refers to it, and the
		// synchronized wrapper makes each single map call thread-safe.
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());  
	} 
	
	public BitmapManager() {  
    }  
	  
    public BitmapManager(Bitmap def) {  
        this.defaultBmp = def;  
    }  
  
    public BitmapManager(Activity activity, Bitmap def) {  
        BitmapManager.activity = activity;  
        this.defaultBmp = def;  
    }  
  
    public void setDefaultBmp(Bitmap bmp) {  
        this.defaultBmp = bmp;  
    }  
  
    public static Bitmap getBitmapFromCache(String url) {  
        Bitmap bitmap = null;  
        if(cache.containsKey(url)){  
            // The garbage collector may clear a soft reference under memory pressure, so get() can
            // return null even when the key is present; a missing key also yields null.
            bitmap = cache.get(url).get();  
        }  
       
        return bitmap;  
    }  
  
    // 取得SD卡路径  
    public static String getSDPath() {  
        File sdDir = null;  
        // Only the MEDIA_MOUNTED state counts, so read-only or removed storage makes this return
        // null, and saveFile then writes nothing.
        boolean sdCardExit = Environment.getExternalStorageState().equals(  
                android.os.Environment.MEDIA_MOUNTED);  
        if(sdCardExit) {  
            sdDir = Environment.getExternalStorageDirectory();  
        }  
        return sdDir != null ? sdDir.toString() : null;  
    }  
    
    // 存至SD卡  
    public static void saveFile(Bitmap bm, String fileName) {  
        String root = getSDPath();  
        if (root != null) {  
        	String path = root + "/cache/";  
        	File dirFile = new File(path); 
        	if(!dirFile.exists()){
        		// mkdir creates only the cache folder itself. If it fails, opening the file below
        		// throws FileNotFoundException, which is only logged.
        		dirFile.mkdir();
        	}
        	
        	File myCaptureFile = new File(path + fileName);  
         
        	try {
        		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
        		// Quality 50 on the 0 to 100 scale gives smaller files at the cost of detail, and
        		// a file with the same name is overwritten.
        		bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);  
        		try {
					bos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}  
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
        	
        }  
      
    }  
      
}
