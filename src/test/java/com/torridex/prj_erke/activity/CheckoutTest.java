/*
 * Drives the checkout screen end to end. checkout logs in, puts one item in the cart and opens
 * BalanceCenterActivity from the cart tab; remark, choose and submit then work on that screen
 * through the dialog or activity each one starts. The tests check what the screen shows, the
 * orders the shop stores in shop.orders and what DataService reports. They cover address, remark,
 * shipping and payment choices, a user with no address, and paying an order the shop refuses.
 */
package com.torridex.prj_erke.activity;

import static com.torridex.prj_erke.activity.ProductCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.activity.shoppingcart.BalanceCenterActivity;
import com.torridex.prj_erke.activity.shoppingcart.OrderCommitResultActivity;
import com.torridex.prj_erke.activity.shoppingcart.ShoppingCartActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.AddressDialogActivity;
import com.torridex.prj_erke.view.AllChangeDialogActivity;
import com.torridex.prj_erke.view.Dialog_beizhu;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTestCase {

	/** Starts the app, logs in and puts goods 1 (black, 41) in the cart; opens checkout from the cart tab. */
	private BalanceCenterActivity checkout(String user, String password) throws Exception {
		MenuActivity menu = launch(null);
		currentTab(menu);
		// Login waits for the session cookie, so the login request below runs inside that session.
		idleUntil(() -> com.torridex.prj_erke.service.MyApp.getCookie() != null);
		// The shop answers status "0" on success; any other value fails the test here rather than
		// later at checkout.
		assertEquals("0", DataService.login(user, password).get("status"));
		DataService.addShopCar(params("goods_id", "1", "number", "1", "color", "11", "size", "22", "parent", "0"));
		menu.findViewById(R.id.radio_button2).performClick();
		final ShoppingCartActivity cart = (ShoppingCartActivity) currentTab(menu);
		// The button acts once both the cart and the login state have arrived.
		idleUntil(() -> cart.findViewById(R.id.btn_clearing) != null && cart.findViewById(R.id.btn_clearing).performClick()
				&& org.robolectric.Shadows.shadowOf(cart).peekNextStartedActivity() != null);
		final BalanceCenterActivity balance = (BalanceCenterActivity) next(cart);
		// The formatted total stays empty until the checkout data has been shown, so non-empty
		// text marks the screen as ready.
		idleUntil(() -> text(balance, R.id.balance_amountformated).length() > 0);
		settle();
		return balance;
	}

	/** Writes the remark in the remark dialog that the row opens. */
	private static void remark(BalanceCenterActivity balance, String text) throws Exception {
		balance.findViewById(R.id.remark_layout).performClick();
		Dialog_beizhu remark = (Dialog_beizhu) next(balance);
		((EditText) remark.findViewById(R.id.balance_beizhu)).setText(text);
		remark.findViewById(R.id.beizhu_sure).performClick();
		idleUntil(() -> true);
	}

	/** Picks the given row in the shipping or payment chooser that the row opens. */
	private static void choose(BalanceCenterActivity balance, int row, int index) throws Exception {
		balance.findViewById(row).performClick();
		AllChangeDialogActivity chooser = (AllChangeDialogActivity) next(balance);
		ListView choices = (ListView) chooser.findViewById(R.id.allchange_lv);
		// Both the shipping chooser and the payment chooser must offer exactly two rows, so index
		// has to be 0 or 1.
		assertEquals(2, choices.getAdapter().getCount());
		// The row view is passed as null; only the position and the id pick the choice.
		choices.performItemClick(null, index, index);
		chooser.findViewById(R.id.allchange_sure).performClick();
		idleUntil(() -> true);
	}

	/** Submits the order and opens the result screen. */
	private static OrderCommitResultActivity submit(final BalanceCenterActivity balance) throws Exception {
		balance.findViewById(R.id.finishOrder_btn).performClick();
		idleUntil(() -> org.robolectric.Shadows.shadowOf(balance).peekNextStartedActivity() != null);
		return (OrderCommitResultActivity) next(balance);
	}

	@Test
	public void memberChoosesAddressRemarkAndShippingThenPaysWithoutThePlugin() throws Exception {
		final BalanceCenterActivity balance = checkout("member", "member123");
		assertEquals("北京 北京市 东城区 长安街1号", text(balance, R.id.defaultAddress_address));
		assertEquals("1", text(balance, R.id.balance_proCounts));
		assertEquals("10.00", text(balance, R.id.balance_shippingfee));
		assertEquals("249.00", text(balance, R.id.balance_amountformated));

		// A second address becomes the default in the chooser and comes back to checkout.
		DataService.addAddress(params("consignee", "李四", "province", "4", "city", "42", "district", "421", "address", "科技园2号",
				"zipcode", "518000", "tel", "13900000000"));
		balance.findViewById(R.id.consignee_layout).performClick();
		final AddressDialogActivity chooser = (AddressDialogActivity) next(balance);
		final ListView rows = (ListView) chooser.findViewById(R.id.addressdialog_lv);
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		rows.performItemClick(null, 1, 1);
		// Tapping a row makes it the shop's default, and the success toast confirms this before
		// the chooser is closed.
		idleUntil(() -> "设置默认成功！".equals(ShadowToast.getTextOfLatestToast()));
		chooser.findViewById(R.id.address_sure).performClick();
		idleUntil(() -> true);
		assertEquals("李四", text(balance, R.id.defaultAddress_name));
		assertEquals("李四", DataService.getDefaultAddress().getConsignee());

		remark(balance, "请在工作日送货谢谢您");
		// The shown remark ends with "..." even though all ten characters entered are kept.
		assertEquals("请在工作日送货谢谢您...", text(balance, R.id.balance_beizhu));

		choose(balance, R.id.shippingfee_layout, 1);
		assertEquals("顺丰速运", text(balance, R.id.balance_shipping));

		final OrderCommitResultActivity result = submit(balance);
		// Choosing the second shipping row raises the total from the 249.00 shown earlier to
		// 259.00, a difference of 10.00, while payment stays on its first choice.
		assertEquals("259.00", text(result, R.id.commitresult_orderamount));
		assertEquals("银联在线支付", text(result, R.id.commitresult_payname));
		assertTrue(text(result, R.id.commitresult_ordersn).length() > 8);

		result.findViewById(R.id.commitresult_justpay).performClick();
		// With no payment plugin installed, paying ends in an alert that asks whether to install
		// the plugin.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("完成购买需要安装银联支付控件，是否安装？",
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		// The order number passed to the result screen in its "product_message" bundle must match
		// the first order that DataService.getOrders returns for IService.NonPayOrder + 1.
		assertEquals(result.getIntent().getBundleExtra("product_message").getString("order_sn"),
				DataService.getOrders(com.torridex.prj_erke.service.IService.NonPayOrder + 1).getOrders().get(0).getOrder_sn());
	}

	@Test
	public void orderCarriesTheChosenRowsAndTheNextCheckoutNoneOfThem() throws Exception {
		BalanceCenterActivity first = checkout("member", "member123");
		remark(first, "周末送货请先电话联系我");
		choose(first, R.id.shippingfee_layout, 1);
		choose(first, R.id.payway_layout, 1);
		assertEquals("货到付款", text(submit(first), R.id.commitresult_payname));
		// The last entry in shop.orders is the order just placed; its shipping, payment and
		// postscript fields are joined so one comparison checks all three.
		JSONObject order = shop.orders.get(shop.orders.size() - 1);
		assertEquals("顺丰速运 货到付款 周末送货请先电话联系我",
				order.getString("shipping_name") + " " + order.getString("pay_name") + " " + order.getString("postscript"));

		// A fresh checkout with no choices must submit the first shipping row, the first payment
		// and the default postscript, so nothing chosen for the earlier order carries over.
		submit(checkout("member", "member123"));
		order = shop.orders.get(shop.orders.size() - 1);
		assertEquals("申通快递 银联在线支付 一如既往的支持尔克！",
				order.getString("shipping_name") + " " + order.getString("pay_name") + " " + order.getString("postscript"));
	}

	@Test
	public void submittingWithoutAnAddressGivesTheCodesMessage() throws Exception {
		DataService.register("nobody", "secret1");
		BalanceCenterActivity balance = checkout("nobody", "secret1");
		settle();
		// The newly registered user has no address, so the address line stays empty.
		assertEquals("", text(balance, R.id.defaultAddress_address));
		balance.findViewById(R.id.finishOrder_btn).performClick();
		// The toast is checked straight after the click with no wait, so the refusal has to happen
		// on the click itself.
		assertEquals("您还没有选择收货地址！", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void payingAnOrderTheShopNoLongerTakesSaysSo() throws Exception {
		OrderCommitResultActivity result = submit(checkout("member", "member123"));
		// Marking the stored order as paid makes the shop refuse the payment request.
		shop.orders.get(shop.orders.size() - 1).put("pay_status", "1");
		result.findViewById(R.id.commitresult_justpay).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The refusal shows up as the generic network-failure message, and the progress bar must
		// be hidden again afterwards.
		assertEquals("网络连接失败,请重试!", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(android.view.View.GONE, result.findViewById(R.id.progressBar_commitorder).getVisibility());
	}
}
