package com.torridex.prj_erke;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TabHost;

import com.torridex.prj_erke.activity.MenuActivity;
import com.torridex.prj_erke.service.MyApp;
import com.torridex.shopstub.ShopServer;

/**
 * Starts the shop stand-in for each test and points the app's HTTP proxy setting at it; launches
 * the app as the device does.
 */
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

	/** Serves again on the port the app's proxy setting names, after a test stopped the shop. */
	protected void restartShop() throws Exception {
		shop.start(Integer.parseInt(System.getProperty("http.proxyPort")));
	}

	/** Launches the manifest's launcher activity with the intent the device's launcher gives. */
	protected static MenuActivity launch(Intent extras) throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (extras != null) {
			launcher.putExtras(extras);
		}
		Class<?> cls = Class.forName(launcher.getComponent().getClassName());
		return (MenuActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
	}

	/** Starts the current tab's activity from the intent MenuActivity put into it, as the tab host does. */
	protected static Activity currentTab(MenuActivity menu) throws Exception {
		TabHost.TabSpec spec = shadowOf(menu.getTabHost()).getCurrentTabSpec();
		Intent intent = shadowOf(spec).getContentAsIntent();
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	/** The activity the given one started last, launched as the system would. */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	/** Form fields for DataService calls, as name, value pairs. */
	protected static java.util.Map<String, String> params(String... nameValues) {
		java.util.Map<String, String> map = new java.util.HashMap<String, String>();
		for (int i = 0; i < nameValues.length; i += 2) {
			map.put(nameValues[i], nameValues[i + 1]);
		}
		return map;
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/** Lets the app's background requests to the local stand-in finish and their results arrive. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(60);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper while the app's threads work, until the condition holds (10 s at most). */
	protected static void idleUntil(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met()) {
				return;
			}
			SystemClock.sleep(20);
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("condition not met in 10 s");
	}
}
