package com.torridex.prj_erke.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

public class Dialog_beizhu extends BaseActivity {
	private Button beizhu_sure, beizhu_cancle;
	private EditText balance_beizhu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_beizhu);
		beizhu_sure = (Button) findViewById(R.id.beizhu_sure);
		beizhu_cancle = (Button) findViewById(R.id.beizhu_cancle);
		balance_beizhu = (EditText) findViewById(R.id.balance_beizhu);
		// Sends the note text, which may be an empty string, on "com.torridex.receiver". "who" is set
		// to "4" so the receiver can tell this result from others on that action.
		beizhu_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String beizhu_contents = balance_beizhu.getText().toString();
				Intent intent = new Intent("com.torridex.receiver");
				Bundle bundle = new Bundle();
				bundle.putString("who", "4");
				bundle.putString("beizhu", beizhu_contents);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				finish();
			}
		});
		beizhu_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
