/*
 * Shows two switchable lists, travel news items and posts from one fixed Weibo account, along with
 * that account's follow and fan counts, and lets the user follow the account. Each list loads the
 * first time it is shown. A worker thread fetches through TrendsDataApi or WeiboDataApi, stores
 * the result in a field and posts a what-code to the handler, which hides the progress bar and
 * creates or refreshes the adapter on the UI thread. The post list pages forward through a footer
 * view: the handler appends each page to weiboData and removes the footer once a page comes back
 * empty.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.adapter.TravelGralleryAdapter;
import cn.com.zalvidor.android.tonglu.adapter.TravelTrendsAdapter;
import cn.com.zalvidor.android.tonglu.adapter.WeiboAdapter;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.FriendCount;
import cn.com.zalvidor.android.tonglu.domain.Status;
import cn.com.zalvidor.android.tonglu.domain.Trends;
import cn.com.zalvidor.android.tonglu.sina_weibo.AccessToken;
import cn.com.zalvidor.android.tonglu.sina_weibo.AsyncWeiboRunner;
import cn.com.zalvidor.android.tonglu.sina_weibo.Oauth2AccessTokenHeader;
import cn.com.zalvidor.android.tonglu.sina_weibo.Utility;
import cn.com.zalvidor.android.tonglu.sina_weibo.Weibo;
import cn.com.zalvidor.android.tonglu.sina_weibo.WeiboException;
import cn.com.zalvidor.android.tonglu.webapi.TrendsDataApi;
import cn.com.zalvidor.android.tonglu.webapi.WeiboDataApi;
import cn.com.zalvidor.android.tonglu.weiboCommon.ShareWeibo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrendsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private static final String DISTRICTID = "6";
	/**
	 * Account id used by every Weibo request here: status pages, follow counts and the follow call
	 * in createFriendShip.
	 */
	private static final String weiboId = "2027106867";
	private RelativeLayout weibo_bg;
	private Button btnBack;
	private Button btnTravel;
	private Button btnWeibo;
	private ListView listViewTravel;
	private ListView listViewWeibo;
	private TravelTrendsAdapter travelAdapter;
	private WeiboAdapter weiboAdapter;
	private List<Trends> travelData;
	private List<Trends> travelImg;
	private TravelGralleryAdapter gralleryAdapter;
	private List<Status> weiboData;
	private View progressView;
	/**
	 * Last post page requested, starting at 1; the footer listener increments it before each
	 * load-more request.
	 */
	private int curPage = 1;
	private TextView attention;
	private TextView fans_num;
	private TextView weibo_num;
	private ImageView payAttention;
	/**
	 * Cached counts, fetched by the first initWeiboData run that finds this null and reused by
	 * later runs.
	 */
	private FriendCount friendCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trends_info);
		// initView must run first, because initRight touches listViewTravel, listViewWeibo and
		// weibo_bg, which it looks up; initRight then makes the posts tab the one shown on start.
		initView();
		initRight();
	}

	/**
	 * 重置游记行程中的图片集合
	 */
	private List<Trends> clearImg(List<Trends> travelData) {

		// Builds a new list with only the items whose image path is non-null, e.g. paths [a, null,
		// b] give [a, b]; null or empty input gives an empty list, never null.
		List<Trends> temList = new ArrayList<Trends>();
		if (travelData != null && travelData.size() > 0) {
			for (Trends t : travelData) {
				if (t.getImgPath() != null) {
					temList.add(t);
				}
			}
		} else {
			return temList;
		}
		return temList;
	}

	private void initView() {
		weibo_bg=(RelativeLayout)findViewById(R.id.weibo_bg);
		attention=(TextView)findViewById(R.id.attention);
		fans_num=(TextView)findViewById(R.id.fans_num);
		weibo_num=(TextView)findViewById(R.id.weibo_num);
		
		payAttention=(ImageView)findViewById(R.id.pay_attention);
		payAttention.setOnClickListener(this);
		
		
		
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnTravel = (Button) findViewById(R.id.leftBt);
		btnWeibo = (Button) findViewById(R.id.rightBt);
		progressView=findViewById(R.id.ProgessBar_layout);
		btnTravel.setText("旅游资讯");
		btnWeibo.setText("官方微博");
		// The footer is inflated once and attached only to the post list; tapping it loads the
		// next page through addListener, and NO_MORE_WEIBO removes it.
		addMoreView=LayoutInflater.from(this).inflate(R.layout.add_more, null);
		txtAddMore=(TextView)addMoreView.findViewById(R.id.add_more_txt);

		listViewTravel = (ListView) findViewById(R.id.listview_trends);
		listViewWeibo = (ListView) findViewById(R.id.listview_weibo);
		// Added before any adapter is set on this list, which older Android releases require for
		// footer views.
		listViewWeibo.addFooterView(addMoreView);
		btnBack.setOnClickListener(this);
		btnTravel.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		addMoreView.setOnClickListener(addListener);
		
		// Only the travel list gets item clicks; onItemClick dispatches on the list's view id.
		listViewTravel.setOnItemClickListener(this);
	};
	private View addMoreView;
	private TextView txtAddMore;
	
	/**
	 * Fetches travel items off the UI thread into travelData; a null or empty result sends the
	 * FAIL code, which only hides the progress bar and leaves the list as it was.
	 */
	private void initTravelData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				TrendsDataApi dataApi = new TrendsDataApi();
				travelData = dataApi.getListByDistrictId(TongluCanstant.LINAN_CODE+"",null);
				if (travelData != null && travelData.size() > 0) {
					handler.sendEmptyMessage(INIT_TRAVEL_DATA_SUC);
				} else {
					handler.sendEmptyMessage(INIT_TRAVEL_DATA_FAIL);
				}
			}
		}).start();
	}

	/**
	 * Fetches page curPage of posts and, if not cached yet, the follow counts on one worker
	 * thread. The counts message is sent even when the posts fail, and even when friendCount is
	 * still null, in which case the handler skips showFuns.
	 */
	private void initWeiboData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				WeiboDataApi api = new WeiboDataApi();
				weiboData = api.getWeiboStatus(curPage, weiboId);
				if (weiboData != null && weiboData.size() > 0) {
					handler.sendEmptyMessage(INIT_WEIBO_DATA_SUC);
				} else {
					handler.sendEmptyMessage(INIT_WEIBO_DATA_FAIL);
				}
				if(friendCount==null){
					friendCount=WeiboDataApi.getFriendCount(weiboId);
				}
				handler.sendMessage(handler.obtainMessage(INIT_WEIBO_FANS_SUC, friendCount));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.leftBt://游记
			
			listViewTravel.setVisibility(View.VISIBLE);
			listViewWeibo.setVisibility(View.GONE);
			// Fetches on first show or after an empty result; otherwise it only refreshes the
			// existing adapter.
			if (travelData == null || travelData.isEmpty()) {
				initTravelData();
			} else {
				travelAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rightBt://微博
			initRight();
			break;
		case R.id.pay_attention:
			createFriendShip();
			break;
		default:
			break;
		}
	}
   /**
    * Switches to the posts tab and shows the account header; it fetches only when no posts are
    * held yet, so returning to this tab after a load refreshes instead of refetching.
    */
   private void initRight(){
	   listViewTravel.setVisibility(View.GONE);
		listViewWeibo.setVisibility(View.VISIBLE);
		weibo_bg.setVisibility(View.VISIBLE);
		if (weiboData == null || weiboData.size() < 1) {
			
			initWeiboData();
		} else {
			weiboAdapter.notifyDataSetChanged();
		}
   } 
	
	
	
	
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.listview_trends:
			// arg2 is the row position, used straight as an index into travelData; no header view
			// is added to this list here.
			Trends t = travelData.get(arg2);
			intent = new Intent(this, TrendsInfoActivity.class);
			// TrendsInfoActivity reads this value back with getString("id") to load the item.
			intent.putExtra("id", t.getId());
			break;
		
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Distinct what-codes shared by the worker threads and the handler; only their distinctness
	 * matters.
	 */
	private static final int INIT_TRAVEL_DATA_SUC = 0x120;
	protected static final int INIT_TRAVEL_DATA_FAIL = 0x119;
	protected static final int INIT_WEIBO_DATA_SUC = 0x121;
	protected static final int INIT_WEIBO_DATA_FAIL = 0x122;
	protected static final int INIT_WEIBO_MORE_SUC = 0x123;
	protected static final int NO_MORE_WEIBO = 0x124;
	protected static final int INIT_WEIBO_FANS_SUC = 0x125;

	/**
	 * Built on the UI thread with the no-argument constructor, so it binds to the main looper and
	 * each case below runs there; this is why views and adapters are changed only here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_TRAVEL_DATA_FAIL:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case INIT_TRAVEL_DATA_SUC:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				if (travelAdapter == null) {
					travelAdapter = new TravelTrendsAdapter(
							TrendsActivity.this, travelData);
					listViewTravel.setAdapter(travelAdapter);
				} else {
					travelAdapter.notifyDataSetChanged();
				}
				// Keeps only the items with an image path, for the gallery adapter.
				travelImg = clearImg(travelData);
				if (travelImg != null && travelImg.size() > 0) {
					if (gralleryAdapter == null) {
						gralleryAdapter = new TravelGralleryAdapter(
								TrendsActivity.this, travelImg);
					} else {
						gralleryAdapter.notifyDataSetChanged();
					}
					travelImg.size();
				}
				break;
			case INIT_WEIBO_DATA_SUC:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				if (weiboAdapter == null) {
					weiboAdapter = new WeiboAdapter(weiboData,
							TrendsActivity.this,progressView);
					listViewWeibo.setAdapter(weiboAdapter);
					weiboAdapter.notifyDataSetChanged();
				} else {
					weiboAdapter.notifyDataSetChanged();
				}
				break;
			case INIT_WEIBO_DATA_FAIL:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case INIT_WEIBO_MORE_SUC:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// Appends the page to the same list the adapter holds, so weiboData must remain
				// that instance; the cast relies on initWeiboData(int) always sending a
				// List<Status> with this code. The footer text then goes back from its loading
				// label.
				weiboData.addAll((List<Status>) msg.obj);
				weiboAdapter.notifyDataSetChanged();
				txtAddMore.setText("查看更多");
				break;
			case NO_MORE_WEIBO:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// An empty or failed page removes the footer, so no further pages can be requested
				// from this screen afterwards.
				listViewWeibo.removeFooterView(addMoreView);
				break;
			case INIT_WEIBO_FANS_SUC:
				// This local shadows the field, so the counts shown are the ones carried by the
				// message.
				FriendCount friendCount=(FriendCount) msg.obj;
				if(friendCount!=null){
					showFuns(friendCount);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	


	/*查看更多微博*/
	private View.OnClickListener addListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The page number goes up before the request and is not rolled back when that page is
			// empty or fails.
			curPage = curPage + 1;
			initWeiboData(curPage);
		}
	};

	/**
	 * Fetches the given page on a worker thread; the handler appends it to weiboData. If the first
	 * page never loaded, weiboData is null and this reports no more data instead of appending.
	 */
	private void initWeiboData(final int curPage) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		txtAddMore.setText("正在加载更多......");
		new Thread(new Runnable() {
			public void run() {
				WeiboDataApi api = new WeiboDataApi();
				List<Status> apiList = api.getWeiboStatus(curPage, weiboId);
				if (null != weiboData && apiList != null && apiList.size() > 0) {
					handler.sendMessage(handler.obtainMessage(INIT_WEIBO_MORE_SUC, apiList));
				} else {
					handler.sendEmptyMessage(NO_MORE_WEIBO);
				}
			}
		}).start();
	}
	
	
	private void showFuns(FriendCount friendCount){
		// Both counts must be non-null, since intValue() is called on them; the first label gets
		// the friends count and the second the followers count.
		attention.setText(String.valueOf(friendCount.getFriends_count().intValue()));
		fans_num.setText(String.valueOf(friendCount.getFollowers_count().intValue()));
	}
	/**
	 * 关注官方新浪微博
	 */
	private void createFriendShip() {
		// Follows the account only when a stored access token exists; otherwise it starts
		// authorization through ShareWeibo instead.
		String sinaAccessToken=AppConfig.getInstance().getStoreValue("sina_accesstoken");
		if(!AppMothod.isEmpty(sinaAccessToken)){
		// The shared Weibo instance gets the stored token, its expiry and the app credentials
		// before the request, since this same instance is passed to addRelationOfSina.
		final Weibo weibo = Weibo.getInstance();
		AccessToken accessToken = new AccessToken(sinaAccessToken,Weibo.APP_SECRET);            
    	accessToken.setExpiresIn(AppConfig.getInstance().getStoreValue("sina_expires_in"));
    	weibo.setAccessToken(accessToken);            
        weibo.setupConsumerConfig(Weibo.APP_KEY, Weibo.APP_SECRET);
        weibo.setRedirectUrl("http://phone.portal.example/callback.html");
        // Selects OAuth 2 access-token headers for requests built through Utility.
        Utility.setAuthorization(new Oauth2AccessTokenHeader());		
		ShareWeibo.getInistance(this).addRelationOfSina(weibo,Weibo.APP_KEY,weiboId,new AsyncWeiboRunner.RequestListener(){

			@Override
			public void onComplete(String arg0) {
				Toast.makeText(TrendsActivity.this, "关注成功",Toast.LENGTH_LONG).show();
			}
			@Override
			public void onIOException(IOException arg0) {
				arg0.printStackTrace();
				Toast.makeText(TrendsActivity.this, "关注失败,请稍后再试！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(WeiboException arg0) {
				arg0.printStackTrace();
				// An error whose message contains "already followed" is reported as already
				// following rather than as a failure.
				if(arg0.getMessage().contains("already followed")){
					Toast.makeText(TrendsActivity.this, "你已关注", Toast.LENGTH_LONG).show();
				}else{
				Toast.makeText(TrendsActivity.this, "关注失败,请稍后再试！", Toast.LENGTH_LONG).show();
				}
			}
			
		},this);
		}else{//未登录授权
		 ShareWeibo.getInistance(this).getAuthor();
			
		}
	}
}
