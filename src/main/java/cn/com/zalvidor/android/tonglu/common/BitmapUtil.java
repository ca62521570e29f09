/*
 * Static helpers that convert between Bitmap, Drawable and input streams, recycle bitmaps, and
 * decode images from files or the assets folder. They return null when a file is missing or an
 * asset cannot be opened.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap 工具类
 */
public class BitmapUtil {

	/**
	 * 将Bitmap转换到Drawable
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);

	}

	/**
	 * 将Drawable转换到Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Throws ClassCastException for any drawable that is not a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * 释放Bitmap资源
	 * 
	 * @param bitmap
	 */
	public static void releaseBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 将inputStream转换为Bitmap
	 * 
	 * @param iStream
	 * @return
	 */
	public static Bitmap inputStreamToBitmap(InputStream iStream) {

		// Returns null when the stream does not hold decodable image data.
		return BitmapFactory.decodeStream(iStream);
	}

	public static Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		File picFile = new File(path);
		if (picFile != null && picFile.exists()) {
			if (!picFile.isDirectory()) { // 如果是一个文件
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The sample size is picked from the file length: above 2 MB decodes at 1/8 per
				// side, strictly between 1 MB and 2 MB at 1/5, above 512 KB at 1/2, and otherwise
				// at full size. A file of exactly 2097152 bytes fails the first two tests and gets
				// 2.
				if (picFile.length() > (1*1024*1024*2)) {
					options.inSampleSize = 8;
					Log.w("倍率", "8");
				}else if(picFile.length() > (1*1024*1024) && picFile.length() < (1*1024*1024*2)){
					options.inSampleSize = 5;
					Log.w("倍率", "5");
				}else if (picFile.length()>(512 * 1024)) {
					options.inSampleSize = 2;
					Log.w("倍率", "2");
				}else{
					options.inSampleSize = 1;
					Log.w("倍率", "1");
				}
				bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(),
						options);
				
			}
		}
		return bitmap;
	}

	/**
	 * 加载assets目录下的Bitmap
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static Bitmap getBitmapFromAssets(Context context, String filename) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(filename);
			return inputStreamToBitmap(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed in finally whether decoding succeeded or failed; a failure
			// while closing is only printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 返回assets目录下的Drawable
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static Drawable getDrawableFromAssets(Context context,
			String filename) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(filename);
			return new BitmapDrawable(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
