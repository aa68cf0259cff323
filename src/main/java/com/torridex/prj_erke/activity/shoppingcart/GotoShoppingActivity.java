/*
 * Shows the empty-cart screen, whose only button forwards to MenuActivity.
 */
package com.torridex.prj_erke.activity.shoppingcart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.MenuActivity;

public class GotoShoppingActivity extends BaseActivity {

	private Button btn_goShopping;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcar_goto_shopping_view);

		btn_goShopping = (Button) findViewById(R.id.btn_goShopping);

		// The listener passes no data along; the menu screen opens through BaseActivity's
		// forwardRight.
		btn_goShopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwardRight(MenuActivity.class);
			}
		});
	}
}
