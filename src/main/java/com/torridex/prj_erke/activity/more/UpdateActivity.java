/*
 * Checks for a newer app version and installs it. onCreate reads the installed version name and
 * fetches the server's version record on a worker thread, and every worker result comes back to
 * the handler as one of four message codes. CHECKED leads to offer, which compares versions with
 * isNewer and may show a dialog whose confirm button calls download. download streams the file
 * into FileUtil.updateFile and posts PROGRESS percentages, then DOWNLOADED, which opens the
 * package installer, or FAILED.
 */
package com.torridex.prj_erke.activity.more;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.updateapp.FileUtil;
import com.torridex.prj_erke.service.DataService;

/**
 * 版本更新: 比较本应用的版本名和服务器的版本记录, 有新版本时提示下载, 下载到 FileUtil 的文件后交给安装程序.
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for the handler; CHECKED carries the version map in obj, and PROGRESS carries
	 * the percent in arg1.
	 */
	private static final int CHECKED = 0, PROGRESS = 1, DOWNLOADED = 2, FAILED = 3;

	private String versionName;
	private ProgressBar pb_update_progress;
	private AlertDialog progressDialog;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECKED:
				offer((Map<String, String>) msg.obj);
				break;
			case PROGRESS:
				pb_update_progress.setProgress(msg.arg1);
				break;
			case DOWNLOADED:
				progressDialog.dismiss();
				showMsg(getString(R.string.down_sucess));
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(FileUtil.updateFile), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				break;
			case FAILED:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showMsg(getString(R.string.down_fail));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_update_activity);
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		findViewById(R.id.update_return).setOnClickListener(this);
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(CHECKED, DataService.getVersionsInfo()));
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** 有比本应用新的版本时提示下载 */
	private void offer(final Map<String, String> version) {
		// The record must hold "versionName", "up" (the dialog message) and "updateUrl"; a null
		// map gets the network error toast.
		if (version == null) {
			showLongMsg("网络连接异常，请查看您的网络！");
		} else if (!isNewer(version.get("versionName"), versionName)) {
			showMsg("当前已是最新版本！");
		} else {
			new AlertDialog.Builder(this).setTitle("发现新版本 " + version.get("versionName"))
					.setMessage(version.get("up"))
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							download(version.get("updateUrl"));
						}
					}).setNegativeButton("以后再说", null).show();
		}
	}

	/** 逐段比较数字版本号, 如 1.10 比 1.9 新 */
	static boolean isNewer(String server, String local) {
		// Splits on literal dots; every part must be a decimal integer (surrounding spaces are
		// trimmed), or parseInt throws NumberFormatException.
		String[] a = server.split("\\."), b = local.split("\\.");
		// The shorter version counts missing parts as 0: "1.10" against "1.9" finds 1 equal, then
		// 10 > 9, and returns true, while "2.0" against "2" matches in both parts and returns
		// false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private void download(final String url) {
		View view = getView(R.layout.update_progress);
		pb_update_progress = (ProgressBar) view.findViewById(R.id.pb_update_progress);
		// Not cancelable, so the dialog stays until the handler dismisses it on DOWNLOADED or
		// FAILED.
		progressDialog = new AlertDialog.Builder(this).setTitle(R.string.is_downing).setView(view)
				.setCancelable(false).show();
		new Thread() {
			public void run() {
				try {
					FileUtil.createFile();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length, and the
					// reported progress then stays at 0.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(FileUtil.updateFile);
					byte[] buf = new byte[4096];
					int done = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						// Percent of bytes received so far: 512000 of 2048000 bytes gives 25.
						handler.sendMessage(handler.obtainMessage(PROGRESS, total > 0 ? done * 100 / total : 0, 0));
					}
					out.close();
					in.close();
					handler.sendEmptyMessage(DOWNLOADED);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}.start();
	}
}
