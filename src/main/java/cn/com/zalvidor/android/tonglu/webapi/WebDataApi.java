/*
 * Builds API endpoint URLs and sends HTTP requests through Apache HttpClient and
 * HttpURLConnection, returning response bodies as strings, streams or decoded bitmaps. Form pairs
 * collected with addParam live on the instance and are encoded with the instance charset into each
 * POST it sends. The same charset decodes GET bodies in retrieveInputStream. The static bitmap
 * helpers do not touch that state: two fetch straight from the network, and one keeps a local file
 * copy through FileUtil and decodes it downsampled. Most failures are logged and become a null or
 * partial result; the getRequest pair wraps and rethrows instead.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.common.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

public class WebDataApi {
	private Context context;
	/**
	 * Used both to form-encode POST parameters and to decode GET response bodies, so change it
	 * with setCharset before making the request.
	 */
	private String charset = "UTF-8";
	private static final String TAG = "WebDataGetAPI";
	private static final String USER_AGENT = "Mozilla/4.5";
	private static final int HTTP_RES_SUCESS_STATUS = 200;
	/**
	 * Pairs accumulate on this instance and are sent with every later POST from it; nothing in
	 * this class removes them.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void addParam(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	/**
	 * Joins root, action and method as root + action + "!" + method + ".action", so
	 * getUrl("weibo_status", "info") ends in weibo_status!info.action.
	 */
	public static String getUrl(String actionName, String method) {
		String apiRoot = "http://phoneapi.tourapi.example/api/";
		StringBuffer sb = new StringBuffer();
		sb.append(apiRoot).append(actionName).append("!").append(method)
				.append(".action");
		return sb.toString();
	}
	/**
	 * Same root and format as getUrl.
	 */
	public static String getHztourUrl(String actionName, String method) {
		String apiRoot = "http://phoneapi.tourapi.example/api/";
		StringBuffer sb = new StringBuffer();
		sb.append(apiRoot).append(actionName).append("!").append(method)
				.append(".action");
		return sb.toString();
	}
	/**
	 * Same format as getUrl, but on a different API root.
	 */
	public static String getLeziyouUrl(String actionName, String method) {
		String apiRoot ="http://api.travelapi.example/api/" ;
		StringBuffer sb = new StringBuffer();
		sb.append(apiRoot).append(actionName).append("!").append(method)
				.append(".action");
		return sb.toString();
	}

	protected static String getTestUrl(String actionName, String method) {
		String testApiRoot = "http://phoneapi.tourapi.example/api/";
		StringBuffer sb = new StringBuffer();
		sb.append(testApiRoot).append(actionName).append("!").append(method)
				.append(".action");
		return sb.toString();
	}

	/**
	 * Returns the body as a string only on status 200. Any other status, or any exception (which
	 * is printed, not thrown), yields null.
	 */
	public String postRequest(String url) throws Exception {
		long start = System.currentTimeMillis();
		HttpPost httpPost = new HttpPost(url);
		String result = null;

		Log.d(TAG, "do the postRequest,url=" + url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, charset));
			HttpResponse httpResp = new DefaultHttpClient().execute(httpPost);
			int statuCode = httpResp.getStatusLine().getStatusCode();

			Log.d(TAG, "statuscode = " + statuCode);
			if (statuCode == HTTP_RES_SUCESS_STATUS) {
				// The body is fully read here, before the finally block aborts the request, so the
				// returned string no longer needs the connection.
				result = EntityUtils.toString(httpResp.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpPost.abort();
		}
		long end = System.currentTimeMillis();
		Log.w("网络加载时间", (end - start) + "");

		return result;
	}

	/**
	 * Works like postRequest, but on status 200 it hands back the raw entity stream instead of a
	 * string, and null otherwise.
	 */
	public InputStream postRequestReturnInputStream(String url)
			throws Exception {
		long start = System.currentTimeMillis();
		HttpPost httpPost = new HttpPost(url);
		InputStream result = null;

		Log.d(TAG, "do the postRequest,url=" + url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, charset));
			HttpResponse httpResp = new DefaultHttpClient().execute(httpPost);
			int statuCode = httpResp.getStatusLine().getStatusCode();

			Log.d(TAG, "statuscode = " + statuCode);
			if (statuCode == HTTP_RES_SUCESS_STATUS) {
				// The request stays open for the caller, who reads and closes the stream.
				result = httpResp.getEntity().getContent();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// With no stream to hand back, nothing else would release the request, so it is
			// aborted only in that case.
			if (result == null)
				httpPost.abort();
		}
		long end = System.currentTimeMillis();
		Log.w("网络加载时间", (end - start) + "");

		return result;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Creates a fresh client with empty parameters for each call.
	 */
	public String getRequest(String url) throws Exception {
		return getRequest(url, new DefaultHttpClient(
				new BasicHttpParams()));
	}

	/**
	 * Unlike the POST helpers, this only logs the status code: the body is read and returned for
	 * any status. Failures are logged, then wrapped and rethrown.
	 */
	public String getRequest(String url, DefaultHttpClient httpClient)
			throws Exception {
		HttpGet httpGet = new HttpGet(url);
		String result = null;
		Log.d(TAG, "do the getRequest,url=" + url);
		try {
			httpGet.setHeader("User-Agent", USER_AGENT);

			HttpResponse httpResp = httpClient.execute(httpGet);

			int statuCode = httpResp.getStatusLine().getStatusCode();

			Log.d(TAG, "statuscode = " + statuCode);
			result = retrieveInputStream(httpResp.getEntity());

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			throw new Exception(e);
		} finally {
			// Runs after retrieveInputStream has consumed the body, so aborting here only frees
			// the connection.
			httpGet.abort();
		}
		return result;
	}

	protected String retrieveInputStream(HttpEntity httpEntity) {
		// Content-Length sizes both the buffer and each read chunk. An unknown length, reported as
		// -1, falls back to 10000.
		int length = (int) httpEntity.getContentLength();

		if (length < 0)
			length = 10000;
		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), charset);

			char[] charBuffer = new char[length];

			int count;
			// Each read asks for at most length - 1 chars, so with a Content-Length of 5000 the
			// chunks are at most 4999 chars. The loop stops once read returns no more chars.
			while ((count = inputStreamReader.read(charBuffer, 0, length - 1)) > 0) {
				stringBuffer.append(charBuffer, 0, count);
			}

		} catch (UnsupportedEncodingException e) {
			// Encoding and read errors are only logged, and whatever was read so far is returned,
			// possibly an empty string.
			Log.e(TAG, e.getMessage());

		} catch (IllegalStateException e) {
			Log.e(TAG, e.getMessage());

		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return stringBuffer.toString();

	}

	/**
	 * Fetches the image directly over HttpURLConnection and decodes it. Returns null if the URL,
	 * the connection or the decode fails.
	 */
	public static Bitmap returnBitMap4D(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			myFileUrl = new URL(url);
			FileUtil.getImgLocalPath(url);
			Log.w("path", url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not decoding succeeded.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Makes sure a local copy of the image exists, downloading it to the FileUtil path when the
	 * file is missing or empty. It decodes the file only when isReturn is 0; any other value just
	 * fills the cache and returns null.
	 */
	public static Bitmap returnBitMap(String url, int isReturn) {
		Bitmap bitmap = null;
		String nativePath = FileUtil.getBigImgLocalPath(url);
		File file = new File(nativePath);
		if (file.exists() && file.isFile() && file.length() > 0) {
			Log.w("存在", "---");
		} else {
			Log.w("\u4e0d\u5b58\ufffd?\u4e0b\u8f7d", "----"+url);
			try {
				FileUtil.downloadForCache(url, nativePath);
			} catch (IOException e) {
				// A failed download is only printed; decoding the missing file afterwards gives a
				// null bitmap.
				e.printStackTrace();
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves width and height, so a 2000x1000 image decodes to 1000x500.
		options.inSampleSize = 2;

		// files larger than 1 MB are decoded at a coarser sample size
		if (file.exists() && file.isFile() && file.length() > 1024 * 1024) {
			// At 4 the same 2000x1000 image decodes to 500x250, a sixteenth of its pixels.
			options.inSampleSize = 4;
		}
		if (isReturn == 0) {
			bitmap = BitmapFactory.decodeFile(nativePath, options);
		}
		return bitmap;
	}
	
	/**
	 * Fetches and decodes an image straight from the network, returning null on any failure.
	 */
	public static Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			if(!url.contains("http://")){
				if(url.contains("member_header")){
					url ="http://phoneapi.tourapi.example/api/"+url;
				}
				Log.w("url", url);
			}
			myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return bitmap;
	}
}
