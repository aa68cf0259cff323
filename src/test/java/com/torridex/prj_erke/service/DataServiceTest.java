/*
 * Calls DataService's static methods in sequence against the test shop and checks the entities and
 * status maps they parse. The calls share one session, so order matters: getAdUrl comes first in
 * each test to obtain the session the later calls need, and the cart, the login and the orders
 * build on each other.
 */
package com.torridex.prj_erke.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.vo.AllOrderEntity;
import com.torridex.prj_erke.vo.BalanceCenterEntity;
import com.torridex.prj_erke.vo.ShopCarEntity;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest extends ShopTestCase {

	@Test
	public void newUserRegistersBuysAndFindsTheUnpaidOrder() {
		assertEquals(4, DataService.getAdUrl().getHomeAdBigUrl().size());
		assertEquals("0", DataService.register("newbie", "secret1").get("status").toString());
		// Items are added before login and still show after it, so the cart belongs to the session
		// rather than to the user.
		assertEquals("0", DataService.addShopCar(params("goods_id", "1", "number", "2", "color", "11", "size", "22", "parent", "0")).get("status").toString());
		assertEquals("0", DataService.addShopCar(params("goods_id", "5", "number", "1", "color", "12", "size", "21", "parent", "0")).get("status").toString());
		assertEquals("0", DataService.login("newbie", "secret1").get("status"));

		ShopCarEntity cart = DataService.showShopCar();
		assertEquals(2, cart.getProductInfoslists().size());
		assertEquals("3", cart.getTotal_goodscounts());
		// Two of goods 1 at 239 make 478, which leaves 279 for the one piece of goods 5 in the 757
		// total.
		assertEquals("757", cart.getTotal_goosprices());

		BalanceCenterEntity balance = DataService.getBalanceCenterInfo();
		assertEquals("3", balance.getReal_goods_count());
		// The checkout amount is 10 more than the 757 in the cart, which is the fee for shipping.
		assertEquals("767.00", balance.getAmount_formated());

		assertEquals("0", DataService.addAddress(params("consignee", "Li", "province", "2", "city", "21", "district", "211",
				"address", "Road 1", "zipcode", "100000", "tel", "139")).get("status").toString());
		String addressId = DataService.getDefaultAddress().getAddress_id();
		assertEquals("北京 北京市 东城区 ", DataService.getDefaultAddress().getRegion_name());
		Map<String, Object> order = DataService.submmitOrder(params("address_id", addressId, "shipping", "15", "payment", "9", "postscript", ""));
		assertEquals("0", order.get("status"));
		assertEquals("767.00", order.get("order_amount"));

		AllOrderEntity unpaid = DataService.getOrders(IService.NonPayOrder + 1);
		assertEquals(order.get("order_sn"), unpaid.getOrders().get(0).getOrder_sn());
		// Submitting the order empties the cart, and the shop then sends no goods list at all.
		assertNull(DataService.showShopCar().getProductInfoslists());
	}

	@Test
	public void refusalsCarryStatusAndMessage() {
		DataService.getAdUrl();
		assertEquals("1", DataService.login("member", "wrong").get("status"));
		assertEquals("1", DataService.getStatusIsLogin().get("status").toString());
		assertNotNull(DataService.getPassword("member", "x@y").get("msg"));
		assertEquals("1", DataService.getPassword("member", "x@y").get("status").toString());
		// Out of stock: goods 1 white/40 holds 4 pieces in the data file.
		assertEquals("3", DataService.addShopCar(params("goods_id", "1", "number", "9", "color", "12", "size", "21", "parent", "0")).get("status").toString());
		// Logged out, the user info carries no user id.
		assertNull(DataService.getUserInfo().getUser_id());
	}

	@Test
	public void productWithColoursAloneKeepsItsStockAndPictures() throws Exception {
		// Index 13 is goods 14; clearing its sizes leaves only the colour group, while its six
		// stock entries and its pictures remain.
		shop.data.getJSONArray("goods").getJSONObject(13).put("sizes", new org.json.JSONArray());
		com.torridex.prj_erke.vo.ProductsDetailEntity socks = DataService.getProductsDetail("14");
		assertNull(socks.getSizeList());
		assertEquals(2, socks.getColorList().size());
		assertEquals(6, socks.getSocktList().size());
		assertNotNull(socks.getIconUrlList());
	}
}
