/*
 * Confirmation shown after an item is added to the cart, with two buttons: one opens MenuActivity
 * and closes this dialog, the other only closes it.
 */
package com.torridex.prj_erke.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.MenuActivity;

/**
 * 加入购物车成功提示
 * 
 */
public class Dialog_detail_addshopcar extends BaseActivity {
	private Button gotoshopcar, gotobuying;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shop_car_btn_dialog);
		gotoshopcar = (Button) findViewById(R.id.gotoshopcar);
		gotobuying = (Button) findViewById(R.id.gotobuying);
		gotoshopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string "detail" goes to forwardRightData together with the target class. The
				// dialog is then finished, so pressing back from the menu does not return to it.
				forwardRightData(MenuActivity.class, "detail");
				finish();
			}
		});
		gotobuying.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
