/*
 * Menu screen with four rows, each opening its own activity when tapped.
 */
package com.torridex.prj_erke.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

public class MoreActivity extends BaseActivity implements OnClickListener {

	private View updatelayout, advicelayout, aboutlayout, contactlayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);

		updatelayout = findViewById(R.id.updatelayout);
		advicelayout = findViewById(R.id.advicelayout);
		aboutlayout = findViewById(R.id.aboutlayout);
		contactlayout = findViewById(R.id.contactlayout);

		updatelayout.setOnClickListener(this);
		advicelayout.setOnClickListener(this);
		contactlayout.setOnClickListener(this);
		aboutlayout.setOnClickListener(this);

	}

	/**
	 * Rows are matched by view ID. UpdateActivity, AdviceActivity, AboutActivity and
	 * ContactActivity each open through a different BaseActivity forward helper, and clicks from
	 * any other view do nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.updatelayout) {
			forwardRight(UpdateActivity.class);
		} else if (v.getId() == R.id.advicelayout) {
			forwardRight(AdviceActivity.class);

		} else if (v.getId() == R.id.aboutlayout) {
			forwardFade(AboutActivity.class);

		} else if (v.getId() == R.id.contactlayout) {
			forwardDown(ContactActivity.class);
		}

	}
}
