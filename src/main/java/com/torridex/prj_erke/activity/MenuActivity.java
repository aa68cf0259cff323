/*
 * Hosts the app's five screens as tabs of a TabHost and switches between them from a bottom
 * RadioGroup, mapping each radio button id to a tab tag. An optional "data" extra in the starting
 * Intent ("detail", "home" or "member") preselects the cart, home or member tab. The Back key is
 * intercepted: a first press shows a toast, and a second press within 2 seconds deletes cached
 * files through FileUtils and ends the process.
 */
package com.torridex.prj_erke.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.classify.ClassIfyActivity;
import com.torridex.prj_erke.activity.more.MoreActivity;
import com.torridex.prj_erke.activity.mycenter.LoginActivity;
import com.torridex.prj_erke.activity.shoppingcart.ShoppingCartActivity;
import com.torridex.prj_erke.util.FileUtils;

public class MenuActivity extends TabActivity {
	private TabHost tabHost;
	/**
	 * Each tag constant is both the tab's tag and its indicator text, and tabs are selected by
	 * tag.
	 */
	public static final String HomePage = "HomePage";
	public static final String MemberCenter = "MemberCenter";
	public static final String ShoppingCart = "ShoppingCart";
	public static final String ClassIfy = "ClassIfy";
	public static final String More = "More";

	private RadioGroup group;
	private RadioButton homeButton,cartButton,memberButton;
	//设置退出标志
	private long exitTime = 0;

	/**
	 * 用来分发键盘事件。通过getKeyCode()获得按下的键；通过getAction()获得是键按下还是抬起
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast; with a first press
			// at time t, a second at t + 1500 ms exits, while one at t + 2500 ms shows the toast
			// again and restarts the 2-second window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次就退出程序了！",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				FileUtils file = new FileUtils(this);
				file.deleteFile(); // 清空缓存
				finish();
				System.exit(0);
			}
			// Both branches consume the key-down; key-up events and all other keys go to the
			// default dispatch.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 创建时执行
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_activity);

		group = (RadioGroup) this.findViewById(R.id.main_radio);
		tabHost = this.getTabHost();

		// 将五个Tab加入到程序中
		tabHost.addTab(tabHost
				.newTabSpec(HomePage)
				.setIndicator(HomePage)
				.setContent(
						new Intent(this, HomePageActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(ClassIfy)
				.setIndicator(ClassIfy)
				.setContent(
						new Intent(this, ClassIfyActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(ShoppingCart)
				.setIndicator(ShoppingCart)
				.setContent(
						new Intent(this, ShoppingCartActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(MemberCenter)
				.setIndicator(MemberCenter)
				.setContent(
						new Intent(this, LoginActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(More)
				.setIndicator(More)
				.setContent(new Intent(this, MoreActivity.class)));

		 homeButton = (RadioButton)findViewById(R.id.radio_button0);//首页
		 cartButton = (RadioButton)findViewById(R.id.radio_button2);//购物车
		 memberButton = (RadioButton)findViewById(R.id.radio_button3);//我的
		//通过判断传来的参数判断显示哪个页面
		 String nameString = this.getIntent().getStringExtra("data");
		 // The three values are distinct, so at most one branch applies, and an unknown value
		 // keeps the default tab; the radio listener is attached only afterwards, so setChecked
		 // here does not trigger it and the tab is set directly.
		 if (!(nameString==null)) {
			if (nameString.equals("detail")) {//详情页面过来的购物车
				cartButton.setChecked(true);
				tabHost.setCurrentTabByTag(ShoppingCart);
			}
			if (nameString.equals("home")) {//详情页面过来的首页
				homeButton.setChecked(true);
				tabHost.setCurrentTabByTag(HomePage);
			}
			if (nameString.equals("member")) {//跳转到会员中心
				memberButton.setChecked(true);
				tabHost.setCurrentTabByTag(MemberCenter);
			}
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

				// Each radio id maps to one tab tag; any other id is ignored.
				switch (checkedId) {
				case R.id.radio_button0:
					tabHost.setCurrentTabByTag(HomePage);
					break;
				case R.id.radio_button1:
					tabHost.setCurrentTabByTag(ClassIfy);
					break;
				case R.id.radio_button2:
					tabHost.setCurrentTabByTag(ShoppingCart);
					break;
				case R.id.radio_button3:
					tabHost.setCurrentTabByTag(MemberCenter);
					break;
				case R.id.radio_button4:
					tabHost.setCurrentTabByTag(More);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
