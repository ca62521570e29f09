// Stand-in for the microblog SDK's DialogError (outside code no registry serves): an error of the
// sign-in dialog, which this stand-in never shows.
package cn.com.zalvidor.android.tonglu.sina_weibo;

public class DialogError extends Throwable {
}
