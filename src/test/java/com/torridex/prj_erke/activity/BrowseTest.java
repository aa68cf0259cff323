/*
 * Tests browsing against the local ShopServer: category lists, home shortcuts, the new-and-hot
 * grid and search with its history. Paging and refreshing are driven by calling the activities'
 * scroll and pull-to-refresh callbacks directly. idleFor advances the main looper's clock so that
 * delayed work runs, while idleUntil, settle and real sleeps give background requests time to
 * finish. Counts such as 6, 4 and 3 items per list and page come from the shop data, and the tests
 * rely on them.
 */
package com.torridex.prj_erke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View.MeasureSpec;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.ShopTestCase;
import com.torridex.prj_erke.activity.classify.ClassIfyActivity;
import com.torridex.prj_erke.util.MySqlite;
import com.torridex.prj_erke.util.PullToRefreshView;
import com.torridex.prj_erke.vo.AllProductsListItem;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ShopTestCase {

	/**
	 * Unlike AccountTest's helper, this does no layout, so callers use only the adapter and
	 * getCount, never child rows.
	 */
	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Returns the row item's shop_price as a string; callers parse it as a double to compare the
	 * order of rows.
	 */
	private static String price(ListView lv, int row) {
		return ((AllProductsListItem) lv.getAdapter().getItem(row)).getShop_price();
	}

	/** Opens the category tab and taps the named cell of the given group: the category's product list. */
	private static AllProductsListActivity category(int group, int cell, String name) throws Exception {
		MenuActivity menu = launch(null);
		menu.findViewById(R.id.radio_button1).performClick();
		final ClassIfyActivity classify = (ClassIfyActivity) currentTab(menu);
		final ExpandableListView groups = (ExpandableListView) classify.findViewById(R.id.classify_expandablelistview);
		idleUntil(() -> groups.getExpandableListAdapter() != null);
		// The shop data gives the category screen three groups.
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		groups.expandGroup(group);
		// Measured with unspecified specs and laid out tall so that the expanded group is bound
		// before its child view is built.
		groups.measure(0, 0);
		groups.layout(0, 0, 480, 2000);
		// Each group's child 0 is a GridView of category cells, built straight from the adapter
		// instead of being found on screen.
		GridView cells = (GridView) groups.getExpandableListAdapter().getChildView(group, 0, true, null, groups);
		View named = cells.getAdapter().getView(cell, null, cells);
		// Each cell is a TextView whose text is the category name, checked before the tap so that
		// a wrong group or cell index fails early.
		assertEquals(name, ((TextView) named).getText().toString());
		named.performClick();

		final AllProductsListActivity products = (AllProductsListActivity) next(classify);
		idleUntil(() -> list(products, R.id.allproducts_lv).getAdapter() != null);
		return products;
	}

	@Test
	public void categoryOpensItsProductListWhichSortsAndPages() throws Exception {
		// Group 0, cell 1 is 女鞋, a category with three products.
		final AllProductsListActivity products = category(0, 1, "女鞋");
		assertEquals("女鞋", ((TextView) products.findViewById(R.id.allproducts_title)).getText().toString());
		assertEquals(3, list(products, R.id.allproducts_lv).getCount());

		// Price sorting: first descending, then ascending.
		products.findViewById(R.id.allproductslist_price).performClick();
		idleUntil(() -> list(products, R.id.allproducts_lv).getCount() == 3);
		// Only rows 0 and 2 are compared, so this checks the ends of the three-row list, not every
		// neighbouring pair.
		assertTrue(Double.parseDouble(price(list(products, R.id.allproducts_lv), 0)) >= Double.parseDouble(price(list(products, R.id.allproducts_lv), 2)));
		products.findViewById(R.id.allproductslist_price).performClick();
		idleUntil(() -> list(products, R.id.allproducts_lv).getCount() == 3);
		assertTrue(Double.parseDouble(price(list(products, R.id.allproducts_lv), 0)) <= Double.parseDouble(price(list(products, R.id.allproducts_lv), 2)));

		// Row 0's view is built straight from the adapter, so the tap works without the list being
		// laid out.
		list(products, R.id.allproducts_lv).getAdapter().getView(0, null, list(products, R.id.allproducts_lv))
				.findViewById(R.id.allproducts_ll).performClick();
		assertEquals(ProductDetailActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryListPagesOnInTheOrderOfItsFirstPage() throws Exception {
		final AllProductsListActivity products = category(2, 0, "热卖");
		final ListView lv = list(products, R.id.allproducts_lv);
		// 热卖 starts with a first page of six products, and one more page brings the total to
		// seven.
		assertEquals(6, lv.getCount());
		products.onFooterRefresh((PullToRefreshView) products.findViewById(R.id.main_pull_refresh_view));
		// Three seconds of looper time let the footer refresh's delayed work run before the wait
		// for the seventh row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		idleUntil(() -> lv.getCount() == 7);
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (int i = 0; i < 7; i++) {
			names.add(((AllProductsListItem) lv.getAdapter().getItem(i)).getProduct_name());
		}
		// Seven distinct names show that the second page added a new product instead of repeating
		// one from the first page, and 男子跑鞋 is among them.
		assertEquals(7, names.size());
		assertTrue(names.contains("男子跑鞋"));
	}

	@Test
	public void homeListPagesUpToTheEndAndSwitchesToGrid() throws Exception {
		MenuActivity menu = launch(null);
		HomePageActivity home = (HomePageActivity) currentTab(menu);
		home.findViewById(R.id.homepage_product_manshoe).performClick();
		final AllProductsListActivity products = (AllProductsListActivity) next(home);
		idleUntil(() -> list(products, R.id.allproducts_lv).getAdapter() != null);
		assertEquals("男鞋", ((TextView) products.findViewById(R.id.allproducts_title)).getText().toString());
		// The home page's men's-shoe shortcut opens the list titled 男鞋, which holds four products
		// on a single page.
		assertEquals(4, list(products, R.id.allproducts_lv).getCount());

		// Switching the mode shows the same four products in the grid.
		products.findViewById(R.id.mode).performClick();
		final GridView grid = (GridView) products.findViewById(R.id.newhot_gallery);
		assertEquals(4, grid.getAdapter().getCount());

		// Pulling down redraws the list and stamps the time.
		PullToRefreshView pull = (PullToRefreshView) products.findViewById(R.id.main_pull_refresh_view);
		products.onHeaderRefresh(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(((TextView) pull.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString().startsWith("最近更新:"));
		assertEquals(4, grid.getAdapter().getCount());

		// Pulling up past the last page: the page stays as it is and the code says so.
		products.onFooterRefresh((PullToRefreshView) products.findViewById(R.id.main_pull_refresh_view));
		// The looper clock is advanced before waiting because the footer refresh reports its
		// result after a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		idleUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void newAndHotListSortsByPriceAndLoadsMoreInTheSameOrder() throws Exception {
		MenuActivity menu = launch(null);
		HomePageActivity home = (HomePageActivity) currentTab(menu);
		home.findViewById(R.id.home_hotimgbtn).performClick();
		final NewHotProductListActivity hot = (NewHotProductListActivity) next(home);
		final GridView grid = (GridView) hot.findViewById(R.id.newhot_gallery);
		// The new-and-hot grid's first page holds six products.
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		hot.findViewById(R.id.newhotproduct_price).performClick();
		idleUntil(() -> grid.getAdapter().getCount() == 6);
		// A second price tap reverses the first sort, which leaves the ascending order that the
		// loop below checks.
		hot.findViewById(R.id.newhotproduct_price).performClick();
		idleUntil(() -> grid.getAdapter().getCount() == 6);
		hot.onFooterRefresh((PullToRefreshView) hot.findViewById(R.id.main_pull_refresh_view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The footer refresh adds one product, bringing six to seven.
		idleUntil(() -> grid.getAdapter().getCount() == 7);
		// Every neighbouring pair, including the pair that joins the two pages, must rise in
		// price, so the next page is merged in the same order as the first.
		for (int i = 1; i < 7; i++) {
			AllProductsListItem a = (AllProductsListItem) grid.getAdapter().getItem(i - 1);
			AllProductsListItem b = (AllProductsListItem) grid.getAdapter().getItem(i);
			assertTrue(Double.parseDouble(a.getShop_price()) <= Double.parseDouble(b.getShop_price()));
		}
		// A new sort after paging starts again at the first page.
		hot.findViewById(R.id.newhotproduct_latest).performClick();
		idleUntil(() -> grid.getAdapter().getCount() > 0);
		// The wait for any rows can finish early on a partial state; settle lets late replies
		// arrive before the exact count is checked.
		settle();
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void searchKeepsHistoryAndResultsEndWithTheCodesMessage() throws Exception {
		MenuActivity menu = launch(null);
		HomePageActivity home = (HomePageActivity) currentTab(menu);
		home.findViewById(R.id.home_serchbtn).performClick();
		SerchActivity search = (SerchActivity) next(home);
		search.findViewById(R.id.serch_serchbtn).performClick();
		// Searching with an empty key is refused with a prompt before any request.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.serch_key_edittext)).setText("鞋");
		search.findViewById(R.id.serch_serchbtn).performClick();
		// The search stores the key in the MySqlite history first, so the history list reads
		// "[鞋]".
		assertEquals("[鞋]", new MySqlite(search).selectList().toString());
		final SerchResultActivity results = (SerchResultActivity) next(search);
		idleUntil(() -> list(results, R.id.serch_lv).getAdapter() != null);
		assertEquals("鞋", ((TextView) results.findViewById(R.id.serchresult_title)).getText().toString());
		final ListView lv = list(results, R.id.serch_lv);
		// The results list has six products plus one footer view, and getCount includes the
		// footer.
		assertEquals(6 + 1, lv.getCount());

		// Scrolling to the footer loads the next page, then the end is told.
		for (int expected : new int[] { 7, 7 }) {
			// Reporting the whole list as visible marks it as scrolled to its end, and the idle
			// state starts the next page.
			results.onScroll(lv, 0, lv.getCount(), lv.getCount());
			results.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// idleFor advances the looper clock by a second, and the real sleep gives the request
			// thread time; the looper pass then delivers the result.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(1200);
			idleUntil(() -> true);
			// The first scroll grows the list from 6 to 7, and the second finds no more results
			// and stays at 7.
			assertEquals(expected, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		}
		assertEquals("木有更多数据！", ShadowToast.getTextOfLatestToast());

		// A new sort pages to its end again.
		results.findViewById(R.id.serch_volume).performClick();
		// A new sort goes back to the first page of 6 results, and one scroll reaches 7 again, so
		// the earlier end state does not stop paging.
		idleUntil(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 6);
		results.onScroll(lv, 0, lv.getCount(), lv.getCount());
		results.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 7);

		// The history row searches again; its button deletes it; the menu clears all.
		home.findViewById(R.id.home_serchbtn).performClick();
		SerchActivity again = (SerchActivity) next(home);
		ListView history = list(again, R.id.serchhistory_lv);
		// Tapping history row 0 starts a new search with 鞋 as the data extra.
		history.performItemClick(null, 0, 0);
		assertEquals("鞋", shadowOf(again).getNextStartedActivity().getStringExtra("data"));
		new MySqlite(again).insert("T恤");
		// Menu item 1 clears every history entry, including the 鞋 entry and the 'T恤' entry just
		// inserted.
		shadowOf(again).clickMenuItem(1);
		assertEquals(0, new MySqlite(again).selectList().size());
	}
	/** Lays the list out as a frame does. */
	private static void layOut(AbsListView lv, int height) {
		// The width is exactly 480 and the height is the given value, so a small height leaves the
		// later rows without child views.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, height);
	}

	@Test
	public void listsWhoseFirstPageFailedShowTheNextSortAndRedrawWhileSorting() throws Exception {
		// With the shop stopped, the first page of both lists fails.
		shop.stop();
		final AllProductsListActivity products = Robolectric.buildActivity(AllProductsListActivity.class,
				new Intent().putExtra("data", 1)).setup().get();
		// The product list's progress bar must hide after its failed first load.
		idleUntil(() -> products.findViewById(R.id.progressBar_productlist).getVisibility() == View.GONE);
		final NewHotProductListActivity hot = Robolectric.buildActivity(NewHotProductListActivity.class,
				new Intent().putExtra("data", 118)).setup().get();
		final View hotProgress = hot.findViewById(R.id.progressBar_hotproduct);
		idleUntil(() -> hotProgress.getVisibility() == View.GONE);
		// A sort that brings nothing hides the progress again.
		hot.findViewById(R.id.newhotproduct_price).performClick();
		idleUntil(() -> hotProgress.getVisibility() == View.GONE);
		// Restarted on the port named in the proxy setting, so the activities already built reach
		// the shop again.
		restartShop();

		products.onHeaderRefresh((PullToRefreshView) products.findViewById(R.id.main_pull_refresh_view));
		// After the header refresh, the volume sort must fill the list that started empty, with
		// its four products.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		products.findViewById(R.id.allproductslist_volume).performClick();
		final ListView lv = list(products, R.id.allproducts_lv);
		idleUntil(() -> lv.getAdapter() != null && lv.getCount() == 4);
		// The list is laid out anew while a sort's page is fetched.
		layOut(lv, 800);
		products.findViewById(R.id.allproductslist_latest).performClick();
		// The list is laid out again at a smaller height while the latest-sort page is fetched,
		// and it must still end with four rows.
		lv.layout(0, 0, 480, 400);
		idleUntil(() -> lv.getCount() == 4);

		hot.findViewById(R.id.newhotproduct_volume).performClick();
		final GridView grid = (GridView) hot.findViewById(R.id.newhot_gallery);
		// The grid, whose first load failed, shows four cells after the volume sort.
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		// Later cells are off screen: a scroll report naming them and a tap on a cell.
		layOut(grid, 1);
		// A one-pixel height leaves fewer than four children, so the positions named below are not
		// all on screen.
		assertTrue(grid.getChildCount() < 4);
		com.torridex.prj_erke.adapter.NewHotProductsAdapter cells = (com.torridex.prj_erke.adapter.NewHotProductsAdapter) grid.getAdapter();
		// The adapter's scroll callbacks receive a range of all four cells while fewer are laid
		// out, and then a cell is tapped. No assertion follows, so the test checks that these
		// calls complete without an exception.
		cells.onScroll(grid, 0, 4, 4);
		cells.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
	}

	@Test
	public void searchResultsSortedBeforeTheFirstPageShowOnlyTheSortAndRedrawWhileSorting() throws Exception {
		final SerchResultActivity results;
		synchronized (shop) { // the shop answers once the sort is tapped
			results = Robolectric.buildActivity(SerchResultActivity.class, new Intent().putExtra("key", "鞋")).setup().get();
			results.findViewById(R.id.serch_volume).performClick();
		}
		final ListView lv = list(results, R.id.serch_lv);
		idleUntil(() -> lv.getAdapter() != null);
		// The sleep and settle give any late reply time to arrive, so the counts reflect what
		// finally shows.
		Thread.sleep(300);
		settle();
		// Only the sort's page shows: six results and exactly one footer, with no second footer
		// added.
		assertEquals(6, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals(1, lv.getFooterViewsCount());

		layOut(lv, 800);
		results.findViewById(R.id.serch_latest).performClick();
		// The list is laid out again while the latest-sort page is fetched, and it must end with
		// six results.
		lv.layout(0, 0, 480, 400);
		idleUntil(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 6);
	}
}
