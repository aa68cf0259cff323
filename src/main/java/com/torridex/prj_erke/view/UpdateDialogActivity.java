/*
 * Activity that only inflates the update prompt layout on creation, with no views, listeners or
 * logic of its own.
 */
package com.torridex.prj_erke.view;

import android.os.Bundle;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

/**
 * 显示更新提示
 * 
 */
public class UpdateDialogActivity extends  BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_update_dialog);
	}
}
