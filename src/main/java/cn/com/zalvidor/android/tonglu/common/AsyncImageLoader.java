/*
 * Loads bitmaps by URL off the UI thread, checking an LRU memory cache first, then a local file
 * cache, then downloading. loadDrawable answers at once from memory when it can. Otherwise it
 * returns null and fetches on a fixed thread pool. The result is stored in the memory cache and
 * handed to the callback through a Handler on the calling thread. Keys added through
 * addBitmapToMemoryCache are also recorded in a list, so clearBitmap can recycle and drop them
 * together.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.webapi.WebDataApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	
	/**
	 * Field initializers run before the constructor body, so the memory figure is read when the
	 * loader is built; set it in AppCache first. Example: 64 gives 1024*1024*64/8 = 8388608 bytes
	 * (8 MB), while an unset value gives 131072 bytes.
	 */
	final int memClass = AppCache.getSystemMemoryInt();
	final int cacheSize = 1024 * 1024 * memClass / 8;
	private LruCache<String,Bitmap> mMemoryCache;// 缓存图片
	/**
	 * Width in pixels of the white border that AddPhotoFrame draws on each side.
	 */
	int reflectionGap = 7;
	/**
	 * May still hold keys the LRU has already evicted; for those, clearBitmap finds no bitmap and
	 * its remove does nothing.
	 */
	private List<String> keys = new ArrayList<String>();
	private Activity context;
	private ExecutorService pool;
	
	public AsyncImageLoader() {
		try {
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Entries are weighed in bytes to match the byte-sized limit. For example, a
					// 100x100 ARGB_8888 bitmap has 400 row bytes and counts as 40000.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		pool = Executors.newFixedThreadPool(3);
		addPhotoFrame=false;
	}
	public AsyncImageLoader(int poolSize) {
		try {
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		pool = Executors.newFixedThreadPool(poolSize);
		addPhotoFrame=false;
	}
	
	public boolean isAddPhotoFrame() {
		return addPhotoFrame;
	}
	
	/**
	 * 把图片存入内存缓存
	 * @param key   图片存储的key
	 * @param bitmap 图片
	 */
	public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Only the first bitmap for a key is stored and recorded; a later one for the same key is
		// dropped, keeping keys free of duplicates. Synchronized with clearBitmap, since pool
		// threads add while the UI thread may clear.
		if (getBitmapFromMemCache(key) == null) {
			keys.add(key);
			mMemoryCache.put(key, bitmap);
		}
	}
	
	/**
	 * 把图片从内存中取出来
	 * @param key   图片存储的key
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
	
	/**
	 * 回收内存缓存中登记过的全部图片，并把它们移出缓存，之后再加载会重新读取。
	 */
	public synchronized void clearBitmap() {
		if (keys!=null) {
			for (String key : keys) {
				Bitmap bitmap = getBitmapFromMemCache(key);
				Log.w("cleanBitmap", key);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				mMemoryCache.remove(key);
			}
			keys.clear();
			System.gc();
		}
	}
	private boolean addPhotoFrame;
	public void setAddPhotoFrame(boolean isPhotoFrame) {
			addPhotoFrame = isPhotoFrame;
	}
	
	/**
	 * 图片异步加载，先查内存缓存，再查本地文件缓存，最后下载
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Bitmap loadDrawable(final String imageUrl,final  ImageCallback imageCallback) {
			if (getBitmapFromMemCache(imageUrl)!=null) {
				Bitmap bitmap = getBitmapFromMemCache(imageUrl);
				if (bitmap!=null) {
					Log.w("缓存的bitmap", imageUrl);
				return bitmap;
				}
			}
		// The no-argument Handler binds to the calling thread's Looper, so call this from a thread
		// that has one, normally the UI thread; the callback then runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				// 使用资源，并做相应的处理，例如显示图片
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		
		pool.submit(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = loadImageFromUrl(imageUrl);
					// A failed load or decode sends no message, so the callback is not invoked for
					// that request.
					if (bmp!=null) {
						addBitmapToMemoryCache(imageUrl, bmp);
						Message message = handler.obtainMessage(0, bmp);
						handler.sendMessage(message);
					}
		}});
		return null;
	
	}
	
	/**
	 * 微博图片异步加载，直接从网络获取
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Bitmap loadWeiboDrawable(final String imageUrl,final  ImageCallback imageCallback) {
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				// 使用资源，并做相应的处理，例如显示图片
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		
		// Each call starts its own thread instead of using the pool, and neither the memory cache
		// nor the file cache is checked first.
		new Thread() {
			public void run() {
				Bitmap bmp = loadWeiboImageFromUrl(imageUrl);
				if (bmp!=null) {
					// Put straight into the LRU without recording the key, so clearBitmap neither
					// recycles nor removes these bitmaps.
					mMemoryCache.put(imageUrl, bmp);
					Message message = handler.obtainMessage(0, bmp);
					handler.sendMessage(message);
				}
			}
		}.start();
		return null;
	}
	private Bitmap loadWeiboImageFromUrl(String url){
		Bitmap bitmap = null;
		try {
			File file = new File(FileUtil.getImgLocalPath(url));
		
			bitmap = WebDataApi.returnBitMap(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private Bitmap loadImageFromUrl(String url) {
	
		Bitmap bitmap = null;
		try {
			File file = new File(FileUtil.getImgLocalPath(url));
			// A cached file counts only if it exists, is a regular file and is non-empty.
			// Otherwise the image is downloaded to the same path and decoded if the file then
			// exists. Any exception yields null.
			if (file!=null && file.exists() && file.isFile() && file.length()>0) {
			 Log.w("exit", "true");
			 bitmap = FileUtil.getBitmap(file.getPath());
			} else {
				FileUtil.downloadForCache(url, FileUtil.getImgLocalPath(url));
				if (file!=null && file.exists() && file.isFile()) {
					 bitmap = FileUtil.getBitmap(file.getPath());
					 Log.w("exit", "download true");
				}else{
					 Log.w("exit", "download false");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	
		return bitmap;
	}
	
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
	
	
	private Bitmap ProcessBitmap(Bitmap oldBitmap) {
		if (isAddPhotoFrame()) {
			return AddPhotoFrame(oldBitmap);
		} else {
			return oldBitmap;
		}
	}

	private Bitmap AddPhotoFrame(Bitmap originalImage) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// Example: a 100x80 image gives a 114x94 canvas filled white, with the original drawn at
		// (7,7).
		Bitmap photoImage = Bitmap.createBitmap(width + reflectionGap*2, height
				+ reflectionGap*2, 
				Bitmap.Config.ARGB_8888);
		
		
		Canvas canvas = new Canvas(photoImage);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(originalImage, reflectionGap, reflectionGap, null);
		return photoImage;
	}
	
}
