package cn.com.zalvidor.android.tonglu.common;

import android.content.Context;

public class UnitChange {

	/**
	 * Rounded to the nearest pixel: 140 dp at density 2 gives 280.
	 */
	public static int dipToPx(int dip, Context context) {
		// Adding 0.5 before truncating rounds half up for values that are not negative.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
