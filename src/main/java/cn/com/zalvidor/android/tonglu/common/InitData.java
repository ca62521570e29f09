package cn.com.zalvidor.android.tonglu.common;

import android.content.Context;

import cn.com.zalvidor.android.linan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the bundled database (R.raw.linan_cache) at AppConfig.getDBFilePath().
 */
public class InitData {

	private Context context;

	/**
	 * The context is used only to open the raw resource.
	 */
	public InitData(Context context) {
		this.context = context;
	}

	/**
	 * Copies into a temporary file and renames it at the end, so an interrupted copy never
	 * counts as installed.
	 */
	public void installData() {
		File dbFile = new File(AppConfig.getDBFilePath());
		// The folder must exist before the temporary file is opened.
		dbFile.getParentFile().mkdirs();
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		try (InputStream in = context.getResources().openRawResource(R.raw.linan_cache);
				OutputStream out = new FileOutputStream(tmpFile)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed copy the rename is skipped, so a partial file never takes the
			// database's place.
			return;
		}
		// Reached only after both streams have closed, so the file renamed is whole.
		tmpFile.renameTo(dbFile);
	}
}
