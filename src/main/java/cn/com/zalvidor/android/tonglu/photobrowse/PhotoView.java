package cn.com.zalvidor.android.tonglu.photobrowse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable ImageView (pinch, double tap) from the PhotoView library.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	/**
	 * This constructor is the one layout inflation calls, so the view can be declared in XML.
	 */
	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
