/*
 * Shows either a username/password login form or a member-center panel inside one container,
 * chosen by the app-wide login flag in MyApp. Each network call (password login, third-party
 * login, member info, logout) runs on its own worker Thread and posts its result to the inner
 * handler, whose what code picks the UI callback: 0 goes to init, 3 to initUserInfo, 4 to
 * initLogout. Third-party login first authorizes through ShareSDK for QZone or SinaWeibo. Those
 * auth callbacks reach handleMessage(Message) through UIHandler, which then calls toLogin for the
 * server login. MyApp's first status records whether member info still has to be loaded on resume.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.MenuActivity;
import com.torridex.prj_erke.activity.shoppingcart.BalanceCenterActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.prj_erke.util.SharedPreferencesUtil;
import com.torridex.prj_erke.vo.UsersLoginInfo;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {
	/**
	 * Message codes for the UIHandler path read by handleMessage(Message); 3 and 4 also appear as
	 * what codes in the inner handler, but the two handlers are separate, so the values do not
	 * collide.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private RelativeLayout login_xinlan;
	private RelativeLayout login_qq;
	/** 导航栏标题  */
	private TextView login_title;
	/** 导航栏按钮  */
	private Button logout;
	/** 会员中心内容布局  */
	private LinearLayout contextView;
	/** 登录按钮 */
	private Button btn_login;
	/** 注册按钮*/
	private Button btn_register;
	/** 加载布局	 */
	private LinearLayout progressBar;
	/** 布局名称  */
	private TextView progressBarName;
	/** 用户名  */
	private EditText userName;
	/** 密码  */
	private EditText password;
	/**
	 * Copied from the text fields on the UI thread before LoginThread starts, so the worker reads
	 * these strings instead of touching views.
	 */
	private String userNameValue;
	private String passwordValue;
	/** 登录接口的map  */
	private HashMap<String, Object> loginmsg = null;
	/** 是否登录  */
	private Map<String, Object> islogin=null;
	/** 是否登录  */
	private boolean flag=false;
	/** 忘记密码  */
	private TextView forgetpassword;
	/** 谁登录  */
	private String loginWho;
	/** 用户登录信息  */
	private UsersLoginInfo userInfo=null;
	/** 我的订单  */
	private LinearLayout myorder;
	/** 我的收藏  */
	private LinearLayout myfavorite;
	/** 基本信息管理  */
	private LinearLayout basicinfo;
	/** 收货地址管理  */
	private LinearLayout addressmanager;
	/** 修改密码  */
	private LinearLayout modifiedpassword;
	
	/** 会员 名称  */
	private TextView menber_username;
	/** 会员 余额  */
	private TextView menber_surplus;
	/** 会员 积分  */
	private TextView menber_integral;
	/** 退出登录数据的map  */

	private Map<String,Object> dataMap=null;
	/** 第三方登录接口  */
	private Map<String, String> params=null;
	
	private boolean flagwho;
	
	/**
	 * Platform that last authorized; auth-complete handling reads its name and user id, and logout
	 * removes its account.
	 */
	Platform platforms = null;

	/**
	 * Receives worker-thread results; each case hides the progress layout before handing msg.obj
	 * to its callback. OtherLoginThread also posts what 0, so password and third-party logins
	 * share init().
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				LoginActivity.this.progressBar.setVisibility(View.GONE);
				loginmsg=(HashMap<String, Object>) msg.obj;
				init();
				break;
			case 3:
				LoginActivity.this.progressBar.setVisibility(View.GONE);
				userInfo=(UsersLoginInfo) msg.obj;
				initUserInfo();
				break;
			case 4:
				LoginActivity.this.progressBar.setVisibility(View.GONE);
				dataMap=(Map<String,Object>) msg.obj;
				initLogout();
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized here, before authorize can create any Platform object.
		ShareSDK.initSDK(this);
		// Starting with first status true makes the member view load user info the first time it
		// is shown.
		MyApp.setFirst_status(true);
		setContentView(R.layout.login_activity);
		progressBarName = (TextView) findViewById(R.id.progressBarName);
		this.progressBar = (LinearLayout) findViewById(R.id.progressBar_login);
		Intent loginWhoIntent=getIntent();
		// The "data" extra decides where init() goes after a successful login; it is null when the
		// caller did not set it.
		loginWho=loginWhoIntent.getStringExtra("data");
		contextView = (LinearLayout) this.findViewById(R.id.context_login_view);
		logout = (Button) this.findViewById(R.id.btn_logout);
		logout.setOnClickListener(this);
		login_title = (TextView) findViewById(R.id.login_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The container is rebuilt on each resume. When logged out, the form is shown. When logged
		// in, the member view is rebuilt and refetched only while first status is true. After info
		// has loaded (first status false), returning from a sub-screen keeps the current view.
		if (MyApp.isLogin_status()) {
			if(MyApp.isFirst_status())
			initMemberView();
		}else{
			initLoginView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_qq:
			flagwho=true;
			authorize(new QZone(this));
			break;
		case R.id.login_xinlan:
			flagwho=false;
			authorize(new SinaWeibo(this));
			break;
		case R.id.forgetpassword:
			forwardRight(ForgetPasswordActivity.class);
			break;
		case R.id.btn_register:
			forwardRight(RegisterActivity.class);
			break;
		case R.id.btn_login:

			userNameValue = userName.getText().toString();
			passwordValue = password.getText().toString();

			// Both fields must be non-empty. The username is saved before the request, so
			// initLoginView prefills it next time even if the login fails.
			if (userNameValue != null && !userNameValue.equals("")
					&& passwordValue != null && !passwordValue.equals("")) {
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("userName", userNameValue);
				SharedPreferencesUtil.leaveData(this, dataMap);
				progressBarName.setText("正在登陆...");
				progressBar.setVisibility(View.VISIBLE);
				LoginThread myThread = new LoginThread();
				myThread.start();
			} else {
				showMsg("用户名/密码不能为空");
			}
			break;
			
		case R.id.btn_logout:
			// Removing the account clears the cached third-party authorization, so authorize's
			// isValid check will not reuse it at the next login.
			if (platforms != null) {
				platforms.removeAccount();
			}
			// The result comes back as what 4 and is handled by initLogout.
			LogOutThread thread=new LogOutThread();
			thread.start();
			break;
		case R.id.myorder_layout: // 我的订单
			forwardRight(MyOrderActivity.class);
			break;
		case R.id.myfavorite_layout: // 我的收藏
			forwardRight(MyCollectActivity.class);
			break;
		case R.id.basicinfo_layout: // 基本信息管理
			forwardRight(BasicInfoActivity.class);
			break;
		case R.id.addressmanager_layout: // 收货地址管理
			forwardRight(AddressManageActivity.class);
			break;
		case R.id.modifiedpassword_layout: // 修改密码
			forwardRight(ModifiedPasswordActivity.class);
			break;

		}

	}
	
	/**
	 * Status "0" means logout succeeded: the login flag is cleared and first status is set, so the
	 * next login reloads member info. Status "1" keeps the user logged in. Whenever a result map
	 * arrives, the screen goes on to MenuActivity with "member"; a null map does nothing. The map
	 * is expected to hold "status" and "msg".
	 */
	public void initLogout() {
		if (dataMap != null) {
				if (dataMap.get("status").toString().equals("0")) {
					MyApp.setFirst_status(true);
					MyApp.setLogin_status(false);
					showMsg(dataMap.get("msg").toString());
				} else if (dataMap.get("status").toString().equals("1")) {
					MyApp.setFirst_status(false);
					MyApp.setLogin_status(true);
					showMsg(dataMap.get("msg").toString());
				}
				forwardRightData(MenuActivity.class,"member");
			}
	}

	/**
	 * 加载登录界面
	 */
	public void initLoginView() {
		// Clearing first keeps only one of the two layouts in the container at a time.
		this.contextView.removeAllViews();
		View loginView = LayoutInflater.from(context).inflate(
				R.layout.activity_new_login, null);
			login_title.setText("登录");
			logout.setVisibility(View.GONE);
			userName=(EditText)loginView.findViewById(R.id.userName);
			password=(EditText)loginView.findViewById(R.id.password);
			// Prefills the username saved by the last password-login attempt.
			if (SharedPreferencesUtil.gainData(context, "userName")!=null) {
				userName.setText(SharedPreferencesUtil.gainData(context, "userName"));
			}
			login_qq=(RelativeLayout)loginView.findViewById(R.id.login_qq);
			login_xinlan=(RelativeLayout)loginView.findViewById(R.id.login_xinlan);
			login_qq.setOnClickListener(this);
			login_xinlan.setOnClickListener(this);
			btn_login = (Button) loginView.findViewById(R.id.btn_login);
			btn_login.setOnClickListener(this);
			btn_register = (Button) loginView.findViewById(R.id.btn_register);
			btn_register.setOnClickListener(this);
			this.contextView.addView(loginView);
		forgetpassword=(TextView)loginView.findViewById(R.id.forgetpassword);
		forgetpassword.setOnClickListener(this);
	}

	/**
	 * 加载会员中心界面
	 */
	public void initMemberView() {
		this.contextView.removeAllViews();
		View memberView = LayoutInflater.from(context).inflate(
				R.layout.member_activity, null);
		this.contextView.addView(memberView);
		login_title.setText("我的青岚");
		logout.setVisibility(View.VISIBLE);

		// These are looked up only after the member layout was added to the container, so the
		// activity's findViewById can reach them.
		myorder = (LinearLayout) findViewById(R.id.myorder_layout);
		myfavorite = (LinearLayout) findViewById(R.id.myfavorite_layout);
		basicinfo = (LinearLayout) findViewById(R.id.basicinfo_layout);
		addressmanager = (LinearLayout) findViewById(R.id.addressmanager_layout);
		modifiedpassword = (LinearLayout) findViewById(R.id.modifiedpassword_layout);

		myorder.setOnClickListener(this);
		myfavorite.setOnClickListener(this);
		basicinfo.setOnClickListener(this);
		addressmanager.setOnClickListener(this);
		modifiedpassword.setOnClickListener(this);
		
		// Each call fetches user info again; the result returns as what 3 to initUserInfo.
		progressBarName.setText("正在获取用户信息...");
		progressBar.setVisibility(View.VISIBLE);
		MemberThread thread=new MemberThread();
		thread.start();
		}

	/**
	 * Here status "0" means success, the opposite of initLogout. loginWho "1" opens
	 * BalanceCenterActivity and closes this screen, "0" just closes it, and null shows the member
	 * view. Any other value only shows the toast.
	 */
	public void init() {
		// A null result map shows nothing; the handler has already hidden the progress layout.
		if (loginmsg != null) {
				if (loginmsg.get("status").toString().equals("0")) {
					MyApp.setLogin_status(true);
					showMsg("登录成功");
					if (loginWho!=null) {
						if (loginWho.equals("1")) {
							forwardRight(BalanceCenterActivity.class);
							finish();
						}
						if (loginWho.equals("0")) {
							finish();
						}
					}else {
					initMemberView();
					}
				} else {
					showMsg("登录失败");
					}
			}

		}
	
	/**
	 * On success, first status is cleared so onResume stops rebuilding and refetching. On a null
	 * result it stays true, so the next resume tries again.
	 */
	public void initUserInfo(){
		if (userInfo!=null) {
			MyApp.setFirst_status(false);
			menber_username=(TextView)findViewById(R.id.menber_username);
			menber_surplus=(TextView)findViewById(R.id.menber_surplus);
			menber_integral=(TextView)findViewById(R.id.menber_integral);
			menber_username.setText(userInfo.getUsername());
			// Units are appended to the raw values, e.g. a surplus of 12.5 shows "12.5元" and an
			// integral of 30 shows "30分".
			menber_surplus.setText(userInfo.getSurplus()+"元");
			menber_integral.setText(userInfo.getIntegral()+"分");
		}else {
			MyApp.setFirst_status(true);
		}
	}
	
	// 执行授权,获取用户信息
		private void authorize(Platform plat) {
			// A platform that already holds a valid authorization and a stored user id skips the
			// SDK and goes straight to the server login with the cached name and id.
			if (plat.isValid()) {
				platforms=plat;
				String userId = plat.getDb().getUserId();
				if (userId != null) {
					toLogin(plat.getName(), plat.getDb().getUserName(), plat.getDb().getUserId());
					return;
				}
			}
			// Otherwise this activity is registered as listener, SSO is enabled and showUser(null)
			// fetches the current user, which reports back through onComplete, onError or
			// onCancel.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			plat.showUser(null);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// Only user-info results are relayed, through UIHandler, so the toast and toLogin run
			// in handleMessage(Message).
			if (action == Platform.ACTION_USER_INFOR) {
				// The platform is stored before posting, because MSG_AUTH_COMPLETE reads its name
				// and db.
				platforms=platform;
				UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			}
			// The stack trace is printed for every action, not only user-info requests.
			t.printStackTrace();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
			}
			
		}
	/**
	 * The platform user id is sent as "token_secret" and the platform nickname as "nickname";
	 * OtherLoginThread reads the params field. The platform name appears in the progress text.
	 */
	private void toLogin(String plat, String nickname, String userId) {
		params=new HashMap<String, String>();
		params.put("nickname", nickname);
		params.put("token_secret", userId);
		progressBarName.setText("使用" + plat + "登录中...");
		progressBar.setVisibility(View.VISIBLE);
		OtherLoginThread loginthread=new OtherLoginThread();
		loginthread.start();
	}

	/**
	 * Runs on the UI thread through UIHandler and shows a toast for each auth state; a completed
	 * auth goes on to the server login.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_USERID_FOUND: {
					Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_LOGIN: {
					String text = getString(R.string.logining, msg.obj);
					Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
				}
				break;
	
			case MSG_AUTH_CANCEL: {
					Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_AUTH_ERROR: {
					Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_AUTH_COMPLETE: {
					Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
					toLogin(platforms.getName(), platforms.getDb().getUserName(), platforms.getDb().getUserId());
				}
				break;
		}
		return false;
	}
	/**
	 * 登录线程
	 */
	class LoginThread extends Thread {
			public void run() {
				// The blocking login request runs off the UI thread; the result map goes back as
				// msg.obj with what 0.
				loginmsg = (HashMap<String, Object>) DataService.login(userNameValue, passwordValue);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = loginmsg;
				handler.sendMessage(msg);
			}
		}
	/**
	 * 第三方登录线程
	 */
	class OtherLoginThread extends Thread {
		public void run() {
			// Posts what 0, the same code as LoginThread, so third-party results go through
			// init()'s status check.
			Map<String, Object> otherLoginData=DataService.otherLogin(params);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = otherLoginData;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 会员信息线程
	 */
	class MemberThread extends Thread {
		public void run() {
			// This local shadows the field; the field is set only when handler case 3 runs on the
			// UI thread.
			UsersLoginInfo userInfo=DataService.getUserLoginInfo();

			Message msg = new Message();
			msg.what = 3;
			msg.obj = userInfo;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 退出登录线程
	 */
	class LogOutThread extends Thread {
		public void run() {
			// The logout result map goes back with what 4 to initLogout.
			Map<String,Object> logoutdata=DataService.LogOut();
			Message msg = new Message();
			msg.what = 4;
			msg.obj = logoutdata;
			handler.sendMessage(msg);
		}
	}
	
}
