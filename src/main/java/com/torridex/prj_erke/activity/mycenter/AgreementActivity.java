/*
 * Shows the registration agreement layout; the return button is its only listener and closes the
 * screen with finish.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.os.Bundle;
import android.view.View;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

/**
 * 注册协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		findViewById(R.id.agreement_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
