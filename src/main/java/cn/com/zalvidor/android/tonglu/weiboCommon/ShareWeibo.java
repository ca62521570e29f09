package cn.com.zalvidor.android.tonglu.weiboCommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.zalvidor.android.tonglu.activity.WeiboBrowse;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.sina_weibo.AccessToken;
import cn.com.zalvidor.android.tonglu.sina_weibo.AsyncWeiboRunner;
import cn.com.zalvidor.android.tonglu.sina_weibo.DialogError;
import cn.com.zalvidor.android.tonglu.sina_weibo.Weibo;
import cn.com.zalvidor.android.tonglu.sina_weibo.WeiboDialogListener;
import cn.com.zalvidor.android.tonglu.sina_weibo.WeiboException;
import cn.com.zalvidor.android.tonglu.sina_weibo.WeiboParameters;
import cn.com.zalvidor.android.tonglu.webapi.WeiboDataApi;
import cn.com.zalvidor.android.tonglu.webapi.WebDataApi;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Signs in to the Sina and Tencent microblogs, follows an account and shares a text. Tokens are
 * kept in AppConfig's store.
 */
public class ShareWeibo {
	private static final String TENCENT_AUTHORIZE_URL = "http://api.tweibo.example/oauth/authorize";
	private static final String TENCENT_ADD_URL = "http://api.tweibo.example/t/add";
	private Activity activity;

	public ShareWeibo(Activity activity) {
		this.activity = activity;
	}

	public static ShareWeibo getInistance(Activity activity) {
		return new ShareWeibo(activity);
	}

	/**
	 * Sina sign-in through the SDK; the token and its lifetime are stored as sina_accesstoken and
	 * sina_expires_in.
	 */
	public void getAuthor() {
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(Weibo.APP_KEY, Weibo.APP_SECRET);
		// Sina and Tencent sign-ins both redirect to ConfigUtil.callBackUrl.
		weibo.setRedirectUrl(ConfigUtil.callBackUrl);
		weibo.authorize(activity, new WeiboDialogListener() {

			@Override
			public void onComplete(Bundle values) {
				// Both values are stored as the strings the sign-in returns; shareSinaWeibo2 reads
				// expires_in back as text.
				AppConfig.getInstance().setStore(AppConfig.SINA_ACCESSTOKEN, values.getString("access_token"));
				AppConfig.getInstance().setStore(AppConfig.SINA_EXPIRES_IN, values.getString("expires_in"));
				Toast.makeText(activity, "授权成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(DialogError e) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
			}

			// A cancelled sign-in stores nothing and shows nothing.
			@Override
			public void onCancel() {
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Follows the Sina user uid with the token already set on weibo; the listener is called on the
	 * UI thread.
	 */
	public void addRelationOfSina(Weibo weibo, String key, String uid,
			AsyncWeiboRunner.RequestListener listener, Activity activity) {
		WeiboParameters params = new WeiboParameters();
		params.add("source", key);
		params.add("uid", uid);
		new AsyncWeiboRunner(weibo).request(activity, Weibo.SERVER + "friendships/create.json",
				params, "POST", listener);
	}

	/**
	 * Posts title and content to Sina with the stored token, or signs in first when none is stored.
	 * The images are not sent.
	 */
	public void shareSinaWeibo2(String title, String content, List<Img> imgs) {
		String token = AppConfig.getInstance().getStoreValue(AppConfig.SINA_ACCESSTOKEN);
		// Only the token's presence is checked, not its lifetime; a refused post ends in the
		// failure toast.
		if (AppMothod.isEmpty(token)) {
			// Signing in does not post afterwards; the user shares again once the token is stored.
			getAuthor();
			return;
		}
		Weibo weibo = Weibo.getInstance();
		AccessToken accessToken = new AccessToken(token, Weibo.APP_SECRET);
		accessToken.setExpiresIn(AppConfig.getInstance().getStoreValue(AppConfig.SINA_EXPIRES_IN));
		weibo.setAccessToken(accessToken);
		WeiboParameters params = new WeiboParameters();
		params.add("source", Weibo.APP_KEY);
		// The text sent is title and content joined by one space; "Lake" and "open" give "Lake
		// open".
		params.add("status", title + " " + content);
		new AsyncWeiboRunner(weibo).request(activity, Weibo.SERVER + "statuses/update.json", params,
				"POST", new AsyncWeiboRunner.RequestListener() {

					@Override
					public void onComplete(String response) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onIOException(IOException e) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(WeiboException e) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Posts title and content to Tencent with the stored qq_accesstoken on a worker thread. With no
	 * token stored it opens the sign-in page instead; its callback reaches ComfirmQqWeiboActivity.
	 * The images are not sent.
	 */
	public static void shareTencentWeibo(final String title, final String content,
			final Activity activity, List<Img> imgs) {
		final String token = AppConfig.getInstance().getStoreValue(AppConfig.QQ_ACCESSTOKEN);
		if (AppMothod.isEmpty(token)) {
			// Records that the sign-in in progress is the Tencent one before its page opens.
			AppCache.put(AppCache.WEIBOTYPE, String.valueOf(WeiboDataApi.WEIBOTYPE_TENXUN));
			Intent intent = new Intent(activity, WeiboBrowse.class);
			// The callback URL is encoded so its ':' and '/' travel as one query value.
			intent.putExtra("web_url", TENCENT_AUTHORIZE_URL + "?redirect_uri="
					+ URLEncoder.encode(ConfigUtil.callBackUrl));
			activity.startActivity(intent);
			return;
		}
		// Android does not allow network calls on the UI thread, so the post runs on its own
		// thread.
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					WebDataApi api = new WebDataApi();
					api.addParam("oauth_token", token);
					api.addParam("content", title + " " + content);
					result = api.postRequest(TENCENT_ADD_URL);
				} catch (Exception e) {
					// Any failure leaves result null and ends in the failure toast.
					e.printStackTrace();
				}
				// The reply is {"ret":0,...} on success; postRequest gives null for any other status.
				final boolean success = result != null && JSON.parseObject(result).getIntValue("ret") == 0;
				// The toast must be shown from the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, success ? "分享成功" : "分享失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}
}
