/*
 * The screen shows a waiting message at once. A worker thread then does the network exchange and
 * the storing, and sends AUTHOR_SUCCESS or AUTHOR_FAIL to the handler, which swaps the message on
 * the UI thread. The button closes the screen whether or not the exchange has finished.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.sina_weibo.Token;
import cn.com.zalvidor.android.tonglu.webapi.WebDataApi;

/**
 * Ends the Tencent microblog sign-in: exchanges the verifier of the callback URL
 * ("oauth_verifier_url") for the access token, stores it as qq_accesstoken and qq_tokensecret and
 * tells the user; the button closes the screen.
 */
public class ComfirmQqWeiboActivity extends Activity implements View.OnClickListener {
	/**
	 * Endpoint that trades the verifier for the access token; it is called with a POST.
	 */
	private static final String ACCESS_TOKEN_URL = "http://api.tweibo.example/oauth/access_token";
	private static final int AUTHOR_SUCCESS = 0x100;
	private static final int AUTHOR_FAIL = 0x101;
	private TextView msgTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_sina);
		msgTv = (TextView) findViewById(R.id.comfrim_msg);
		Button button = (Button) findViewById(R.id.comfrim_btn);
		button.setOnClickListener(this);
		msgTv.setText("正在授权，请稍候...");
		// Parsed on the UI thread and made final so the worker thread can read its query
		// parameters.
		final Uri uri = Uri.parse(getIntent().getStringExtra("oauth_verifier_url"));
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					WebDataApi api = new WebDataApi();
					api.addParam("oauth_token", uri.getQueryParameter("oauth_token"));
					api.addParam("oauth_verifier", uri.getQueryParameter("oauth_verifier"));
					// Any exception from building or sending the request leaves result null, which
					// is reported as a failure below.
					result = api.postRequest(ACCESS_TOKEN_URL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply is form-encoded: oauth_token=..&oauth_token_secret=..; null on failure.
				if (result == null) {
					handler.sendEmptyMessage(AUTHOR_FAIL);
					return;
				}
				Token token = new Token(result);
				// Both values are stored before success is sent, so the success message never
				// appears ahead of the stored token.
				AppConfig.getInstance().setStore(AppConfig.QQ_ACCESSTOKEN, token.getToken());
				AppConfig.getInstance().setStore(AppConfig.QQ_TOKENSECRET, token.getSecret());
				handler.sendEmptyMessage(AUTHOR_SUCCESS);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Runs on the UI thread, where it was created, so it may set msgTv; the worker thread only
	 * sends it codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTHOR_SUCCESS:
				msgTv.setText("腾讯微博授权成功，可以分享了！");
				break;
			case AUTHOR_FAIL:
				msgTv.setText("授权失败，请返回重试！");
				break;
			}
		}
	};
}
