/*
 * Contact screen whose call button shows the service number in a dialog and can dial it directly,
 * while the return button closes the screen.
 */
package com.torridex.prj_erke.activity.more;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

public class ContactActivity extends BaseActivity implements OnClickListener {

	private Button returnBtn, bt_contact_phone;
	/**
	 * Shown as the dialog message and appended to the tel: URI, so both always use the same
	 * number.
	 */
	private String number = "4001234567";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contact_activity);

		returnBtn = (Button) findViewById(R.id.contact_return);
		bt_contact_phone = (Button) findViewById(R.id.bt_contact_phone);

		bt_contact_phone.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.contact_return:
			finish();
			break;
		case R.id.bt_contact_phone:

			// 弹出AlertDialog
			AlertDialog.Builder builder = new Builder(this);
			builder.setMessage(number);
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The positive button is labelled cancel and only closes the dialog.
							dialog.dismiss();
						}
					});
			// The negative button is the call action; ACTION_CALL dials without showing the
			// dialer, so the app needs call permission granted.
			builder.setNegativeButton("呼叫",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							Intent phoneintent = new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ number));
							startActivity(phoneintent);
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			
		default:
			break;
		}

	}

}
