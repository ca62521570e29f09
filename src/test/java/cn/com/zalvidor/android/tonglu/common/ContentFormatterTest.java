/*
 * Checks how ContentFormatter turns inline tags in content into HTML buttons that call a given
 * JavaScript function.
 */
package cn.com.zalvidor.android.tonglu.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentFormatterTest {

	@Test
	public void twoTagsOnOneLineMakeTwoButtons() {
		// Each @{NAV:name|id} tag becomes a button calling the given function with the id, and the
		// text between tags is kept. Here that is "到" between 401 and 402.
		assertEquals("<button class='ditudh' onclick='nav(\"401\");'>导航至<font style='color:#0097f6;'>青山湖</font>的地图</button>到"
				+ "<button class='ditudh' onclick='nav(\"402\");'>导航至<font style='color:#0097f6;'>玲珑山</font>的地图</button>",
				ContentFormatter.formatNavContent("@{NAV:青山湖|401}到@{NAV:玲珑山|402}", "nav"));
		assertEquals("<button class='ditudh' onclick='map(\"401\");'>查看<font style='color:#0097f6;'>青山湖</font>位置</button>和"
				+ "<button class='ditudh' onclick='map(\"402\");'>查看<font style='color:#0097f6;'>玲珑山</font>位置</button>",
				ContentFormatter.formatMapContent("@{MAP:青山湖|401}和@{MAP:玲珑山|402}", "map"));
	}

	@Test
	public void phoneTagBecomesAJsonStringOfTheButton() {
		// The phone button comes back as a JSON string: wrapped in quotes, inner quotes escaped as
		// \" and the closing slash escaped as \/.
		assertEquals("\"<button class='phone_bg' onclick='call(\\\"5712345\\\");'>5712345<\\/button>\"",
				ContentFormatter.formatSpecCallContent("@{tel:5712345}", "call"));
	}
}
