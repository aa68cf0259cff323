/*
 * Shows the user's profile in a form and saves edits to it. A background thread fetches the
 * profile through DataService, and the handler fills the form on the UI thread. The save button
 * checks the fields and posts them from a second thread. Province, city, area and sex are picked
 * in dialog activities, and their results come back through the static BasicinfoBroadCastReceiver,
 * which writes the static ID and view fields. Handler codes tie the steps together: 0 is the
 * loaded profile, 1 the save result, 2 and 3 hide and show the progress bar, and 4 a failed load.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.activity.MenuActivity;
import com.torridex.prj_erke.adapter.AddressDbAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.AllChangeDialogActivity;
import com.torridex.prj_erke.view.BasicInfoSexDialogActivity;
import com.torridex.prj_erke.vo.Area;
import com.torridex.prj_erke.vo.UsersInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本信息
 *
 */
@SuppressLint("HandlerLeak")
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Extras of the last broadcast received. It is static because the receiver class is static and
	 * has no activity instance to write to.
	 */
	private static Bundle bundle;
	/**
	 * Built by the save click and read by InfoEditThread on another thread. Each save makes a new
	 * map.
	 */
	Map<String, String> params = null;
	
	private UsersInfo userInfos = null;
	/**
	 * These row views and picker buttons are static so BasicinfoBroadCastReceiver can update them.
	 * They hold the views of the instance whose onCreate ran last.
	 */
	private static FrameLayout city_fl;
	private static FrameLayout area_fl;
	private EditText userInfo_username;
	private EditText userInfo_nickname;
	private EditText userInfo_realname;
	private static Button userInfo_sex;
	private EditText userInfo_email;
	private EditText userInfo_phone;
	private static Button userInfo_province;
	private static Button userInfo_city;
	private static Button userInfo_area;
	private EditText userInfo_address;
	private Button add_finish;
	private Button basicinfo_return;
	private LinearLayout progressBar;
	
	private Map<String, Object> data = null;
	/**
	 * Set from the loaded profile in updateData and sent as user_id on save. It is null until a
	 * profile has loaded.
	 */
	private String user_id = null;
	
	/**
	 * Label last chosen in the sex dialog, as sent by the broadcast. The save reads the button
	 * text, not this field.
	 */
	private static String sex;
	
	/**
	 * IDs picked during this visit. Null means nothing was picked, and the save then falls back to
	 * the loaded profile's values. An empty CityID means a province was picked but no city yet.
	 */
	private static String ProvinceID = null; 
	private String Province = null;
	private static String CityID = null;
	private String City = null;
	private static String AreaID = null;
	private String Area = null;
	
	//数据库的文件名称
	private static final String DATABASE_FILENAME="address.db3";
	//数据库的位置
	private static final String DATABASE_PATH= Environment.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	/**
	 * Full path of the address database, passed to every AddressDbAdapter name and area lookup in
	 * this class.
	 */
	private static String path = DATABASE_PATH + "/"+DATABASE_FILENAME;
	private static AddressDbAdapter db;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicinfo_activity);
		// The picks of an earlier screen are not this one's.
		ProvinceID = null;
		CityID = null;
		AreaID = null;

		progressBar = (LinearLayout)findViewById(R.id.progressBar_baseinfo);
		// Message 3 shows the progress bar. Message 2 hides it once the fetch ends, whether it
		// succeeded or failed.
		handler.sendEmptyMessage(3);
		
		city_fl = (FrameLayout) findViewById(R.id.city_fl);
		area_fl = (FrameLayout) findViewById(R.id.area_fl);
		
		
		userInfo_username = (EditText) findViewById(R.id.userInfo_username);
		userInfo_nickname = (EditText) findViewById(R.id.userInfo_nickname);
		userInfo_realname = (EditText) findViewById(R.id.userInfo_realname);
		userInfo_sex = (Button) findViewById(R.id.userInfo_sex);
		userInfo_email = (EditText) findViewById(R.id.userInfo_email);
		userInfo_phone = (EditText) findViewById(R.id.userInfo_phone);
		userInfo_province = (Button) findViewById(R.id.userInfo_province);
		userInfo_city = (Button) findViewById(R.id.userInfo_city);
		userInfo_area = (Button) findViewById(R.id.userInfo_area);
		userInfo_address = (EditText) findViewById(R.id.userInfo_address);
		add_finish = (Button) findViewById(R.id.add_finish);
		basicinfo_return = (Button) findViewById(R.id.basicinfo_return);
		
        basicinfo_return.setOnClickListener(this);
        add_finish.setOnClickListener(this);
		userInfo_sex.setOnClickListener(this);
		
		db = new AddressDbAdapter(this);
		
		userInfo_province.setOnClickListener(this);
		userInfo_city.setOnClickListener(this);
		userInfo_area.setOnClickListener(this);
		
		//注册完成后操作
		String register = getIntent().getStringExtra("data");
		// The null check lets a plain launch without the extra pass. After registration the return
		// button is hidden.
		if(register!=null&&register.equals("register")){
			 Toast.makeText(BasicInfoActivity.this,"请填写重要信息，以便找回密码！",
             Toast.LENGTH_SHORT).show();
			basicinfo_return.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Fetches the profile until one has arrived, so coming back to the screen keeps unsaved
		// edits.
		if (userInfos == null) {
			UserInfoThread thread = new UserInfoThread();
			thread.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.add_finish: //完成编辑
				params = new HashMap<String, String>();
				String user_name = userInfo_username.getText().toString();
				String nick_name = userInfo_nickname.getText().toString();
				String real_name = userInfo_realname.getText().toString();
				String sex =  userInfo_sex.getText().toString();
				String email = userInfo_email.getText().toString();
				String mobile_phone = userInfo_phone.getText().toString();
				String address = userInfo_address.getText().toString();
				
				Area = userInfo_area.getText().toString();
				params.put("user_id", user_id);
				params.put("user_name", user_name);
				params.put("nickname", nick_name);
				params.put("real_name", real_name);
				// Maps the button label back to the server code: 保密 becomes 0, 男 becomes 1, 女
				// becomes 2. Any other text leaves sex out of params.
				if(sex.equals("保密")){
					params.put("sex", "0");
				}
				if(sex.equals("男")){
					params.put("sex", "1");
				}
				if(sex.equals("女")){
					params.put("sex", "2");
				}
				params.put("email", email);
				params.put("mobile_phone", mobile_phone);
				
				
				// A pick made here wins. Otherwise the loaded profile's value is sent again, and
				// if neither exists the key is left out.
				if(ProvinceID!=null){
					params.put("province", ProvinceID);
				}else if(userInfos!=null){
					params.put("province", userInfos.getProvince());
				}
				if(CityID!=null){
					params.put("city", CityID);
				}else if(userInfos!=null){
					params.put("city", userInfos.getCity());
				}
				// An empty area text sends an empty district, for example after a province or city
				// pick cleared it. Otherwise the picked AreaID is sent, or else the profile's
				// district.
				if(AreaID!=null){
					if(!userInfo_area.getText().toString().equals("")){
						params.put("district", AreaID);
					}else{
						params.put("district", "");
					}
				}else{
					if(!userInfo_area.getText().toString().equals("")){
						if(userInfos!=null){
							params.put("district", userInfos.getDistrict());
						}
					}else{
						params.put("district", "");
					}
				}				
				params.put("address", address);
				
				// Checked in this order, and only the first empty field is reported. Nickname and
				// address may stay empty. InfoEditThread reads params, so it must be filled before the
				// thread starts.
				if(!user_name.equals("")){
					if(!real_name.equals("")){
						if(!sex.equals("")){
							if(!email.equals("")){
								if(!mobile_phone.equals("")){			
				        			InfoEditThread thread = new InfoEditThread();
				        			thread.start();
								}else{
									showMsg("电话不能为空");
								}
							}else{
								showMsg("邮箱不能为空");
							}
						}else{
							showMsg("性别不能为空");
						}
					}else{
						showMsg("真实姓名不能为空");
					}
				}else{
					showMsg("用户名不能为空");
				}
				break;
			case R.id.basicinfo_return:
				this.finish();
				break;
			case R.id.userInfo_sex:
				forwardRight(BasicInfoSexDialogActivity.class);
				break;
			case R.id.userInfo_province:
				forwardRightData(AllChangeDialogActivity.class, "province");
				break;
			case R.id.userInfo_city:
				
				// The city list needs a parent province: the one picked here, else the profile's.
				// With neither, the tap does nothing.
				if(ProvinceID!=null){
					Intent intent = new Intent(BasicInfoActivity.this,AllChangeDialogActivity.class);
					intent.putExtra("data", "city");
					intent.putExtra("ProvinceID", ProvinceID);
					startActivity(intent);
				}else{
					if(userInfos!=null&&userInfos.getProvince()!=null){
						Intent intent = new Intent(BasicInfoActivity.this,AllChangeDialogActivity.class);
						intent.putExtra("data", "city");
						intent.putExtra("ProvinceID", userInfos.getProvince());
						startActivity(intent);
					}
				}
				break;
			case R.id.userInfo_area:
				// Same rule one level down. After a province pick, CityID is the empty string,
				// which is non-null, so an empty CityID is passed until a city is chosen.
				if(CityID!=null){
					Intent intent = new Intent(BasicInfoActivity.this,AllChangeDialogActivity.class);
					intent.putExtra("data", "area");
					intent.putExtra("CityID", CityID);
					startActivity(intent);
				}else{
					if(userInfos!=null&&userInfos.getCity()!=null){
						Intent intent = new Intent(BasicInfoActivity.this,AllChangeDialogActivity.class);
						intent.putExtra("data", "area");
						intent.putExtra("CityID", userInfos.getCity());
						startActivity(intent);
					}
				}
				
				break;
		}
	}

	
	
	public void updateData(){
		if(userInfos!=null){
        	// Non-null here because UserInfoThread sends message 0 only when user_id is set.
        	user_id = userInfos.getUser_id().toString();
			userInfo_username.setText(userInfos.getUser_name());
			userInfo_nickname.setText(userInfos.getNickname());
			userInfo_realname.setText(userInfos.getReal_name());
			
			if(userInfos.getSex()!=null){
				// Reverses the save mapping. An unknown code leaves the button text unchanged.
				if(userInfos.getSex().toString().equals("0")){
					userInfo_sex.setText("保密");
				}
				if(userInfos.getSex().toString().equals("1")){
					userInfo_sex.setText("男");
				}
				if(userInfos.getSex().toString().equals("2")){
					userInfo_sex.setText("女");
				}
			}
			
			userInfo_email.setText(userInfos.getEmail());
			userInfo_phone.setText(userInfos.getMobile_phone());
			if(userInfos.getProvince()!=null){
				// Names come from the local database. A city or area whose ID has no name there
				// hides its row, but the province button is set even when the name is null.
				Province = AddressDbAdapter.getName(userInfos.getProvince(), path);
				userInfo_province.setText(Province);
			}
			if(userInfos.getCity()!=null){

				City = AddressDbAdapter.getName(userInfos.getCity(), path);
				if(City!=null){
					city_fl.setVisibility(View.VISIBLE);
					userInfo_city.setText(City);
				}else{
					city_fl.setVisibility(View.GONE);
				}
			}
				
			if(userInfos.getDistrict()!=null){
				Area = AddressDbAdapter.getName(userInfos.getDistrict(), path);
				if(Area!=null){
					area_fl.setVisibility(View.VISIBLE);
					userInfo_area.setText(Area);
				}else{
					area_fl.setVisibility(View.GONE);
				}
			}				
			
			if(userInfos.getAddress()!=null){
				userInfo_address.setText(userInfos.getAddress());
			}
		}
	}
	
	
	
	/**
	 * Routes on the who extra: 1 is sex, 2 province, 3 city, 4 area. Being static, it reaches the
	 * activity only through the static fields above.
	 */
	public static class BasicinfoBroadCastReceiver extends BroadcastReceiver {
		@Override
	  	public void onReceive(Context context, Intent intent) {
			bundle = intent.getExtras(); // 获取 Bundle
	  		if(bundle!=null){
	  			
		  		if(bundle.getString("who").equals("1")){
		  			sex = bundle.getString("sex");
		  			userInfo_sex.setText(sex);
		  		}
	
		  		if(bundle.getString("who").equals("2")){
		  			// A new province clears the city and area text and hides the area row, and sends
		  			// an empty city until one is picked, so no lower level from the previous
		  			// province stays on screen or is saved.
		  			city_fl.setVisibility(View.VISIBLE);
		  			//市区联动的情况
		  			userInfo_city.setText("");
		  			userInfo_area.setText("");
		  			area_fl.setVisibility(View.GONE);
		  			
		  			ProvinceID = bundle.getString("ProvinceID");
		  			CityID = "";
		  			userInfo_province.setText(bundle.getString("content"));

		  		}
		  		
		  		if(bundle.getString("who").equals("3")){
		  			
		  			userInfo_area.setText("");
		  			area_fl.setVisibility(View.GONE);

		  			CityID = bundle.getString("CityID");
		  			if(CityID!=null){
		  				// The city ID is parsed into the integer parent key for the area lookup.
		  				// The area row is shown only if at least one area has that parent.
		  				int id = Integer.parseInt(CityID);
		  				List<Area> areaList = AddressDbAdapter.getAreaByPid(id, path);
			  			userInfo_city.setText(bundle.getString("content"));

			  			if(areaList.size()!=0){
				  			area_fl.setVisibility(View.VISIBLE);
			  			}else{
			  				userInfo_area.setText("");
			  				area_fl.setVisibility(View.GONE);
			  			}
			  			
		  			}
		  		}
		  		
		  		if(bundle.getString("who").equals("4")){
		  			 // The name lookup only checks that the ID exists in the database; the
		  			 // displayed text comes from the broadcast's content. An unknown ID hides the
		  			 // area row, but AreaID still keeps it.
		  			 AreaID = bundle.getString("AreaID");
		  			
		  			 String areaName = AddressDbAdapter.getName(AreaID, path);
		  			 if(areaName!=null){
		  				 userInfo_area.setText(bundle.getString("content"));
		  			 }else{
		  				area_fl.setVisibility(View.GONE);
		  			 }
		  		}
	  		}	  	  
	  	}   	
	}
	
	
	/**
	 * 获取用户信息
	 *
	 */
	class UserInfoThread extends Thread{
		public void run() {
			super.run();
			UsersInfo u = DataService.getUserInfo();
			// Success is judged by a non-null user_id. Message 0 is queued before 2, so the form
			// fills before the progress bar hides.
			if(u.getUser_id()!=null){
				Message msg = new Message();
				msg.what = 0;
				msg.obj = u;
				handler.sendMessage(msg);
				handler.sendEmptyMessage(2);					
			}else{
				// Message 4 hides the progress bar through message 2 and shows a network error.
				// userInfos stays null, so the next onStart fetches again.
				handler.sendEmptyMessage(4);
			}
		}
	}
	
	
	/**
	 * 修改基本信息
	 *
	 */
	class InfoEditThread extends Thread{
		public void run() {
			super.run();
			
			// Runs the save call off the UI thread and hands the raw result map to message 1. The
			// handler ignores a null result.
			Map<String, Object> data=DataService.infoEdit(params);
			Message msg = new Message();
			msg.what=1;
			msg.obj=data;
			handler.sendMessage(msg);
		}
	}	
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from both worker
	 * threads are handled there, where views may be touched.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
	            case 0://获取基本信息
	            	userInfos = (UsersInfo) msg.obj;
	            	updateData();
	                break;
	            case 1://修改基本信息返回信息
	            	data=(Map<String, Object>) msg.obj;
					if(data!=null){
						// Status 0 means the save succeeded: the server's message is shown and
						// MenuActivity opens with member. Status 1 or above only shows the
						// message, and a negative status shows nothing.
						int infoInt = Integer.parseInt(data.get("status").toString());					
						if(data.get("status").toString().equals("0")){
							showMsg(data.get("msg").toString());
							forwardRightData(MenuActivity.class, "member");
						}else{
							if(infoInt>=1){								
								showMsg(data.get("msg").toString());
							}
						}
					}
	            	break;
	            case 2:
	            	progressBar.setVisibility(View.GONE);
	            	break;
	            case 3:
	            	progressBar.setVisibility(View.VISIBLE);
	            	break;
	            case 4:
	            	handler.sendEmptyMessage(2);
	            	showMsg("网络链接异常，请查看您的网络！");
	            	break;
            }
        }

    };
	
	
}
