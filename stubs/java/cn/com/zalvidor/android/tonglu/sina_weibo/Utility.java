// Stand-in for the microblog SDK's Utility (outside code no registry serves): holds the
// Authorization header builder that Weibo.request uses.
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class Utility {
	private static Oauth2AccessTokenHeader mAuth;

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		mAuth = auth;
	}

	static Oauth2AccessTokenHeader getAuthorization() {
		return mAuth;
	}
}
