/*
 * Base activity that other screens extend for animated navigation, toasts and layout inflation.
 * Every forward method builds an explicit Intent for the target class and hands it to forward,
 * which starts the activity and then sets the enter and exit animations. The variants differ only
 * in the animation pair and in the extra they attach.
 */
package com.torridex.prj_erke.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.torridex.prj_erke.R;

/**
 * 所有页面的基类: 页面跳转 (带切换动画)、提示信息和布局加载.
 */
public class BaseActivity extends Activity {

	/** 当前页面, 子类的字段初始化时已可使用 */
	protected Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Empty default; it does nothing unless a subclass overrides it.
	 */
	public void onClick(View v) {
	}

	/** 从右边进入 */
	public void forwardRight(Class<?> cls) {
		forward(new Intent(this, cls), R.anim.right_in, R.anim.left_out);
	}

	/** 从左边进入 */
	public void forwardLeft(Class<?> cls) {
		forward(new Intent(this, cls), R.anim.left_in, R.anim.right_out);
	}

	/** 淡入 */
	public void forwardFade(Class<?> cls) {
		forward(new Intent(this, cls), R.anim.fade_in, R.anim.fade_out);
	}

	/** 从下边进入 */
	public void forwardDown(Class<?> cls) {
		forward(new Intent(this, cls), R.anim.down_in, R.anim.up_out);
	}

	public void forwardRightData(Class<?> cls, String data) {
		// This method and forwardRightData1 put their value under the same "data" key, one as a
		// String and one as an int, so the receiver must read it with the matching getter.
		forward(new Intent(this, cls).putExtra("data", data), R.anim.right_in, R.anim.left_out);
	}

	public void forwardRightData1(Class<?> cls, int data) {
		forward(new Intent(this, cls).putExtra("data", data), R.anim.right_in, R.anim.left_out);
	}

	public void forwardRightData2(Class<?> cls, Bundle bundle) {
		forward(new Intent(this, cls).putExtra("product_message", bundle), R.anim.right_in, R.anim.left_out);
	}

	/**
	 * overridePendingTransition applies to the transition just started, so it has to run right
	 * after startActivity.
	 */
	private void forward(Intent intent, int enterAnim, int exitAnim) {
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLongMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** Redraws the adapter on show; a list shows none before its first page. */
	protected static void notifyShown(BaseAdapter shown) {
		if (shown != null) {
			shown.notifyDataSetChanged();
		}
	}

	/** 加载布局 */
	public View getView(int layoutId) {
		// With a null parent the root's layout_ attributes are not applied, so callers that need
		// them must set LayoutParams themselves.
		return LayoutInflater.from(this).inflate(layoutId, null);
	}
}
