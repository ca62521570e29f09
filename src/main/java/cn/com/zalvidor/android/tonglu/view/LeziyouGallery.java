/*
 * Gallery subclass that adds no behavior; its three constructors pass the context, attributes and
 * default style straight to Gallery, so it can be built from code or from XML layouts.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.widget.Gallery;

public class LeziyouGallery extends Gallery {

	public LeziyouGallery(android.content.Context context,
			android.util.AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LeziyouGallery(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public LeziyouGallery(android.content.Context context) {
		super(context);
	}

}
