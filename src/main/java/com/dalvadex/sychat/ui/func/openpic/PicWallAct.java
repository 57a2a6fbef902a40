/*
 * Full-screen picture viewer that reads a picture list and optional post context (a chat message,
 * trip share, ad or extension model) from intent extras. It shows the pictures in a ViewPager of
 * zoomable pages and overlays description, link, address, like, share, vote and voice controls.
 * onCreate builds the picture list, initView wires the listeners and calls loadData, and loadData
 * sets the adapter and, when a post id is known, fetches post details; that callback may replace
 * the pictures and refresh the side panel. Voice playback is requested by local broadcast, and a
 * receiver registered in initView drives the audio animation and countdown from start and finish
 * broadcasts. When opened with a message, a one-second timer counts viewing time, which onDestroy
 * sends through saveReadWebTm.
 */
package com.dalvadex.sychat.ui.func.openpic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.service.AudioPlayerService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.utils.LinkUtils;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.func.PicWallUtils;
import com.dalvadex.sychat.ui.func.openpic.view.ExtendedViewPager;
import com.dalvadex.sychat.ui.func.openpic.view.FixedSpeedScroller;
import com.dalvadex.sychat.ui.func.openvideo.view.TwShareFrament;
import com.dalvadex.sychat.ui.utils.DialogUtils;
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
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.sydal.model.openpic.RcmLikeModel;
import com.zenbetec.sydal.model.openpic.TwContentResp;
import com.zenbetec.sydal.tool.AppConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One click handler serves every overlay view and dispatches on view id; most branches first check
 * isClicking, so a repeated tap within a second is ignored.
 */
public class PicWallAct extends BaseAct implements View.OnClickListener {

	public static final String TAG = "PicWallAct";

	/**
	 * Of these picture-type values, only PIC_TYPE_TRIPSHARE is compared by the code shown, in
	 * MyReceive, to allow live picture updates.
	 */
	public static final String PIC_TYPE_TRIPSHARE = "PIC_TYPE_TRIPSHARE";

	public static final String PIC_TYPE_GOODS = "PIC_TYPE_GOODS";

	public static final String PIC_TYPE_AD = "PIC_TYPE_AD";


	public static final String TYPE_SHARE="TYPE_SHARE";

	public static final String TYPE_LIVE="TYPE_LIVE";

	private GroupModel gp;

	@BindView(R.id.vp_photo_wall)
	ExtendedViewPager vp_photo_wall;

	@BindView(R.id.ll_link_cent)
	LinearLayout ll_link_cent;

	@BindView(R.id.iv_left)
	ImageView iv_left;

	@BindView(R.id.iv_link)
	ImageView iv_link;
	@BindView(R.id.iv_link_open)
	ImageView iv_link_open;
	@BindView(R.id.ll_tw_link)
	LinearLayout ll_tw_link;
	@BindView(R.id.tv_link_desc)
	TextView tv_link_desc;

	/**
	 * 图片集合
	 */
	private List<PicWall> pics;

	private PicWall curCP;

	private TouchImageAdapter adapter;
	/**
	 * Zero-based current page, first taken from the "index" extra (default 0) and then updated by
	 * PageChangeListener; the page label shows index + 1.
	 */
	private int index = 0;

	private LayoutInflater mInflater;


	// photoview 参数
	private ImageLoader mLoader;

	private DisplayImageOptions options;
	private DisplayImageOptions options1;

	private Bitmap bitmap;
	private DiskCache imgDc;

	View view;
	@BindView(R.id.ll_desc)
	LinearLayout ll_desc;
	//分享动态
	@BindView(R.id.ll_share)
	LinearLayout ll_share;

	@BindView(R.id.iv_like)
	ImageView iv_like;
	@BindView(R.id.tv_like)
	TextView tv_like;
	@BindView(R.id.ll_like)
	LinearLayout ll_like;

	@BindView(R.id.fl_gp)
	FrameLayout fl_gp;
	@BindView(R.id.ll_right)
	LinearLayout ll_right;
	@BindView(R.id.iv_head)
	CircleImage iv_head;

	@BindView(R.id.iv_gp_new)
	ImageView iv_gp_new;
	@BindView(R.id.iv_gp)
	ImageView iv_gp;

	@BindView(R.id.ll_group)
	LinearLayout ll_group;
	@BindView(R.id.tv_gp_cnt)
	TextView tv_gp_cnt;

	@BindView(R.id.ll_redp_link)
	LinearLayout ll_redp_link;
	@BindView(R.id.tv_red_link)
	TextView tv_red_link;


	@BindView(R.id.ll_red_addr)
	LinearLayout ll_red_addr;
	@BindView(R.id.tv_red_addr_detail)
	TextView tv_red_addr_detail;

	@BindView(R.id.ll_back)
	LinearLayout ll_back;

	@BindView(R.id.ll_empty)
	LinearLayout ll_empty;


	@BindView(R.id.ll_audio)
	LinearLayout ll_audio;
	@BindView(R.id.tv_audio_time)
	TextView tv_audio_time;
	@BindView(R.id.iv_audio_ani)
	ImageView iv_audio_ani;

	@BindView(R.id.ll_open_noti)
	LinearLayout ll_open_noti;


	@BindView(R.id.tv_desc)
	TextView tv_desc;

	@BindView(R.id.tv_unfollow)
	TextView tv_unfollow;
	@BindView(R.id.tv_follow)
	TextView tv_follow;
	@BindView(R.id.ll_follow)
	LinearLayout ll_follow;

	@BindView(R.id.tv_page)
	TextView tv_page;

