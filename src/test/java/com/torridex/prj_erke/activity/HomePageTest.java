/*
 * Checks the home tab after launch: the address database file on external storage, one indicator
 * dot per ad slide the shop sends, and where tapping each slide leads, then the hot button and the
 * back-key toast. The second test edits the shop's slide data before launch to show that taps
 * follow each slide's link.
 */
package com.torridex.prj_erke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends ShopTestCase {

	@Test
	public void appStartsOnTheHomeTabWithTheShopsAds() throws Exception {
		MenuActivity menu = launch(null);
		// Launch must have written a non-empty address.db3 under the addressdb folder of external
		// storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "addressdb/address.db3").length() > 0);
		final HomePageActivity home = (HomePageActivity) currentTab(menu);
		// The hidden progress bar marks the shop's home data as loaded.
		idleUntil(() -> home.findViewById(R.id.progressBar_home).getVisibility() == View.GONE);

		assertEquals(4, home.urls.size());
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.gallery_point_linear)).getChildCount());
		home.images_ga.performItemClick(null, 0, 0);
		Intent product = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1", product.getStringExtra("goods_id"));
		home.images_ga.performItemClick(null, 1, 1);
		assertEquals("跑鞋", shadowOf(home).getNextStartedActivity().getStringExtra("key"));
		// The fourth slide starts no screen and only shows the "in preparation" toast.
		home.images_ga.performItemClick(null, 3, 3);
		assertEquals("活动筹备中...", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.home_hotimgbtn).performClick();
		// The hot button passes 8 as the int extra "data".
		assertEquals(8, shadowOf(home).getNextStartedActivity().getIntExtra("data", 0));

		// The first back press only warns that a second press exits.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次就退出程序了！", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void adTapsFollowTheLinksOfTheSlidesTheShopSends() throws Exception {
		shop.data.getJSONArray("slides").remove(3);
		shop.data.getJSONArray("slides").getJSONObject(1).put("ad_code", "goods-week.png");
		MenuActivity menu = launch(null);
		final HomePageActivity home = (HomePageActivity) currentTab(menu);
		idleUntil(() -> home.findViewById(R.id.progressBar_home).getVisibility() == View.GONE);
		// Removing one slide leaves three URLs.
		assertEquals(3, home.urls.size());
		// Position 3 lies one past the last of the three slides, yet it opens goods "1", the same
		// target that slide 0 opened in the other test.
		home.images_ga.performItemClick(null, 3, 3);
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("goods_id"));
		// Slide 1's new image name leaves its tap unchanged, so the key comes from the slide's
		// link and not from its picture.
		home.images_ga.performItemClick(null, 1, 1);
		assertEquals("跑鞋", shadowOf(home).getNextStartedActivity().getStringExtra("key"));
	}
}
