/*
 * Tests the member area's addresses, favourites and orders end to end against the local
 * ShopServer. Each test logs in through MemberTest.logIn and opens a member row with open, which
 * clicks the row and builds the started activity with next. It then drives taps and waits with
 * idleUntil for a toast, dialog or adapter, and checks the outcome through DataService calls that
 * read the shop's current state rather than the screen. Lists must be laid out with list before
 * getChildAt returns rows, and laid out again after their data changes.
 */
package com.torridex.prj_erke.activity;

import static com.torridex.prj_erke.activity.MemberTest.logIn;
import static com.torridex.prj_erke.activity.MemberTest.type;
import static com.torridex.prj_erke.activity.ProductCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.activity.mycenter.AddAddressActivity;
import com.torridex.prj_erke.activity.mycenter.AddressManageActivity;
import com.torridex.prj_erke.activity.mycenter.EditAddressActivity;
import com.torridex.prj_erke.activity.mycenter.LoginActivity;
import com.torridex.prj_erke.activity.mycenter.MyCollectActivity;
import com.torridex.prj_erke.activity.mycenter.MyOrderActivity;
import com.torridex.prj_erke.activity.mycenter.OrderDetailActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.AllChangeItemEntity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestCase {

	/**
	 * Waits for the row to exist because the member screen may still be building it, then clicks
	 * it and builds the activity that the click started, with setup run.
	 */
	static Activity open(final LoginActivity member, final int row) throws Exception {
		idleUntil(() -> member.findViewById(row) != null);
		member.findViewById(row).performClick();
		return next(member);
	}

	/**
	 * Robolectric does not lay views out by itself, so this measures and lays the list out at 480
	 * by 1600 pixels to create row children. Without this, getChildAt returns null; calling it
	 * again after the data changes rebinds the children to the new rows.
	 */
	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		return lv;
	}

	/** Picks the named row in the region chooser that the button opens. */
	static void pick(Activity form, int button, String name) throws Exception {
		// The button starts the region chooser; next builds it with the intent the form sent, so
		// the chooser lists the regions that belong to the form's earlier choices.
		form.findViewById(button).performClick();
		Activity chooser = next(form);
		ListView rows = (ListView) chooser.findViewById(R.id.allchange_lv);
		// Every row whose name matches is clicked by position; if no row matches, nothing is
		// clicked before the confirm button is pressed.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((AllChangeItemEntity) rows.getAdapter().getItem(i)).getItem_Name().equals(name)) {
				rows.performItemClick(null, i, i);
			}
		}
		// Confirming ends the chooser's part; the single looper pass of idleUntil(() -> true) lets
		// the form take the chosen region before the next pick or save.
		chooser.findViewById(R.id.allchange_sure).performClick();
		idleUntil(() -> true);
	}

	/** Fills the new address's form, picking no area when area is null, and saves it. */
	private static void save(AddAddressActivity add, String province, String city, String area, String street,
			String zipcode, String consignee, String phone) throws Exception {
		// The picks go province, then city, then area, because each chooser is opened from the
		// form after the previous choice and lists that choice's regions.
		pick(add, R.id.province_btn, province);
		pick(add, R.id.city_btn, city);
		if (area != null) {
			pick(add, R.id.area_btn, area);
		}
		type(add, R.id.add_address, street);
		type(add, R.id.add_postcode, zipcode);
		type(add, R.id.add_consignee, consignee);
		type(add, R.id.add_phone, phone);
		add.findViewById(R.id.add_finish).performClick();
		// The save is confirmed only by this success toast after the shop answers; if the toast
		// does not appear within ten seconds, idleUntil throws an AssertionError.
		idleUntil(() -> "添加地址成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
		// The member account starts with exactly one address in the shop data, which the count
		// check below relies on.
		LoginActivity member = logIn("member", "member123");
		final AddressManageActivity manage = (AddressManageActivity) open(member, R.id.addressmanager_layout);
		idleUntil(() -> list(manage, R.id.address_list).getAdapter() != null);
		assertEquals(1, list(manage, R.id.address_list).getAdapter().getCount());

		manage.findViewById(R.id.add_address).performClick();
		AddAddressActivity add = (AddAddressActivity) next(manage);
		// Pressing finish on the empty form is refused before any request, with the province
		// prompt as the latest toast.
		add.findViewById(R.id.add_finish).performClick();
		assertEquals("请选择所在的省份", ShadowToast.getTextOfLatestToast());
		save(add, "上海", "上海市", "浦东新区", "世纪大道3号", "200120", "王五", "13700000000");
		// The new address is the second entry, and its stored text joins province, city, area and
		// street with single spaces, e.g. "上海 上海市 浦东新区 世纪大道3号".
		assertEquals("上海 上海市 浦东新区 世纪大道3号", DataService.getAddressList().get(1).getAddress());

		// After saving, the add screen starts a fresh address list, which is followed here instead
		// of the first one.
		final AddressManageActivity again = (AddressManageActivity) next(add);
		final ListView rows = list(again, R.id.address_list);
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Laid out again so that rows holds a child for the second address once the adapter has
		// two items.
		list(again, R.id.address_list);
		// Row 1 is the address just added; making it the default moves the default to consignee
		// 王五.
		rows.getChildAt(1).findViewById(R.id.addressdefault_btn).performClick();
		idleUntil(() -> "设置默认成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("王五", DataService.getDefaultAddress().getConsignee());

		rows.getChildAt(1).findViewById(R.id.addressedit_btn).performClick();
		EditAddressActivity edit = (EditAddressActivity) next(again);
		assertEquals("王五", ((android.widget.EditText) edit.findViewById(R.id.edit_consignee)).getText().toString());
		// Typing into the edit form changes only the consignee; saving should update the same
		// address, which is still the default.
		type(edit, R.id.edit_consignee, "王六");
		edit.findViewById(R.id.editaddress_finish).performClick();
		idleUntil(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("王六", DataService.getDefaultAddress().getConsignee());

		// Deleting row 0, the original address, leaves only the edited default, so the shop's list
		// size drops from two to one.
		rows.getChildAt(0).findViewById(R.id.addressdelete_btn).performClick();
		idleUntil(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, DataService.getAddressList().size());
	}

	@Test
	public void anAddressEditedAgainSavesTheRegionItShows() throws Exception {
		LoginActivity member = logIn("member", "member123");
		final AddressManageActivity manage = (AddressManageActivity) open(member, R.id.addressmanager_layout);
		idleUntil(() -> list(manage, R.id.address_list).getAdapter() != null);
		// Row 0 is the account's original address in 北京 北京市 东城区 at 长安街1号.
		list(manage, R.id.address_list).getChildAt(0).findViewById(R.id.addressedit_btn).performClick();
		EditAddressActivity edit = (EditAddressActivity) next(manage);
		pick(edit, R.id.editsheng_btn, "广东");
		pick(edit, R.id.editshi_btn, "深圳市");
		// The region picks are cancelled here, so they must not carry over into the next edit of
		// the same address.
		edit.findViewById(R.id.editaddress_cancle).performClick();
		list(manage, R.id.address_list).getChildAt(0).findViewById(R.id.addressedit_btn).performClick();
		EditAddressActivity again = (EditAddressActivity) next(manage);
		type(again, R.id.edit_phone, "13911111111");
		again.findViewById(R.id.editaddress_finish).performClick();
		idleUntil(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving only a new phone keeps the region that the form showed, so the stored text stays
		// "北京 北京市 东城区 长安街1号" rather than a mix with the cancelled 广东/深圳市 picks.
		assertEquals("北京 北京市 东城区 长安街1号", DataService.getAddressList().get(0).getAddress());
	}

	@Test
	public void favouriteKeptFromTheProductIsListedOpenedAndDeleted() throws Exception {
		LoginActivity member = logIn("member", "member123");
		// Goods "3" is the product that appears as 男子休闲鞋 in the favourites check below.
		final ProductDetailActivity detail = ProductCartTest.open("3");
		idleUntil(() -> true);
		detail.findViewById(R.id.btn_addcollect).performClick();
		idleUntil(() -> "商品收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Logged in, buying now leads to checkout.
		ProductCartTest.pick(detail, 0, 0);
		detail.findViewById(R.id.productdetail_justbuybtn).performClick();
		// peek leaves the started intent queued, so the following getNextStartedActivity can still
		// read it and assert that it is BalanceCenterActivity.
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(com.torridex.prj_erke.activity.shoppingcart.BalanceCenterActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		final MyCollectActivity favourites = (MyCollectActivity) open(member, R.id.myfavorite_layout);
		idleUntil(() -> list(favourites, R.id.collection_lv).getAdapter() != null);
		ListView rows = list(favourites, R.id.collection_lv);
		assertEquals("男子休闲鞋", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.collections_name)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.collections_ll).performClick();
		// Tapping the favourite's row starts the product screen, passing the goods id "3" as the
		// goods_id extra.
		assertEquals("3", shadowOf(favourites).getNextStartedActivity().getStringExtra("goods_id"));
		rows.getChildAt(0).findViewById(R.id.delete_collection).performClick();
		idleUntil(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the delete, the shop holds no favourites for this member.
		assertEquals(0, DataService.getCollectionsInfo().size());
	}

	@Test
	public void ordersAreListedByStateOpenTheirDetailAndAskForThePaymentPlugin() throws Exception {
		LoginActivity member = logIn("member", "member123");
		final MyOrderActivity orders = (MyOrderActivity) open(member, R.id.myorder_layout);
		// Both conditions are needed: the progress bar hides when loading ends, and the adapter
		// must already be set before the rows are counted.
		idleUntil(() -> orders.findViewById(R.id.progressBar_myorder).getVisibility() == View.GONE
				&& list(orders, R.id.order_listView).getAdapter() != null);
		final ListView rows = list(orders, R.id.order_listView);
		// The order list carries a footer view that the adapter counts, so orders are counted as
		// getCount minus getFooterViewsCount.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());

		// In the shop data, the delivered, finished and invalid tabs each hold one order; the same
		// rows object is reused because switching tabs keeps the same ListView.
		for (int tab : new int[] { R.id.btn_dlivery, R.id.btn_finish, R.id.btn_invalid }) {
			orders.findViewById(tab).performClick();
			idleUntil(() -> orders.findViewById(R.id.progressBar_myorder).getVisibility() == View.GONE);
			assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		}
		orders.findViewById(R.id.btn_payment).performClick();
		idleUntil(() -> orders.findViewById(R.id.progressBar_myorder).getVisibility() == View.GONE);
		// Laid out again so that child 0 shows the unpaid tab's order instead of the last tab's
		// order.
		list(orders, R.id.order_listView);
		rows.getChildAt(0).findViewById(R.id.tv_status).performClick();
		idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		OrderDetailActivity detail = (OrderDetailActivity) next(orders);
		assertEquals("张三", text(detail, R.id.orderDetail_consignee));
		// The order opened from the unpaid tab shows consignee 张三 and pay status "0".
		assertEquals("0", text(detail, R.id.orderDetail_paystatus));

		// The pay button on the unpaid order leads to a dialog asking whether to install the
		// payment plugin, checked by its exact message.
		rows.getChildAt(0).findViewById(R.id.order_button).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("完成购买需要安装银联支付控件，是否安装？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aTabOpenedAfterAnotherReachedItsEndPagesToItsOwnEnd() throws Exception {
		LoginActivity member = logIn("member", "member123");
		// Each pass adds one cart item and submits it as an order, and each submission must return
		// status "0" before the next pass. With the unpaid order already in the data, this makes
		// six unpaid orders.
		for (int i = 0; i < 5; i++) {
			DataService.addShopCar(params("goods_id", "6", "number", "1", "color", "11", "size", "21", "parent", "0"));
			assertEquals("0", DataService.submmitOrder(params("address_id", DataService.getDefaultAddress().getAddress_id(),
					"shipping", "15", "payment", "9", "postscript", "")).get("status"));
		}
		final MyOrderActivity orders = (MyOrderActivity) open(member, R.id.myorder_layout);
		idleUntil(() -> list(orders, R.id.order_listView).getAdapter() != null);
		final ListView rows = list(orders, R.id.order_listView);
		orders.findViewById(R.id.btn_dlivery).performClick();
		// The delivery tab holds one order, so the first page is also the last page.
		idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
		// Reporting the first visible row as 0 with the visible count equal to the total count
		// marks the list as scrolled to its end; the idle state that follows is what starts the
		// next page.
		orders.onScroll(rows, 0, rows.getCount(), rows.getCount());
		orders.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The delivery tab reaches its end, shown by the no-more-data toast.
		idleUntil(() -> "木有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		orders.findViewById(R.id.btn_payment).performClick();
		// The unpaid tab's first page shows 5 of its 6 orders even though the previous tab had
		// reached its end.
		idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 5);
		orders.onScroll(rows, 0, rows.getCount(), rows.getCount());
		orders.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Scrolling to the end of the unpaid tab still loads its remaining order, 5 + 1 = 6, so
		// the end state of the delivery tab was not carried over.
		idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 6);
	}

	@Test
	public void anotherTabFillsTheListWhenTheFirstHadNoOrders() throws Exception {
		DataService.register("fresh", "secret1");
		LoginActivity member = logIn("fresh", "secret1");
		final MyOrderActivity orders = (MyOrderActivity) open(member, R.id.myorder_layout);
		// A freshly registered account has no orders, so the first tab ends with the no-data toast
		// and no rows.
		idleUntil(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));
		// An address, a cart item and a submitted order are created directly through DataService
		// after the screen has already loaded, so only a later tab tap can show the order.
		DataService.addAddress(params("consignee", "赵", "province", "2", "city", "21", "district", "212", "address", "路",
				"zipcode", "1", "tel", "1"));
		DataService.addShopCar(params("goods_id", "6", "number", "1", "color", "11", "size", "21", "parent", "0"));
		assertEquals("0", DataService.submmitOrder(params("address_id", DataService.getDefaultAddress().getAddress_id(),
				"shipping", "15", "payment", "9", "postscript", "")).get("status"));
		orders.findViewById(R.id.btn_payment).performClick();
		idleUntil(() -> list(orders, R.id.order_listView).getAdapter() != null);
		ListView rows = list(orders, R.id.order_listView);
		// The unpaid tab, loaded after the empty first tab, shows the single new order.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
	}
	@Test
	public void addressesInACityWithoutAreasAreAddedAndEdited() throws Exception {
		LoginActivity member = logIn("member", "member123");
		final AddressManageActivity manage = (AddressManageActivity) open(member, R.id.addressmanager_layout);
		idleUntil(() -> list(manage, R.id.address_list).getAdapter() != null);
		manage.findViewById(R.id.add_address).performClick();
		AddAddressActivity add = (AddAddressActivity) next(manage);
		// 东莞市 has no areas, so the area pick is skipped, and the stored text has three parts: "广东
		// 东莞市 东城大道1号".
		save(add, "广东", "东莞市", null, "东城大道1号", "523000", "赵七", "13600000000");
		assertEquals("广东 东莞市 东城大道1号", DataService.getAddressList().get(1).getAddress());

		// The manage list was not laid out again, so row 0 is still the original 北京 address.
		list(manage, R.id.address_list).getChildAt(0).findViewById(R.id.addressedit_btn).performClick();
		EditAddressActivity edit = (EditAddressActivity) next(manage);
		pick(edit, R.id.editsheng_btn, "广东");
		pick(edit, R.id.editshi_btn, "深圳市");
		pick(edit, R.id.editqu_btn, "南山区");
		// Going back to 东莞市 after picking 南山区 under 深圳市 must drop that area. The saved text is "广东
		// 东莞市 长安街1号", which keeps the original street and has no area.
		pick(edit, R.id.editshi_btn, "东莞市");
		edit.findViewById(R.id.editaddress_finish).performClick();
		idleUntil(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("广东 东莞市 长安街1号", DataService.getAddressList().get(0).getAddress());
	}
	@Test
	public void anOrderWhosePaymentIsUnderwayIsRefusedAndShowsNoPayButton() throws Exception {
		LoginActivity member = logIn("member", "member123");
		final MyOrderActivity orders = (MyOrderActivity) open(member, R.id.myorder_layout);
		idleUntil(() -> orders.findViewById(R.id.progressBar_myorder).getVisibility() == View.GONE
				&& list(orders, R.id.order_listView).getAdapter() != null);
		// The shop's stored orders are changed after the list has loaded. Every order whose
		// order_status is 0 or 1 and whose shipping_status is not 2 is marked with pay_status 1,
		// so the shop now refuses payment for the order shown as unpaid.
		for (org.json.JSONObject order : shop.orders) {
			if (order.getString("order_status").matches("[01]") && !order.getString("shipping_status").equals("2")) {
				order.put("pay_status", "1");
			}
		}
		final ListView rows = list(orders, R.id.order_listView);
		rows.getChildAt(0).findViewById(R.id.order_button).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The refused payment ends with the connection-failure dialog, and the progress bar must
		// not be left showing.
		assertEquals("网络连接失败,请重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, orders.findViewById(R.id.progressBar_myorder).getVisibility());

		// The unpaid order's row, reused for an order whose payment is underway, offers no payment.
		View unpaidRow = rows.getChildAt(0);
		orders.findViewById(R.id.btn_dlivery).performClick();
		// After the change, the delivery tab lists two orders.
		idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
		for (int i = 0; i < 2; i++) {
			// Binding each delivery order into the recycled unpaid row must hide the pay button
			// instead of keeping the visibility from the previous binding.
			assertEquals(View.GONE, rows.getAdapter().getView(i, unpaidRow, rows).findViewById(R.id.order_button).getVisibility());
		}
	}
	@Test
	public void repliesToQuickTapsOnTwoRowsLandOnTheirOwnRows() throws Exception {
		LoginActivity member = logIn("member", "member123");
		// A second address and three favourites give each list two or more rows to tap in quick
		// succession.
		DataService.addAddress(params("consignee", "李四", "province", "4", "city", "42", "district", "421", "address", "科技园2号",
				"zipcode", "518000", "tel", "13900000000"));
		for (String goods : new String[] { "3", "5", "7" }) {
			DataService.addCollection(goods);
		}
		final AddressManageActivity manage = (AddressManageActivity) open(member, R.id.addressmanager_layout);
		// The screen shows the list with its default marked.
		idleUntil(() -> list(manage, R.id.address_list).getAdapter() != null && ((com.torridex.prj_erke.vo.RecieverAddress) list(manage,
				R.id.address_list).getAdapter().getItem(0)).getPointIcon() == R.drawable.redio_blue);
		final ListView addresses = list(manage, R.id.address_list);
		synchronized (shop) { // both taps come before either reply
			addresses.getChildAt(1).findViewById(R.id.addressdefault_btn).performClick();
			addresses.getChildAt(0).findViewById(R.id.addressdelete_btn).performClick();
		}
		// The delete's reply removes one of the two addresses; settle then gives the
		// default-setting reply time to arrive as well.
		idleUntil(() -> addresses.getAdapter().getCount() == 1);
		settle();
		com.torridex.prj_erke.vo.RecieverAddress left = (com.torridex.prj_erke.vo.RecieverAddress) addresses.getAdapter().getItem(0);
		// The address left must be the shop's default and carry the blue marker, so the default
		// reply was applied to its own address after the other row had gone.
		assertEquals(DataService.getDefaultAddress().getAddress_id(), left.getAddress_id());
		assertEquals(R.drawable.redio_blue, left.getPointIcon());

		final MyCollectActivity favourites = (MyCollectActivity) open(member, R.id.myfavorite_layout);
		idleUntil(() -> list(favourites, R.id.collection_lv).getAdapter() != null);
		final ListView kept = list(favourites, R.id.collection_lv);
		synchronized (shop) {
			// Rows 2 and 0 are deleted from three favourites, so only the middle one should
			// remain.
			kept.getChildAt(2).findViewById(R.id.delete_collection).performClick();
			kept.getChildAt(0).findViewById(R.id.delete_collection).performClick();
		}
		idleUntil(() -> kept.getAdapter().getCount() == 1);
		settle();
		// The remaining row's rec_id must match the shop's only remaining favourite, so each
		// delete reply removed its own row.
		assertEquals(DataService.getCollectionsInfo().get(0).getRec_id(),
				((com.torridex.prj_erke.vo.CollectionProductItem) kept.getAdapter().getItem(0)).getRec_id());
	}
}
