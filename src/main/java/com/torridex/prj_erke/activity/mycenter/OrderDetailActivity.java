/*
 * Displays one order passed in through the intent extra "orderDetail". Its number, consignee,
 * address, payment and shipping details, times, statuses and totals go into text views, and its
 * goods fill a list through BalanceProductAdapter. If the extra is absent, the layout is shown but
 * nothing is bound, and the return button gets no listener.
 */
package com.torridex.prj_erke.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;
import com.torridex.prj_erke.adapter.BalanceProductAdapter;
import com.torridex.prj_erke.view.MyListView;
import com.torridex.prj_erke.vo.OrderDetailEntity;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	private Button orderdetail_return;
	/**
	 * Set only from the intent in onCreate; init reads every displayed value from it.
	 */
	private OrderDetailEntity orderDetail = null;
	private ArrayList<ShopCartProductInfo> proListsData = null;
	private MyListView orderDetail_listView;

	private TextView orderDetail_ordersn, orderDetail_consignee,
			orderDetail_tel, orderDetail_address, orderDetail_zipcode,
			orderDetail_payname, orderDetail_shippingname,
			orderDetail_addtime, orderDetail_paytime, orderDetail_puttime,
			orderDetail_finishtime, orderDetail_orderstatus,
			orderDetail_paystatus, orderDetail_shippingstatus,
			orderDetail_goodsCounts, orderDetail_goodsamount,
			orderDetail_shippingfee, orderDetail_totalfee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_activity);
		orderDetail = (OrderDetailEntity) getIntent().getSerializableExtra(
				"orderDetail");
		// init dereferences orderDetail throughout, so it runs only when the extra was present.
		if (orderDetail != null)
			init();
	}

	/**
	 * Looks up all the views first, then copies each getter's value into its text view, then
	 * builds the goods list and the return handler.
	 */
	private void init() {
		orderDetail_listView = (MyListView) findViewById(R.id.orderDetail_listView);

		orderDetail_ordersn = (TextView) findViewById(R.id.orderDetail_ordersn);
		orderDetail_consignee = (TextView) findViewById(R.id.orderDetail_consignee);
		orderDetail_tel = (TextView) findViewById(R.id.orderDetail_tel);
		orderDetail_address = (TextView) findViewById(R.id.orderDetail_address);
		orderDetail_zipcode = (TextView) findViewById(R.id.orderDetail_zipcode);
		orderDetail_payname = (TextView) findViewById(R.id.orderDetail_payname);
		orderDetail_shippingname = (TextView) findViewById(R.id.orderDetail_shippingname);
		orderDetail_addtime = (TextView) findViewById(R.id.orderDetail_addtime);
		orderDetail_paytime = (TextView) findViewById(R.id.orderDetail_paytime);
		orderDetail_puttime = (TextView) findViewById(R.id.orderDetail_puttime);// 发货时间
		orderDetail_finishtime = (TextView) findViewById(R.id.orderDetail_finishtime);
		orderDetail_orderstatus = (TextView) findViewById(R.id.orderDetail_orderstatus);
		orderDetail_paystatus = (TextView) findViewById(R.id.orderDetail_paystatus);
		orderDetail_shippingstatus = (TextView) findViewById(R.id.orderDetail_shippingstatus);
		orderDetail_goodsCounts = (TextView) findViewById(R.id.orderDetail_goodsCounts);
		orderDetail_goodsamount = (TextView) findViewById(R.id.orderDetail_goodsamount);
		orderDetail_shippingfee = (TextView) findViewById(R.id.orderDetail_shippingfee);
		orderDetail_totalfee = (TextView) findViewById(R.id.orderDetail_totalfee);

		orderdetail_return = (Button) findViewById(R.id.orderdetail_return);

		orderDetail_ordersn.setText(orderDetail.getOrder_sn());
		orderDetail_consignee.setText(orderDetail.getConsignee());
		orderDetail_tel.setText(orderDetail.getTel());
		orderDetail_address.setText(orderDetail.getDetailAddress());
		orderDetail_zipcode.setText(orderDetail.getZipcode());
		orderDetail_payname.setText(orderDetail.getPay_name());
		orderDetail_shippingname.setText(orderDetail.getShipping_name());
		// The add time and the money fields use the entity's formatted getters; the pay, shipping
		// and confirm times are shown as the getters return them.
		orderDetail_addtime.setText(orderDetail.getFormated_add_time());
		orderDetail_paytime.setText(orderDetail.getPay_time());
		orderDetail_puttime.setText(orderDetail.getShipping_time());
		orderDetail_finishtime.setText(orderDetail.getConfirm_time());
		orderDetail_orderstatus.setText(orderDetail.getOrder_status());
		orderDetail_paystatus.setText(orderDetail.getPay_status());
		orderDetail_shippingstatus.setText(orderDetail.getShipping_status());
		orderDetail_goodsCounts.setText(orderDetail.getGoods_counts());
		orderDetail_goodsamount.setText(orderDetail.getFormated_goods_amount());
		orderDetail_shippingfee.setText(orderDetail.getFormated_shipping_fee());
		orderDetail_totalfee.setText(orderDetail.getFormated_total_fee());
		// The cast assumes getGoodsList yields an ArrayList; any other list type throws
		// ClassCastException here.
		proListsData = (ArrayList<ShopCartProductInfo>) orderDetail
				.getGoodsList();

		// The goods rows come from proListsData, taken from the same entity as the text fields.
		BalanceProductAdapter adapter = new BalanceProductAdapter(
				OrderDetailActivity.this, proListsData);
		orderDetail_listView.setAdapter(adapter);
		orderdetail_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing removes this screen from the back stack and returns to the one that
				// opened it.
				finish();
			}
		});
	}
}
