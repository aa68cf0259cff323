/*
 * About page whose only control, the return button, closes the activity.
 */
package com.torridex.prj_erke.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

public class AboutActivity extends BaseActivity implements OnClickListener {

	private Button returnBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_aboutour_activity);

		returnBtn = (Button) findViewById(R.id.aboutour_return);

		returnBtn.setOnClickListener(this);
	}

	/**
	 * Only the return button is registered with this listener, so its ID is the one case acted on.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.aboutour_return:
			finish();

		default:
			break;
		}

	}
	
}
