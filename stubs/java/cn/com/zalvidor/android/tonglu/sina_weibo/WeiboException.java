// Stand-in for the microblog SDK's WeiboException (outside code no registry serves): a failed
// call, with the server's reply or the I/O error as its message.
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
