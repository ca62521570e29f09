package cn.com.zalvidor.android.tonglu.weiboCommon;

/**
 * Microblog sign-in settings.
 */
public class ConfigUtil {
	/**
	 * Page the sign-in redirects to; WeiboBrowse watches for it.
	 */
	public static String callBackUrl = "http://phone.portal.example/callback.html";
}
