package cn.com.zalvidor.android.tonglu.common;

public class AppMothod {

	/**
	 * True for null, "" or only blanks.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
