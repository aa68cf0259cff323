/*
 * Activity that inflates the order comment layout, finds its confirm and cancel buttons and
 * attaches a click listener to each; pressing cancel closes the screen with finish().
 */
package com.torridex.prj_erke.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

/**
 * 发表评论界面
 *
 */
public class MyOrderCommentDialog extends BaseActivity{

	private Button comment_sure;
	private Button comment_cancle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_comment_dialog);
		// The lookups must follow setContentView, because findViewById searches the inflated
		// layout and returns null before it exists.
		comment_sure = (Button)findViewById(R.id.comment_sure);
		comment_cancle = (Button)findViewById(R.id.comment_cancle);
		comment_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		comment_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
