/*
 * Binds each Comment in data to a comment_listview row, reusing row views through a ViewHolder so
 * findViewById runs only when a row is first inflated.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.domain.Comment;

import java.util.List;

/**
 * Comment rows (comment_listview): nick name, content and the level as stars.
 */
public class CommentListAdapter extends BaseAdapter {
	private List<Comment> data;
	private LayoutInflater mInflater;

	public CommentListAdapter(Activity activity, List<Comment> data) {
		this.data = data;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_listview, null);
			holder = new ViewHolder();
			holder.nickName = (TextView) convertView.findViewById(R.id.memberName);
			holder.content = (TextView) convertView.findViewById(R.id.contentTv);
			holder.level = (RatingBar) convertView.findViewById(R.id.evaLevel);
			// The holder is kept as the row's tag; the else branch reads it back when the list
			// hands in a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = data.get(position);
		holder.nickName.setText(comment.getNickName());
		holder.content.setText(comment.getContent());
		// Every field is set on each call, so a recycled row never keeps text or stars from its
		// previous comment.
		holder.level.setRating(comment.getLevel());
		return convertView;
	}

	/**
	 * Caches the three child views of one row.
	 */
	static class ViewHolder {
		TextView nickName;
		TextView content;
		RatingBar level;
	}
}