	/**
	 * Post id used by getTwContent; the "twId" extra is overridden by the message mid and then by
	 * the ad mid, so an ad model wins when both a message and an ad are passed.
	 */
	private String twId = null;//圈子id

	private MsgModel msg;

	private TwContentExtModel extModel;
	private TwContentResp twContentResp;

	/**
	 * Seconds left in the voice countdown, loaded from voiceSec when playback starts and
	 * decremented once per second by audioTimer.
	 */
	private int audioCnt;

	private PicWallResp pwr;
	private DoorBpAdModel adModel;

	private String picType;
	private String fullScreen;

	public MyReceive myReceive;
	private boolean playingAudio;

	private PicModel tripShare;

	public TwShareFrament twShareFrament;

	/**
	 * Stays 10 unless both the "countDonwSec" and "sec" extras are present, in which case both
	 * this field and tempcntDonwSec are parsed from them.
	 */
	public int countDonwSec=10;

	/**
	 * Defaults to 3 and is replaced by the "changeSpeed" extra when that extra is present.
	 */
	public  int changeSpeed=3;

	public int tempcntDonwSec=100;

	@BindView(R.id.ll_vote)
	LinearLayout ll_vote;
	@BindView(R.id.iv_vote)
	ImageView iv_vote;
	@BindView(R.id.tv_vote_nm)
	TextView tv_vote_nm;


	private String vc;
	private String sec;
	private String fromGno;
	/**
	 * Set by a guarded click branch and cleared one second later by cancelClick.
	 */
	public boolean isClicking;
	private boolean isOpening;
	private boolean isReview;
	/**
	 * Registered in initView for the local actions the viewer listens to and unregistered in
	 * onDestroy.
	 */
	private MyReceive myReceiver;
	private String fromWhere;
	/**
	 * Pool of page views: destroyItem adds detached pages here and instantiateItem takes from it
	 * before inflating a new one.
	 */
	List<View> mViewList=new ArrayList<>();

	//查阅计时器
	Timer lookTimer;
	/**
	 * Seconds the message has been viewed, incremented on the UI thread by lookTimer and reported
	 * by saveReadWebTm.
	 */
	int lookSec=0;
	//语音计时器
	Timer audioTime;


	private Animation operatingAnim;
	private LinearInterpolator lin;


	private String voiceUrl;

