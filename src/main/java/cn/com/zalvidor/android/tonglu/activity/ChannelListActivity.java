/*
 * Lists the channels under the channel code from the intent. A worker thread fetches them, and the
 * handler on the UI thread appends them to channels and refreshes the list. A tapped row opens
 * ChannelInfoActivity with that channel's id.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.ChannelListAdapter;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.webapi.ChannelDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels under a channel code ("channelCode"); a row opens the channel.
 */
public class ChannelListActivity extends ParentActivity implements AdapterView.OnItemClickListener {
	private static final int INIT_SUCCESS = 0x100;
	/**
	 * Shared by the adapter and onItemClick, so a row position maps straight to its channel.
	 */
	private List<Channel> channels = new ArrayList<Channel>();
	private ChannelListAdapter channelListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_list_layout);
		initParentView();
		titleTv.setText("资讯");
		ListView listView = (ListView) findViewById(R.id.list_id);
		channelListAdapter = new ChannelListAdapter(this, channels, listView);
		listView.setAdapter(channelListAdapter);
		listView.setOnItemClickListener(this);
		initData(getIntent().getStringExtra("channelCode"));
	}

	private void initData(final String channelCode) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				List<Channel> cList = new ChannelDataApi().getChannelList(channelCode);
				handler.sendMessage(handler.obtainMessage(INIT_SUCCESS, cList));
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChannelInfoActivity.class);
		// The id is turned into a string because ChannelInfoActivity reads channelId with
		// getStringExtra.
		intent.putExtra("channelId", String.valueOf(channels.get(position).getId()));
		startActivity(intent);
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views;
	 * the worker thread only sends to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SUCCESS:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				List<Channel> cList = (List<Channel>) msg.obj;
				// Only null shows the no-data toast; an empty list adds nothing and leaves the
				// list blank without a message.
				if (cList != null) {
					channels.addAll(cList);
					channelListAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ChannelListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
}
