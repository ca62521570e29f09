/*
 * Checks that a setting stored through the AppConfig singleton is read back after the singleton is
 * discarded, and that removing it clears both the live instance and the stored copy.
 */
package cn.com.zalvidor.android.tonglu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
	}

	@Test
	public void storedSettingSurvivesRestartUntilRemoved() throws Exception {
		// CURRENT_EMAIL is used only as a sample key with a sample value.
		AppConfig.getInstance().setStore(AppConfig.CURRENT_EMAIL, "guest@mail.example");
		assertEquals("guest@mail.example", restart().getStoreValue(AppConfig.CURRENT_EMAIL));

		AppConfig.getInstance().removeKeyWord(AppConfig.CURRENT_EMAIL);
		// Checked on the live instance first, then on a reloaded one, so removal must reach both
		// memory and the database.
		assertNull(AppConfig.getInstance().getStoreValue(AppConfig.CURRENT_EMAIL));
		assertNull(restart().getStoreValue(AppConfig.CURRENT_EMAIL));
	}

	/**
	 * Drops the singleton, as a new process would, so the next instance loads from the database.
	 */
	private static AppConfig restart() throws Exception {
		// Sets the private static field "appConfig" to null, so the next getInstance() builds a
		// new instance.
		Field field = AppConfig.class.getDeclaredField("appConfig");
		field.setAccessible(true);
		field.set(null, null);
		return AppConfig.getInstance();
	}
}
