/*
 * Plays a video post or ad full screen and surrounds it with the author, like count, description,
 * location, link, vote and report controls. onCreate reads the intent extras and, through
 * dealPath, swaps the video URL for a cached local file when one exists. It takes the post id from
 * the message, ad or content extras, starts the second-counting timers, builds the UI through
 * setupUI and loadData, and registers a local broadcast receiver. loadData fetches the post
 * content asynchronously; its callback stores twContentResp, which the click handlers then prefer
 * over msg. In ad mode a countdown closes the screen, and on destroy the time spent reading a
 * message is reported.
 */
package com.dalvadex.sychat.ui.func.openvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.utils.LinkUtils;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.func.openpic.OpenTwUtils;
import com.dalvadex.sychat.ui.func.openvideo.view.TwShareFrament;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StatusBarUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.view.CircleImage;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.db.openpic.RcmLikeDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.DoorBpAdModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.TwContentExtModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.openpic.RcmLikeModel;
import com.zenbetec.sydal.model.openpic.TwContentResp;
import com.zenbetec.sydal.tool.AppConfig;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class IjkplayerAct extends BaseAct implements View.OnClickListener {

	private static final String TAG = "IjkplayerAct";

	/**
	 * Debounce flag for taps: a branch returns early while it is true, otherwise sets it, and
	 * cancelClick clears it one second later.
	 */
	public boolean isClicking;
	/**
	 * Set by most taps; once true, ctAdDownTr stops decrementing adSec, so an ad the user
	 * interacted with no longer closes itself.
	 */
	private boolean isClickOnAd;
	private String mVideoPath;
	public MyReceive myReceive;
	/**
	 * Makes the order page open at most once per visible period; onResume resets it.
	 */
	private boolean showMyOrder;
	/**
	 * Id of the post to fetch. onCreate assigns it from the extras, then from msg, adModel and
	 * twContent in that order, so the last source present wins.
	 */
	private String twId = null;
	private String fromWhere;
	private String fromAd;
	private String fromNoti;
	private String fromScan;
	private String toChatGno;
	private String fromGno;
	private String fromInr;

	private TwContentExtModel extModel;
	private GroupModel gp;
	private MsgModel msg;
	private DoorBpAdModel adModel;
	private TwContentResp twContent;
	private boolean isLocalVideo; // 是否是本地缓存的视频
	public TwShareFrament twShareFrament;

	@BindView(R.id.tv_red_addr_detail)
	TextView tv_red_addr_detail;
	@BindView(R.id.iv_link)
    ImageView iv_link;
	@BindView(R.id.iv_link_open)
	ImageView iv_link_open;
	@BindView(R.id.iv_left)
	ImageView iv_left;
	
	
	@BindView(R.id.tv_link_desc)
	TextView tv_link_desc;
	@BindView(R.id.iv_vote)
	ImageView iv_vote;
	@BindView(R.id.tv_vote_nm)
	TextView tv_vote_nm;
	@BindView(R.id.tv_vote_tag)
	TextView tv_vote_tag;
	@BindView(R.id.iv_gp_new)	
	ImageView iv_gp_new;
	@BindView(R.id.iv_rp_new)	
	ImageView iv_rp_new;
	@BindView( R.id.iv_head)
	CircleImage iv_head;

	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	@BindView(R.id.ll_red_addr)
	LinearLayout ll_red_addr;
	@BindView(R.id.ll_open_noti)
	LinearLayout ll_open_noti;
	@BindView(R.id.ll_report)
	LinearLayout ll_report;
	@BindView(R.id.ll_vote)
	LinearLayout ll_vote;
	@BindView(R.id.ll_reopen_lock)
	LinearLayout ll_reopen_lock;
	@BindView(R.id.ll_tw_link)
	LinearLayout ll_tw_link;
	@BindView(R.id.ll_link_cent)
	LinearLayout ll_link_cent;
	
	
		
	//粉丝群
	@BindView(R.id.ll_group)
	LinearLayout ll_group;
	@BindView(R.id.tv_gp_cnt)
	TextView tv_gp_cnt;
	@BindView(R.id.iv_gp)
	ImageView iv_gp;
	private boolean isReview;

	@BindView(R.id.ll_like)
	LinearLayout ll_like;
	@BindView(R.id.iv_like)
	ImageView iv_like;
	@BindView(R.id.tv_like)
	TextView tv_like;

	@BindView(R.id.iv_bg)
	ImageView iv_bg;
	@BindView(R.id.tv_skip)
	TextView tv_skip;
	@BindView(R.id.fl_rp)	
	FrameLayout fl_rp;

	/**
	 * Server response set by the getTwContent callback; it stays null until that call succeeds, so
	 * handlers fall back to msg.
	 */
	private TwContentResp twContentResp;
	@BindView(R.id.ll_right)
	LinearLayout ll_right;
	private PicModel tripShare;
	@BindView(R.id.ll_desc)
	LinearLayout ll_desc;
	@BindView(R.id.tv_desc)
	TextView tv_desc;
	@BindView(R.id.tv_follow)
	TextView tv_follow;
	@BindView(R.id.tv_unfollow)
	TextView tv_unfollow;
	@BindView(R.id.ll_redp_link)
	LinearLayout ll_redp_link;
	@BindView(R.id.tv_red_link)
	TextView tv_red_link;
	@BindView(R.id.tv_open_tip)
	TextView tv_open_tip;
	@BindView(R.id.ll_share)
	LinearLayout ll_share;
	@BindView(R.id.ll_empty)
	LinearLayout ll_empty;
	
	@BindView(R.id.ll_follow)
	LinearLayout ll_follow;
	
	
	@BindView(R.id.ll_top)
	FrameLayout ll_top;
	@BindView(R.id.ad_tip)
	TextView ad_tip;

	int playVideoSec = 120;
	Timer playVideoTimer;
	/**
	 * Incremented once a second on the UI thread by createLookVideoTimer after each setupVideo
	 * call.
	 */
	int lookVideoSec = 0;
	Timer lookVideoTimer;
	
	/**
	 * Seconds left in the ad countdown; the default of 6 is replaced by the "adSec" extra, which
	 * must be a decimal integer string.
	 */
	int adSec = 6;
	Timer adDownTr;
	
	/**
	 * Seconds this screen has been open for a message, counted by lookTimer and reported by
	 * saveReadWebTm in onDestroy.
	 */
	int lookSec = 0;
	Timer lookTimer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_ijkplayer);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
		StatusBarUtil.transparencyBar(this);
		// Binding has to follow setContentView so that the annotated view fields resolve; all
		// later UI code depends on them.
		ButterKnife.bind(this,this);
		mContext = this;
		// 设置视频路径
		mVideoPath = getIntent().getStringExtra("url");
		fromWhere = getIntent().getStringExtra("fromWhere");
		fromAd = getIntent().getStringExtra("fromAd");
		this.twId = getIntent().getStringExtra("twId");
		msg = (MsgModel) getIntent().getSerializableExtra("msg");
		tripShare = (PicModel) getIntent().getSerializableExtra("ts");
		extModel = (TwContentExtModel) getIntent().getSerializableExtra("extModel");
		gp = (GroupModel) getIntent().getSerializableExtra("gp");
		twContent = (TwContentResp) getIntent().getSerializableExtra("TwContent");
		adModel = (DoorBpAdModel) getIntent().getSerializableExtra("adModel");
		fromNoti = getIntent().getStringExtra("fromNoti");
		fromScan = getIntent().getStringExtra("fromScan");
		toChatGno = getIntent().getStringExtra("toChatGno");
		fromGno = getIntent().getStringExtra("fromGno");
		getIntent().getStringExtra("countDonwSec");
		getIntent().getStringExtra("changeSpeed");
		String adSecStr = getIntent().getStringExtra("adSec");
		getIntent().getStringExtra("coverImage");
		fromInr = getIntent().getStringExtra("fromInr");

		// Resolve the path before anything else reads mVideoPath, so a cached copy replaces the
		// remote URL from the start.
		dealPath();
		
		// A message takes priority: its JSON body replaces the share extra and its mid becomes
		// twId. showAddr and showLink run only for a share opened without a message.
		if(msg!=null)
		{
			tripShare = PicModel.fromJson(msg.getMsg());
			twId=msg.getMid();
		}		
		else if(tripShare != null)
	    {	    	
	        showAddr();
			showLink();
	    }

        if(adModel!=null)
        {
        	twId = adModel.getMid();
        }
		// Runs last, so a content extra overrides both the extension model and any id set above.
		// With msg and twContent both present, twId ends up as twContent's mid.
		if(twContent!=null)
		{
			this.extModel = twContent.getExt();
			twId = twContent.getMid();
		}
		
		// 如果是广告，应该有倒计时，和跳过按钮
		if(adSecStr!=null)adSec= Integer.parseInt(adSecStr);
		
		videoOption();
		// 有视频地址时开始计时
		if (mVideoPath != null) {
			setupVideo();
		}


		setupUI();
		
		// Media volume is capped at 6: a volume of 10 is lowered to 6, while 4 is left as it is.
		// FLAG_PLAY_SOUND makes the change audible.
		final AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// 音量高于6时降到6
        if(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>6)
		{
        	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
        			6, AudioManager.FLAG_PLAY_SOUND);
		}
			

		// Registered with LocalBroadcastManager, so only broadcasts from inside this app process
		// arrive; releaseSomething unregisters it.
		myReceive = new MyReceive();
		IntentFilter i = new IntentFilter();
		
		i.addAction("CANCEL_OPEN_DOOR_TIPS");
		i.addAction("ACTION_TO_ORDER");
		i.addAction("ACTION_OPENDOOR_CREFUSE");
		
		LocalBroadcastManager.getInstance(mContext)
				.registerReceiver(myReceive, i);
		
		// Reading time is only reported for screens opened from a message, so the look timer
		// starts only in that case.
		if(msg!=null)
		{
			lookSec = 0;
			createLookTimer();
		}
	}
	
	private void dealPath() {
		// 处理本地视频的路径问题
		if(mVideoPath!=null)
		{
			if (mVideoPath.contains("http")) {
				String[] sp = mVideoPath.split("/");
				String name = null;
				if (sp != null && sp.length>0) {
					name = sp[sp.length-1];
				}
				else
				{
					name = mVideoPath;
				}
				//原始文件名的转换，用于判断本地是否有原始文件
				File dir = new File(FileUitl.getTempFilePath(mContext), "dopen_"+name);
				File dirPic = new File(FileUitl.getTempFilePath(mContext),	name);
				if (dir.exists()) {
					mVideoPath = "file://" + dir.getAbsolutePath();
				}
				else if(dirPic.exists()) {
					mVideoPath = "file://" + dirPic.getAbsolutePath();
				}
			} else {
				File dir = new File(mVideoPath);
				if (dir.exists()) {
					mVideoPath = "file://" + dir.getAbsolutePath();
				}
			}
		}		
	}

	
	/**
	 * Each timer is cancelled before it is recreated, so calling this again from the content
	 * callback leaves a single instance of each running.
	 */
	private void setupVideo() {

		cancelVideoTimer();
		createVideoTimer();
		
		cancelLookVideoTimer();
		createLookVideoTimer();
	}
	
	private void videoOption() {
	}
	
	
	private class ShareActionListener implements
			TwShareFrament.IOnClickActionListener {

		@Override
		public void onClick(String type, String pwd) {
			"GETRED".equals(type);
		}
	}
	

	/**
	 * The description comes from the message JSON, then from the share extra, which also hides the
	 * right column. With neither source it is hidden.
	 */
	private void setupUI() {
		ll_right.setVisibility(View.VISIBLE);
		iv_left.setImageResource(R.drawable.icon_pic_back);
		
		if(this.msg!=null && !StringUtils.isEmpty(msg.getMsg()))
		{
			PicModel pic = PicModel.fromJson(msg.getMsg());
			if(StringUtils.isEmpty(pic.getCon()))
			{
				ll_desc.setVisibility(View.GONE);
			}
			else
			{
				ll_desc.setTag(pic.getCon());
				tv_desc.setText(pic.getCon());
				ll_desc.setVisibility(View.VISIBLE);
			}
			
		}
		else if(tripShare!=null && tripShare.getCon()!=null)
		{
			ll_desc.setTag(tripShare.getCon());
			tv_desc.setText(tripShare.getCon());
			ll_desc.setVisibility(View.VISIBLE);
			ll_right.setVisibility(View.INVISIBLE);
		}
		else
		{
			ll_desc.setVisibility(View.GONE);
		}
		
		
		// Ad mode hides the top bar and right column and shows the ad tip for 2 seconds. The skip
		// button and countdown appear after that, so with adSec 6 the label first reads six
		// seconds.
		if("Y".equals(fromAd))
		{
			ll_top.setVisibility(View.GONE);
			ll_right.setVisibility(View.INVISIBLE);
			ad_tip.setVisibility(View.VISIBLE);
			tv_skip.setText("跳过（"+adSec+"秒）");
			//先显示提示两秒
			new Handler().postDelayed(new Runnable() {
				public void run() {
					ad_tip.setVisibility(View.GONE);
					tv_skip.setVisibility(View.VISIBLE);
					ctAdDownTr();
				}
			}, 2000);
		}
		if("Y".equals(fromInr))
		{
			ll_right.setVisibility(View.INVISIBLE);
		}
		
		ll_share.setVisibility(View.INVISIBLE);
		ll_reopen_lock.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_link_cent.setOnClickListener(this);
		ll_desc.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		ll_group.setOnClickListener(this);
		ll_like.setOnClickListener(this);
		ll_redp_link.setOnClickListener(this);
		ll_empty.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		
		ll_red_addr.setOnClickListener(this);
		ll_open_noti.setOnClickListener(this);
		
		tv_follow.setOnClickListener(this);
		tv_unfollow.setOnClickListener(this);
		tv_skip.setOnClickListener(this);
		ll_report.setOnClickListener(this);
		ll_vote.setOnClickListener(this);

		// loadData runs after the listeners are attached, so its synchronous message data and
		// later fetch results overwrite the initial description set above.
		loadData();
	}
	
	/**
	 * Reacts to local broadcasts. ACTION_TO_ORDER opens the user's order URL with the session
	 * token appended, but only while showMyOrder is false. ACTION_OPENDOOR_CREFUSE shows the
	 * supplied tip in place of the reopen button and ignores a missing tip.
	 */
	protected class MyReceive extends BroadcastReceiver {
		public void onReceive(Context content, Intent i) {
			if ("CANCEL_OPEN_DOOR_TIPS"
					.equals(i.getAction())) {
			}
			else if("ACTION_TO_ORDER".equals(i.getAction()))
			{
			    //去我的订单
			 	LoginUserModel lu = UserDao
							.getLoginUserInfo(AppConfig.getDb());
			 	//跳转一次就可以了
			 	if(lu.getMyOrderUrl()!=null && !showMyOrder)
			 	{
			 		showMyOrder = true;
			 		LinkUtils.toGoodsWeb(mContext, lu.getMyOrderUrl() +ChatSelectionSpec.getInstance().token, null);
			 	}
			}
			
			else if("ACTION_OPENDOOR_CREFUSE".equals(i.getAction()))
			{
				String tip = i.getStringExtra("tip");
				if(tip!=null){
					tv_open_tip.setText(tip);
					tv_open_tip.setVisibility(View.VISIBLE);
					ll_reopen_lock.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Most branches use the debounce pattern "if isClicking return; set it; cancelClick()", so a
	 * second tap within one second does nothing. isClickOnAd is set before the debounce check, so
	 * even a tap that is ignored stops the ad countdown.
	 */
	@Override
		public void onClick(View v) {
			int id = v.getId();
			// Back clears the global opening flag, cancels the play timer and unregisters the
			// receiver. Exceptions from releaseVideo are swallowed, so finish always runs.
			if (id == R.id.ll_back) {
				ValUtils.isOpeningTw = false;
				releaseSomething();
				try {
					releaseVideo();
				} catch (Exception e) {
				}
				finish();
			}
			else if(id == R.id.ll_redp_link)
			{
				isClickOnAd = true;
				if(isClicking)return;isClicking = true;
				cancelClick();
				// 应该跳转链接
				if(extModel!=null && extModel.getAdUrl()!=null)
				{
					LinkUtils.openWeb(mContext, extModel!=null?extModel.getUrlExt():null, extModel.getAdUrl(),this.msg);
				}
			}
			else if (id == R.id.iv_head) {
				//跳转用户资料页
				if(isReview)return;
				isClickOnAd = true;
				if(isClicking)return;isClicking = true;
				cancelClick();
				clickHead();
				
			} else if (id == R.id.ll_group) {
				//跳转粉丝群
				if(isReview)return;
				isClickOnAd = true;
				if(isClicking)return;isClicking = true;
				cancelClick();
				
				// The group number comes from the fetched content first, then from the message;
				// with neither, the tap ends after the debounce.
				String gno = null;
				if(twContentResp!=null){gno=twContentResp.getGno();}
				else if(msg!=null){gno=msg.getGno();}
				else
				{
					return;
				}
				LoadChatDataUtils.enterRoom(mContext, gno,null);
				
			} else if (id == R.id.ll_like) {
				if(isReview)return;
				if(isClicking)return;isClicking = true;
				cancelClick();
				clickLikeAction();
			} else if (id == R.id.ll_share) {
				if(isReview)return;
				isClickOnAd = true;
				if(isClicking)return;isClicking = true;
				cancelClick();
				// Passes the field even when it is null; showshare then builds a minimal response
				// from msg.
				showshare(twContentResp);
			} else if (id == R.id.ll_empty) {
				playVideo();
				
			} else if (id == R.id.iv_bg) {
				playVideo();
			} else if (id == R.id.ll_red_addr) {
				if(isReview)return;
				isClickOnAd = true;
				if(isClicking)return;isClicking = true;
				cancelClick();
				
			} else if (id == R.id.ll_desc) {
				isClickOnAd = true;
				if(isClicking)return;isClicking = true;
				cancelClick();
				clickText((String)v.getTag());
				
			} else if (id == R.id.ll_open_noti) {
				if(isClicking)return;isClicking = true;
				cancelClick();
				
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// On API 9 and later the app-details settings screen is opened with a package:
					// URI; older releases use the legacy settings activity named by class.
					if (Build.VERSION.SDK_INT >= 9) {
					  intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					  intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
					  startActivity(intent);
					} else if (Build.VERSION.SDK_INT <= 8) {
					  intent.setAction(Intent.ACTION_VIEW);
					  intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
					  intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
					  startActivity(intent);
					}
					
			}
			else if (id == R.id.tv_follow) {
				if(isClicking)return;isClicking = true;
				cancelClick();
				ll_follow.setVisibility(View.GONE);
			}
			else if (id == R.id.tv_unfollow) {
				if(isClicking)return;isClicking = true;
				cancelClick();
				ll_follow.setVisibility(View.GONE);
			}
			else if (id == R.id.tv_skip) {
				//返回
				backFromAd();
			}
			else if (id == R.id.ll_report) {
				//举报
				if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getReportUrl()!=null)
				{
					toReport(twContentResp.getExt().getReportUrl());
				}
				iv_rp_new.setVisibility(View.GONE);
			}
			else if (id == R.id.ll_vote) {
				//跳去投票页
				if(twContentResp==null)return;
				if(twContentResp.getVoteMsg()==null)return;
				if(twContentResp.getVoteMsg().getUrl()==null)return;
				
				Intent intent = new Intent(mContext,WebAct.class);
				intent.putExtra("url", twContentResp.getVoteMsg().getUrl());
				intent.putExtra("beShare","N");
				mContext.startActivity(intent);
}
			
		}

	/**
	 * Passing 0,0 right after finish suppresses the exit animation.
	 */
	private void backFromAd() {
		finish();
		overridePendingTransition(0, 0);
		
	}

	/**
	 * Opens the report URL in WebAct with beShare=N, as the vote page does, plus selfTitle=Y.
	 */
	private void toReport(String reportUrl) {
		Intent intent = new Intent(mContext,WebAct.class);
		intent.putExtra("url", reportUrl);
		intent.putExtra("beShare","N");
		intent.putExtra("selfTitle","Y");
		mContext.startActivity(intent);		
	}

	/**
	 * The Handler is created on the caller's looper; clicks arrive on the main thread, so the
	 * reset runs there 1000 ms after the latest debounced tap.
	 */
	public void cancelClick() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isClicking = false;
			}
		}, 1000);
	}

	/**
	 * Only adds a like and never removes one. The state comes from the fetched content, where a
	 * missing flag counts as "N" and a missing or "null" count as "0", or else from the message. A
	 * saved local like record counts as already liked, which stops a second increment.
	 */
	private void clickLikeAction() {
		try {
			String isLiked = null;
			String likeCnt = null;
			String mid = null;
			if(this.twContentResp!=null) {
				isLiked = twContentResp.getIsLiked()!=null?twContentResp.getIsLiked():"N";
				likeCnt = twContentResp.getLikeCnt()!=null && !twContentResp.getLikeCnt().equals("null")?twContentResp.getLikeCnt():"0";
				mid = twContentResp.getMid();
			}else if(this.msg!=null) {				
				isLiked = msg.getBf();
				likeCnt = ""+msg.getFvr();
				mid = msg.getMid();
			} else {
				return;
			}

			if(mid!=null && RcmLikeDao.getRcmLike(AppConfig.getDb(), mid)!=null) isLiked = "Y";
			// For example, with likeCnt "41" the label shows getCntStr(42), the server is told,
			// and the cached message gets fvr 42 and bf "Y". A like record is then saved. Any
			// exception, such as parseInt failing on a non-numeric count, silently stops the
			// remaining steps.
			if (!"Y".equals(isLiked)) {
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
				// 如果点赞数存在
				if (likeCnt != null) {
					String str = StringUtils.getCntStr(Integer
							.parseInt(likeCnt) + 1);
					tv_like.setText(str);
				} else {
					tv_like.setText("1");
				}
				if(mid!=null){
					OpenTwUtils.updateFv(mContext, mid);
				}
				 
				
				MsgModel se = MsgDao.getMsgMid(AppConfig.getDb(), mid);
				if (se != null) {
					se.setFvr(Integer.parseInt(likeCnt) + 1);
					se.setBf("Y");
					MsgDao.saveGmsg(AppConfig.getDb(),se);
				}

				RcmLikeModel likeModle = new RcmLikeModel();
				likeModle.setMid(mid);
				likeModle.setIsLike("Y");
				RcmLikeDao.saveRcmLike(AppConfig.getDb(), likeModle);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Starts the asynchronous fetch when an id is known, then fills the like icon, count, head
	 * image and description from the message at once. A count of 0 shows the plain like label
	 * instead of a number.
	 */
	void loadData() {
		
		if (this.twId != null) {
			getTwContent();
		}

		if (this.msg != null) {
			PicModel pic = null;
			if(!StringUtils.isEmpty(msg.getMsg())){
				pic = PicModel.fromJson(msg.getMsg());
			}
			if("Y".equals(msg.getBf()))
			{
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
			}
			else
			{
				iv_like.setImageResource(R.drawable.icon_d_r_like);
			}
			
			if(msg.getFvr()>0)
			{
				String str = StringUtils.getCntStr(Integer.parseInt(msg.getFvr()+""));
				tv_like.setText(str);
			}
			else
			{
				tv_like.setText("点赞");
			}
			if(msg.getImg() != null)
			{
				ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(msg.getImg()),iv_head,ImageUtil.getHeadOptionsInstance());
			}
			
			
			if(pic!=null && !StringUtils.isEmpty(pic.getCon()))
			{
				ll_desc.setTag(pic.getCon());
				tv_desc.setText(pic.getCon());
				ll_desc.setVisibility(View.VISIBLE);
			}
			else
			{
				ll_desc.setVisibility(View.INVISIBLE);
			}
			
			
		}
	}
	
	/**
	 * The callback runs when the fetch completes. It stores the response, updates the extension
	 * model and redraws the address, right column, description and vote section; a failure leaves
	 * the initial data on screen.
	 */
	private void getTwContent() {

		LoadChatDataUtils.getTwContent(mContext, twId, null,new ActionCallbackListener<TwContentResp>() {
			@Override
			public void onSuccess(TwContentResp twContentResp) {
				IjkplayerAct.this.twContentResp = twContentResp;
				//从通知打开时使用返回的视频地址
				if("Y".equals(fromNoti))
				{
					mVideoPath = twContentResp.getVideo();
					dealPath();
					setupVideo();
				}
				
				if(twContentResp!=null && twContentResp.getExt()!=null)
				{
					extModel = twContentResp.getExt();
				}
	    		
		    	showAddr();
				// Posts opened from the "rcm" source keep the right column invisible.
				if("rcm".equals(fromWhere))
				{
					ll_right.setVisibility(View.INVISIBLE);
				}
				else
				{
					ll_right.setVisibility(View.VISIBLE);
				}
				showRightData();
				
				//投票
				
				if(IjkplayerAct.this.twContentResp.getVoteMsg()!=null)
				{
					ll_vote.setVisibility(View.VISIBLE);
					if(IjkplayerAct.this.twContentResp.getVoteMsg().getVoteImg()!=null)
					{
						ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(IjkplayerAct.this.twContentResp.getVoteMsg().getVoteImg()),iv_vote,ImageUtil.getImageOptionsInstance());
					}
					else
					{
						iv_vote.setImageResource(R.drawable.icon_empty);
					}
					
					if(IjkplayerAct.this.twContentResp.getVoteMsg().getVoteTitle()!=null)
					{
						tv_vote_nm.setText(IjkplayerAct.this.twContentResp.getVoteMsg().getVoteTitle());
					}
					else
					{
						tv_vote_nm.setText("");
					}
					if(!StringUtils.isEmpty(IjkplayerAct.this.twContentResp.getVoteMsg().getTag()))
					{
						tv_vote_tag.setVisibility(View.VISIBLE);
						tv_vote_tag.setText(IjkplayerAct.this.twContentResp.getVoteMsg().getTag());
					}
					else
					{
						tv_vote_tag.setVisibility(View.GONE);
					}
				}
				else
				{
					ll_vote.setVisibility(View.GONE);
				}
				
				
			}

			@Override
			public void onFailure(String errorEvent, String message) {
			}
		});

	}
	
	/**
	 * Prefers the fetched location name over the share extra. When called from onCreate the
	 * response is still null, so only the share can supply it.
	 */
	private void showAddr() {
		if(twContentResp!=null && twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getLocateNm())){
			tv_red_addr_detail.setText(twContentResp.getExt().getLocateNm());
			ll_red_addr.setVisibility(View.VISIBLE);
		}
		else if(tripShare!=null && !StringUtils.isEmpty(tripShare.getLocateNm()))
		{
			tv_red_addr_detail.setText(tripShare.getLocateNm());
			ll_red_addr.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_red_addr.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Both the tip text and the URL must be non-empty; the URL is kept as the view tag. It runs in
	 * onCreate before a content extra can replace extModel, so it sees the extModel extra.
	 */
	private void showLink() {
		if(extModel!=null && !StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl()))
		{
			ll_redp_link.setTag(extModel.getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(extModel.getAdTips());
		}
		else if(tripShare!=null && !StringUtils.isEmpty(tripShare.getAdTips())&& !StringUtils.isEmpty(tripShare.getAdUrl()))
		{
			ll_redp_link.setTag(tripShare.getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(tripShare.getAdTips());
		}
		else
		{
			ll_redp_link.setVisibility(View.GONE);
		}
	}

	/**
	 * The like icon is active when the server flag is "Y" or a local like record exists. The like
	 * and group rows are made invisible while their text is still filled. The report frame appears
	 * only when a report URL exists.
	 */
	private void showRightData() {
		
		if(twContentResp!=null)
		{
			if(twContentResp.getuHead()!=null)
			{
				ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContentResp.getuHead()),iv_head,ImageUtil.getHeadOptionsInstance());
			}
			
			if ( "Y".equals(twContentResp.getIsLiked())) {
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
	    	}
			else
			{
				RcmLikeModel rcmLike = RcmLikeDao.getRcmLike(AppConfig.getDb(),twContentResp.getMid());
				if(rcmLike!=null)
				{
					iv_like.setImageResource(R.drawable.icon_d_r_like_a);
				}
				else
				{
					iv_like.setImageResource(R.drawable.icon_d_r_like);
				}
			}
			
			ll_like.setVisibility(View.INVISIBLE);
			
			if(twContentResp.getLikeCnt()!=null && !"null".equals(twContentResp.getLikeCnt()))
			{
				String str = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
				tv_like.setText(str);
			}
			else
			{
				tv_like.setText("点赞");
			}
			
			
			if(twContentResp.getGno() !=null){
				
				ll_group.setVisibility(View.INVISIBLE);
				
				if(twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getPcStr()))
				{
					tv_gp_cnt.setText(twContentResp.getExt().getPcStr());
				}
				else
				{
					tv_gp_cnt.setText("粉丝群");
				}
			}
			else
			{
				ll_group.setVisibility(View.INVISIBLE);
			}
			
			if(twContentResp!=null && !StringUtils.isEmpty(twContentResp.getTxt())){
				ll_desc.setTag(twContentResp.getTxt());
				tv_desc.setText(twContentResp.getTxt());
				ll_desc.setVisibility(View.VISIBLE);
			}
			else
			{
				ll_desc.setVisibility(View.INVISIBLE);
			}
			
			if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getReportUrl()!=null)
			{
				fl_rp.setVisibility(View.VISIBLE);
			}
			else
			{
				fl_rp.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Loads the ad cover through Glide with a 0.2 thumbnail. The screen's width/height ratio is
	 * compared with the image's. For example, a 1080x1920 screen gives 0.5625 and a 1280x720 image
	 * gives 1.78, so the image is wider and is cropped to fill; a narrower image is fitted.
	 * Returning false lets Glide still place the drawable.
	 */
	private void setCover() {
		String url = null;
		// 取广告的封面图
		if (adModel!=null) {
			if( adModel.getCoverImg() != null) {
				url = adModel.getCoverImg();
			}		
		}
		if(url!=null) {
			iv_bg.setVisibility(View.VISIBLE);
			((RequestBuilder)Glide.with(mContext).load(url).dontAnimate()).thumbnail(0.2f).listener(new RequestListener<Drawable>() {
			
			@Override
			public boolean onLoadFailed(GlideException e, Object model,
					Target<Drawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model,
					Target<Drawable> target, DataSource dataSource,
					boolean isFirstResource) {

				WindowManager wm = OpenTwUtils.getWindowManager(mContext);
				float wmWith = wm.getDefaultDisplay().getWidth()*1.0f;
				float wmHeight = wm.getDefaultDisplay().getHeight()*1.0f;
				float wmBm = (float)(wmWith/wmHeight);
				
				float drawWidth = resource.getIntrinsicWidth()*1.0f;
				float drawHeight = resource.getIntrinsicHeight()*1.0f;
				float drawBm = (float)(drawWidth/drawHeight);
				if(wmBm<drawBm)
				{
					//cut
					iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP); 
				}
				else
				{
					//fit
					iv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				return false;
			}

		}).into(iv_bg);
			
		}
	}

	/**
	 * The parameter shadows the field. When it is null, a minimal response is built from the
	 * message's group, head, name, images and text; with no message, nothing is shown.
	 */
	private void showshare(TwContentResp twContentResp) {
		if(twContentResp==null)
		{
			if(msg!=null)
			{
				twContentResp = new TwContentResp();
				twContentResp.setGno(msg.getGno());
				twContentResp.setuHead(msg.getImg());
				twContentResp.setuNm(msg.getNm());
				PicModel pic = PicModel.fromJson(msg.getMsg());
				twContentResp.setImgs(pic.getImgs());
				twContentResp.setTxt(pic.getCon());
			}
			else
			{
				return;
			}
		}
		
		twShareFrament = new TwShareFrament(twContentResp, null, null, new ShareActionListener());
		twShareFrament.show(getSupportFragmentManager(),"shareFragment");
		
	}
	
	/**
	 * Opens the full text in its own screen; an empty or null tag is ignored.
	 */
	private void clickText(String str) {
		
			if(!StringUtils.isEmpty(str)){
			Intent intent = new Intent(mContext,MsgConViewAct.class);
			intent.putExtra("txt",str );
			startActivity(intent);
			}
		
	}
	
	/**
	 * The owner id comes from the fetched content, else from the message's oid, falling back to
	 * the oid in its JSON body.
	 */
	private void clickHead() {
		
		String oid = null;
		if(twContentResp!=null){
			oid = twContentResp.getOid();
		}else if(msg!=null){			
			oid = (msg.getOid()!=null?msg.getOid():(PicModel.fromJson(msg.getMsg())).getOid());
		}
		else
		{
			return;
		}
		
		Intent intent = new Intent(mContext,FriendInfoAct.class);
		intent.putExtra("oid", oid);
		intent.putExtra("fromRcm", "Y");
		
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Clearing showMyOrder lets the order broadcast open the page again after the user comes back.
	 * The notification-settings row shows only while notifications are disabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		showMyOrder = false;
		if(!PermissionUtils.hasNotificationEnabled(mContext)){
			ll_open_noti.setVisibility(View.VISIBLE);}else{ll_open_noti.setVisibility(View.GONE);}
	}
	
	/**
	 * Stops the timers and unregisters the receiver. For messages the look timer is cancelled
	 * before the report, so lookSec is final; 30 seconds on screen sends "30".
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		cancelLookVideoTimer();
		cancelAdDownTr();
		releaseSomething();
		
		if(msg!=null)
		{
			//统计在这个页面看过这篇文章的时间
			cancelLookTimer();
			saveReadWebTm();
			lookSec = 0;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Handles the back key the same way as the back button and returns true to consume it, so the
	 * default back handling is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if( keyCode == KeyEvent.KEYCODE_BACK){
		 ValUtils.isOpeningTw = false;
		 releaseSomething();
		 try {
			releaseVideo();
		} catch (Exception e) {}
		 finish();

		 return true; 
		 }        
		 return super.onKeyDown(keyCode, event); 
		}

	/**
	 * Covers only the play timer and the receiver; the look, ad and look-video timers are
	 * cancelled in onDestroy.
	 */
	private void releaseSomething() {
		cancelVideoTimer();
		if(myReceive!=null)
		{
			LocalBroadcastManager.getInstance(IjkplayerAct.this).unregisterReceiver(myReceive);
		}
		
	}
	
	private void cancelVideoTimer() {
    	if(playVideoTimer!=null){playVideoTimer.cancel();playVideoTimer = null;}
	}
    private void cancelLookVideoTimer() {
    	if(lookVideoTimer!=null){lookVideoTimer.cancel();lookVideoTimer = null;}
	}
    /**
     * Ticks run on a Timer thread and post the increment to the UI thread, so the counter is only
     * changed on the main thread; the first tick comes after one second.
     */
    private void createLookVideoTimer() {
    	lookVideoTimer = new Timer();
		lookVideoTimer.schedule( new TimerTask() { public void run() {
			runOnUiThread(new Runnable() { public void run() { 
			lookVideoSec++;
			 } }); } }, 1000, 1000);
	}
    
    /**
     * Each tick first closes the screen if adSec is at or below 0, then shows and decrements it
     * unless the user tapped. With adSec 6, ticks 1 to 6 show 6 down to 1 and the 7th tick finds 0
     * and finishes, about 9 s after setupUI counting the 2 s tip. The timer keeps ticking after
     * finish until onDestroy cancels it.
     */
    private void ctAdDownTr() {
    	cancelAdDownTr();
    	adDownTr = new Timer();
    	adDownTr.schedule(new TimerTask() {public void run() {
			runOnUiThread(new Runnable() { public void run() {
				if(adSec<=0)
				{
					backFromAd();
				}
				if(!isClickOnAd)
				{
					if(adSec==0)tv_skip.setText("跳过");
				    else tv_skip.setText("跳过（"+adSec+"秒）");
				    adSec--;
	            } else tv_skip.setText("跳过");		 
		    } });  } }, 1000, 1000);
	}
    private void cancelAdDownTr() {
    	if(adDownTr!=null){adDownTr.cancel();adDownTr = null;}
    }
    
    /**
     * Uses the same Timer-to-UI-thread pattern as the other counters and logs when counting
     * starts.
     */
    private void createLookTimer() {
    	Log.e("createLookTimer", "开始计时");
    	lookTimer = new Timer();
    	lookTimer.schedule( new TimerTask() { public void run() {
    		runOnUiThread(new Runnable() { public void run() { 
    			lookSec++;
    		} }); } }, 1000, 1000);
    }
    
    private void cancelLookTimer() {
    	if(lookTimer!=null){lookTimer.cancel();lookTimer = null;}
    }
    
    /**
     * Needs the message's gmid and gno; the seconds are sent as a string. On success,
     * ACTION_CHAT_READ_WEB is broadcast locally with the gmid so that receivers can mark it read;
     * a failure is ignored.
     */
    private void saveReadWebTm() {
    	// 上报本页停留秒数
    	if(this.msg==null || this.msg.getGmid()==null || this.msg.getGno()==null)return;
    	LoadChatDataUtils.saveReadWebTime(mContext,this.msg.getGmid(),this.msg.getGno() , ""+lookSec, new ActionCallbackListener<EntityData>() {
			
			@Override
			public void onSuccess(EntityData data) {
				
				//本地广播通知已读
				Intent i = new Intent("ACTION_CHAT_READ_WEB");
				i.putExtra("gmid", msg.getGmid());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
			}
			
			@Override
			public void onFailure(String errorEvent, String message) {
			}
		});
    }
    
    
    private void createVideoTimer() {}
    private void playVideo() {}
    private void releaseVideo() {}

}
