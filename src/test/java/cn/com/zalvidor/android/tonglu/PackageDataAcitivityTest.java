/*
 * Checks the packaging screen. A click on its package_data button must rebuild the device's
 * database file from the stub server. The button stays disabled while the rebuild runs and is
 * enabled again afterwards. setUp installs the bundled database. tearDown closes the shared handle
 * and deletes the rebuilt file, so the next test installs the bundled database again.
 */
package cn.com.zalvidor.android.tonglu;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.DBOperater;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Fav;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackageDataAcitivityTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	/**
	 * Drops the rebuilt database, so the next test installs the bundled one again.
	 */
	@After
	public void tearDown() throws Exception {
		// Closes the handle first, so no open connection remains on the file being deleted.
		DBOperater.getInstance(AppConfig.getDBFilePath()).openDB().close();
		new File(AppConfig.getDBFilePath()).delete();
	}

	@Test
	public void packageButtonRebuildsTheDatabaseFromTheServer() throws Exception {
		// A local favourite that the rebuild is expected to drop, shown later by the zero count of
		// SM_T_FAV.
		DaoFactory.getFavDao().insert(new Fav("401", "青山湖"));
		Activity activity = Robolectric.buildActivity(PackageDataAcitivity.class).setup().get();
		View button = activity.findViewById(R.id.package_data);
		button.performClick();
		// no second run on the same file while this one packages
		assertFalse(button.isEnabled());
		// Up to 200 rounds of 50 ms, about 10 s, idling the main looper each time; the loop stops
		// at the first toast.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("打包成功", ShadowToast.getTextOfLatestToast());

		// the file on the device, as the app finds it when it starts next
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.getDBFilePath(), null, SQLiteDatabase.OPEN_READONLY);
		// Read through a separate read-only connection, apart from DBOperater's handle.
		try {
			// every table is there (a missing one throws)
			for (String table : TongluCanstant.dbTables) {
				count(db, "SELECT COUNT(*) FROM " + table);
			}
			assertEquals(15, count(db, "SELECT COUNT(*) FROM ZT_T_HOTSPOT"));
			assertEquals(0, count(db, "SELECT COUNT(*) FROM SM_T_FAV"));
			// the beauty pictures come next
			for (int i = 0; i < 200 && count(db, "SELECT COUNT(*) FROM SM_T_IMG") < 4; i++) {
				// Polls for up to about 10 s; if the rows never arrive, the assert below reports
				// the count found.
				Thread.sleep(50);
			}
			assertEquals(4, count(db, "SELECT COUNT(*) FROM SM_T_IMG"));
		} finally {
			db.close();
		}
		// The button is enabled again only after the whole run, images included.
		waitFor(button::isEnabled);
	}

	/**
	 * Returns column 0 of the first row. The assert fails when the query gives no row, and
	 * rawQuery throws when a table is missing.
	 */
	private static int count(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		assertTrue(cursor.moveToFirst());
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
