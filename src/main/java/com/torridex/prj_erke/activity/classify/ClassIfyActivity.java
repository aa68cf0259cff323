/*
 * Shows product categories as an expandable list, one group per category with that category's
 * product names as its children. onCreate shows the progress panel through the handler and starts
 * ClssifyThread. The thread fetches the category list off the main thread and posts it back as
 * message 0. The handler then stores the list and calls init on the main thread. init turns the
 * data into parallel group, child-name and child-ID lists and builds the adapter. It also wires
 * listeners that copy the tapped group's name into a header and keep only one group open.
 */
package com.torridex.prj_erke.activity.classify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.ClassListAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.ProductsClassified;
import com.torridex.prj_erke.vo.product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassIfyActivity extends BaseActivity {

	/**
	 * Categories as fetched; written by ClssifyThread and read by init after message 0 arrives.
	 */
	private List<ProductsClassified> dataList;
	private List<String> groupStrings;
	/**
	 * One single-entry map per group, keyed by the category name and holding that category's
	 * product names; index i here matches index i in groupStrings.
	 */
	private List<Map<String, List<String>>> childLists;
	/**
	 * Same shape as childLists but holding product IDs, so a child's name and its ID share the
	 * same group and child positions.
	 */
	private List<Map<String, List<String>>> childIdLists;
	ExpandableListView expandablelistview;
	public static ExpandableListAdapter adapter = null;
	private TextView class_name;
	private LinearLayout progressBar;

	// 适配器里的图片数据
	private int[] classifyImgs = {R.drawable.man_shoe,
			R.drawable.man_summer_clothing, R.drawable.woman_shoe,
			R.drawable.woman_summer_clothig, R.drawable.other,
			R.drawable.stockings, R.drawable.bag, R.drawable.hat,
			R.drawable.lovers_shoe, R.drawable.lovers_clothing };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.classify_activity);
		progressBar = (LinearLayout) findViewById(R.id.progressBar_classify);
		// Message 2 makes the progress panel visible before the fetch starts.
		handler.sendEmptyMessage(2);
		ClssifyThread mthread = new ClssifyThread();
		mthread.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Message codes: 0 carries the fetched list and triggers init, 1 hides the progress panel,
		// 2 shows it; any other code is ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				break;
			case 0:
				dataList = (List<ProductsClassified>) msg.obj;
				init();
				break;
			case 2:
				progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Must run on the main thread because it touches views, and dataList must already be set; an
	 * empty list gives an adapter with no groups.
	 */
	public void init() {
		groupStrings = new ArrayList<String>();
		childLists = new ArrayList<Map<String, List<String>>>();
		childIdLists = new ArrayList<Map<String, List<String>>>();
		for (int i = 0; i < dataList.size(); i++) {
			List<String> chilelist;
			ProductsClassified productsClassified = dataList.get(i);
			groupStrings.add(productsClassified.getClassName());
			List<product> productChildList = productsClassified.getProducts();
			chilelist = new ArrayList<String>();

			for (int j = 0; j < productChildList.size(); j++) {

				product child = productChildList.get(j);
				chilelist.add(child.getName());

			}
			Map<String, List<String>> childMap = new HashMap<String, List<String>>();
			childMap.put(productsClassified.getClassName(), chilelist);
			childLists.add(childMap);

			// 2级子分类的ID数据
			chilelist = new ArrayList<String>();

			for (int j = 0; j < productChildList.size(); j++) {
				// 把2级子分类的ID存入list集合中
				product child = productChildList.get(j);
				chilelist.add(child.getId());

			}

			Map<String, List<String>> childIdMap = new HashMap<String, List<String>>();
			childIdMap.put(productsClassified.getClassName(), chilelist);
			childIdLists.add(childIdMap);

		}

		class_name = (TextView) findViewById(R.id.class_name);
		expandablelistview = (ExpandableListView) findViewById(R.id.classify_expandablelistview);
		expandablelistview.setGroupIndicator(null);// 去掉自带的箭头
		// Posted rather than applied directly, so the panel is hidden only after init returns and
		// the adapter is in place.
		handler.sendEmptyMessage(1);
		adapter = new ClassListAdapter(this, groupStrings, childLists,
				childIdLists, classifyImgs);
		expandablelistview.setAdapter(adapter);

		expandablelistview.setOnGroupClickListener(new OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				TextView tv = (TextView) v
						.findViewById(R.id.buddy_listview_group_name);
				class_name.setText(tv.getText());
				// Returning false lets the list still perform its normal expand or collapse after
				// the header text is updated.
				return false;
			}
		});

		// -------------------设置打开关闭的分组---------------------
		expandablelistview.setOnGroupExpandListener(new OnGroupExpandListener() {

			public void onGroupExpand(int groupPosition) {
				// Collapses every other group so at most one stays open; for example, expanding
				// group 2 of four collapses groups 0, 1 and 3.
				for (int i = 0; i < groupStrings.size(); i++) {
					if (groupPosition != i) {
						expandablelistview.collapseGroup(i);
					}
				}
			}
		});

		expandablelistview
				.setOnGroupCollapseListener(new OnGroupCollapseListener() {

					public void onGroupCollapse(int groupPosition)

					{

					}

				});

	}

	// 分类线程的相关操作
	class ClssifyThread extends Thread {

		@Override
		public void run() {
			// The fetch runs here, off the main thread; the result goes to the handler rather than
			// touching views directly.
			dataList = DataService.getProductsclassfied();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = dataList;
			handler.sendMessage(msg);
		}

	}

}
