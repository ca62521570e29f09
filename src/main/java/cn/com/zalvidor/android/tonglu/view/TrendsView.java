/*
 * Runs a two-tab screen inside a given root view. One list shows travel news items; the other
 * shows posts from a fixed Weibo account, with that account's friend, follower and post counts.
 * Each tab's data is fetched on a new background thread, and the result goes to the handler as a
 * message code. The handler hides the progress layout and creates or refreshes that list's
 * adapter. The weibo tab is shown and loaded on construction, while the travel tab loads when it
 * is opened and holds no data. A footer row on the weibo list fetches further pages, and an image
 * button follows the account.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.TrendsInfoActivity;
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

/**
 * Serves as the click listener for the tab buttons, the follow button and the travel list items;
 * the item-selected callbacks do nothing.
 */
public class TrendsView implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener
{
	/**
	 * Codes the background threads send to the handler, one per load outcome.
	 */
	protected static final int INIT_TRAVEL_DATA_FAIL = 0x119;
	protected static final int INIT_WEIBO_DATA_SUC = 0x121;
	protected static final int INIT_WEIBO_DATA_FAIL = 0x122;
	protected static final int INIT_WEIBO_MORE_SUC = 0x123;
	protected static final int NO_MORE_WEIBO = 0x124;
	protected static final int INIT_WEIBO_FANS_SUC = 0x125;
	private RadioButton btnTravel,btnWeibo;
	private Activity activity;
	private ListView listViewTravel;
	private ListView listViewWeibo;
	private List<Trends> travelData;
	private List<Status> weiboData;
	private TravelTrendsAdapter travelAdapter;
	private WeiboAdapter weiboAdapter;
	private View view;
	private View addMoreView;
	private TextView txtAddMore;
	private View proView;
	/**
	 * One shared instance kept statically; getInstance replaces it only when asked for a new one.
	 */
	private static TrendsView trendsView;
	/**
	 * Holds only the travel items that have an image path; it is rebuilt after each successful
	 * travel load.
	 */
	private List<Trends> travelImg;
	private static final int INIT_TRAVEL_DATA_SUC = 0x120;
	private static final String weiboId = "2027106867";
	/**
	 * Page of posts to fetch. It starts at 1 and each footer tap raises it before fetching, so the
	 * first tap asks for page 2.
	 */
	private int curPage = 1;
	private ImageView payAttention;
	private RelativeLayout weibo_bg;
	private TextView attention;//关注数
	private TextView fans_num;//粉丝数
	private TextView weibo_num;//微博数
	private FriendCount friendCount;
	/**
	 * initView must run before initRight, because initRight uses the lists and the weibo_bg layout
	 * that initView looks up.
	 */
	private TrendsView(Activity activity,View view){
		this.view = view;
		this.activity = activity;
		initView();
		
		initRight();
	}
	/**
	 * Returns a new list and never null; null or empty input gives an empty list. For example,
	 * three items where one has a null image path give a list of two.
	 */
	private List<Trends> clearImg(List<Trends> travelData) {
		List<Trends> temList = new ArrayList<Trends>();
		if(travelData!=null && travelData.size()>0){
			for (Trends trends : travelData) {
				if(trends.getImgPath()!=null)
				temList.add(trends);
			}
			return temList;
		}
		return temList;
	}
	//获取单例对象
	public static TrendsView getInstance(Activity activity,View view,boolean isNew){
		Log.w("isNew", isNew+"------------------------------");
		if(isNew){
			trendsView=null;
		}
		if(trendsView==null){
			trendsView = new TrendsView(activity, view);
		}
		
		return trendsView;
	}
	
	
	//处理数据加载结果的handler
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case INIT_TRAVEL_DATA_FAIL:
				get(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case INIT_TRAVEL_DATA_SUC:
				get(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// The first success wraps travelData in a new adapter; later successes only notify
				// the existing adapter.
				if(travelAdapter==null){
					travelAdapter = new TravelTrendsAdapter(activity,travelData);
					listViewTravel.setAdapter(travelAdapter);
				}else{
					travelAdapter.notifyDataSetChanged();
				}
				travelImg = clearImg(travelData);
				break;			
			case INIT_WEIBO_DATA_SUC:
				get(R.id.ProgessBar_layout).setVisibility(View.GONE);
				if(weiboAdapter==null){
					weiboAdapter = new WeiboAdapter(weiboData,activity,proView);
					listViewWeibo.setAdapter(weiboAdapter);
					weiboAdapter.notifyDataSetChanged();
				}else{
					weiboAdapter.notifyDataSetChanged();
				}
				break;
			case INIT_WEIBO_DATA_FAIL:
				get(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case INIT_WEIBO_MORE_SUC:
				get(R.id.ProgessBar_layout).setVisibility(View.GONE);
				weiboAdapter.notifyDataSetChanged();
				// Puts back the footer text that was changed to the loading text when the request
				// started.
				txtAddMore.setText("查看更多");
				
				break;
			case NO_MORE_WEIBO:
				get(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// Removing the footer stops further page requests on this list. The same code is
				// also sent when the first load left no list to append to.
				listViewWeibo.removeFooterView(addMoreView);
				break;
			case INIT_WEIBO_FANS_SUC:
				// Shadows the field; the value is whatever the thread fetched and may be null, in
				// which case the labels are left as they are.
				FriendCount friendCount = (FriendCount) msg.obj;
				if(friendCount!=null){
					showFuns(friendCount);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	//view初始化
	private void initView() {
		AppMothod.fixBackgroundRepeat(get(R.id.content_bacg));
		
		weibo_bg = (RelativeLayout) get(R.id.weibo_bg);
		
		attention = (TextView) get(R.id.attention);
		fans_num = (TextView) get(R.id.fans_num);
		weibo_num = (TextView) get(R.id.weibo_num);
		
		payAttention =  (ImageView) get(R.id.pay_attention);
		payAttention.setOnClickListener(this);
		btnTravel=((RadioButton)get(R.id.leftBt));
		btnWeibo=((RadioButton)get(R.id.rightBt));
		btnTravel.setText("旅游资讯");
		btnWeibo.setText("微博动态");
		// The footer is inflated without a parent, then added to the weibo list before the handler
		// sets any adapter on it.
		addMoreView = LayoutInflater.from(activity).inflate(R.layout.add_more, null);
		
		txtAddMore=(TextView)addMoreView.findViewById(R.id.add_more_txt);
		listViewTravel = (ListView)get(R.id.listview_trends);
		AppMothod.fixBackgroundRepeat(listViewTravel);
		listViewWeibo=(ListView)get(R.id.listview_weibo);
		listViewWeibo.addFooterView(addMoreView);
		proView =get(R.id.ProgessBar_layout);
		btnTravel.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		listViewTravel.setOnItemClickListener(this);
		addMoreView.setOnClickListener(addListener);
		// Only marks the weibo tab as selected; the constructor calls initRight itself to show and
		// load that tab.
		btnWeibo.setChecked(true);
	}
	
	
	//获取旅游动态数据
	private void initTravelData(){
		get(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			public void run() {
				TrendsDataApi dataApi = new TrendsDataApi();
				// The district code is passed as a string, with null as the second argument.
				travelData = dataApi.getListByDistrictId(TongluCanstant.LINAN_CODE+"",null);
				if(travelData!=null&&travelData.size()>0){
					
					
					handler.sendEmptyMessage(INIT_TRAVEL_DATA_SUC);
				}else{
					
					
					handler.sendEmptyMessage(INIT_TRAVEL_DATA_FAIL);
				}
			}
		}).start();
	}
	
	//获取微博动态数据
	private void initWeiboData(){
		get(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			public void run() {
				WeiboDataApi api = new WeiboDataApi();
				// Replaces weiboData with a fresh fetch of curPage rather than adding to it.
				weiboData = api.getWeiboStatus(curPage,weiboId);
				if(weiboData!=null&&weiboData.size()>0){
					handler.sendEmptyMessage(INIT_WEIBO_DATA_SUC);
				}else{
					handler.sendEmptyMessage(INIT_WEIBO_DATA_FAIL);
				}
				// Counts are fetched once per instance. The message is sent even when they are
				// null, and the handler then skips the update.
				if(friendCount==null){
					friendCount = WeiboDataApi.getFriendCount(weiboId);
				}
				
				handler.sendMessage(handler.obtainMessage(INIT_WEIBO_FANS_SUC,friendCount));
			}
		}).start();
	}
	
	//右列表初始化操作
	private void initRight(){
		listViewTravel.setVisibility(View.GONE);
		listViewWeibo.setVisibility(View.VISIBLE);
		weibo_bg.setVisibility(View.VISIBLE);
		// Fetches only when no posts are held; otherwise it just refreshes the existing adapter.
		if(weiboData==null||weiboData.size()<1){
			initWeiboData();
		}else{
			weiboAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The result is cast to whatever view type the caller assigns it to, so a wrong type fails at
	 * the assignment with a ClassCastException.
	 */
	private <T extends View> T get(int id) {
		return (T) view.findViewById(id);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.leftBt: //点击了旅游资讯选项
			listViewTravel.setVisibility(View.VISIBLE);
			weibo_bg.setVisibility(View.GONE);
			listViewWeibo.setVisibility(View.GONE);
			if(travelData==null||travelData.isEmpty()){
				initTravelData();
			}else {travelAdapter.notifyDataSetChanged();}
			break;
			
		case R.id.rightBt:
			initRight();
			break;
		case R.id.pay_attention://关注
			createFriendShip();
			break;
		}
		
	}

	/**
	 * Only the travel list registers this listener. It has no header or footer, so position
	 * indexes travelData directly, and the item id is sent as the "id" extra.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		int id = arg0.getId();
		Intent intent = null;
		switch (id) {
		case R.id.listview_trends:
			Trends trends = travelData.get(position);
			intent = new Intent(activity, TrendsInfoActivity.class);
			intent.putExtra("id", trends.getId());	
			break;

		default:
			break;
		}
		if(intent!=null){
			activity.startActivity(intent);
		}
		
	}
	//查看更多微博数据的操作
			private View.OnClickListener addListener = new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// Page 1 came from the first load, so the counter is raised before fetching.
					curPage++;
					initWeiboData(curPage);
				}
			};
			//显示加载更多的状态
			private void initWeiboData(final int curPage){
				get(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
				txtAddMore.setText("正在加载更多......");
				new Thread(new Runnable() {
					
					public void run() {
						List<Status> apiList = new WeiboDataApi().getWeiboStatus(curPage, weiboId);
						if (null != weiboData && apiList != null && apiList.size() > 0) {
							weiboData.addAll(apiList);
							handler.sendEmptyMessage(INIT_WEIBO_MORE_SUC);
						} else {
							handler.sendEmptyMessage(NO_MORE_WEIBO);
						}
					}
				}).start();
			}
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	//关注操作
		private void createFriendShip() {
			// With no stored access token, the code starts authorization and does not send the
			// follow request on this tap.
			if(AppMothod.isEmpty(AppConfig.getInstance().getStoreValue("sina_accesstoken"))){
				ShareWeibo.getInistance(activity).getAuthor();
			}else{
				Weibo weibo = Weibo.getInstance();
				// Builds a token from the stored token and expiry values, sets up the shared Weibo
				// object and the OAuth2 request header, and then asks ShareWeibo to follow the
				// account.
				AccessToken accessToken = new AccessToken(AppConfig.getInstance().getStoreValue("sina_accesstoken"), Weibo.APP_SECRET);
				accessToken.setExpiresIn(AppConfig.getInstance().getStoreValue("sina_expires_in"));
				weibo.setAccessToken(accessToken);
				weibo.setupConsumerConfig(Weibo.APP_KEY,Weibo.APP_SECRET);
				weibo.setRedirectUrl("http://mobile.example/redirect.html");
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
				ShareWeibo.getInistance(activity).addRelationOfSina(weibo, Weibo.APP_KEY,weiboId , new AsyncWeiboRunner.RequestListener() {
					
					@Override
					public void onError(WeiboException e) {
						e.printStackTrace();
						// An error message containing "already followed" is shown as an
						// already-following notice; any other error shows the general failure
						// message.
						if(e.getMessage().contains("already followed")){
							Toast.makeText(activity, "你已关注", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(activity, "关注失败,请稍后再试！", Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onComplete(String response) {
						Toast.makeText(activity, "关注成功", Toast.LENGTH_LONG).show();
					}
					
					@Override
					public void onIOException(IOException e) {
						e.printStackTrace();
						Toast.makeText(activity, "关注失败,请稍后再试！", Toast.LENGTH_LONG).show();
					}
				},activity);
			}
					
		}
		
		/**
		 * Shows the friend, follower and post counts in their three labels; adding them to ""
		 * turns each number into text.
		 */
		private void showFuns(FriendCount friendCount) {
			attention.setText(""+friendCount.getFriends_count());
			fans_num.setText(""+friendCount.getFollowers_count());
			weibo_num.setText(""+friendCount.getStatuses_count());
		}

}
