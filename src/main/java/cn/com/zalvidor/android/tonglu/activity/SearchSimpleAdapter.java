package cn.com.zalvidor.android.tonglu.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;

/**
 * Grid of hot search words (search_simple cells). The order must match SearchView's data array,
 * which maps a tapped position to its word.
 */
public class SearchSimpleAdapter extends BaseAdapter {
	private String[] data = { "笋干", "山核桃", "昌化鸡血石", "天目山", "大明山",
			"浙西大峡谷" };
	private LayoutInflater mInflater;

	public SearchSimpleAdapter(Activity activity) {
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
		// The id is the position; SearchView maps the tapped position to its word.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout_* attributes on the root of search_simple are not
			// applied.
			convertView = mInflater.inflate(R.layout.search_simple, null);
		}
		((TextView) convertView.findViewById(R.id.keyword_bt)).setText(data[position]);
		return convertView;
	}
}
