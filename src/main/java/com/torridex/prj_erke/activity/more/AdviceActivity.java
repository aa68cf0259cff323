/*
 * Feedback screen with a return button, a dial-out button and a submit button. Submitting normally
 * copies the text into params and sends it from UserFeedbackThread, whose result map reaches the
 * handler on the main thread. The static time counter, shared by every instance, rises after each
 * successful submission. Once it equals 3, submit skips the network and opens
 * MoreAdviceCommitDialog with the text, or asks for content if the box is empty.
 */
package com.torridex.prj_erke.activity.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.MoreAdviceCommitDialog;

import java.util.HashMap;
import java.util.Map;

public class AdviceActivity extends BaseActivity implements OnClickListener {

	private Button returnBtn;
	private Button more_commitbtn, bt_advice_phone;
	private EditText more_userfeedback_contents;
	private String number = "4001234567";
	private Map<String, String> params = null;
	private Map<String, Object> feedback = null;
	/**
	 * Starts at 1; after two successful submissions it reaches 3 and the submit button switches to
	 * the dialog path.
	 */
	private static int time = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_advice_activity);

		returnBtn = (Button) findViewById(R.id.advice_return);
		more_userfeedback_contents = (EditText) findViewById(R.id.more_userfeedback_contents);
		more_commitbtn = (Button) findViewById(R.id.more_commitbtn);
		bt_advice_phone = (Button) findViewById(R.id.bt_advice_phone);

		bt_advice_phone.setOnClickListener(this);
		more_commitbtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.advice_return:
			finish();
			break;
		case R.id.bt_advice_phone:

			// 弹出AlertDialog
			AlertDialog.Builder builder = new Builder(this);
			builder.setMessage(number);
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// The negative button is the call action: ACTION_CALL with a tel: URI places the call
			// straight away instead of opening the dialer.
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
			break;

		case R.id.more_commitbtn:
			
			if(time==3){
				String content = more_userfeedback_contents.getText().toString();
				if (content.equals("")||content == "") {
					showMsg("为了处理反馈问题的效率，请您认真填写反馈内容！");
				}else {
					forwardRightData(MoreAdviceCommitDialog.class,content);
					
				}
				
			}else {
				// params is a field so UserFeedbackThread can read it; it is rebuilt on every
				// submission, with the text stored under msg_content.
				params = new HashMap<String, String>();
				params.put("msg_content", more_userfeedback_contents.getText()
						.toString());
				UserFeedbackThread feedbackThread = new UserFeedbackThread();
				feedbackThread.start();
			}
			
			break;
		default:
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// msg.obj is whatever commitUserFeedBack returned; a null result shows no message at
			// all.
			feedback = (Map<String, Object>) msg.obj;

			if (feedback != null) {

				// Status "0" counts as success: the server message is shown, a fresh
				// AdviceActivity is opened and the counter advances; any other status only shows
				// the message.
				if (feedback.get("status").toString().equals("0")) {
					showMsg(feedback.get("msg").toString());
					forwardRight(AdviceActivity.class);
					time=time+1;
				} else {
					showMsg(feedback.get("msg").toString());
				}
			}

		};

	};

	class UserFeedbackThread extends Thread {

		@Override
		public void run() {
			Map<String, Object> feeddata = DataService
					.commitUserFeedBack(params);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = feeddata;
			handler.sendMessage(msg);
		}
	}
}
