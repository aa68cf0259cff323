/*
 * A Robolectric test that inserts three search terms into MySqlite, then checks that they come
 * back newest first and that delete removes one term by name or, with no argument, all of them.
 */
package com.torridex.prj_erke.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySqliteTest {

	@Test
	public void historyIsNewestFirstAndDeletesOneOrAll() {
		MySqlite db = new MySqlite(RuntimeEnvironment.getApplication());
		db.insert("shoes");
		db.insert("coat");
		db.insert("bag");
		assertEquals(Arrays.asList("bag", "coat", "shoes"), db.selectList());

		db.delete("coat");
		assertEquals(Arrays.asList("bag", "shoes"), db.selectList());

		db.delete();
		assertEquals(0, db.selectList().size());
	}
}
