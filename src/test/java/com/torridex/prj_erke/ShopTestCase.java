package com.torridex.prj_erke;

import java.io.File;

import org.junit.After;
import org.junit.Before;

import com.torridex.prj_erke.service.MyApp;
import com.torridex.shopstub.ShopServer;

/** Starts the shop stand-in for each test and points the app's HTTP proxy setting at it. */
public abstract class ShopTestCase {

	protected ShopServer shop;

	@Before
	public void startShop() throws Exception {
		shop = new ShopServer(new File("stubs/shop-server/shop-data.json"), new File("src/main/res/raw/address"));
		int port = shop.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		MyApp.setCookie(null);
		MyApp.setLogin_status(false);
	}

	@After
	public void stopShop() {
		shop.stop();
	}
}
