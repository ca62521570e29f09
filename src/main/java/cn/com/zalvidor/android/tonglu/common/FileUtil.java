package cn.com.zalvidor.android.tonglu.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Local cache of downloaded images and audio, in the folder of the database file.
 */
public class FileUtil {

	/**
	 * Local file for the audio of a hotspot (its audioPath).
	 */
	public static String getAudioPath(String audioPath) {
		return getCachePath("audio", audioPath);
	}

	/**
	 * Local file for an image URL or path.
	 */
	public static String getImgLocalPath(String url) {
		return getCachePath("img", url);
	}

	/**
	 * Local file for a large image URL or path.
	 */
	public static String getBigImgLocalPath(String url) {
		return getCachePath("bigimg", url);
	}

	/**
	 * The file name is the whole URL with every character outside [A-Za-z0-9._-] turned into "_".
	 */
	private static String getCachePath(String folder, String name) {
		// The cache folders sit next to the database file.
		File root = new File(AppConfig.getDBFilePath()).getParentFile();
		return new File(new File(root, folder), name.replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
	}

	/**
	 * GETs url into localPath; the file appears only once complete.
	 */
	public static void downloadForCache(String url, String localPath) throws IOException {
		File file = new File(localPath);
		// The folder must exist before the temporary file is opened.
		file.getParentFile().mkdirs();
		File tmpFile = new File(localPath + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// If the download fails, only the .tmp file can be left behind. The real file is never
		// partly written.
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmpFile)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			// Disconnects even when reading throws.
			conn.disconnect();
		}
		// Runs after both streams have closed, so the renamed file is complete.
		if (!tmpFile.renameTo(file)) {
			throw new IOException("cannot write " + localPath);
		}
	}

	public static Bitmap getBitmap(String path) {
		// Null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
