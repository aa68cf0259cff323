/*
 * Robolectric tests that walk the product page, its comment, description and big-image screens and
 * the shopping cart against the shop reached through ShopTestCase's helpers. The tests also reach
 * the shop field directly to stop it, restart it, lock it and edit its data, which stages network
 * failures, stock races and prices. show builds ProductDetailActivity for a goods id and returns
 * only once the page has loaded; open drops the controller, and pick checks a colour and a size.
 * Each test then taps views and waits with idleUntil for the asynchronous replies before asserting
 * on texts, toasts and started intents.
 */
package com.torridex.prj_erke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.activity.mycenter.LoginActivity;
import com.torridex.prj_erke.activity.shoppingcart.ShoppingCartActivity;
import com.torridex.prj_erke.view.BigImageShowDialog;
import com.torridex.prj_erke.view.Dialog_detail_addshopcar;

@RunWith(RobolectricTestRunner.class)
public class ProductCartTest extends ShopTestCase {

	/**
	 * Reads a TextView's text by id; a cast or null failure here means the id names some other
	 * view or none on that screen.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ProductDetailActivity open(String goodsId) throws Exception {
		// Only the activity is returned, so the test never takes this page through pause, stop or
		// destroy.
		return show(goodsId).get();
	}

	/** Opens the product page and waits for it; the controller closes it as the system does. */
	static ActivityController<ProductDetailActivity> show(String goodsId) throws Exception {
		// The page reads the goods id from the goods_id extra; setClassName gives the intent an
		// explicit component in the app's package.
		Intent intent = new Intent().putExtra("goods_id", goodsId);
		// setup takes the activity through create, start, resume and visible, which can finish
		// before the product request has been answered.
		ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class,
				intent.setClassName("com.torridex.prj_erke", ProductDetailActivity.class.getName())).setup();
		final ProductDetailActivity detail = controller.get();
		// Both conditions are awaited, so the bar being gone alone or the name being filled alone
		// is not taken as a finished load.
		idleUntil(() -> detail.findViewById(R.id.progressBar_productDetail).getVisibility() == View.GONE
				&& text(detail, R.id.productdetail_name).length() > 0);
		settle();
		return controller;
	}

	/** Picks the colour at colourIndex and the size at sizeIndex, as a tap on their buttons does. */
	static void pick(ProductDetailActivity detail, int colourIndex, int sizeIndex) throws Exception {
		((RadioButton) detail.findViewById(200 + colourIndex)).setChecked(true);
		((RadioButton) detail.findViewById(400 + sizeIndex)).setChecked(true);
		// The buttons are found by ids 200 and 400 plus the index, so index 0 is the first colour
		// or size offered. Idling afterwards lets the work queued by the checks, such as the stock
		// shown, take effect before the caller reads the page.
		idleUntil(() -> true);
	}

	@Test
	public void productShowsPricesPicturesAndTheStockOfThePickedVariant() throws Exception {
		ProductDetailActivity detail = open("4");
		assertEquals("男子板鞋", text(detail, R.id.productdetail_name));
		// Goods 4 has a promotional price, so its row is visible, and it has three pictures with
		// one gallery point each.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.promotionalprice_ll).getVisibility());
		assertEquals("119.00", text(detail, R.id.productdetail_promotionalprice));
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.gallery_point_linear)).getChildCount());

		// Goods 4, white (12) and size 41 (22): (4 + 3 + 2) % 7 = 2 in stock.
		pick(detail, 1, 1);
		assertEquals("2", text(detail, R.id.detail_stocktv));
		// After pick the count is 1, so the first of three adds reaches the stock of 2 and the
		// other two are refused.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(R.id.productdetail_addbtn).performClick();
		}
		assertEquals("2", text(detail, R.id.product_numbers1));
		// The first reduce brings 2 to 1 and the second is held at the minimum of 1.
		detail.findViewById(R.id.productdetail_reducebtn).performClick();
		detail.findViewById(R.id.productdetail_reducebtn).performClick();
		assertEquals("1", text(detail, R.id.product_numbers1));

		// The big-image viewer opens on the picture tapped.
		Gallery gallery = (Gallery) detail.findViewById(R.id.gallery);
		// This is two positions past the selected picture; with the first selected, that is the
		// third, so the viewer shows number 3 of 3.
		gallery.performItemClick(null, gallery.getSelectedItemPosition() + 2, 0);
		final BigImageShowDialog big = (BigImageShowDialog) next(detail);
		idleUntil(() -> text(big, R.id.imge_num).equals("3"));
		assertEquals("3", text(big, R.id.imge_total));

		// Comments page through; the description shows its pictures.
		detail.findViewById(R.id.productdetail_usercomment_ll).performClick();
		final UserCommentActivity comments = (UserCommentActivity) next(detail);
		final ListView list = (ListView) comments.findViewById(R.id.usercomment_lv);
		idleUntil(() -> list.getAdapter() != null);
		// Footer views are subtracted so that only comment rows count: 3 rows on the first page,
		// then 4 once the next page is added.
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		// These are the two callbacks a scroll to the bottom delivers: the last item is visible,
		// then the scroll comes to rest.
		comments.onScroll(list, 0, list.getCount(), list.getCount());
		comments.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 4);
		detail.findViewById(R.id.detaildescription_ll).performClick();
		final DetailsDescriptionActivity description = (DetailsDescriptionActivity) next(detail);
		idleUntil(() -> ((android.widget.GridView) description.findViewById(R.id.description_gv)).getAdapter() != null);
		assertEquals(2, ((android.widget.GridView) description.findViewById(R.id.description_gv)).getAdapter().getCount());
	}

	@Test
	public void productOpenedAgainShowsPicturesThatAreNotRecycled() throws Exception {
		// The first page is torn down only once its cache holds pictures, so whatever its destroy
		// does to them happens before the second page for the same goods loads.
		final ActivityController<ProductDetailActivity> first = show("3");
		idleUntil(() -> first.get().imagesCache.size() > 1);
		first.pause().stop().destroy();
		final ProductDetailActivity again = open("3");
		idleUntil(() -> again.imagesCache.size() > 1);
		// None of the second page's bitmaps may be recycled, whatever the first page's teardown
		// did to its own.
		for (Bitmap bitmap : again.imagesCache.values()) {
			assertFalse(bitmap.isRecycled());
		}
	}

	@Test
	public void addToCartNeedsColourAndSizeThenCountsInTheCartTab() throws Exception {
		MenuActivity menu = launch(null);
		currentTab(menu);
		final ProductDetailActivity detail = open("1");
		detail.findViewById(R.id.productdetail_addshopcarbtn).performClick();
		assertEquals("请选择您需要的颜色！", ShadowToast.getTextOfLatestToast());

		// Goods 1, black (11) and size 42 (23): (1 + 0 + 4) % 7 = 5 in stock.
		pick(detail, 0, 2);
		// One add takes the count from 1 to 2, so the cart badge and the cart both show 2.
		detail.findViewById(R.id.productdetail_addbtn).performClick();
		detail.findViewById(R.id.productdetail_addshopcarbtn).performClick();
		idleUntil(() -> text(detail, R.id.shoppingcar_numbers).equals("2"));
		Dialog_detail_addshopcar dialog = (Dialog_detail_addshopcar) next(detail);
		dialog.findViewById(R.id.gotoshopcar).performClick();
		MenuActivity cartMenu = (MenuActivity) next(dialog);
		final ShoppingCartActivity cart = (ShoppingCartActivity) currentTab(cartMenu);
		idleUntil(() -> cart.findViewById(R.id.shoppingcartProductItemListView) != null
				&& ((ListView) cart.findViewById(R.id.shoppingcartProductItemListView)).getAdapter() != null);
		assertEquals("2", text(cart, R.id.shopcart_count));
		// A total of 478 for two pieces means 239 a piece for goods 1;
		// cartCountsCentsAndAppliesEachRowsReplyToThatRow relies on the same price.
		assertEquals("478", text(cart, R.id.shopcar_money));

		ListView items = (ListView) cart.findViewById(R.id.shoppingcartProductItemListView);
		// Without a measure and a layout the list makes no row views, and getChildAt(0) would give
		// null.
		items.measure(0, 0);
		items.layout(0, 0, 480, 800);
		View row = items.getChildAt(0);
		// From 2 with 5 in stock, three adds reach 5 and the fourth is refused with the
		// out-of-stock toast. The sleep and the idling give each tap's update time to be answered
		// before the next tap.
		for (int i = 0; i < 4; i++) {
			row.findViewById(R.id.shopcar_addbtn).performClick();
			idleUntil(() -> true);
			Thread.sleep(300);
			idleUntil(() -> true);
		}
		assertEquals("5", text(cart, R.id.shopcart_count));
		assertEquals("对不起,已超出库存量!", ShadowToast.getTextOfLatestToast());

		// Meanwhile another shopper buys two of the five; the shop refuses the change and says why.
		Object session = com.torridex.prj_erke.service.MyApp.getCookie();
		com.torridex.prj_erke.service.MyApp.setCookie(null);
		com.torridex.prj_erke.service.DataService.getAdUrl();
		com.torridex.prj_erke.service.DataService.register("other", "secret1");
		com.torridex.prj_erke.service.DataService.login("other", "secret1");
		com.torridex.prj_erke.service.DataService.addAddress(params("consignee", "O", "province", "2", "city", "21", "address", "a", "tel", "1"));
		// The second shopper's order takes 2 of the 5 black size-42 pieces of goods 1, which
		// leaves 3.
		com.torridex.prj_erke.service.DataService.addShopCar(params("goods_id", "1", "number", "2", "color", "11", "size", "23", "parent", "0"));
		com.torridex.prj_erke.service.DataService.submmitOrder(params("address_id",
				com.torridex.prj_erke.service.DataService.getDefaultAddress().getAddress_id(), "shipping", "15", "payment", "9", "postscript", ""));
		com.torridex.prj_erke.service.MyApp.setCookie(session);
		// Back in the first session, even a reduce from 5 to 4 exceeds the 3 left, so the shop
		// refuses it and the count stays at 5.
		row.findViewById(R.id.shopcar_reducebtn).performClick();
		idleUntil(() -> "商品数量超出库存".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", text(cart, R.id.shopcart_count));

		// Checkout needs a login.
		settle();
		// Checkout while logged out starts an activity whose data extra is 1, the same extra that
		// buy-now passes to LoginActivity.
		cart.findViewById(R.id.btn_clearing).performClick();
		assertEquals("1", shadowOf(cart).getNextStartedActivity().getStringExtra("data"));

		row.findViewById(R.id.shopcar_delete).performClick();
		idleUntil(() -> text(cart, R.id.shopcart_count).equals("0"));
		// Once the last row is deleted the shop sends an empty cart with no goods list, so the
		// list reads as null rather than empty.
		assertNull(com.torridex.prj_erke.service.DataService.showShopCar().getProductInfoslists());
	}

	@Test
	public void emptyCartTabShowsTheGoShoppingView() throws Exception {
		MenuActivity menu = launch(null);
		currentTab(menu);
		// The cart tab is opened only once the session cookie exists, so the cart request is made
		// within a session.
		idleUntil(() -> com.torridex.prj_erke.service.MyApp.getCookie() != null);
		menu.findViewById(R.id.radio_button2).performClick();
		final ShoppingCartActivity cart = (ShoppingCartActivity) currentTab(menu);
		idleUntil(() -> cart.findViewById(R.id.btn_goShopping) != null);
		cart.findViewById(R.id.btn_goShopping).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyNowAndFavouritesLeadToLoginWhenLoggedOut() throws Exception {
		MenuActivity menu = launch(null);
		currentTab(menu);
		ProductDetailActivity detail = open("2");
		pick(detail, 0, 0);
		// Buy-now with a colour and a size picked but no login sends the shopper to LoginActivity
		// with data 1.
		detail.findViewById(R.id.productdetail_justbuybtn).performClick();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("data"));

		// Favouriting while logged out also leads to a started activity, this time with data 0,
		// and it shows a toast.
		detail.findViewById(R.id.btn_addcollect).performClick();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals("0", shadowOf(detail).getNextStartedActivity().getStringExtra("data"));
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
	@Test
	public void favouriteTappedWhileTheLoginStateIsUnknownOpensNothing() throws Exception {
		ActivityController<ProductDetailActivity> controller = show("2");
		// The shop is down while the page goes through stop and restart, so any request the
		// restart makes fails and the page is left not knowing whether the shopper is logged in.
		// The shop is back up before the tap.
		shop.stop();
		controller.pause().stop().restart();
		settle();
		restartShop();
		controller.get().findViewById(R.id.btn_addcollect).performClick();
		Thread.sleep(300);
		settle();
		// With the login state unknown, the tap must not start any activity, even after time has
		// been given for a late reply.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void commentsLoadOnePageAtATimeAndAskAgainForAPageThatFailed() throws Exception {
		android.os.Bundle product = new android.os.Bundle();
		product.putString("goods_id", "1");
		product.putString("comment_count", "4");
		// The comment page is built straight from the bundle it expects: goods 1 with 4 comments,
		// skipping the product page.
		UserCommentActivity comments = Robolectric.buildActivity(UserCommentActivity.class,
				new Intent().putExtra("product_message", product)).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.usercomment_lv);
		idleUntil(() -> list.getAdapter() != null);
		// With the shop stopped, asking for the second page fails and shows the network-error
		// toast.
		shop.stop();
		comments.onScroll(list, 0, list.getCount(), list.getCount());
		comments.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> "网络异常,请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		restartShop();
		int toasts = ShadowToast.shownToastCount();
		// After recovery, two scrolls to the bottom must fetch the failed page only once. The list
		// ends with 4 rows (3 from the first page and 1 from the second), and exactly one more
		// toast is shown.
		for (int i = 0; i < 2; i++) {
			comments.onScroll(list, 0, list.getCount(), list.getCount());
			comments.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// The pause gives a duplicate request, had one been made, time to be answered before the
		// rows and toasts are counted.
		Thread.sleep(1500);
		idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 4);
		settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
	@Test
	public void cartCountsCentsAndAppliesEachRowsReplyToThatRow() throws Exception {
		// The second goods in the data file is goods 2, and it is given a price with cents.
		shop.data.getJSONArray("goods").getJSONObject(1).put("shop_price", "128.50");
		MenuActivity menu = launch(null);
		currentTab(menu);
		idleUntil(() -> com.torridex.prj_erke.service.MyApp.getCookie() != null);
		// Two of goods 2 at 128.50 and one of goods 1 at 239 come to 496. Goods 2 was added first
		// and shows as row 0.
		com.torridex.prj_erke.service.DataService.addShopCar(params("goods_id", "2", "number", "2", "color", "11", "size", "23", "parent", "0"));
		com.torridex.prj_erke.service.DataService.addShopCar(params("goods_id", "1", "number", "1", "color", "11", "size", "22", "parent", "0"));
		menu.findViewById(R.id.radio_button2).performClick();
		final ShoppingCartActivity cart = (ShoppingCartActivity) currentTab(menu);
		idleUntil(() -> cart.findViewById(R.id.shoppingcartProductItemListView) != null
				&& ((ListView) cart.findViewById(R.id.shoppingcartProductItemListView)).getAdapter() != null);
		assertEquals("496", text(cart, R.id.shopcar_money));
		ListView items = (ListView) cart.findViewById(R.id.shoppingcartProductItemListView);
		items.measure(0, 0);
		items.layout(0, 0, 480, 800);
		// Holding shop's monitor keeps its synchronized request handling waiting until both taps
		// are made. Each reply therefore arrives while the other row's change is still pending.
		synchronized (shop) { // both taps come before either reply
			items.getChildAt(0).findViewById(R.id.shopcar_reducebtn).performClick();
			items.getChildAt(1).findViewById(R.id.shopcar_addbtn).performClick();
		}
		// Row 0 going down to 1 and row 1 going up to 2 give 128.50 + 2 × 239 = 606.5. The cents
		// are kept, and each reply must land on its own row for the sum to match.
		idleUntil(() -> text(cart, R.id.shopcar_money).equals("606.5"));
		// The views with ids 1 and 2 are expected to read the two rows' new counts, 1 and 2.
		assertEquals("1 2", text(cart, 1) + " " + text(cart, 2));
	}
	@Test
	public void bigImageViewerOpenedWithoutPicturesShowsNone() throws Exception {
		// Without an imgUrl extra the viewer shows a total of 0 instead of failing.
		BigImageShowDialog none = Robolectric.buildActivity(BigImageShowDialog.class, new Intent()).setup().get();
		assertEquals("0", text(none, R.id.imge_total));
		BigImageShowDialog empty = Robolectric.buildActivity(BigImageShowDialog.class, new Intent()
				.putStringArrayListExtra("imgUrl", new java.util.ArrayList<String>()).putExtra("position", "0")).setup().get();
		View gallery = empty.findViewById(R.id.bigimage_gallery);
		// The gallery is measured and laid out so that it builds from its adapter; an empty list
		// with position 0 gives no items.
		gallery.measure(0, 0);
		gallery.layout(0, 0, 480, 400);
		assertEquals(0, ((Gallery) gallery).getCount());
	}
}
