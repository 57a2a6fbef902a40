/*
 * Runs the chat room screen: it routes taps on the title bar, the input bar and the function panel
 * to handlers, and saves the group state and draft when the user leaves. Most handlers read the
 * shared group model `gp` and the optional `forbidden` settings. Taps that open other screens
 * share the `isClicking` guard, which `cancelClick` clears one second later. Anonymous sessions
 * (`token_type` equal to "anony") are sent to login instead of the create screens. Other parts of
 * the app learn about changes through local broadcasts, and `backAction` sends its updates before
 * it calls `finish`.
 */
package com.dalvadex.sychat.ui.chat;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.utils.DViewUtils;
import com.dalvadex.sychat.ui.chat.utils.EnterRoomComfirmUtil;
import com.dalvadex.sychat.ui.chat.utils.IntentUtils;
import com.dalvadex.sychat.ui.func.link.CreateLinkAct;
import com.dalvadex.sychat.ui.func.tw.CreateTwAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.good.MatterNoCkCntModel;
import com.zenbetec.sydal.model.group.DraftMsgModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.NewsModel;
import com.zenbetec.sydal.model.group.TextModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ChatAct  extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, TextView.OnEditorActionListener, AMapLocationListener {
  
    @BindView(3284) LinearLayout ll_title;




    @BindView(2890) FrameLayout fl_videocall;

    /**
     * Mention target kept with the typed text; `backAction` stores it in the draft only when it is
     * non-null.
     */
    private String atOid;

    /**
     * When true, a tap on the title bar broadcasts a request to open a user's data; when false
     * that tap does nothing.
     */
    public boolean clickNavPatInfo;

    /**
     * Session type; the value "anony" makes the login-gated actions open the login screen instead.
     */
    public String token_type = null;

    /**
     * Current group; the click handlers call methods on it without a null check, so it must be set
     * before any of them can fire.
     */
    public GroupModel gp;

    public String gno;

    /**
     * Optional group permissions and settings; every use below checks it for null first.
     */
    public ForbiddenModel forbidden;

    /**
     * Set to true by `backAction` as the screen closes.
     */
    public boolean stopPlayVoice = true;



    private InputMethodManager inputMethodManager;


    @BindView(3140) CustomLinearLayout ll_bt_sq;

    @BindView(2841) EditText et_content_b;
    @BindView(2879) FrameLayout fl_quote;
    @BindView(2951) ImageView iv_call;
    @BindView(2961) ImageView iv_func_audio;
    @BindView(2962) ImageView iv_func_more;
    @BindView(2984) ImageView iv_learn;
    @BindView(2986) ImageView iv_left;
    @BindView(2993) ImageView iv_left_s;
    @BindView(3015) ImageView iv_nav_video_call;
    @BindView(3028) ImageView iv_quote_cancel;
    @BindView(3067) ImageView iv_setting;
    @BindView(3068) ImageView iv_setting_s;
    @BindView(3085) ImageView iv_video_call;
    @BindView(3162) LinearLayout ll_dp_file;
    @BindView(3163) LinearLayout ll_dp_tw;
    @BindView(3164) LinearLayout ll_dp_video;
    @BindView(3183) LinearLayout ll_group_seal_back;
    @BindView(3184) LinearLayout ll_group_seal_out;
    @BindView(3186) FrameLayout ll_item;
    @BindView(3206) LinearLayout ll_link;
    @BindView(3215) LinearLayout ll_location;
    @BindView(3220) LinearLayout ll_more;
    @BindView(3274) LinearLayout ll_sq_func;
    @BindView(3292) LinearLayout ll_tw;
    @BindView(3297) LinearLayout ll_video;
    @BindView(3624) TextView tv_audio_id;
    @BindView(3777) TextView tv_quote;
    @BindView(3811) TextView tv_send;

    private LoginUserModel loginUser;

    private View pdView;
    /**
     * When true, the more button toggles the function panel for any group; when false it toggles
     * only for group type "35" and hides the panel otherwise.
     */
    private boolean isShowFunc;


    /**
     * Messages shown by `chatAdapter`; `delMsgWithOid` clears this list and refills it in place,
     * so the adapter keeps the same list instance.
     */
    public List<MsgModel> msgs = new ArrayList<>();
    /**
     * Paging bound for message loading; it starts at the creation time and `delMsgWithOid` resets
     * it to Long.MAX_VALUE before it calls `getPageData`.
     */
    private long minLts = System.currentTimeMillis();

    private ChatAdapter chatAdapter;


     /**
      * Tap guard: handlers that open a screen return early while it is true, and `cancelClick`
      * resets it one second after the tap that set it.
      */
     public boolean isClicking;


    public MatterNoCkCntModel matterNoCkCntModel;

    /**
     * Message being quoted; `showQuoteView` sets it and the cancel listener installed there resets
     * it to null.
     */
    private MsgModel quoteMsg = null;

    /**
     * Passed both to room registration and to `getVideoInfo` in `onActivityResult`.
     */
    private boolean isCreateVideoCall = false;

    /**
     * Leaves the chat: clears the unread count, tells listeners, publishes the latest message
     * summary, saves or drops the draft, and only then finishes.
     */
    public void backAction(){
        stopPlayVoice = true;
        // Removes this group's placeholder rows with the fixed id before the group is saved with
        // zero unread.
        MsgDao.delNewsMsg(AppConfig.getDb(),"virtual_lr_id",gp.getGno());
        gp.setUnRead(0);
        GpDao.saveSyGp(AppConfig.getDb(),gp);


        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno",gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


        // Only sent when the group has a stored message; otherwise no "reloadGp" broadcast goes
        // out.
        MsgModel lastestMsg = MsgDao.getLastestMsgWithStY(AppConfig.getDb(),gp.getGno());
        if(lastestMsg != null){
            Log.e("lastestMsg","val gno = "+lastestMsg.getGno());
            Intent i = new Intent("reloadGp");
            i.putExtra("gno",gp.getGno());
            // The time sent is the later of the two timestamps. For example, a latest message at
            // 1700 and a group time of 1600 give "1700".
            i.putExtra("lt",(lastestMsg.getLts() > gp.getLts()?lastestMsg.getLts():gp.getLts())+"");
            String s = LoadChatDataUtils.didConvertTip(mContext,lastestMsg);
            // For group type "10", only the part after the first colon is kept. For example,
            // "name:hello" becomes "hello", and "a:b:c" becomes "b" because later pieces are
            // dropped.
            if(s != null && gp != null && "10".equals(gp.getTp())){
                if(s.contains(":")){
                    String[] ns = s.split(":");
                    if(ns.length >= 2){
                        s = ns[1];
                    }
                }
            }
            // An empty or null summary leaves the extra out, so the receiver gets no "lastMsgStr"
            // at all.
            if(!StringUtils.isEmpty(s)){
                i.putExtra("lastMsgStr",s);
            }

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
        }


        // Any typed text is saved as the group's draft; an empty box deletes the stored draft so
        // an old one does not come back.
        if(et_content_b.getText().length() > 0){
            DraftMsgModel draftMsgModel = new DraftMsgModel();
            draftMsgModel.setGno(gp.getGno());
            draftMsgModel.setTxt(et_content_b.getText().toString());
            if(atOid != null){
                draftMsgModel.setAtOid(atOid);
            }
            DraftMsgDao.save(AppConfig.getDb(),draftMsgModel);
        }else {
            DraftMsgDao.deleteDraft(AppConfig.getDb(),gp.getGno());
        }
        hideAutoReply();
        EnterRoomComfirmUtil.hideFeeDialog(ll_bt_sq);
        finish();
    }

    /**
     * Resets the tap guard after 1000 ms. The Handler binds to the calling thread's looper, which
     * is the UI thread when this is called from `onClick`.
     */
    public void cancelClick(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        },1000);
    }
    /**
     * Opens group settings. "fromSale" is added only when the sales flag is exactly "Y", and the
     * search URL only when it is non-empty.
     */
    public void toSetting(){
        Intent intent = new Intent(mContext, ChatSettingAct.class);
        intent.putExtra("gpNm",gp.getNm());
        intent.putExtra("gp",gp);
        if(forbidden != null){
            intent.putExtra("forbidden",forbidden);
        }
        if(forbidden != null && !StringUtils.isEmpty(forbidden.getIsSales())){
            if("Y".equals(forbidden.getIsSales())){
                intent.putExtra("fromSale","Y");
            }
        }
        if(forbidden != null && !StringUtils.isEmpty(forbidden.getSearchUsrUrl())){
            intent.putExtra("searchUsrUrl",forbidden.getSearchUsrUrl());
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Each branch that opens a screen checks and sets `isClicking`
        // first, so a double tap inside one second launches only once.
        int id = v.getId();
        if (id == R.id.iv_left) {
            backAction();
        } else if (id == R.id.iv_left_s) {
            backAction();
        } else if (id == R.id.iv_setting) {
            if(isClicking){
                return;
            }
            isClicking  = true;
            cancelClick();
            toSetting();
        } else if (id == R.id.iv_call) {
            if(forbidden != null){
                DViewUtils.showPmanagementView(mContext,forbidden.getGroupPhone());
            }
        } else if (id == R.id.iv_setting_s) {
            if(isClicking){
                return;
            }
            isClicking  = true;
            cancelClick();
            // The small settings button builds the same intent as `toSetting`, but it does not
            // attach the `forbidden` model itself.
            Intent i = new Intent(mContext, ChatSettingAct.class);
            i.putExtra("gpNm",gp.getNm());
            i.putExtra("gp",gp);
            if(forbidden != null && !StringUtils.isEmpty(forbidden.getIsSales())){
                if("Y".equals(forbidden.getIsSales())){
                    i.putExtra("fromSale","Y");
                }
            }
            if(forbidden != null && !StringUtils.isEmpty(forbidden.getSearchUsrUrl())){
                i.putExtra("searchUsrUrl",forbidden.getSearchUsrUrl());
            }
            mContext.startActivity(i);
        } else if (id == R.id.iv_noti) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
        } else if (id == R.id.tv_send) {
            sendTextMsg();
        } else if (id == R.id.iv_func_more) {


            // Toggles the function panel between visible and gone; the keyboard is hidden in every
            // case afterwards.
            if(isShowFunc){
                if(ll_sq_func.getVisibility() == View.VISIBLE){
                    ll_sq_func.setVisibility(View.GONE);
                }else {
                    ll_sq_func.setVisibility(View.VISIBLE);
                }
            }else {
                if("35".equals(gp.getTp())){
                    if(ll_sq_func.getVisibility() == View.VISIBLE){
                        ll_sq_func.setVisibility(View.GONE);
                    }else {
                        ll_sq_func.setVisibility(View.VISIBLE);
                    }
                }else {
                    ll_sq_func.setVisibility(View.GONE);
                }
            }
            hideSoftInput();
        } else if (id == R.id.iv_func_audio) {
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                hideSoftInput();
                // Swaps between voice recording and text input, and switches the icon to match.
                // Opening the recorder also closes the function panel.
                if(tv_audio_id.getVisibility() == View.VISIBLE){
                    hideAudioRecordView();
                    iv_func_audio.setImageResource(R.drawable.icon_t_audio);
                }else {
                    showAudioRecordView();
                    iv_func_audio.setImageResource(R.drawable.icon_t_kb);
                    ll_sq_func.setVisibility(View.GONE);
                }
            }

        } else if (id == R.id.ll_location) {

            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                IntentUtils.enterCreateLocation(mContext,gp);
            }
        } else if (id == R.id.ll_link) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
                return;
            }
            // Opens link creation for this group and passes the subsidiary-message flag only when
            // `forbidden` supplies one.
            Intent intent = new Intent(mContext,CreateLinkAct.class);
            intent.putExtra("gno",gp.getGno());
            if(forbidden != null && forbidden.getIsSendSubsidiaryMsg() != null){
                intent.putExtra("isSendSubsidiaryMsg",forbidden.getIsSendSubsidiaryMsg());
            }
            startActivity(intent);
        } else if (id == R.id.ll_tw || id == R.id.ll_dp_tw) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                // Permission set depends on the OS level: API 33 and above asks only for
                // READ_MEDIA_IMAGES; older versions ask for camera and external storage write.
                String[] permissions403to32 = new String[]{
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };
                String[] permissions;
                // Android 13+ asks for the media permission instead of camera and storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            "android.permission.READ_MEDIA_IMAGES"
                    };
                } else {
                    permissions = permissions403to32;
                }
                RxPermissions rxPermissions = new RxPermissions(this);

                // RxPermissions emits one Boolean for the whole request, and it is true only when
                // every listed permission is granted.
                rxPermissions
                        .request(
                                permissions
                        )
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent i = new Intent(mContext, CreateTwAct.class);
                                    // This branch marks the create screen with "P"; the video
                                    // branch below uses "V".
                                    i.putExtra("fromTp","P");
                                    i.putExtra("fromWhere", "C");
                                    i.putExtra("gp",gp);
                                    startActivity(i);

                                } else {
                                    // On denial, a dialog points the user to the system settings
                                    // instead of opening the create screen.
                                    toPermissionSettingDialog(mContext,"请前往手机设置，允许访问你设备上的照片和视频");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else if (id == R.id.ll_video || id == R.id.ll_dp_video) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                String[] permissions403to32 = new String[]{
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };
                String[] permissions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            "android.permission.READ_MEDIA_IMAGES"
                    };
                } else {
                    permissions = permissions403to32;
                }
                RxPermissions rxPermissions = new RxPermissions(this);

                rxPermissions
                        .request(
                                permissions
                        )
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent i = new Intent(mContext, CreateTwAct.class);
                                    i.putExtra("fromTp","V");
                                    i.putExtra("fromWhere", "C");
                                    i.putExtra("gp",gp);
                                    if(forbidden != null){
                                        // Only the video branch passes the sales-add flag, and
                                        // only when it is exactly "Y".
                                        if("Y".equals(forbidden.getIsSalesAddSj())){
                                            i.putExtra("IsSalesAddSj","Y");
                                        }
                                    }
                                    startActivity(i);

                                } else {
                                    toPermissionSettingDialog(mContext,"请前往手机设置，允许访问你设备上的照片和视频");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else if (id == R.id.ll_group_seal_back) {
            finish();
        } else if (id == R.id.ll_group_seal_out) {
            // The draft is deleted before the exit request. The screen closes only when the
            // request succeeds; on failure it stays open with the draft already gone.
            DraftMsgDao.deleteDraft(AppConfig.getDb(),gp.getGno());
            LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        } else if (id == R.id.iv_quote_cancel) {
            // Hides the quote bar only. After `showQuoteView` has run, its own listener replaces
            // this route for the cancel view and also clears `quoteMsg`.
            fl_quote.setVisibility(View.GONE);
        } else if (id == R.id.iv_learn) {
            // Needs both the model and its room number; otherwise the tap is ignored.
            if(matterNoCkCntModel == null){
                return;
            }
            if(matterNoCkCntModel.getMwGno() == null){
                return;
            }
            enterLearnRoom(matterNoCkCntModel.getMwGno());
        } else if (id == R.id.ll_item) {
            if(matterNoCkCntModel == null){
                return;
            }
            if(matterNoCkCntModel.getTmUrl() == null){
                return;
            }
            // The page URL is passed as "val" to whichever receiver handles the visit action.
            Intent intent1 = new Intent("ACTION_TO_VISIT_PAGE");
            intent1.putExtra("val", matterNoCkCntModel.getTmUrl());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
        } else if (id == R.id.ll_dp_file) {
            // User types "N" and "D" ask for the group's target user; every other type asks for
            // its own open id.
            LoginUserModel userModel = UserDao.getLoginUserInfo(AppConfig.getDb());
            Intent intent2 = new Intent("ACTION_TO_FRIEND_WITH_DATA");
            if("N".equals(userModel.getUserType()) || "D".equals(userModel.getUserType())){
                intent2.putExtra("oid",gp.getTargetOid());
            }else {
                intent2.putExtra("oid",userModel.getOpenId());
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
        } else if (id == R.id.ll_title) {
            if(clickNavPatInfo){
                LoginUserModel uInfo = UserDao.getLoginUserInfo(AppConfig.getDb());
                Intent intent3 = new Intent("ACTION_TO_FRIEND_WITH_DATA");
                if("N".equals(uInfo.getUserType()) || "D".equals(uInfo.getUserType())){
                    intent3.putExtra("oid",gp.getTargetOid());
                }else {
                    intent3.putExtra("oid",uInfo.getOpenId());
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
            }


        } else if (id == R.id.ll_more) {
            // nothing to do
        } else if (id == R.id.iv_nav_video_call) {
            showMenuView();
        } else if (id == R.id.fl_videocall) {
            Intent intent3 = new Intent("ACTION_VIDEO_CALL_DOC_LIST");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
        } else if (id == R.id.iv_video_call) {
            // In a type "10" group, users whose type is neither "N" nor "D" get a tip instead of
            // the call menu.
            if("10".equals(gp.getTp()) &&
                    !"N".equals(loginUser.getUserType()) && !"D".equals(loginUser.getUserType())){
                showVideoTip();
                return;
            }
            showMenuView();
        }
    }

    /**
     * Recording view and text box are shown in turn, never together.
     */
    private void showAudioRecordView(){
        tv_audio_id.setVisibility(View.VISIBLE);
        et_content_b.setVisibility(View.GONE);
    }
    private void hideAudioRecordView(){
        tv_audio_id.setVisibility(View.GONE);
        et_content_b.setVisibility(View.VISIBLE);
    }
    /**
     * Also closes the auto-reply view and drops focus from the text box. `pdView` must already be
     * set, because its window token is used to close the keyboard.
     */
    private void hideSoftInput(){
        hideAutoReply();
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0); //强制隐藏键盘
    }



    /**
     * Acts only on results with RESULT_OK and request code 1028. It reads the chosen ids,
     * registers a room under a new random six-character id, and on success loads the video info
     * for that same id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if(requestCode == 1028){
            String oids = data.getStringExtra("oids");
            String s = StringUtils.gRandomString(6);
            // Stored as final so the success callback can use the same room id that was
            // registered.
            final String roomId = s;
            VideoUtils.regRm(mContext, gno, oids, roomId, LoginDao.getOpenId(AppConfig.getDb()), null, isCreateVideoCall, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    getVideoInfo(roomId, gno, isCreateVideoCall);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

    }



    /**
     * Deletes this user's own messages in the group, then rebuilds the list from the first page.
     * The list is refreshed even when nothing remains.
     */
    private void delMsgWithOid(String oid) {
        MsgDao.delAllSelfMsg(AppConfig.getDb(),gp.getGno(),oid);
        msgs.clear();
        minLts = Long.MAX_VALUE;
        List<MsgModel> list = getPageData();
        // Duplicates are removed only when the page returned rows, and then from the rebuilt list.
        if(list.size() > 0){
            msgs.addAll(list);
            removeRepeateData();
        }
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the quote bar for a message and opens the keyboard. Each known type code gets its own
     * "name：summary" form, and types "80" and "801" read text from the message JSON. Any other
     * type leaves the bar text empty while `quoteMsg` is still set.
     */
    private void showQuoteView(MsgModel val){
        quoteMsg = val;
        fl_quote.setVisibility(View.VISIBLE);
        String quoteStr = "";
        if("80".equals(val.getTp())){
            TextModel textModel = TextModel.fromJson(val.getMsg());
            quoteStr = val.getNm()+"："+textModel.getText();
        }else if("110".equals(val.getTp())){
            quoteStr = val.getNm()+"："+"[图片]";
        }else if("230".equals(val.getTp())){
            quoteStr = val.getNm()+"："+"[视频]";
        }else if("10".equals(val.getTp())){
            quoteStr = val.getNm()+"："+"[图文]";
        }else if("90".equals(val.getTp())){
            NewsModel newsModel = NewsModel.fromJson(val.getMsg());
            quoteStr = val.getNm()+"："+"[链接]"+newsModel.getTitle();
        }else if("801".equals(val.getTp())){
            TextModel textModel = TextModel.fromJson(val.getMsg());
            quoteStr = val.getNm()+"："+textModel.getText();
        }
        tv_quote.setText(quoteStr);

        popupSoftKeyBoard();

        // Replaces the activity-wide click routing for the cancel view, so cancelling also clears
        // `quoteMsg`.
        iv_quote_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_quote.setVisibility(View.GONE);
                quoteMsg = null;
            }
        });

    }

}
