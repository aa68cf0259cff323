/*
 * Lets the user type a search keyword or pick one from stored history, then opens the results
 * screen with that keyword. onCreate loads the history list from the SQLite helper once, and
 * onStart wraps that same list in a new adapter each time the screen starts. A non-empty typed
 * keyword is inserted into history before forwarding. The options menu clears both the stored
 * history and the in-memory list.
 */
package com.torridex.prj_erke.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.adapter.SerchHistoryAdapter;
import com.torridex.prj_erke.util.MySqlite;

import java.util.List;

//获取关键字，转到结果界面
public class SerchActivity extends BaseActivity implements View.OnClickListener {
	private MySqlite db;// 数据库
	private Button serch_return, serch_serchbtn;// 返回按钮
	private EditText serch_key_edittext;
	private SerchHistoryAdapter adapter = null;
	private ListView serchhistory_lv;// 历史记录视图

	private String serch_key = "";// 关键字
	private List<String> data = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_history);
		db = new MySqlite(this);
		serch_return = (Button) findViewById(R.id.serch_return);
		serch_return.setOnClickListener(this);

		// 搜索按钮
		serch_serchbtn = (Button) findViewById(R.id.serch_serchbtn);
		serch_serchbtn.setOnClickListener(this);
		// 搜索文本框
		serch_key_edittext = (EditText) findViewById(R.id.serch_key_edittext);

		data = db.selectList();// 获取历史数据

		serchhistory_lv = (ListView) findViewById(R.id.serchhistory_lv);

		// 将关键字传递给结果处理Activity
		serchhistory_lv
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Forwards the tapped history string, taken from the same list the adapter
						// shows.
						forwardRightData(SerchResultActivity.class,
								data.get(position));

					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 分组&ID&顺序&标题
		menu.add(1, 1, 1, "清空搜索记录！");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			MySqlite db = new MySqlite(context);
			db.delete();// 删除所有的数据
			// Clearing the list the adapter holds and then notifying empties the visible history
			// without reloading it.
			data.clear();
			adapter.notifyDataSetChanged();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (data != null) {
			adapter = new SerchHistoryAdapter(this, data);
			serchhistory_lv.setAdapter(adapter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.serch_serchbtn:// 进入所搜结果

			serch_key = serch_key_edittext.getText().toString();
			// Only non-empty text is stored and searched; text made only of spaces still passes
			// this check.
			if (!serch_key.equals("")) {
				db.insert(serch_key);
				forwardRightData(SerchResultActivity.class, serch_key);

			} else {

				showMsg("请输入关键字");
			}

			break;
		case R.id.serch_return:
			finish();
			break;

		}

	}
}
