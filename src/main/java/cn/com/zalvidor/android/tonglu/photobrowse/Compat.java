/*
 * Posts a Runnable on a View after 1000/60, which integer division makes 16 ms.
 */
package cn.com.zalvidor.android.tonglu.photobrowse;

import android.view.View;

public class Compat {
	private static final int SIXTY_FPS_INTERVAL = 1000/60;
	
	public static void postOnAnimation(View view, Runnable r) {
		view.postDelayed(r, SIXTY_FPS_INTERVAL);
	}

}
