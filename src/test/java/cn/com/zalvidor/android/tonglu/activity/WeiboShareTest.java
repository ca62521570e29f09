/*
 * Shares a hotspot from InfoActivity to the two microblog services through its share dialog,
 * against the stub server. setUp opens hotspot 101 and waits until its loading layout is hidden,
 * so the dialog always acts on a loaded screen. The Sina test removes the stored token, so the
 * first choice signs in and the second one shares. The Tencent test drives a browser activity to
 * the confirm screen by hand: it reads the sign-in page's redirect and passes the target to the
 * WebViewClient. It then shares.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Sharing a hotspot to the two microblog services (InfoActivity.showDialog: 0 Tencent, 1 Sina),
 * with the sign-in each needs first.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	/**
	 * Rebuilt in every setUp, so each test starts from a freshly loaded hotspot screen.
	 */
	private InfoActivity info;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("hotspotId", "101");
		info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		waitFor(() -> info.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
	}

	@Test
	public void shareToSinaSignsInFirst() throws Exception {
		// Without a stored token, the first choice must sign in before anything can be shared.
		AppConfig.getInstance().removeKeyWord(AppConfig.SINA_ACCESSTOKEN);
		choose(1);
		// The first choice ends in the sign-in toast; only the second choice shares.
		waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
		choose(1);
		// Any toast will do here, because choose resets them; the assertion then checks which one
		// appeared.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareToTencentSignsInThroughBrowser() throws Exception {
		AppConfig.getInstance().removeKeyWord(AppConfig.QQ_ACCESSTOKEN);
		choose(0);
		// Choosing Tencent with no token starts WeiboBrowse; the test builds it from the intent
		// InfoActivity started.
		WeiboBrowse browse = Robolectric.buildActivity(WeiboBrowse.class, shadowOf(info).getNextStartedActivity()).setup().get();
		WebView web = (WebView) browse.findViewById(R.id.webView_id);
		// The page the browser lands on after the sign-in page's redirect.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header gives the redirect target instead of
		// the followed page.
		signIn.setInstanceFollowRedirects(false);
		// Stands in for the browser reaching the redirect target; the client then finishes the
		// browser and starts the confirm screen.
		shadowOf(web).getWebViewClient().onPageStarted(web, signIn.getHeaderField("Location"), null);
		assertTrue(browse.isFinishing());

		ComfirmQqWeiboActivity confirm = Robolectric.buildActivity(ComfirmQqWeiboActivity.class,
				shadowOf(browse).getNextStartedActivity()).setup().get();
		TextView msg = (TextView) confirm.findViewById(R.id.comfrim_msg);
		// Text starting with "正在授权" means sign-in is still running; the wait ends on the first
		// other text.
		waitFor(() -> !msg.getText().toString().startsWith("正在授权"));
		assertEquals("腾讯微博授权成功，可以分享了！", msg.getText().toString());

		choose(0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tencentSignInWithWrongVerifierFails() throws Exception {
		// A callback URL with a token this test never obtained, so the confirm screen must report
		// failure.
		Intent intent = new Intent(info, ComfirmQqWeiboActivity.class).putExtra("oauth_verifier_url",
				"http://phone.portal.example/callback.html?oauth_verifier=1&oauth_token=unknown");
		ComfirmQqWeiboActivity confirm = Robolectric.buildActivity(ComfirmQqWeiboActivity.class, intent).setup().get();
		TextView msg = (TextView) confirm.findViewById(R.id.comfrim_msg);
		waitFor(() -> !msg.getText().toString().startsWith("正在授权"));
		assertEquals("授权失败，请返回重试！", msg.getText().toString());
	}

	private void choose(int service) {
		// After a reset the latest toast is null, so no toast from an earlier step can satisfy the
		// next wait.
		ShadowToast.reset();
		info.showDialog();
		// Item 0 is Tencent and item 1 is Sina, in the dialog that showDialog just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(service);
	}

}
