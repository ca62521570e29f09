/*
 * Shows one channel fetched by the id from the intent. onCreate wires the gallery to the imgs
 * list, initData fetches the channel on a worker thread, and the handler fills the title, text and
 * pictures on the UI thread. The worker never touches views; it only posts its result as an
 * INIT_SUCCESS message.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.GalleryImagAdapter;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.view.GalleryFlow;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel ("channelId"): its name, text and pictures; a picture opens in ImgInfoActivity.
 */
public class ChannelInfoActivity extends ParentActivity implements AdapterView.OnItemClickListener {
	private static final int INIT_SUCCESS = 0x100;
	/**
	 * Backing list handed to the gallery adapter. It starts empty and grows once when the channel
	 * arrives, and onItemClick indexes it by gallery position.
	 */
	private List<Img> imgs = new ArrayList<Img>();
	private GalleryImagAdapter imgAdapter;
	private TextView contentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_info_layout);
		initParentView();
		contentTv = (TextView) findViewById(R.id.text_content);
		GalleryFlow gallery = (GalleryFlow) findViewById(R.id.gallery);
		imgAdapter = new GalleryImagAdapter(this, imgs, gallery);
		gallery.setAdapter(imgAdapter);
		gallery.setOnItemClickListener(this);
		// The fetch starts only after the gallery and adapter exist, so the reply always finds
		// them ready.
		initData(getIntent().getStringExtra("channelId"));
	}

	private void initData(final String channelId) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread because it goes to the server; the handler treats a null
				// channel as a failed fetch.
				Channel channel = new HotspotDataApi().ViewChannel(channelId);
				handler.sendMessage(handler.obtainMessage(INIT_SUCCESS, channel));
			}
		}.start();
	}

	/**
	 * ImgInfoActivity reads the picture from the local cache of its URL, which the gallery has
	 * filled.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Img img = imgs.get(position);
		Intent intent = new Intent(this, ImgInfoActivity.class);
		intent.putExtra("img", "http://phoneapi.tourguide.example/api/" + img.getMidImg());
		intent.putExtra("content", img.getDescribe());
		intent.putExtra("title", img.getTitle());
		startActivity(intent);
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SUCCESS:
				// The progress overlay is hidden before the null check, so it also goes away on
				// failure.
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Channel channel = (Channel) msg.obj;
				if (channel == null) {
					Toast.makeText(ChannelInfoActivity.this, "获取数据异常！", Toast.LENGTH_LONG).show();
					return;
				}
				titleTv.setText(channel.getChannelName());
				contentTv.setText(channel.getContent());
				// A channel without a picture list still shows its name and text, and the gallery
				// stays empty.
				if (channel.getImgList() != null) {
					imgs.addAll(channel.getImgList());
					imgAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
}
