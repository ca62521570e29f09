// Stand-in for the microblog SDK's Weibo client (outside code no registry serves): signs in and
// calls the microblog web API, here the stand-in server at api.weibo.example. Sign-in has no
// dialog: the authorize page answers with a redirect carrying the code, which is exchanged for the
// access token.
package cn.com.zalvidor.android.tonglu.sina_weibo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Weibo {
	public static final String SERVER = "http://api.weibo.example/2/";
	private static final String URL_OAUTH2_AUTHORIZE = "http://api.weibo.example/oauth2/authorize";
	private static final String URL_OAUTH2_ACCESS_TOKEN = "http://api.weibo.example/oauth2/access_token";
	public static String APP_KEY = "3000000001";
	public static String APP_SECRET = "linan-app-secret";
	private static Weibo mWeiboInstance;
	private Token mAccessToken;
	private String mAppKey;
	private String mAppSecret;
	private String mRedirectUrl;

	public synchronized static Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public void setAccessToken(Token token) {
		mAccessToken = token;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	public void setupConsumerConfig(String consumerKey, String consumerSecret) {
		mAppKey = consumerKey;
		mAppSecret = consumerSecret;
	}

	public void setRedirectUrl(String redirectUrl) {
		mRedirectUrl = redirectUrl;
	}

	/**
	 * Sends params and the token's access_token to url as a form; returns the reply body, or throws with
	 * the reply body as message when the status is not 200.
	 */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, Token token) throws WeiboException {
		params.add("access_token", token.getToken());
		return openUrl(url, httpMethod, params, token);
	}

	/**
	 * Signs in on a worker thread: authorize (its redirect carries the code), then access_token.
	 * The listener gets a Bundle with access_token, expires_in and uid, or the failure, on the UI
	 * thread.
	 */
	public void authorize(final Activity activity, final WeiboDialogListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(URL_OAUTH2_AUTHORIZE
							+ "?client_id=" + URLEncoder.encode(mAppKey, "UTF-8")
							+ "&redirect_uri=" + URLEncoder.encode(mRedirectUrl, "UTF-8"))
							.openConnection();
					conn.setInstanceFollowRedirects(false);
					String code = Uri.parse(conn.getHeaderField("Location")).getQueryParameter("code");
					WeiboParameters params = new WeiboParameters();
					params.add("client_id", mAppKey);
					params.add("client_secret", mAppSecret);
					params.add("code", code);
					params.add("redirect_uri", mRedirectUrl);
					JSONObject json = new JSONObject(openUrl(URL_OAUTH2_ACCESS_TOKEN, "POST", params, null));
					final Bundle values = new Bundle();
					values.putString("access_token", json.getString("access_token"));
					values.putString("expires_in", json.getString("expires_in"));
					values.putString("uid", json.getString("uid"));
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.onComplete(values);
						}
					});
				} catch (IOException e) {
					onException(activity, listener, new WeiboException(e.toString()));
				} catch (JSONException e) {
					onException(activity, listener, new WeiboException(e.toString()));
				} catch (WeiboException e) {
					onException(activity, listener, e);
				}
			}
		}.start();
	}

	private static void onException(Activity activity, final WeiboDialogListener listener,
			final WeiboException e) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onWeiboException(e);
			}
		});
	}

	private static String openUrl(String url, String method, WeiboParameters params, Token token)
			throws WeiboException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (token != null && Utility.getAuthorization() != null) {
				conn.setRequestProperty("Authorization", Utility.getAuthorization().getHeader(token));
			}
			OutputStream out = conn.getOutputStream();
			out.write(params.encode().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			if (status != 200) {
				throw new WeiboException(body.toString("UTF-8"));
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new WeiboException(e.toString());
		}
	}
}
