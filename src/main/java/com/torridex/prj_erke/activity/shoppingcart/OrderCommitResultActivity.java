/*
 * Shows a submitted order's serial number, amount and payment name from the "product_message"
 * bundle and lets the user pay it. The pay button shows a progress panel and starts PushThread,
 * which requests a transaction number for order_id and posts it to mHandler, whose callback is
 * this activity's handleMessage. That method opens the UnionPay plugin with the number, or offers
 * to install the plugin when startPay reports it missing or outdated. The plugin's outcome comes
 * back through onActivityResult as the "pay_result" extra and is shown in a dialog.
 */
package com.torridex.prj_erke.activity.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.service.DataService;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单确认结果
 */
@SuppressWarnings("deprecation")
public class OrderCommitResultActivity extends BaseActivity implements Handler.Callback {

	private Intent intent=null;

	private TextView commitresult_ordersn;
	private TextView commitresult_orderamount;
	private TextView commitresult_payname;
	private LinearLayout progressBar;
	/**
	 * Read from the incoming bundle and sent as the only parameter of the transaction-number
	 * request.
	 */
	private String order_id=null;
	private Button commitresult_justpay;
	/**
	 * Rebuilt on every tap and read by PushThread.
	 */
	Map<String, String> params = null;
	private static final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	/**
	 * startPay return codes; either of the last two leads to the install prompt.
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private Context mContext = null;
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;
	private Button ordereturn;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Messages sent to mHandler reach handleMessage below because this activity is its
		// Callback.
		mHandler = new Handler(this);
		setContentView(R.layout.order_commit_result);
		progressBar = (LinearLayout) findViewById(R.id.progressBar_commitorder);
		commitresult_ordersn = (TextView) findViewById(R.id.commitresult_ordersn);
		commitresult_orderamount = (TextView) findViewById(R.id.commitresult_orderamount);
		commitresult_payname = (TextView) findViewById(R.id.commitresult_payname);
		commitresult_justpay = (Button) findViewById(R.id.commitresult_justpay);
		// The tag is only logged on click.
		commitresult_justpay.setTag(0);
		ordereturn = (Button) findViewById(R.id.order_return);
		ordereturn.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View arg0) { 
            	OrderCommitResultActivity.this.finish();
            }});
		intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("product_message");
			// Keys match the bundle BalanceCenterActivity builds on a successful submit.
			order_id=bundle.getString("order_id");
			commitresult_ordersn.setText(bundle.getString("order_sn"));
			commitresult_orderamount.setText(bundle.getString("order_amount"));
			commitresult_payname.setText(bundle.getString("pay_name"));
		}
		commitresult_justpay.setOnClickListener(mClickListener);

	}
	/**
	 * Requests a transaction number for order_id and hides the panel. Only status "0" posts the
	 * number; otherwise the message is empty and shows the failure dialog.
	 */
	class PushThread extends Thread{
		@Override
		public void run() {
			Map<String, Object> data = DataService.pushOrder(params);
			Message msg = mHandler.obtainMessage();
			if (data != null && data.get("status").toString().equals("0")) {
				msg.obj = data.get("tn");
			}
			mHandler.sendMessage(msg);
			handler.sendEmptyMessage(1);
			}
	}


	/**
	 * Only toggles the progress panel: 1 hides it, 2 shows it.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				break;
			case 2:
				progressBar.setVisibility(View.VISIBLE);
				break;
			}
		}

	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// PushThread sends 1 to hide the panel once its reply is posted.
			handler.sendEmptyMessage(2);
			String logstring = v.getTag() + "";
			Log.e(LOG_TAG, " " + logstring);
			params = new HashMap<String, String>();
			params.put("order_id", order_id);
			new PushThread().start();
		}
	};

	/**
	 * A null or empty object gets the error dialog; any other value is taken as the transaction
	 * number. Returning false lets the Handler's own handleMessage run too.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			String tn = (String) msg.obj;
			// mMode is passed as the plugin's mode argument alongside the number.
			int ret = UPPayAssistEx.startPay(this, null, null, tn, mMode);
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e(LOG_TAG, " plugin not found or need upgrade!!!");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				// The negative button is the one that installs; the positive one only closes the
				// dialog.
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// SD卡存在则安装
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									UPPayAssistEx
											.installUPPayPlugin(OrderCommitResultActivity.this);
								} else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											OrderCommitResultActivity.this);
									builder.setTitle("提示");
									builder.setMessage("您的设备没有SD卡！");
									builder.create().show();
								}
							}
						});
				builder.create().show();
			}
			Log.e(LOG_TAG, ret + "");
		}
		return false;
	}
	int startpay(Activity act, String tn, int serverIdentifier) {

		return 0;
	}
	private String mMode = "00";
	private static final String LOG_TAG = "PayDemo";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning without extras shows no dialog.
		if (data == null) {
			return;
		}
		String msg = "";
		/**
		 * 支付控件返回字符串:
		 * 
		 * success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */

		String payResult = data.getExtras().getString("pay_result");
		// Matching ignores case; any other value leaves msg empty, so the dialog has no message.
		if (payResult.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (payResult.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

}
