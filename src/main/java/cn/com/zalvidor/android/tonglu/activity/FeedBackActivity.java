/*
 * Collects an email address and a message from the user and submits them as feedback through
 * FeedbackDataApi. The submit button starts initDate, which reads both fields on a worker thread,
 * looks up a package version name and builds a Feedback of type 1. It then calls Add and posts the
 * returned Root to the handler as an INIT_SUCCESS message. The handler shows the server's message
 * and closes the screen when the result is "1". The email field is prefilled from the stored
 * "current_email" value.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.domain.Feedback;
import cn.com.zalvidor.android.tonglu.domain.Root;
import cn.com.zalvidor.android.tonglu.webapi.FeedbackDataApi;

/**
 * 反馈意见界面
 */
public class FeedBackActivity extends ParentActivity implements
		View.OnClickListener {

	private EditText emailtText;
	private EditText contentText;
	private Button subButton;
	private String email;
	private String content;
	private Button closeBt;
	private Root root;
	/**
	 * Email remembered in AppConfig under "current_email"; it is used only to prefill the email
	 * field.
	 */
	private String localEmail;

	private TextView titleView;
	private PackageInfo pinfo;
	private String appVersionStr;
	private String pName = "cn.com.zalvidor.android.west_zj";
	private FeedbackDataApi feedbackDataApi;
	/**
	 * Message code that tags the submit result for the handler.
	 */
	private final static int INIT_SUCCESS = 0x100;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);
		findViews();
		setListensers();
	};

	private void setListensers() {
		subButton.setOnClickListener(this);
		closeBt.setOnClickListener(this);
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.txt_title);
		emailtText = (EditText) findViewById(R.id.feed_mail);
		contentText = (EditText) findViewById(R.id.txt_feedBack);
		subButton = (Button) findViewById(R.id.bt_submit);
		closeBt = (Button) findViewById(R.id.bt_back);
		findViewById(R.id.btn_back).setOnClickListener(this);
		titleView.setText("我的意见");
		localEmail = AppConfig.getInstance().getStoreValue("current_email");
		// Skips null, an empty string and the literal text "null", so a stored placeholder never
		// appears as an address.
		if (localEmail != null && !localEmail.equals("")
				&& !localEmail.equals("null")) {
			emailtText.setText(localEmail);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			initDate();
			break;
		// Both bt_back and btn_back just close the screen.
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	public void initDate() {

		new Thread() {
			@Override
			public void run() {
				Feedback feedback = new Feedback();
				email = emailtText.getText().toString();
				content = contentText.getText().toString();
				try {
					// The version is looked up for the package named in pName. If that package is
					// missing, the exception is printed and appVersionStr keeps its earlier value,
					// which is null on the first submit.
					pinfo = getPackageManager().getPackageInfo(pName,
							PackageManager.GET_CONFIGURATIONS);
					appVersionStr = pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				feedback.setEmail(email);
				feedback.setContent(content);
				feedback.setType(1);
				feedback.setVersion(appVersionStr);
				feedbackDataApi = new FeedbackDataApi();
				// Add runs on this worker thread so the UI thread is not blocked while it
				// completes. Its result is passed to the main thread, because Toasts and finish
				// belong there.
				root = feedbackDataApi.Add(feedback);
				Log.w("root", "" + root);
				Message message = handler.obtainMessage();
				message.what = INIT_SUCCESS;
				message.obj = root;
				handler.sendMessage(message);
			}
		}.start();

	}

	/**
	 * Created during field initialization, so it is bound to the thread constructing the activity,
	 * the main thread, and handleMessage can safely show Toasts and finish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_SUCCESS:
				Root r = (Root) msg.obj;
				// The field root and msg.obj point to the same object set just before sending. A
				// result of "1" shows the message and closes the screen; any other result shows
				// the message and keeps the form open for another try.
				if (root.getResult().equals("1")) {
					Toast.makeText(FeedBackActivity.this, r.getMsg(),
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(FeedBackActivity.this, r.getMsg(),
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
	};
}
