/*
 * Confirms sending feedback text, taken from the "data" extra, behind an image captcha.
 * SecurityCodeUtil draws a code image, and its text is kept lowercased in seccodeValue; tapping
 * the link draws a new one. On confirm, the typed code is compared case-insensitively. On a match,
 * UserFeedbackThread posts the text through DataService off the UI thread and hands the result map
 * to handler, which shows its "msg" and opens AdviceActivity when "status" is "0".
 */
package com.torridex.prj_erke.view;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.more.AdviceActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.util.SecurityCodeUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class MoreAdviceCommitDialog extends BaseActivity implements View.OnClickListener {
	private ImageView seccode;
	private TextView changeCode;
	private EditText edSeccode;
	private String seccodeValue;
	private Button suer, cancel;
	private Map<String, String> params = null;
	private Map<String, Object> feedback = null;
	String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_advice_commit_dialog);
		seccode = (ImageView) findViewById(R.id.iv_seccode);
		changeCode = (TextView) findViewById(R.id.tv_changeseccode);
		edSeccode = (EditText) findViewById(R.id.et_inputseccode);
		suer = (Button) findViewById(R.id.bt_commit_sure);
		cancel = (Button) findViewById(R.id.bt_commit_cancle);
		seccode.setImageBitmap(SecurityCodeUtil.getInstance().createCodeBitmap());
		// Read right after createCodeBitmap, so the stored value matches the image just shown.
		// Lowercasing here and on input makes "AbC" match "abc".
		seccodeValue = SecurityCodeUtil.getInstance().getCode().toString().trim().toLowerCase();
		changeCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		changeCode.setOnClickListener(this);
		suer.setOnClickListener(this);
		cancel.setOnClickListener(this);
		content = getIntent().getStringExtra("data");

	}

	// Created while the activity is built, so its messages run on the main thread, where showMsg
	// and navigation can touch the UI.
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			feedback = (Map<String, Object>) msg.obj;
			if (feedback != null) {
				// A null map leaves the dialog unchanged with no message. A non-null map must hold
				// both "status" and "msg", or toString throws.
				if (feedback.get("status").toString().equals("0")) {

					showMsg(feedback.get("msg").toString());
					forwardRight(AdviceActivity.class);
				} else {
					showMsg(feedback.get("msg").toString());

				}
			}
		}
	};
	private String code;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changeseccode:
			seccode.setImageBitmap(SecurityCodeUtil.getInstance().createCodeBitmap());
			seccodeValue = SecurityCodeUtil.getInstance().getCode().toString().trim().toLowerCase();
			break;
		case R.id.bt_commit_sure:
			// Input is trimmed and lowercased the same way as seccodeValue. Empty input gets one
			// message and a mismatch another; neither sends anything or redraws the code.
			code = edSeccode.getText().toString().trim().toLowerCase();
			if (!code.equals("") && code != "") {
				if (code.equals(seccodeValue)) {
					params = new HashMap<String, String>();
					// params is a field that the worker thread reads, so it is filled before
					// start().
					params.put("msg_content", content);
					new UserFeedbackThread().start();
				} else {
					showMsg("验证码输入有误！");
				}
			} else {
				showMsg("验证码不能为空！");
			}

			break;
		case R.id.bt_commit_cancle:
			finish();
		}
	}

	class UserFeedbackThread extends Thread {
		@Override
		public void run() {
			// Blocking network call on this thread. Its result, possibly null, goes to the handler
			// with what = 0.
			Map<String, Object> feeddata = DataService.commitUserFeedBack(params);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = feeddata;
			handler.sendMessage(msg);
		}
	}
}
