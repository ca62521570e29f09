/*
 * Adds no behaviour to Gallery; its only constructor passes the context and XML attributes
 * straight through.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery shown by GalleryImagAdapter.
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
