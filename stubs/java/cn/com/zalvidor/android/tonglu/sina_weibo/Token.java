// Stand-in for the microblog SDK's Token (outside code no registry serves): an OAuth token and
// secret, read from a form-encoded authorization result.
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class Token {
	private String mToken;
	private String mSecret;

	/**
	 * Reads oauth_token and oauth_token_secret from a result such as
	 * "oauth_token=a&oauth_token_secret=b".
	 */
	public Token(String rltString) {
		for (String pair : rltString.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("oauth_token")) {
				mToken = kv[1];
			} else if (kv[0].equals("oauth_token_secret")) {
				mSecret = kv[1];
			}
		}
	}

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}
}
