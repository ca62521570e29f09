// Stand-in for the microblog SDK's WeiboParameters (outside code no registry serves): request
// parameters, sent form-encoded.
package cn.com.zalvidor.android.tonglu.sina_weibo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {
	private List<String> mKeys = new ArrayList<String>();
	private List<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	/**
	 * Form-encodes the parameters in the order added: "a=1&b=2".
	 */
	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mKeys.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(mKeys.get(i), "UTF-8")).append("=")
					.append(URLEncoder.encode(mValues.get(i), "UTF-8"));
		}
		return sb.toString();
	}
}
