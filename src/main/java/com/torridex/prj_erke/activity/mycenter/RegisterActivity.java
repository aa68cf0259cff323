/*
 * Registers a new account from a username, a password typed twice, an image code and an agreement
 * check, then logs in with the same credentials. Input checks run on the UI thread. ResisterThread
 * calls DataService.register and posts message 0, and init turns its status into a message and, on
 * status 0, a LoginThread. That thread posts message 1, and a status of "0" there marks the app
 * logged in and opens BasicInfoActivity. username, password, registermsg and loginmsg are written
 * on both the UI thread and the worker threads.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.prj_erke.util.SecurityCodeUtil;

import java.util.HashMap;

/**
 * 注册
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button registerCommit, register_return;
	private LinearLayout gotoLoginLayout;
	private EditText register_username, registerPassword, registerPasswordAgain;
	private String username = null, password, passwordAgain;
	private HashMap<String, Object> registermsg;
	private HashMap<String, Object> loginmsg = null;
	private CheckBox agreementCheckBox;
	private TextView agreementTextView;

	// 验证码
	private EditText edSeccode;
	private ImageView seccode;
	// Expected image code, trimmed and lowercased so that comparing it with the typed code ignores
	// case and outer spaces.
	private String seccodeValue;
	private TextView changeCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		gotoLoginLayout = (LinearLayout) findViewById(R.id.register_login_layout);
		register_username = (EditText) findViewById(R.id.register_username);
		registerPassword = (EditText) findViewById(R.id.register_password1);
		registerPasswordAgain = (EditText) findViewById(R.id.register_password2);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkBox);
		agreementTextView = (TextView) findViewById(R.id.agreement_textView);
		register_return = (Button) findViewById(R.id.register_return);
		register_return.setOnClickListener(this);

		registerCommit = (Button) findViewById(R.id.register_commit);
		registerCommit.setOnClickListener(this);

		edSeccode = (EditText) findViewById(R.id.ed_seccode);
		seccode = (ImageView) findViewById(R.id.iv_seccode);
		seccode.setImageBitmap(SecurityCodeUtil.getInstance()
				.createCodeBitmap());
		// Read right after the bitmap is drawn, the same order used when the code is refreshed.
		seccodeValue = SecurityCodeUtil.getInstance().getCode().toString()
				.trim().toLowerCase();
		changeCode = (TextView) findViewById(R.id.tv_changecode);
		changeCode.setOnClickListener(this);

		agreementTextView.setOnClickListener(this);
		gotoLoginLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_return:
			finish();
			break;
		case R.id.tv_changecode:
			seccode.setImageBitmap(SecurityCodeUtil.getInstance()
					.createCodeBitmap());
			seccodeValue = SecurityCodeUtil.getInstance().getCode().toString()
					.trim().toLowerCase();
			break;
		case R.id.agreement_textView:
			forwardRight(AgreementActivity.class);
			break;
		case R.id.register_commit:
			username = register_username.getText().toString();
			password = registerPassword.getText().toString();
			passwordAgain = registerPasswordAgain.getText().toString();

			String edSeccodeValue = edSeccode.getText().toString().trim()
					.toLowerCase();

			// Checks run in a fixed order and only the first failure is shown; an empty password
			// with the agreement unchecked reports only the empty password.
			if (!username.equals("") && username != "") {
				if (!password.equals("") && password != "") {
					// Exact match with no trimming, so "abc " and "abc" count as different.
					if (password.equals(passwordAgain)) {
						// Both sides are trimmed and lowercased, so a typed " AbCd" matches an
						// expected "abcd".
						if (edSeccodeValue.equals(seccodeValue)) {
							if (agreementCheckBox.isChecked()) {
								ResisterThread thread = new ResisterThread();
								thread.start();
							} else {
								showLongMsg("请认真阅读协议书！");
							}
						} else {
							showLongMsg("验证码输入有误！");
						}
					} else {
						showLongMsg("两次密码输入不一致！");
					}

				} else {
					showLongMsg("密码不能为空！");
				}
			} else {
				showLongMsg("用户名不能为空！");
			}

			break;

		case R.id.register_login_layout:
			finish();
			break;
		}

	}

	class ResisterThread extends Thread {
		@Override
		public void run() {
			registermsg = (HashMap<String, Object>) DataService.register(username, password);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = registermsg;
			handler.sendMessage(msg);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				registermsg = (HashMap<String, Object>) msg.obj;
				init();
				break;
			case 1:
				loginmsg = (HashMap<String, Object>) msg.obj;
				// Status is compared as the string "0"; any other value leaves the user logged out
				// on this screen.
				if (loginmsg.get("status").equals("0")) {
					MyApp.setLogin_status(true);

					RegisterActivity.this.forwardRightData(
							BasicInfoActivity.class, "register");
					finish();
				} else {
					MyApp.setLogin_status(false);
				}
				break;

			default:
				break;
			}

		};
	};

	public void init() {

		if (registermsg != null) {
			// The status is turned into text before parsing, so a missing status becomes "null"
			// and parseInt throws NumberFormatException.
			switch (Integer.parseInt(registermsg.get("status") + "")) {
			// Status 0 shows the server's message and logs in right away; 1 to 6 and 8 only show
			// the message, and any other status, such as 7, shows the no-response text.
			case 0:
				showLongMsg(registermsg.get("msg") + "");

				new LoginThread().start();
				break;
			case 1:
				showLongMsg(registermsg.get("msg") + "");
				break;
			case 2:
				showLongMsg(registermsg.get("msg") + "");
				break;
			case 3:
				showLongMsg(registermsg.get("msg") + "");
				break;
			case 4:
				showLongMsg(registermsg.get("msg") + "");
				break;
			case 5:
				showLongMsg(registermsg.get("msg") + "");
				break;
			case 6:
				showLongMsg(registermsg.get("msg") + "");
				break;
			case 8:
				showLongMsg(registermsg.get("msg") + "");
				break;

			default:
				showLongMsg("网络无响应");// 网络无响应
				break;

			}
		}

	}

	class LoginThread extends Thread {
		@Override
		public void run() {
			// passwordAgain equals password here, since registration only starts after the two
			// matched.
			loginmsg = (HashMap<String, Object>) DataService.login(username, passwordAgain);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = loginmsg;
			handler.sendMessage(msg);
			handler.sendEmptyMessage(7);
		}
	}
}
