// Stand-in for the microblog SDK's AccessToken (outside code no registry serves): the signed-in
// user's token with its lifetime.
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class AccessToken extends Token {
	private String mExpiresIn;

	public AccessToken(String token, String secret) {
		super(token, secret);
	}

	/**
	 * Lifetime in seconds, as the access_token call returned it.
	 */
	public void setExpiresIn(String expiresIn) {
		mExpiresIn = expiresIn;
	}
}
