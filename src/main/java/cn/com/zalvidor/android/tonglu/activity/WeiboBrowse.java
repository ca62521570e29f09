/*
 * Opens a weibo login page in a WebView and watches for the redirect to the callback address. The
 * page comes from the web_url extra; without extras, a toast is shown and nothing loads. The
 * nested client keeps navigation in this view and cancels loads that hit SSL errors. When a
 * started page's URL contains ConfigUtil.callBackUrl, it passes that URL on as oauth_verifier_url
 * and closes this screen.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.weiboCommon.ConfigUtil;
import android.net.http.SslError;
import android.webkit.WebViewClient;

public class WeiboBrowse extends Activity implements android.view.View.OnClickListener {
    private Button backButton;
    private TextView textView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
               setContentView(R.layout.weibo_browse);
          backButton = (Button)findViewById(R.id.btn_back);
          backButton.setOnClickListener(this);
          
          webView = (WebView)findViewById(R.id.webView_id);//声明控件  
          webView.setVerticalScrollBarEnabled(false);//隐藏竖直滚动条   
          webView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条  
          WebSettings webSettings = webView.getSettings();
          webSettings.setJavaScriptEnabled(true);//设置为支持javascript
          String title = "登录微博";
          TextView tView = (TextView)findViewById(R.id.txt_title);
          tView.setText(title);
          
          Bundle bundle = getIntent().getExtras();
        	  if(bundle!=null)
        	  {
        		  String url = bundle.getString("web_url");
                     Log.w("url", url);
                     // The suffix is joined with '&', so web_url is expected to already hold a
                     // query string.
                     url += "&type=0";
                     WebViewC webViewC = new WebViewC();
                        webView.setWebViewClient(webViewC);//设置WebViewClient对象 使其支持WebView 
          		 webView.loadUrl(url);
        	  }
        	  else
        	  {
        		  Toast.makeText(this, "出错了，返回重试！", Toast.LENGTH_SHORT).show();
        	  }
	}

		@Override
		public void onClick(View v) {
			// The back button is the only view using this listener, and it just closes the screen.
			finish();
		}
		class WebViewC extends WebViewClient{
    	  /**
    	   * Counts callback hits on this client, so the next activity starts at most once per
    	   * client instance.
    	   */
    	  private int index = 0;
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) { 
              // Loading the URL here and returning true keeps every link inside this WebView.
              view.loadUrl(url);   // 在当前WebView中加载链接
              return true;
          }
          
          
          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler,
          	SslError error) {
          	// Any SSL error cancels the load rather than proceeding.
          	handler.cancel();
          }
          
          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each started page installs a fresh client, whose index starts again at 0.
            view.setWebViewClient(new WebViewC());
          	super.onPageStarted(view, url, favicon);
          	Log.d("Urllll","onPageStarted url = " + url);
          	// Joining with "" turns a missing value into the text "null", so the contains checks
          	// below never throw.
          	String weiboType = AppCache.get("weibotype")+"";
			if(url.contains(ConfigUtil.callBackUrl) && index==0 ){
				index++;
              	Intent intent = new Intent();
              	// The value is matched with contains, and "2" is tested first, so a value such as
              	// "12" takes this branch.
              	if(weiboType.contains("2"))
              	{
              		intent.setClass(WeiboBrowse.this,ComfirmQqWeiboActivity.class);
              	}
              	else if(weiboType.contains("1"))
              	{
              	}
              	intent.putExtra("oauth_verifier_url", url);
              	startActivity(intent);
              	finish();
              }
          }
          
          @Override
          public void onPageFinished(WebView view, String url) {
          	super.onPageFinished(view, url);
          }

	 }	
}
