/*
 * Sets up the consult screen: a title bar without a back button, a phone icon that dials the
 * number shown in phone_text, and a list driven by SettingAdapter. That adapter is given this
 * SettingView along with the activity and also receives the list's item clicks. unblindWeibo opens
 * a dialog listing the entries of R.array.weiboStrs. Choosing one asks for confirmation and, on
 * confirm, removes that service's two stored token keys from AppConfig.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.adapter.SettingAdapter;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.StartSystemAppUtil;

public class SettingView implements View.OnClickListener {
	private View view;
	private ListView listView;
	private SettingAdapter settingAdapter;
	private Button backBt;
	private TextView titleTv;
	private AlertDialog unbindDialog;
	private Activity activity;
	private ImageView phone_bt;
	private TextView phone_text;
	private String phoneText;

	public SettingView(Activity activity, View v) {
		view = v;
		this.activity = activity;
		initView();
	}

	private void initView() {
		AppMothod.fixBackgroundRepeat(view.findViewById(R.id.main_layout));
		phone_bt = (ImageView) view.findViewById(R.id.phone_id);
		phone_text = (TextView) view.findViewById(R.id.phone_text);
		// The number is read once here, so later changes to phone_text's text are not seen by the
		// click handler.
		phoneText = phone_text.getText().toString();
		phone_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty number makes the tap do nothing.
				if (phoneText != null && !phoneText.equals("")) {
					StartSystemAppUtil.callNum(activity, phoneText);
				}
			}
		});
		backBt = (Button) view.findViewById(R.id.btn_back);
		backBt.setVisibility(View.GONE);
		titleTv = (TextView) view.findViewById(R.id.txt_title);
		titleTv.setText("咨询");
		listView = (ListView) view.findViewById(R.id.listview_id);
		settingAdapter = new SettingAdapter(activity, this);
		listView.setAdapter(settingAdapter);
		// The adapter doubles as the item click listener, so list taps are handled inside
		// SettingAdapter.
		listView.setOnItemClickListener(settingAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	public void unblindWeibo() {
		unbindDialog = new AlertDialog.Builder(activity)
				.setTitle("请选择要解绑的微博")
				.setItems(R.array.weiboStrs,
						new DialogInterface.OnClickListener() {
							private AlertDialog alertDialog;

							public void onClick(DialogInterface dialog,
									int which) {
								// The index follows the order of R.array.weiboStrs: 0 unbinds the
								// QQ keys, 1 the Sina keys, and any other index does nothing.
								switch (which) {
								case 0:
									alertDialog = new AlertDialog.Builder(
											activity)
											.setTitle("你确认解绑腾讯微博?")
											.setPositiveButton(
													"确认",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Unbinding means deleting both the access token and
															// the token secret stored for that service, after
															// which the success toast is shown.
															AppConfig
																	.getInstance()
																	.removeKeyWord(
																			"qq_accesstoken");
															AppConfig
																	.getInstance()
																	.removeKeyWord(
																			"qq_tokensecret");
															Toast.makeText(
																	activity,
																	"解绑成功",
																	Toast.LENGTH_LONG)
																	.show();

														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {

														// Cancel only closes the dialog and leaves the
														// stored tokens untouched.
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).show();
									break;
								case 1:
									alertDialog = new AlertDialog.Builder(
											activity)
											.setTitle("你确认解绑新浪微博?")
											.setPositiveButton(
													"确认",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															AppConfig
																	.getInstance()
																	.removeKeyWord(
																			"sina_tokensecret");
															AppConfig
																	.getInstance()
																	.removeKeyWord(
																			"sina_accesstoken");
															Toast.makeText(
																	activity,
																	"解绑成功",
																	Toast.LENGTH_LONG)
																	.show();

														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).show();
									break;
								default:
									break;
								}

							}
						}).show();

	}
}
