/*
 * Runs a Weibo request with the current access token on a new background thread. It then delivers
 * the response string, or a WeiboException, to a RequestListener on the activity's UI thread.
 */
package cn.com.zalvidor.android.tonglu.sina_weibo;

import android.app.Activity;

import java.io.IOException;

public class AsyncWeiboRunner {
	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final Activity context, final String url,
			final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
 

		// Only WeiboException is caught. Either callback is posted through runOnUiThread, so
		// listener code may touch views.
		new Thread() {
			@Override
			public void run() {

				try {
					final String resp = mWeibo.request(context, url, params,
							httpMethod, mWeibo.getAccessToken());
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onComplete(resp);
						}
					});
				} catch (WeiboException e) {
				 
					
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
					 
							listener.onError(e);
						}
					});
				}
			}
		}.start();
	}

	public static interface RequestListener {

		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);

	}
}
