package cn.com.zalvidor.android.tonglu.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class StartSystemAppUtil {

	/**
	 * Calls the number at once (needs CALL_PHONE).
	 */
	public static void callNum(Activity activity, String number) {
		// startActivity throws SecurityException without the permission. The number is not
		// encoded.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}
}
