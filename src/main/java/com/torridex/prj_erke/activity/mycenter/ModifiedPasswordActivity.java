/*
 * A change-password form. After input checks on the UI thread, a worker thread calls the service
 * and posts the result map back with what 0, and init() shows the server's message.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.service.DataService;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class ModifiedPasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/** 返回按钮  */
	private Button modified_return;
	/** 修改密码按钮  */
	private Button editPassword_btn;
	/** 旧密码  */
	private EditText old_password;
	/** 新密码1  */
	private EditText new_password1;
	/** 新密码2  */
	private EditText new_password2;
	/** 旧密码值  */
	private String oldpassword;
	/** 新密码值  */
	private String newpassword;
	/** 修改密码接口  */
	private Map<String,Object> mapdata=null;
	/**
	 * Receives the service result on the UI thread; what 0 is the only code handled.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				mapdata=(Map<String, Object>) msg.obj;
					init();
				break;
			}

		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modified_password);
		old_password=(EditText) findViewById(R.id.old_password);
		new_password1=(EditText) findViewById(R.id.new_password1);
		new_password2=(EditText) findViewById(R.id.new_password2);
		editPassword_btn=(Button) findViewById(R.id.editPassword_btn);
		modified_return=(Button) findViewById(R.id.modified_return);
		modified_return.setOnClickListener(this);
		editPassword_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modified_return:
			finish();
			break;
		case R.id.editPassword_btn:
			// The old password must be non-empty and both new entries must match. Two empty new
			// entries match, so the new password itself is not checked for emptiness here.
			if (!old_password.getText().toString().equals("")) {
				if (new_password1.getText().toString()
						.equals(new_password2.getText().toString())) {
					newpassword=new_password1.getText().toString();
					oldpassword=old_password.getText().toString();
					ModifiedpwdThread thread=new ModifiedpwdThread();
					thread.start();
					} else {
						showLongMsg("两次密码输入不一致");
					}
				} else {
					showLongMsg("请输入旧密码");
				}
			break;
		}

	}

	/**
	 * Status "0" and "1" both toast the server's "msg"; any other status, or a null map, shows
	 * nothing. Concatenating with "" turns a missing value into the text "null" instead of
	 * throwing, e.g. a null status becomes "null" and matches neither branch.
	 */
	private void init(){
		if (mapdata!=null) {
			String status=mapdata.get("status")+"";
			if (status.equals("0")) {
				showLongMsg(mapdata.get("msg")+"");
			}else if(status.equals("1")){
				showLongMsg(mapdata.get("msg")+"");
			}
		}
	}
	/**
	 * 修改密码线程
	 */
	class ModifiedpwdThread extends Thread{
		public void run() {
			// The request runs off the UI thread; the map is also stored in the field before it is
			// posted.
			mapdata=DataService.alterPassword(oldpassword, newpassword);
			Message msg=new Message();
			msg.what=0;
			msg.obj=mapdata;
			handler.sendMessage(msg);
		}
	}
}
