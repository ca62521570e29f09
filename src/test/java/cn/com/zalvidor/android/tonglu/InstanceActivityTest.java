/*
 * Checks how the splash activity treats the database file. With no file present, it installs one,
 * syncs data from the stub server and opens the main screen. With a file already in place, it
 * keeps that file and the rows in it. startSplash drives the main looper by hand until the splash
 * starts its next activity, and returns that intent. setUp mounts test storage and starts the stub
 * server before each test.
 */
package cn.com.zalvidor.android.tonglu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.zalvidor.android.tonglu.activity.TongLuMainActivity;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.DBOperater;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Fav;
import cn.com.zalvidor.android.tonglu.domain.Img;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InstanceActivityTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.mount();
		StubServer.ensureStarted();
	}

	@Test
	public void firstStartInstallsDatabaseSyncsAndOpensMain() throws Exception {
		// The DAOs and the splash share this path.
		File dbFile = new File(AppConfig.getDBFilePath());
		if (dbFile.exists()) {
			// DBOperater keeps its handle open; closed, it reopens the path on next use
			DBOperater.getInstance(dbFile.getPath()).openDB().close();
			assertTrue(dbFile.delete());
		}
		// the DAOs never create the file, so the splash still finds it missing and installs it
		try {
			DaoFactory.getHotspotDao().getListByDistrictId("4");
			fail("DBException expected");
		} catch (DBException e) {
			assertFalse(dbFile.exists());
		}

		assertEquals(TongLuMainActivity.class.getName(), startSplash().getComponent().getClassName());
		// Counts from the stub server's data after the splash's sync: 15 hotspots for district
		// "4", and four images for the query built from Img(9, null), the first with order 1.
		assertEquals(15, DaoFactory.getHotspotDao().getListByDistrictId("4").size());
		assertEquals("青山湖", DaoFactory.getHotspotDao().getHotspotById("401").getName());
		List<Img> imgs = DaoFactory.getImgDao().getList(new Img(9, null));
		assertEquals(4, imgs.size());
		assertEquals(1, imgs.get(0).getImgOrderId().intValue());
	}

	@Test
	public void secondStartKeepsInstalledDatabase() throws Exception {
		TestStorage.installDatabase();
		Fav fav = new Fav("kept-1", "kept between starts");
		// Written before the splash runs, so the later isFav check shows the installed file was
		// kept.
		DaoFactory.getFavDao().insert(fav);

		assertEquals(TongLuMainActivity.class.getName(), startSplash().getComponent().getClassName());
		// reopen, so the row is read from the file now at the path, not from the old handle
		DBOperater.getInstance(AppConfig.getDBFilePath()).openDB().close();
		assertTrue(DaoFactory.getFavDao().isFav(fav));
		// Removed so the row does not carry over into other tests.
		DaoFactory.getFavDao().delete(fav);
	}

	private static Intent startSplash() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(InstanceActivity.class).setup().get();
		Intent next = null;
		// At most 400 rounds of 50 ms, about 20 s. If no activity starts, next stays null and the
		// caller's getComponent throws NullPointerException.
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		// The splash must finish itself once it has started the next screen.
		assertTrue(splash.isFinishing());
		return next;
	}
}
