/*
 * Checks that the settings list on the main screen's more tab removes one stored microblog login
 * at a time. The test seeds three AppConfig keys, opens the more tab, then calls unbind once for
 * each service. Each unbind call goes through the list row, the service chooser, the confirmation
 * and the toast. After each call the test checks which keys remain.
 */
package cn.com.zalvidor.android.tonglu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.TongLuMainActivity;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The consult page's "解除微博绑定" entry: unbinding either microblog service. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@Test
	public void unbindEitherService() {
		AppConfig config = AppConfig.getInstance();
		// Both QQ_ keys are set so that the second unbind can show it clears the token and the
		// secret together.
		config.setStore(AppConfig.QQ_ACCESSTOKEN, "qq-token");
		config.setStore(AppConfig.QQ_TOKENSECRET, "qq-secret");
		config.setStore(AppConfig.SINA_ACCESSTOKEN, "sina-token");
		TongLuMainActivity main = Robolectric.buildActivity(TongLuMainActivity.class).setup().get();
		main.findViewById(R.id.moreLayout_id).performClick();
		ListView list = (ListView) main.findViewById(R.id.listview_id);

		// Service 1 goes first, so the assertion after it shows that the QQ_ token survives
		// unbinding the other service.
		unbind(list, 1, "你确认解绑新浪微博?");
		assertNull(config.getStoreValue(AppConfig.SINA_ACCESSTOKEN));
		assertEquals("qq-token", config.getStoreValue(AppConfig.QQ_ACCESSTOKEN));

		unbind(list, 0, "你确认解绑腾讯微博?");
		assertNull(config.getStoreValue(AppConfig.QQ_ACCESSTOKEN));
		assertNull(config.getStoreValue(AppConfig.QQ_TOKENSECRET));
	}

	private static void unbind(ListView list, int service, String question) {
		// Resetting the toasts means the toast checked at the end comes from this unbind and not
		// from the first call.
		ShadowToast.reset();
		// Position and id 2 pick the third row of the settings list, which opens a chooser dialog
		// listing the services.
		list.performItemClick(null, 2, 2);
		// The chooser index, 0 or 1 as passed in service, decides which confirmation title
		// follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(service);
		// Idling lets the confirmation dialog show, so the next getLatestAlertDialog returns it
		// and not the chooser.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
	}
}
