package cn.com.zalvidor.android.tonglu.common;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Mounts external storage on one temporary folder for the whole JVM, so AppConfig.getDBFilePath()
 * stays the same in every test (DBOperater, DaoFactory and AppConfig keep it in static
 * singletons). Unmounted, the path would be the host's /data. Robolectric resets the storage
 * state before each test, so call this in @Before.
 */
public class TestStorage {

	private static Path root;

	public static void mount() throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("linan-storage");
		}
		ShadowEnvironment.setExternalStorageDirectory(root);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Mounts, then installs the bundled database as the splash screen does: only if no file exists.
	 */
	public static void installDatabase() throws IOException {
		mount();
		if (!new File(AppConfig.getDBFilePath()).exists()) {
			new InitData(RuntimeEnvironment.getApplication()).installData();
		}
	}
}
