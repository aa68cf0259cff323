/*
 * Runs the checkout screen. onCreate clears the static selection state and starts two threads, one
 * fetching the default address and one the order summary; both post their results to the handler,
 * so the views are filled on the UI thread. The summary's shipping and payment lists supply the
 * names shown by the picker screen. The static nested receiver updates the chosen shipping,
 * payment, address or remark through static fields and views that onCreate assigns. Submitting
 * turns the chosen positions into ids in params, sends them from a third thread, and forwards a
 * status "0" reply to OrderCommitResultActivity.
 */
package com.torridex.prj_erke.activity.shoppingcart;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.BalanceProductAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.AddressDialogActivity;
import com.torridex.prj_erke.view.AllChangeDialogActivity;
import com.torridex.prj_erke.view.Dialog_beizhu;
import com.torridex.prj_erke.view.MyListView;
import com.torridex.prj_erke.vo.BalanceCenterEntity;
import com.torridex.prj_erke.vo.PaymentEntity;
import com.torridex.prj_erke.vo.RecieverAddress;
import com.torridex.prj_erke.vo.ShippingEntity;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static fields here are shared with the static receiver below, which has no activity instance
 * of its own; they outlive the activity, which is why onCreate resets the selection values.
 */
@SuppressLint("HandlerLeak")
public class BalanceCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private Button balancecenter_return;
	private LinearLayout progressBar;
	private LinearLayout progressBar1;
	private LinearLayout consignee;
	private LinearLayout payway;
	private LinearLayout remark;
	private LinearLayout shippingfee;
	private Button finishOrder_btn;
	private BalanceCenterEntity balanceCenter = null;
	private TextView balance_proCounts;
	private TextView balance_proprices;
	private TextView balance_shippingfee;
	private TextView balance_amountformated;
	private MyListView balance_lv;
	private List<ShopCartProductInfo> productsList = null;
	private List<PaymentEntity> paymentsList = null;
	private List<ShippingEntity> shippingsList = null;
	/**
	 * Built in the same order as shippingsList and paymentsList, so a position picked from these
	 * names is also the index of the matching entry.
	 */
	private List<String> shippingStrings = null;
	private List<String> paymentStrings = null;
	private static TextView balance_payment;
	private static TextView balance_shipping;
	private static RecieverAddress addressa = null;
	private static Bundle bundle = null;
	private static TextView defaultAddress_name;
	private static TextView defaultAddress_phone;
	private static TextView defaultAddress_address;
	private RecieverAddress address;
	/**
	 * Stays null until the default address or an address broadcast sets it. finishOrder_btn will
	 * not submit while it is null. onCreate clears it, the chosen rows and the remark, so a new
	 * checkout starts with none of an earlier one's.
	 */
	private static String address_id;
	/**
	 * Index into shippingsList, not the shop's own id: 0 picks the first entry until the receiver
	 * sets another, and submitting with 2 sends shippingsList.get(2).getShipping_id().
	 */
	private static int shipping_id;
	/**
	 * Index into paymentsList, used the same way as shipping_id.
	 */
	private static int payment_id;
	/**
	 * Built on the UI thread in onClick before SubmmitOrderThread starts, which is its only
	 * reader.
	 */
	private Map<String, String> params = null;
	private HashMap<String, Object> SubmmitOrderData = null;
	private static TextView balance_beizhu;
	/**
	 * Full remark text from the receiver; null at submit time means the fixed default postscript
	 * is sent instead.
	 */
	private static String beizhuString = null;

	public static String getAddress_id() {
		return address_id;
	}

	public static void setAddress_id(String address_id) {
		BalanceCenterActivity.address_id = address_id;
	}
	public static int getShipping_id() {
		return shipping_id;
	}

	public static void setShipping_id(int shipping_id) {
		BalanceCenterActivity.shipping_id = shipping_id;
	}
	public static int getPayment_id() {
		return payment_id;
	}

	public static void setPayment_id(int payment_id) {
		BalanceCenterActivity.payment_id = payment_id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balancecenter_activity);
		// These statics survive from any earlier checkout screen, so they are reset before any
		// thread or broadcast can set them.
		address_id = null;
		shipping_id = 0;
		payment_id = 0;
		beizhuString = null;

		progressBar = (LinearLayout) findViewById(R.id.progressBar_balance);
		progressBar1 = (LinearLayout) findViewById(R.id.progressBar_balance1);
		// Shows the loading panel for the summary; message 5 hides it once data or a failure
		// arrives.
		handler.sendEmptyMessage(6);

		defaultAddress_address = (TextView) findViewById(R.id.defaultAddress_address);
		defaultAddress_name = (TextView) findViewById(R.id.defaultAddress_name);
		defaultAddress_phone = (TextView) findViewById(R.id.defaultAddress_phone);

		consignee = (LinearLayout) findViewById(R.id.consignee_layout);
		shippingfee = (LinearLayout) findViewById(R.id.shippingfee_layout);
		payway = (LinearLayout) findViewById(R.id.payway_layout);
		remark = (LinearLayout) findViewById(R.id.remark_layout);
		finishOrder_btn = (Button) findViewById(R.id.finishOrder_btn);

		balance_amountformated = (TextView) findViewById(R.id.balance_amountformated);
		balance_shippingfee = (TextView) findViewById(R.id.balance_shippingfee);
		balance_proprices = (TextView) findViewById(R.id.balance_proprices);
		balance_proCounts = (TextView) findViewById(R.id.balance_proCounts);
		balance_lv = (MyListView) findViewById(R.id.balance_lv);
		balance_payment = (TextView) findViewById(R.id.balance_payment);
		balance_shipping = (TextView) findViewById(R.id.balance_shipping);
		balance_beizhu = (TextView) findViewById(R.id.balance_beizhu);

		balancecenter_return = (Button) findViewById(R.id.balancecenter_return);
		balancecenter_return.setOnClickListener(this);
		consignee.setOnClickListener(this);
		payway.setOnClickListener(this);
		remark.setOnClickListener(this);
		shippingfee.setOnClickListener(this);
		finishOrder_btn.setOnClickListener(this);

		// Both threads run at once and their messages can arrive in either order; cases 0 and 1
		// touch separate views, so neither depends on the other.
		new DefualtAddressThread().start();
		new BalanceCenterThread().start();
	}

	class DefualtAddressThread extends Thread {

		@Override
		public void run() {
			// The result goes to the handler even when null; case 0 decides whether to show it.
			RecieverAddress address = DataService.getDefaultAddress();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = address;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.balancecenter_return:
			finish();
			break;
		case R.id.consignee_layout:
			forwardRight(AddressDialogActivity.class);
			break;
		case R.id.remark_layout:
			forwardRight(Dialog_beizhu.class);
			break;
		case R.id.shippingfee_layout:
			// shippingStrings is built as an ArrayList in case 1, so the cast holds; until that
			// message arrives it is still null.
			startActivity(new Intent(this, AllChangeDialogActivity.class).putStringArrayListExtra("shippingStrings", (ArrayList<String>) shippingStrings));
			break;
		case R.id.payway_layout:
			startActivity(new Intent(this, AllChangeDialogActivity.class).putStringArrayListExtra("paymentStrings", (ArrayList<String>) paymentStrings));
			break;
		case R.id.finishOrder_btn:
			String address_id = BalanceCenterActivity.getAddress_id();
			if (address_id == null) {
				showMsg("您还没有选择收货地址！");
			} else {
				// Shows the submit panel; SubmmitOrderThread sends 3 to hide it after posting the
				// reply.
				handler.sendEmptyMessage(4);
				// shipping_id and payment_id are list positions, turned here into the shop's ids.
				String shipping = shippingsList.get(shipping_id).getShipping_id();// 配送方式
				String payment = paymentsList.get(payment_id).getPay_id();// 支付方式
				String postscript = beizhuString;
				params = new HashMap<String, String>();
				if (address_id != null && shipping != null && payment != null) {
					params.put("address_id", address_id);
					params.put("shipping", shipping);
					params.put("payment", payment);
					if (postscript == null) {
						postscript = "一如既往的支持尔克！";
					}
					params.put("postscript", postscript);

					// 提交订单
					new SubmmitOrderThread().start();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Treats a summary without a goods list as a network failure (message 9). Otherwise it posts
	 * the summary as 1 and then 5, and since both go to the same handler in order, the list is
	 * filled before the loading panel hides.
	 */
	class BalanceCenterThread extends Thread {

		@Override
		public void run() {
			BalanceCenterEntity balanceCenter = DataService
					.getBalanceCenterInfo();
			if (balanceCenter.getGoods_list() != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = balanceCenter;
				handler.sendMessage(msg);
				handler.sendEmptyMessage(5);
			} else {//网络异常
				handler.sendEmptyMessage(9);	
			}
		}
	}

	/**
	 * Reads params set by onClick, then posts the reply map as 2 and then 3, so the outcome is
	 * handled before the submit panel hides.
	 */
	class SubmmitOrderThread extends Thread {

		@Override
		public void run() {
			Map<String, Object> SubmmitOrderData = DataService
					.submmitOrder(params);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = SubmmitOrderData;
			handler.sendMessage(msg);
			handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Codes: 0 default address, 1 summary, 2 submit reply, 3/4 hide/show the submit panel, 5/6
	 * hide/show the loading panel, 9 network failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				address = (RecieverAddress) msg.obj;
				// Without a default address the shop's answer has no id: the rows stay as laid out.
				if (address != null && address.getAddress_id() != null) {
					String name = address.getConsignee();
					String phone = address.getTel();
					// Region name and street address are joined with no separator.
					String addre = address.getRegion_name()
							+ address.getAddress();
					
					defaultAddress_name.setText(name);
					defaultAddress_phone.setText(phone);
					defaultAddress_address.setText(addre);
					// Setting the id here is what lets finishOrder_btn submit without the user
					// opening the address dialog.
					BalanceCenterActivity.setAddress_id(address.getAddress_id());
				}
				break;
			case 1:
				balanceCenter = (BalanceCenterEntity) msg.obj;
				if (balanceCenter != null) {

					// Counts and prices are shown as received; nothing is computed locally.
					balance_proCounts.setText(balanceCenter
							.getReal_goods_count());
					balance_proprices.setText(balanceCenter
							.getFormated_goods_price());
					balance_shippingfee.setText(balanceCenter
							.getShipping_fee_formated());
					balance_amountformated.setText(balanceCenter
							.getAmount_formated());
					productsList = balanceCenter.getGoods_list();

					shippingsList = balanceCenter.getShipping_list();
					if (shippingsList != null) {
						shippingStrings = new ArrayList<String>();
						for (int i = 0; i < shippingsList.size(); i++) {
							shippingStrings.add(shippingsList.get(i).getShipping_name().toString());
						}
					}

					paymentsList = balanceCenter.getPayment_list();
					if (paymentsList != null) {
						paymentStrings = new ArrayList<String>();
						for (int i = 0; i < paymentsList.size(); i++) {
							paymentStrings.add(paymentsList.get(i)
									.getPay_name().toString());
						}
					}

					BalanceProductAdapter adapter = new BalanceProductAdapter(
							BalanceCenterActivity.this, productsList);
					balance_lv.setAdapter(adapter);
				}
				break;
			case 2:
				SubmmitOrderData = (HashMap<String, Object>) msg.obj;
				if (SubmmitOrderData != null) {
					// Status "0" means success; any other status shows a failure message, and a
					// null reply shows nothing.
					if (SubmmitOrderData.get("status").toString().equals("0")) {
						// These keys are the ones OrderCommitResultActivity reads from its bundle.
						Bundle bundle = new Bundle();
						bundle.putString("order_id", SubmmitOrderData
								.get("order_id").toString());
						bundle.putString("pay_name", SubmmitOrderData
								.get("pay_name").toString());
						bundle.putString("order_sn", SubmmitOrderData
								.get("order_sn").toString());
						bundle.putString("order_amount", SubmmitOrderData
								.get("order_amount").toString());
						forwardRightData2(OrderCommitResultActivity.class,
								bundle);
					} else {
						showMsg("订单提交失败！");
					}
				}
				break;
			case 3:
				progressBar.setVisibility(View.GONE);
				break;
			case 4:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 5:
				progressBar1.setVisibility(View.GONE);
				break;
			case 6:
				progressBar1.setVisibility(View.VISIBLE);
				break;
			case 9:
				// Hides the loading panel through message 5, then closes the screen after showing
				// the long message.
				handler.sendEmptyMessage(5);
				showLongMsg("网络连接异常，请查看您的网络！");
				BalanceCenterActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};



	/**
	 * 接受广播更改选中的配送物流、支付方式、收货地址和备注
	 */
	public static class BalanceCenterBroadCastReceiver extends
			BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Extras go into the static bundle field; a broadcast without extras changes nothing.
			bundle = intent.getExtras();
			if (bundle != null) {
				// "who" picks the selection: "1" shipping, "2" payment, "3" address, "4" remark;
				// each value is tested separately.
				if (bundle.getString("who").equals("1")) {// 配送方式
					// The "id" extra is stored as a list position, the form onClick expects.
					BalanceCenterActivity.setShipping_id(bundle.getInt("id"));
					balance_shipping.setText(bundle.getString("content"));
				}
				if (bundle.getString("who").equals("2")) {// 支付方式
					BalanceCenterActivity.setPayment_id(bundle.getInt("id"));
					balance_payment.setText(bundle.getString("content"));
				}
				if (bundle.getString("who").equals("3")) {// 收货地址
					addressa = (RecieverAddress) bundle.getSerializable("address");
					if (addressa != null) {
						defaultAddress_name.setText(addressa.getConsignee());
						defaultAddress_phone.setText(addressa.getTel());
						// Unlike handler case 0, this shows the street address without the region
						// name.
						defaultAddress_address.setText(addressa.getAddress());
						BalanceCenterActivity.setAddress_id(addressa.getAddress_id());
					}
				}
				if (bundle.getString("who").equals("4")) {// 备注
					beizhuString = bundle.getString("beizhu");
					// Only the label is shortened; beizhuString keeps the full text for
					// submission. A 12-character remark shows its first 10 characters plus "...",
					// a 9-character one shows whole, and one of exactly 10 also gets "...".
					if (beizhuString.length() >= 10) {
						balance_beizhu.setText(beizhuString.substring(0, 10) + "...");
					}else {
						balance_beizhu.setText(beizhuString);
					}
				}
			}
		}

	}

}
