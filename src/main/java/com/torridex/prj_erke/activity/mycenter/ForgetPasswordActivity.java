/*
 * Asks the server to recover a password from a user name and an email address. The findPassword
 * button reads both fields, requires each to be non-empty, and starts ForgetThread, which calls
 * DataService.getPassword and posts the result map to handler. The handler stores the map in data
 * and init() shows the server's message; the other buttons close the screen or open
 * RegisterActivity.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.service.DataService;

import java.util.Map;

/**
 * 
 * @description 忘记密码界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener
{
	private EditText forgetPassword_userName, forgetPassword_email;
	private String user_name, email;
	private TextView forgetpwd_registerbtn;
	private Button forgetpsw_return, findPassword;
	private Map<String, Object> data = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_activity);

		forgetPassword_userName = (EditText) findViewById(R.id.forgetPassword_userName);
		forgetPassword_email = (EditText) findViewById(R.id.forgetPassword_email);

		forgetpwd_registerbtn = (TextView) findViewById(R.id.forgetpwd_registerbtn);
		forgetpwd_registerbtn.setOnClickListener(this);
		forgetpsw_return = (Button) findViewById(R.id.forgetpsw_return);
		forgetpsw_return.setOnClickListener(this);
		findPassword = (Button) findViewById(R.id.findPassword);
		findPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.forgetpsw_return:// 返回
				finish();
				break;
			case R.id.forgetpwd_registerbtn:// 点击跳转到注册页面
				forwardRight(RegisterActivity.class);
				break;
			case R.id.findPassword:
				// Values are not trimmed, so a field holding only spaces counts as filled.
				user_name = forgetPassword_userName.getText().toString();
				email = forgetPassword_email.getText().toString();
				if (!user_name.equals(""))
				{
					if (!email.equals(""))
					{
						// Each tap starts a new thread; nothing blocks a second request while one
						// is running.
						ForgetThread forgetThread = new ForgetThread();
						forgetThread.start();
					} else
					{
						showMsg("电子邮箱不能为空");
					}
				} else
				{
					showMsg("用户名不能为空");
				}
				break;
		}
	}

	/**
	 * 作用：处理返回数据并提示
	 */
	private void init()
	{
		if (data != null)
		{
			// Status "0" and any status of 1 or more both show msg, so only a negative status or a
			// null map shows nothing.
			int statusInt = Integer.parseInt((data.get("status").toString()));
			if (data.get("status").toString().equals("0"))
			{
				showMsg(data.get("msg").toString());
			}
			if (statusInt >= 1)
			{
				showMsg(data.get("msg").toString());
			}
		}
	}

	class ForgetThread extends Thread
	{
		public void run()
		{
			// Written here on the worker thread, and again on the main thread when the handler
			// copies msg.obj.
			data = DataService.getPassword(user_name, email);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					data = (Map<String, Object>) msg.obj;
					init();
					break;
			}
		}
	};
}
