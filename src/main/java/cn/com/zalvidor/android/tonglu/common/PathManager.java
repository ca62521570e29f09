package cn.com.zalvidor.android.tonglu.common;

/**
 * Remote and local paths of media files.
 */
public class PathManager {

	private static final String AUDIO_ROOT = "http://audio.example/";

	/**
	 * Remote URL of a hotspot's audio (its audioPath, relative to the audio host).
	 */
	public static String getAudioPath(String audioPath) {
		// audioPath is appended unchanged, without encoding or an added separator.
		return AUDIO_ROOT + audioPath;
	}

	/**
	 * Local cache file of an image (weather icons).
	 */
	public static String getImgLocalPath(String imgSrc) {
		// Gives the same file as FileUtil, so writing and reading agree.
		return FileUtil.getImgLocalPath(imgSrc);
	}
}
