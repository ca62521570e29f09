/*
 * Shows three fixed labels in my_text rows and also acts as the list's item-click listener, so the
 * same position decides both the label and the action.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.FavActivity;
import cn.com.zalvidor.android.tonglu.activity.FeedBackActivity;
import cn.com.zalvidor.android.tonglu.view.SettingView;

/**
 * Entries of the consult page's list (my_text rows): favourites, feedback and Weibo unbinding.
 * A tap opens the entry's screen or, for the last one, SettingView's unbind dialog.
 */
public class SettingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * The order here must match the cases in onItemClick: position 0 opens favourites, 1 opens
	 * feedback and 2 asks SettingView to unbind.
	 */
	private String[] data = { "收藏", "意见反馈", "解除微博绑定" };
	private Activity activity;
	/**
	 * Kept only for the third entry, whose action is in SettingView.
	 */
	private SettingView settingView;
	private LayoutInflater mInflater;

	public SettingAdapter(Activity activity, SettingView settingView) {
		this.activity = activity;
		this.settingView = settingView;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when no recycled view is given; the label is set every time,
			// so a reused row shows its new text.
			convertView = mInflater.inflate(R.layout.my_text, null);
		}
		((TextView) convertView.findViewById(R.id.text_view)).setText(data[position]);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The action is chosen by position, not by label, so renaming a label keeps its action.
		switch (position) {
		case 0:
			activity.startActivity(new Intent(activity, FavActivity.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity, FeedBackActivity.class));
			break;
		case 2:
			settingView.unblindWeibo();
			break;
		default:
			break;
		}
	}
}
