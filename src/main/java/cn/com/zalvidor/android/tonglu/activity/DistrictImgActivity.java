/*
 * Shows the pictures of one district. A worker thread saves the district's pictures from
 * ImgDataApi through the image DAO, reads back the stored pictures of that district and posts the
 * list. The handler on the UI thread then fills the gallery or shows a no-pictures toast. A tapped
 * picture is passed whole to IntroInfoActivity.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.GalleryImagAdapter;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.view.GalleryFlow;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a district ("distirctId", "city_name"); a picture opens its introduction.
 */
public class DistrictImgActivity extends ParentActivity implements AdapterView.OnItemClickListener {
	private static final int INIT_SUCCESS = 0x100;
	private List<Img> imgs = new ArrayList<Img>();
	private GalleryImagAdapter imgAdapter;
	/**
	 * Read once in onCreate; it is 0 when the intent has no distirctId.
	 */
	private Long districtId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district_layout);
		initParentView();
		districtId = getIntent().getLongExtra("distirctId", 0);
		titleTv.setText(getIntent().getStringExtra("city_name"));
		GalleryFlow gallery = (GalleryFlow) findViewById(R.id.gallery);
		imgAdapter = new GalleryImagAdapter(this, imgs, gallery);
		gallery.setAdapter(imgAdapter);
		gallery.setOnItemClickListener(this);
		initData();
	}

	/**
	 * Stores the pictures the server sends (only new ones after the first time) and shows all
	 * stored pictures of the district.
	 */
	private void initData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				List<Img> iList = null;
				try {
					// Saving comes before the read, so the read includes what was just fetched.
					// The query matches on the district object type and this district id.
					DaoFactory.getImgDao().addImgsWithArgs(ImgDataApi.getDistrictImg(districtId));
					iList = DaoFactory.getImgDao().getList(new Img(Img.IMG_DISTRICT_OBJ_TYPE, districtId));
				} catch (DBException e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(INIT_SUCCESS, iList));
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, IntroInfoActivity.class);
		// The Img object itself goes into the extra, so it must be Serializable or Parcelable for
		// putExtra to accept it.
		intent.putExtra("img", imgs.get(position));
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SUCCESS:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				List<Img> iList = (List<Img>) msg.obj;
				// Null and empty both end in the toast, so a failed read and a district without
				// pictures look the same.
				if (iList != null && iList.size() > 0) {
					imgs.addAll(iList);
					imgAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(DistrictImgActivity.this, "暂无图片", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
}
