package cn.com.zalvidor.android.tonglu.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Mounts external storage on one temporary folder for the whole JVM, so AppConfig.getDBFilePath()
 * stays the same in every test (DBOperater, DaoFactory and AppConfig keep it in static
 * singletons). Unmounted, the path would be the host's /data. Robolectric resets the storage
 * state before each test, so call this in @Before.
 */
public class TestStorage {

	private static Path root;

	public static void mount() throws IOException {
		// The folder is created once per JVM and reused afterwards, so the database path never
		// changes.
		if (root == null) {
			root = Files.createTempDirectory("linan-storage");
		}
		// Remounted on every call, since Robolectric resets the storage state before each test.
		ShadowEnvironment.setExternalStorageDirectory(root);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Mounts, then installs the bundled database as the splash screen does: only if no file exists.
	 */
	public static void installDatabase() throws IOException {
		mount();
		// An existing file is kept, so data written by earlier tests remains for later ones.
		if (!new File(AppConfig.getDBFilePath()).exists()) {
			new InitData(RuntimeEnvironment.getApplication()).installData();
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Lets worker threads and the main looper run until the condition holds; fails after 10 s.
	 */
	public static void waitFor(Condition condition) throws Exception {
		// Checked first, so a condition that already holds costs no sleep.
		boolean holds = condition.holds();
		for (int i = 0; i < 200 && !holds; i++) {
			Thread.sleep(50);
			// idleFor also moves the looper clock 50 ms, so messages posted with a delay come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			holds = condition.holds();
		}
		// This is reached after 200 rounds of 50 ms, about 10 s.
		assertTrue("timed out", holds);
	}
}
