/*
 * Runs the app once under Robolectric with native graphics so that real pixels can be drawn. The
 * order of steps matters: ShopTestCase's setup has already started ShopServer and pointed the HTTP
 * proxy at it; then launch builds the menu activity, and currentTab builds the home activity as a
 * separate activity. The run waits on the home progress bar before it reads texts or draws,
 * because the home content arrives from background requests.
 */
package com.torridex.prj_erke;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.prj_erke.activity.HomePageActivity;
import com.torridex.prj_erke.activity.MenuActivity;

/**
 * The start command (README): starts the shop stand-in, launches the app's launcher activity and
 * its current tab, lets the home tab load, prints what it shows and draws it to target/app-start.png.
 * Not part of the test suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestCase {

	@Test
	public void start() throws Exception {
		MenuActivity menu = launch(null);
		final HomePageActivity home = (HomePageActivity) currentTab(menu);
		idleUntil(() -> home.findViewById(R.id.progressBar_home).getVisibility() == View.GONE);
		// After the progress bar hides, the half-second sleep and one more looper pass (idleUntil
		// with a condition that is already true idles exactly once) let results that are still in
		// flight reach the screen before it is read.
		Thread.sleep(500);
		idleUntil(() -> true);

		StringBuilder texts = new StringBuilder();
		// Both windows are walked because currentTab builds the tab activity on its own, so its
		// views are not inside the menu's decor view.
		collect(menu.getWindow().getDecorView(), texts);
		collect(home.getWindow().getDecorView(), texts);
		System.out.println("App started: " + menu.getClass().getSimpleName() + ", tab " + home.getClass().getSimpleName());
		System.out.println("Ad slides: " + home.urls.size());
		System.out.println("Texts:" + texts);

		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
		// height, so this step needs the window to have been laid out by setup.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/app-start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/app-start.png");
	}

	/**
	 * A depth-first walk appends each shown TextView's non-empty text as " [text]". Subclasses
	 * such as Button and EditText count too, and isShown skips views that are hidden or sit under
	 * a hidden parent.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
