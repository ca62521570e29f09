// Stand-in for the microblog SDK's Oauth2AccessTokenHeader (outside code no registry serves):
// builds the OAuth2 Authorization header for a token.
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class Oauth2AccessTokenHeader {

	public String getHeader(Token token) {
		return "OAuth2 " + token.getToken();
	}
}
