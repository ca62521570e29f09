/*
 * A Token built from an authorization result string, which is passed unchanged to Token's
 * constructor.
 */
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class RequestToken extends Token {

	public RequestToken(String authResult) {
		super(authResult);
	}
}