	/**
	 * Voice length in seconds as text; it defaults to "10" when the source gives no positive
	 * length, and it is shown in the label and seeds audioCnt.
	 */
	private String voiceSec;
	/**
	 * Reset to false on every onResume, so an ACTION_TO_ORDER broadcast opens the order page at
	 * most once per resume.
	 */
	private Boolean showMyOrder;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_pic_wall);
		ButterKnife.bind(this,this);
		// Turns on hardware acceleration for this window, which the zoomable bitmap pages draw
		// into.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		StatusBarUtil.setStatusBarColor(this,R.color.color_ffffff);


		StatusBarUtil.transparencyBar(this);

		// May be null; the picture list then comes only from the trip share or, later, from the
		// fetched post.
		pwr = (PicWallResp) getIntent().getSerializableExtra("pics");
		index = getIntent().getIntExtra("index", 0);
		picType=getIntent().getStringExtra("type");
		this.twId=getIntent().getStringExtra("twId");
		this.msg=(MsgModel) getIntent().getSerializableExtra("msg");
		tripShare=(PicModel)getIntent().getSerializableExtra("tripShare");
		extModel=(TwContentExtModel)getIntent().getSerializableExtra("extModel");

		gp=(GroupModel)getIntent().getSerializableExtra("gp");

		adModel=(DoorBpAdModel)getIntent().getSerializableExtra("adModel");

		vc=getIntent().getStringExtra("vc");

		sec=getIntent().getStringExtra("sec");
		String countDonwSecStr=getIntent().getStringExtra("countDonwSec");

		String changeSpeedStr=getIntent().getStringExtra("changeSpeed");

		fullScreen=getIntent().getStringExtra("fullScreen");

		fromWhere=getIntent().getStringExtra("fromWhere");

		fromGno=getIntent().getStringExtra("fromGno");




		// Both extras must be present for either value to change; for example countDonwSec "5"
		// with sec "8" gives countDonwSec 5 and tempcntDonwSec 8.
		if(countDonwSecStr != null && this.sec !=null){
			countDonwSec=Integer.parseInt(countDonwSecStr);
			tempcntDonwSec=Integer.parseInt(sec);
		}

		if(changeSpeedStr != null){
			changeSpeed=Integer.parseInt(changeSpeedStr);
		}





		// The message's mid takes precedence over the "twId" extra, and the ad check below can
		// override it again.
		if(this.msg !=null){
			this.twId=msg.getMid();
		}

		ll_right.setVisibility(View.VISIBLE);

		fl_gp.setVisibility(View.INVISIBLE);

		if(this.adModel !=null){
			this.twId=adModel.getMid();

		}



		// Pictures from the response come first; trip share paths are then appended by
		// PicWallUtils into the same list.
		pics = new ArrayList<>();
		if (pwr != null) {
			if (pwr.getPics() != null && pwr.getPics().size()>0) {
				pics.addAll(pwr.getPics());
			}
		}

		if(this.tripShare !=null){
			HashMap<String,Integer> groupTag=new HashMap<>();
			PicWallUtils.setPicWallFromPublishTripShare(tripShare.getPaths(),pics,groupTag);
		}

		// The shared loader singleton; the adapter uses it to fetch remote pictures into each
		// page.
		mLoader = ImageLoader.getInstance();
		imgDc = mLoader.getDiskCache();

		// Both option sets come from the same factory; only options1 is passed to the loader by
		// the adapter.
		options = ImageUtil.getHighImageOptionsInstance();
		options1 = ImageUtil.getHighImageOptionsInstance();
		vp_photo_wall.setBackgroundColor(mContext.getResources().getColor(R.color.color_000000));

		// Must run after pics is filled, because initView calls loadData, which creates the
		// adapter that reads pics.
		initView();

		// The viewing timer runs only for message-opened viewers, matching the cancel-and-save
		// step in onDestroy, which also checks msg.
		if(this.msg !=null){
			lookSec=0;
			createLookTimer();
		}


	}

	void initView() {
		mInflater = LayoutInflater.from(mContext);
		iv_left.setImageResource(R.drawable.icon_pic_back);
		iv_head.setVisibility(View.GONE);

		// The first block only sets the text; the second block decides visibility and the tag that
		// onClick passes to clickText, with the message's text taking precedence over the trip
		// share's text.
		if(this.msg !=null && !StringUtils.isEmpty(msg.getMsg())) {
			PicModel tmp = PicModel.fromJson(msg.getMsg());
			if(tmp.getCon()!=null) {
				this.tv_desc.setText(tmp.getCon());
			}
		}
		if(this.msg !=null && !StringUtils.isEmpty(msg.getMsg())) {
			PicModel tmp = PicModel.fromJson(msg.getMsg());
			if(!StringUtils.isEmpty(tmp.getCon())) {
				this.ll_desc.setTag(tmp.getCon());
				this.tv_desc.setText(tmp.getCon());
				ll_desc.setVisibility(View.VISIBLE);
			}else{
				ll_desc.setVisibility(View.GONE);
			}
		}else{
			if(tripShare !=null && !StringUtils.isEmpty(tripShare.getCon())) {
				this.ll_desc.setTag(tripShare.getCon());
				this.tv_desc.setText(tripShare.getCon());
				ll_desc.setVisibility(View.VISIBLE);
			}else{
				ll_desc.setVisibility(View.GONE);
			}
		}



		ll_back.setOnClickListener(this);

		// Only a trip share has link and address data before the post fetch, so the preview is
		// filled only in that case.
		showPreview();

		ll_link_cent.setOnClickListener(this);
		ll_desc.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		ll_group.setOnClickListener(this);


		ll_like.setOnClickListener(this);

        ll_redp_link.setOnClickListener(this);

		ll_empty.setOnClickListener(this);

		ll_share.setOnClickListener(this);

		ll_red_addr.setOnClickListener(this);
		ll_audio.setOnClickListener(this);

		ll_open_noti.setOnClickListener(this);


		tv_follow.setOnClickListener(this);
		tv_unfollow.setOnClickListener(this);

		ll_vote.setOnClickListener(this);


		// Prepares a linear-interpolated animation from R.anim.tip for later use.
		operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.tip);
		lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

        // Runs before the receiver is registered, so audio UI broadcasts sent while loadData
        // starts playback are not delivered to this activity.
        loadData();




        // The receiver handles trip-share picture updates, audio start and finish, the order page
        // and the door-refusal tip; all of these arrive through LocalBroadcastManager, so only
        // in-process senders reach it.
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TRIPSHARE_UPDATA_PICWALL");
		filter.addAction("ACTION_GP_AUDIO_UI_START");
		filter.addAction("ACTION_GP_AUDIO_UI_FINISH");

		filter.addAction("CANCEL_OPEN_DOOR_TIPS");
		filter.addAction("ACTION_TO_ORDER");
		filter.addAction("ACTION_OPENDOOR_CREFUSE");

		filter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                myReceiver, filter);


	}
	private void showPreview(){
		if (tripShare != null) {
			showLink();
			showAddr();
		}

	}

	@Override
	public void onClick(View v) {
		int viewId=v.getId();

		if(viewId==R.id.ll_back){
			// The global opening flag is cleared on every exit path (back row, picture tap and
			// back key) before finish.
			ValUtils.isOpeningTw=false;
			finish();
		}else if(viewId==R.id.ll_redp_link){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();


			// The click reads the URL from extModel, or from the view's tag when extModel has none.
			if(extModel !=null && extModel.getAdUrl()!=null){
				LinkUtils.openWeb(mContext,extModel!=null?extModel.getUrlExt():null,extModel.getAdUrl(),this.msg);
			}else if(v.getTag() instanceof String){
				LinkUtils.openWeb(mContext,null,(String)v.getTag(),this.msg);
			}

		}else if(viewId==R.id.ll_desc){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();
			clickText((String)v.getTag());
		}else if(viewId==R.id.iv_head){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();
			clickHead();
		}else if(viewId==R.id.ll_group){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();
			// The group number comes from the fetched post, else from the message; with neither,
			// the tap does nothing, though isClicking still stays set for a second.
			String toOpenGno="";
			if(twContentResp !=null){
				toOpenGno=twContentResp.getGno();

			}else {
				if (msg == null) {
					return;
				} else {
					toOpenGno = msg.getGno();
				}
			}
			LoadChatDataUtils.enterRoom(mContext,toOpenGno,null);
		}else if(viewId==R.id.ll_like){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();
			clickLikeAction();
		}else if(viewId==R.id.ll_share){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();
			showshare(twContentResp);
		}else if(viewId==R.id.ll_open_noti){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();


			// Opens this app's system details page so the user can enable notifications; the SDK
			// check picks the settings action on API 9 and up and the older explicit settings
			// component below that.
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= 9) {
				i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				i.setData(Uri.fromParts("package", mContext.getPackageName(), null));
				startActivity(i);
			} else if (Build.VERSION.SDK_INT <= 8) {
				i.setAction(Intent.ACTION_VIEW);
				i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				i.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
				startActivity(i);

			}
		}else if(viewId==R.id.tv_follow){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();

			// Both follow buttons only hide the follow bar; no request is made from here.
			ll_follow.setVisibility(View.GONE);
		}else if(viewId==R.id.tv_unfollow){
			if(isClicking){
				return;
			}
			isClicking=true;
			cancelClick();

			ll_follow.setVisibility(View.GONE);
		}else if(viewId==R.id.ll_vote){
			// Opens the vote page only once a fetched post carries a vote; the URL joins the SSL
			// base, vote id and vote group number, and beShare is set to "N".
			if (twContentResp == null) {
				return;
			}
			if (twContentResp.getVoteMsg() == null) {
				return;
			}
			Intent it = new Intent(mContext, WebAct.class);
			String url = LoadChatDataUtils
					.getSSL(mContext)
					+ "/god/webGroup/v2/getVoteDetail?vid="
					+ twContentResp.getVoteMsg().getvId() + "&gno="
					+ twContentResp.getVoteMsg().getvGno();
			it.putExtra("url", url);
			it.putExtra("beShare", "N");
			mContext.startActivity(it);

		}
	}

	/**
	 * The Runnable is posted through a Handler on the calling thread's looper and clears
	 * isClicking after 1000 ms; for example, taps at 0 ms and 600 ms run once, while a tap at 1100
	 * ms runs again.
	 */
	public void cancelClick() {

		Handler share = new Handler();
		share.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicking = false;
			}
		}, 1000);
	}

	/*
	 * 对当前广告的点赞操作
	 */
	private void clickLikeAction() {
		// Like state, count, mid and group number come from the fetched post when present,
		// otherwise from the message; with neither, the method returns without any change.
		try {
			String isLike="";
			String lkCnt="";
            String mid="";
            String gno="";

			if(twContentResp != null){
                if( twContentResp.getIsLiked()!=null) {
					isLike = twContentResp.getIsLiked();
				}else{
					isLike="N";
				}
                if(twContentResp.getLikeCnt() !=null && !twContentResp.getLikeCnt().equals("null") ) {
					lkCnt = twContentResp.getLikeCnt();
				}else{
					lkCnt="0";
				}
            	mid=twContentResp.getMid();
                gno=twContentResp.getGno();
            }else{
                if(this.msg==null){
                    return;
                }
				isLike = msg.getBf();
				lkCnt = msg.getFvr() + "";
                mid=msg.getMid();
                gno=msg.getGno();
            }

			// A local like record counts as liked even if the server reported "N", so the same
			// item is never liked twice from this device.
			if(mid!=null && RcmLikeDao.getRcmLike(AppConfig.getDb(), mid)!=null) isLike = "Y";
			// Only an unliked item changes anything; tapping an already liked item does not unlike
			// it.
			if (!"Y".equals(isLike)) { // 该广告未点赞
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
				//点赞操作
				// 本地点赞数增加
				if (lkCnt != null) {
					// For example, a count of "41" becomes 42 and is formatted by getCntStr before
					// display.
					int currentLikeNum = Integer.parseInt(lkCnt);
					currentLikeNum++;
					String cntStr=StringUtils.getCntStr(currentLikeNum);
					tv_like.setText(cntStr);

				} else {
					tv_like.setText("1");
				}

				//调用更新接口
				if(mid != null){
					OpenTwUtils.updateFv(mContext,mid);
				}

				//更新本地数据
				MsgModel local=MsgDao.getMsgMid(AppConfig.getDb(), mid);
				if(local != null){
					local.setFvr(Integer.parseInt(lkCnt)+1);
					local.setBf("Y");
					MsgDao.saveGmsg(AppConfig.getDb(), local);
				}

				// The local like record is what showRightData and later taps check, so the liked
				// icon survives a refetch.
				RcmLikeModel rcm=new RcmLikeModel();
				rcm.setMid(mid);
				rcm.setIsLike("Y");
				RcmLikeDao.saveRcmLike(AppConfig.getDb(),rcm);
			}
		}catch (Exception e){}
	}

	/**
	 * 设置数据
	 */
	void loadData() {
		// 设置适配器
		adapter = new TouchImageAdapter();
		// setCurrentItem is called before the listener is attached, so the first page never
		// reaches onPageSelected; the label is set by hand below.
		vp_photo_wall.setAdapter(adapter);
		vp_photo_wall.setCurrentItem(index);
		vp_photo_wall.setOnPageChangeListener(new PageChangeListener());
		try {
			// Replaces ViewPager's private scroller with FixedSpeedScroller by reflection; if the
			// field is missing or inaccessible, the exception is swallowed and the default
			// scroller stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					vp_photo_wall.getContext());
			field.set(vp_photo_wall, scroller);
		}  catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		tv_page.setVisibility(View.VISIBLE);
		// For example, opening at index 2 of 5 pictures shows "3/5".
		tv_page.setText((index + 1) + "/" + pics.size());

		if (twId != null) {
			getTwContent(null);
		}


		// The voice comes from the message's JSON (vc and sec, where sec of 0 or less becomes
		// "10") or, without a message, from the "vc" and "sec" extras.
		if(this.msg!=null && !StringUtils.isEmpty(msg.getMsg())) {

			PicModel tmp = PicModel.fromJson(msg.getMsg());

			voiceUrl=tmp.getVc();

			if(tmp.getSec()> 0){
				voiceSec=tmp.getSec()+"";
			}else{
				voiceSec="10";
			}

		}else{
			if(this.vc !=null){
				voiceUrl=vc;
				if(this.sec !=null) {
					voiceSec = sec+"";
				}else{
					voiceSec="10";
				}
			}
		}




        if(StringUtils.isEmpty(voiceUrl)){
            ll_audio.setVisibility(View.GONE);
        }else{
            ll_audio.setVisibility(View.VISIBLE);
            tv_audio_time.setText("播放语音 "+voiceSec+"''");
            // When a voice URL exists, playback is requested as soon as the viewer opens.
            playAudio(mContext,voiceUrl,this.msg);
        }

		if (this.msg != null) {
            ll_right.setVisibility(View.VISIBLE);

            fl_gp.setVisibility(View.INVISIBLE);
			PicModel tmp = null;
			if(!StringUtils.isEmpty(this.msg.getMsg())){

				tmp = PicModel.fromJson(this.msg.getMsg());
			}


			// For message-opened viewers the like icon and count come from the message's bf and
			// fvr; a count of 0 shows the placeholder label instead of a number.
			if ("Y".equals(this.msg.getBf())) { // 已点赞
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
			}else{
				iv_like.setImageResource(R.drawable.icon_d_r_like);
			}
			if (this.msg.getFvr() >0) {
				String lkCnt=StringUtils.getCntStr(Integer.parseInt(msg.getFvr()+""));
				tv_like.setText(lkCnt);
			} else {
				tv_like.setText("点赞");
			}

            if(tmp !=null && !StringUtils.isEmpty(tmp.getCon())){
                this.ll_desc.setTag(tmp.getCon());
                this.tv_desc.setText(tmp.getCon());
                ll_desc.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the row's space, unlike the GONE used in initView for the same
                // case.
                ll_desc.setVisibility(View.INVISIBLE);
            }
		}

		// Viewers opened from "rcm" hide the whole right-hand panel regardless of the message
		// data.
		if("rcm".equals(fromWhere)){
			ll_right.setVisibility(View.GONE);
		}
	}
	/**
	 * Does not play sound itself: it broadcasts ACTION_GP_AUDIO_PLAY with the URI and an id, and
	 * the receiver below learns of progress through the audio UI start and finish broadcasts.
	 */
	public void playAudio(Context mContext, String uri, MsgModel msg) {
		if (uri == null) {
			return;
		}


		// 查看权限
		if (PermissionUtils.getRecordState() == -2) {
			Intent intent = new Intent("ACTION_GP_REQUST_PERMMITION");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			return;
		}

		if (!PermissionUtils.checkReadPermissions(mContext)) {
			Intent intent = new Intent("ACTION_GP_REQUST_PERMMITION");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			return;
		}

		Intent i = new Intent("ACTION_GP_AUDIO_PLAY");
		i.putExtra("amrUri", uri);

		// The id sent is the message's gmid, else twId; with neither, the broadcast carries no id.
		if(msg !=null){
			i.putExtra("gmid", msg.getGmid());
		}else{
			if(twId !=null){
				i.putExtra("gmid", twId);
			}
		}

		LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
	}

	/**
	 * 获取动态详情
	 */
	private void getTwContent(final String tip) {
		// A progress dialog is shown only when a tip is passed; loadData passes null.
		if(tip != null){
			DialogUtils.showProgress("", mContext, "", false);
		}
		LoadChatDataUtils.getTwContent(mContext, this.twId, null,
				new ActionCallbackListener<TwContentResp>() {
					@Override
					public void onSuccess(TwContentResp data) {

						// The post's extension, when present, replaces the one from the intent, so
						// later link clicks use the server's ad URL.
						twContentResp = data;



						if(twContentResp != null){
							if (twContentResp.getExt() != null) {
								extModel=twContentResp.getExt();
							}
						}


						// The fetched images replace the picture list only when not opened from a
						// message; message-opened viewers keep the intent's pictures.
						if(msg ==null){
							reloadPic();
						}

						showAddr();

						if(twContentResp.getVoteMsg() !=null){
							ll_vote.setVisibility(View.VISIBLE);
							if (twContentResp.getVoteMsg().getVoteImg() != null) {
								ImageLoader.getInstance().displayImage(
										StringUtils.getThumbBmpUrl(twContentResp
												.getVoteMsg().getVoteImg()), iv_vote,
										ImageUtil.getImageOptionsInstance());
							} else {
								iv_vote.setImageResource(R.drawable.icon_empty);
							}
							if (twContentResp.getVoteMsg().getVoteTitle() != null) {
								tv_vote_nm.setText(twContentResp.getVoteMsg()
										.getVoteTitle());
							} else {
								tv_vote_nm.setText("");
							}
						}else{
							ll_vote.setVisibility(View.GONE);
						}

						showRightData();

					}

					// Failures are ignored, so the viewer keeps showing only the intent data.
					@Override
					public void onFailure(String errorCode, String errorMsg) {

					}
				});
	}


	private void reloadPic() {
		// Builds one PicWall per image URL with empty title and content; the list is replaced only
		// if at least one image came back, for example three URLs at index 0 showing "1/3".
		if(twContentResp ==null || twContentResp.getImgs() ==null){
			return;
		}
		List<PicWall> tmp=new ArrayList<>();
		for (int i = 0; i < twContentResp.getImgs().size(); i++) {
			PicWall pw = new PicWall();

			pw.setUrl(twContentResp.getImgs().get(i));

			pw.setContent("");
			pw.setTitle("");
			tmp.add(pw);

		}

		if (tmp != null && tmp.size() > 0) {
			pics.clear();
			pics.addAll(tmp);
			adapter.notifyDataSetChanged();
			tv_page.setVisibility(View.VISIBLE);
			tv_page.setText((index + 1) + "/" + tmp.size());
		}


	}

	/**
	 * 界面设置
	 */
	private void showAddr(){
		// The server's location name wins over the trip share's; with neither, the address row is
		// hidden.
		if(twContentResp!=null && twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getLocateNm())) {
			tv_red_addr_detail.setText(twContentResp.getExt().getLocateNm());
			ll_red_addr.setVisibility(View.VISIBLE);
		}else if (tripShare != null && !StringUtils.isEmpty(tripShare.getLocateNm())) {
			tv_red_addr_detail.setText(tripShare.getLocateNm());
			ll_red_addr.setVisibility(View.VISIBLE);
		}
		else{
			ll_red_addr.setVisibility(View.GONE);
		}
	}
	private void showLink() {
		// A link row needs both a tip and a URL; the URL is stored as the view tag for the click
		// handler.
		if(extModel!=null && !StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl())) {
			ll_redp_link.setTag(extModel.getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(extModel.getAdTips());
		}else if (tripShare != null && !StringUtils.isEmpty(tripShare.getAdTips()) && !StringUtils.isEmpty(tripShare.getAdUrl())) {
			ll_redp_link.setTag(tripShare.getAdUrl());
			ll_redp_link.setVisibility(View.VISIBLE);
			tv_red_link.setText(tripShare.getAdTips());
		}
		else{
			ll_redp_link.setVisibility(View.GONE);

		}
	}

	private void showRightData(){

		if(twContentResp !=null){
			// The item shows as liked when the server says "Y" or when a local like record exists
			// for its mid.
			if ("Y".equals(twContentResp.getIsLiked())) { // 已点赞
				iv_like.setImageResource(R.drawable.icon_d_r_like_a);
			} else {
				RcmLikeModel rcm=RcmLikeDao.getRcmLike(AppConfig.getDb(),twContentResp.getMid());
				if(rcm!=null){
					iv_like.setImageResource(R.drawable.icon_d_r_like_a);

				}else{
					iv_like.setImageResource(R.drawable.icon_d_r_like);
				}

			}
			String lkCnt=null;
			// A missing or non-numeric count falls back to the placeholder label.
			if (twContentResp.getLikeCnt() != null) {
				try {
					lkCnt=StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
				} catch (NumberFormatException e) {
					lkCnt=null;
				}
			}
			if (lkCnt != null) {
				tv_like.setText(lkCnt);
			} else {
				tv_like.setText("点赞");
			}
			// The like row is made invisible once post data arrives, after its icon and text were
			// updated.
			ll_like.setVisibility(View.INVISIBLE);

			//先隐藏粉丝群
			if(twContentResp.getGno()!=null){
				ll_group.setVisibility(View.INVISIBLE);
				if(twContentResp.getExt() !=null && !StringUtils.isEmpty(twContentResp.getExt().getPcStr())){
					tv_gp_cnt.setText(twContentResp.getExt().getPcStr());
				}else{
					tv_gp_cnt.setText("粉丝群");
				}
			}else{
				ll_group.setVisibility(View.INVISIBLE);
			}


			// The post's text replaces any description set from the message or trip share.
			if(twContentResp !=null && !StringUtils.isEmpty(twContentResp.getTxt())){
				this.ll_desc.setTag(twContentResp.getTxt());
				this.tv_desc.setText(twContentResp.getTxt());
				ll_desc.setVisibility(View.VISIBLE);
			}else{
				ll_desc.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Receives action callbacks from the share dialog.
	 */
	private class ShareActionListener implements TwShareFrament.IOnClickActionListener {

		@Override
		public void onClick(String action, String extra) {

			if("GETRED".equals(action)){

			}
		}
	}




	/**
	 * Without a fetched post, a minimal response is built from the message (group, avatar, name,
	 * images and text from its JSON) so the share dialog still has content; with neither, nothing
	 * is shown.
	 */
	private void showshare(final TwContentResp resp) {
		TwContentResp tmpTw=resp;

		if(tmpTw==null) {

			if(msg ==null){
				return;
			}else{

				tmpTw=new TwContentResp();
				tmpTw.setGno(msg.getGno());
				tmpTw.setuHead(msg.getImg());
				tmpTw.setuNm(msg.getNm());
				List<String> imgs=new ArrayList<>();
				PicModel p=PicModel.fromJson(msg.getMsg());
				tmpTw.setImgs(p.getImgs());
				tmpTw.setTxt(p.getCon());
			}


		}

		twShareFrament=new TwShareFrament(tmpTw,null,null, new ShareActionListener());
		twShareFrament.show(getSupportFragmentManager(), "shareFragment");
	}


	/**
	 * Empty text opens nothing; otherwise the full text opens in MsgConViewAct.
	 */
	private void clickText(String tx) {
		if(!StringUtils.isEmpty(tx)){
			Intent it=new Intent(mContext, MsgConViewAct.class);
			it.putExtra("txt",tx);
			startActivity(it);
		}
	}

	/**
	 * The owner id comes from the fetched post, else from the message's oid, else from the oid
	 * inside the message JSON.
	 */
	private void clickHead() {

		String toOpenOid="";
		String toOpenMid="";

		if(twContentResp !=null){
			toOpenOid=twContentResp.getOid();
			toOpenMid=twContentResp.getMid();
		}


		else {
			if (msg == null) {
				return;
			} else {
				if(msg.getOid()!=null) {
					toOpenOid = msg.getOid();
				}else{
					PicModel ctMsg=PicModel.fromJson(msg.getMsg());
					toOpenOid = ctMsg.getOid();
				}
				toOpenMid = msg.getMid();

			}
		}

		Intent it=new Intent(mContext, FriendInfoAct.class);
		it.putExtra("oid",toOpenOid);
		it.putExtra("fromRcm","Y");
		startActivity(it);

	}

	/**
	 * 得到一开始显示时候的缩放比例
	 *
	 * @param bitmap
	 * @return
	 */
	public float getInitImageScale(Bitmap bitmap) {
		// The result is width / bw except when bw < width and bh == height, which return 1.0; for
		// example, a 1080-pixel-wide screen gives 2.0 for a 540-pixel bitmap and 0.5 for a
		// 2160-pixel one.
		WindowManager wm = this.getWindowManager();
		// 获得屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();
		// 获得屏幕高度
		int height = wm.getDefaultDisplay().getHeight();

		// 获得bitmap 的高度和宽度
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// 图片的宽度和高度都大于屏幕的宽度和高度
		if (bw > width && bh > height) {
			return (width * 1.0f) / bw;
		}
		// 图片的宽度和高度都小于屏幕的宽度和高度
		if (bw < width && bh < height) {
			return (width * 1.0f) / bw;
		}
		// 图片的宽度大于屏幕的宽度，但是高度小于屏幕的高度
		if (bw > width && bh <= height) {
			return (width * 1.0f) / bw;
		}
		// 图片的高度大于屏幕的高度，但是宽度小于屏幕的宽度
		if (bw <= width && bh > height) {
			return (width * 1.0f) / bw;
		}
		return 1.0f;
	}



	/**
	 * iv_roll is the loader's target view; img is the zoomable view that actually shows the
	 * picture.
	 */
	static class ViewHolder {
		ImageView iv_roll;
		SubsamplingScaleImageView img;
	}

	/**
	 * Pages are recycled through mViewList, so the listeners attached at inflation travel with a
	 * reused view.
	 */
	class TouchImageAdapter extends PagerAdapter {


		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ViewHolder holder = null;

			// Inflates and wires a new page only when the pool is empty; listeners are attached
			// once per inflated view.
			if (mViewList.isEmpty()) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_pic_wall, null);
				holder.img =(SubsamplingScaleImageView) view.findViewById(R.id.tiv);
				holder.iv_roll=(ImageView) view.findViewById(R.id.iv_roll);
				holder.img.setMinimumScaleType(3);
				holder.img.setDoubleTapZoomStyle(1);

				holder.img.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// The image tag holds the loaded Bitmap, so long press offers saving only
						// after a remote load completes; it returns false so the event is not
						// consumed.
						Bitmap tmp = (Bitmap) arg0.getTag();

						if (tmp != null) {
							try {
								ViewHolderUtils.showSaveDialog(mContext, tmp);
							} catch (Exception e) {
							}

						}

						return false;
					}
				});
				// A single tap on any picture closes the viewer, the same as the back row.
				holder.img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
                        ValUtils.isOpeningTw=false;
						finish();
					}
				});


				view.setTag(holder);
			} else {
				view = mViewList.remove(0);
				holder = (ViewHolder) view.getTag();
				// Clearing the tag on a reused page lets the next load completion place its
				// bitmap, because completion only writes when the tag is null.
				holder.img.setTag(null);
			}

			PicWall wp = pics.get(position);

			if (!StringUtils.isEmpty(wp.getUrl())) {
				final ViewHolder capturedHolder = holder;
				// The remote image goes into iv_roll through options1, and the completion callback
				// copies the bitmap into the zoomable view.
				mLoader.displayImage(wp.getUrl(), holder.iv_roll, options1,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						// 开始加载
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						// 加载失败

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// 加载完毕

						if (capturedHolder.img.getTag() == null) {
							bitmap = loadedImage;

							// Zoom runs from the initial scale up to three more; for example, an
							// initial scale of 2.0 gives a minimum of 2.0 and a maximum of 5.0.
							float initScale = getInitImageScale(loadedImage);

							// 设置最大缩放倍数
							capturedHolder.img.setMaxScale(initScale + 3.0f);
							Log.d("initImageScale", "====" + initScale);



							capturedHolder.img.setMinScale(initScale);

							capturedHolder.img.setImage(ImageSource.bitmap(loadedImage));
							capturedHolder.img.setTag(loadedImage);

						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						// 加载取消
					}
				});

			} else if (!StringUtils.isEmpty(wp.getPath())) {
				// Local files are decoded on the UI thread and the tag is not set, so long-press
				// saving is not offered for them.
				String path = wp.getPath();

				File temp=new File(path);
				if (temp.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					holder.img.setImage(ImageSource.bitmap(bitmap));
				}
			}
			// 将控件加入view, 设置控件的属性
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detached pages go back into the pool for instantiateItem to reuse.
			View view = (View) object;
			container.removeView(view);
			mViewList.add(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its view itself, so identity comparison is enough.
			return view == object;
		}
	}


	class PageChangeListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 ：当前页面，及你点击滑动的页面
			// arg1:当前页面偏移的百分比
			// arg2:当前页面偏移的像素位置
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			// Keeps index and the label in step on every swipe, for example "4/7" after moving to
			// the fourth of seven pictures.
			index = arg0;
			tv_page.setText((index + 1) + "/" + pics.size());

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}








	/**
	 * Any earlier countdown is cancelled first; each one-second tick runs on the UI thread, so
	 * starting with audioCnt 10 shows 9 down to 1 and, on the tenth tick, restores the full length
	 * and stops.
	 */
	private void audioTimer() {
		if (audioTime != null) {
			audioTime.cancel();
		}
		audioTime = new Timer();
		audioTime.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						audioCnt--;
						if (audioCnt <= 0) {
							tv_audio_time.setText("播放语音 "+voiceSec+"''");
							audioTime.cancel();
						} else {
							tv_audio_time.setText("播放语音 "+audioCnt + "''");
						}
					}
				});

			}
		}, 1000, 1000);
	}




	/**
	 * Increments lookSec on the UI thread once per second, starting one second after creation.
	 */
	private void createLookTimer() {

		Log.e("createLookTimer", "开始计时");
		lookTimer = new Timer();
		lookTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						lookSec++;
					}
				});

			}
		}, 1000, 1000);
	}

	/**
	 * 取消计时器
	 */
	private void cancelLookTimer(){

		// Nulling the reference lets a later cancel call be a no-op.
		if (lookTimer != null) {
			lookTimer.cancel();
			lookTimer = null;
		}
	}

	/**
	 * 保存阅读时间
	 */
	private void saveReadWebTm(){
		// Runs only when the message has both gmid and gno; on success it broadcasts
		// ACTION_CHAT_READ_WEB with the gmid so other screens can refresh.
		if(msg !=null && msg.getGmid() !=null && msg.getGno()!=null){

			LoadChatDataUtils.saveReadWebTime(mContext, msg.getGmid(), msg.getGno(), lookSec+"", new ActionCallbackListener<EntityData>() {
				@Override
				public void onSuccess(EntityData data) {
					//发送广播通知更新界面
					Intent i=new Intent("ACTION_CHAT_READ_WEB");
					i.putExtra("gmid",msg.getGmid());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);

				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {

				}
			});
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The audio service runs only while the viewer is in the foreground; onPause stops it.
		startService(new Intent(mContext, AudioPlayerService.class));


		showMyOrder=false;

		// The notification banner is rechecked on each resume, so it hides after the user enables
		// notifications in settings and returns.
		if(!PermissionUtils.hasNotificationEnabled(mContext)){
			this.ll_open_noti.setVisibility(View.VISIBLE);
		}else{
			this.ll_open_noti.setVisibility(View.GONE);
		}


	}






	@Override
	protected void onDestroy() {
		super.onDestroy();



		// The countdown timer is cancelled and the receiver removed so no callbacks reach the
		// destroyed activity.
		if (audioTime != null) {
			audioTime.cancel();
			audioTime = null;
		}

		if (myReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					myReceiver);
		}



		// The look timer is cancelled before saving, so the reported seconds stop growing while
		// the request is sent.
		if(this.msg !=null){
			cancelLookTimer();
			saveReadWebTm();
			lookSec=0;
		}


	}


	@Override
	protected void onPause() {
		super.onPause();

		stopService(new Intent(mContext, AudioPlayerService.class));

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here so the global opening flag is cleared before finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            ValUtils.isOpeningTw=false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	protected class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Picture updates apply only to trip-share viewers; the list is replaced only when the
			// new one is non-empty, but the adapter is notified either way.
			if (PIC_TYPE_TRIPSHARE.equals(picType)  && ("ACTION_TRIPSHARE_UPDATA_PICWALL").equals(intent.getAction())) {
				pwr = (PicWallResp) intent.getSerializableExtra("pics");

				if (pwr != null) {
					if (pwr.getPics() != null && pwr.getPics().size()!=0) {
						pics.clear();
						pics.addAll(pwr.getPics());

					}
				}
				adapter.notifyDataSetChanged();

			}else if(("ACTION_GP_AUDIO_UI_START").equals(intent
					.getAction())){



				// 播放

				playingAudio=true;
				// Starts the frame animation and seeds the countdown from voiceSec, for example
				// "15" giving fifteen one-second ticks.
				iv_audio_ani.setImageResource(R.drawable.anim_tw_d_audio);
				AnimationDrawable animationDrawable=(AnimationDrawable)iv_audio_ani.getDrawable();

				animationDrawable.start();

				if(voiceSec!=null){
					audioCnt = Integer.parseInt(voiceSec);
					audioTimer();
					//倒计时

				}








			}else if(("ACTION_GP_AUDIO_UI_FINISH").equals(intent
					.getAction())){

				playingAudio=false;

				// On finish, the animation is cleared and the static icon restored; the countdown
				// keeps running until it reaches zero.
				iv_audio_ani.setAnimation(null);
				iv_audio_ani.setImageResource(R.drawable.icon_d_tw_audio_3);

			}else if(("ACTION_TO_ORDER").equals(intent.getAction())){


				// Appends the shared token to the login user's order URL and opens it only if no
				// order page was opened since the last resume.
				LoginUserModel um = UserDao.getLoginUserInfo(AppConfig.getDb());


                if(um.getMyOrderUrl() !=null && !showMyOrder){
					showMyOrder=true;

					String url = um.getMyOrderUrl() + ChatSelectionSpec.getInstance().token;

					LinkUtils.toGoodsWeb(mContext,url,null);
				}
			}else if(("ACTION_OPENDOOR_CREFUSE").equals(intent.getAction())) {
				intent.getStringExtra("tip");

			}





		}
	}

}
