package cn.com.zalvidor.android.tonglu.photobrowse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: a pinch can make ViewPager throw IllegalArgumentException
 * (pointer index out of range), which is swallowed here.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false on the swallowed exception leaves the gesture with the child page, so a
		// pinch keeps zooming instead of ending the app.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
