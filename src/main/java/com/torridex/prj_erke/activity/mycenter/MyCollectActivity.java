/*
 * Shows the user's favourite products in a list. onCreate shows the progress layout and starts
 * CollectionThread, which loads the list. A non-empty list is posted as what 0 with the data, then
 * what 1 hides the progress layout. A null or empty list posts what 9 instead. The handler runs on
 * the UI thread and either builds the adapter or hides progress and shows a network-error toast.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.CollectionsProductsAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.CollectionProductItem;

import java.util.List;

/**
 * 我的收藏Activity
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
	
	/**产品列表**/
	private ListView listView;
	
	/**加载头部控件**/
	private LinearLayout progressBar;
	
	/**我的关注适配器**/
	private CollectionsProductsAdapter adapter = null;
	
	/**查询数据集合**/
	private List<CollectionProductItem> data = null;
	
	/**我的关注返回按钮**/
	private Button collectreturn;
	
	/**
	 * What codes: 2 shows progress, 1 hides it, 0 binds the list, 9 reports a failure. Case 9
	 * posts 1, so the progress layout is hidden on a later pass through the queue.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				data = (List<CollectionProductItem>) msg.obj;
				init();
				break;
			case 2:
				progressBar.setVisibility(View.VISIBLE);// 显示进度条
				break;
			case 1:
				progressBar.setVisibility(View.GONE);// 隐藏进度条
				break;
			case 9:
				handler.sendEmptyMessage(1);
				showLongMsg("网络连接异常，请查看您的网络！");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect_activity);
		this.progressBar = (LinearLayout) findViewById(R.id.progressBar_collect);
		// Queued before the worker starts, so it is handled before any message the worker queues.
		handler.sendEmptyMessage(2);
		listView = (ListView) findViewById(R.id.collection_lv);
		collectreturn = (Button) findViewById(R.id.mycollect_return);
		collectreturn.setOnClickListener(this);
		CollectionThread thread = new CollectionThread();// 我的关注线程
		thread.start(); // 运行线程
	}

	/**
	 * A new adapter is built from the listView and the loaded data on each successful load.
	 */
	private void init() {
		adapter = new CollectionsProductsAdapter(this, listView, data);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycollect_return:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 查询我的关注线程
	 */
	class CollectionThread extends Thread {
		public void run() {
			data = DataService.getCollectionsInfo();
			// An empty list is treated the same as a failed request: the error toast shows and no
			// adapter is set.
			if (data != null && !data.isEmpty()) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = data;
				handler.sendMessage(msg);
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(9);
			}
		}
	}
}
