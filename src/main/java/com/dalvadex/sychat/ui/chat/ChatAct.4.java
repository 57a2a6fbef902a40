/*
 * Runs the group chat screen. When the group details load, getGroupInfo rebuilds a header strip of
 * notice, learning-group and menu items. Each item's click checks gpInfoModel.getEp() at click
 * time, and the load may also prompt for entry info. Two popups, a timed tip and an auto-reply
 * list, both use the ll_bt_sq bar as their anchor. While showAutoReply is set, gReplyList
 * refreshes the auto-reply list in place. Leaving a group runs exitGp, then delGpFromDb, which
 * deletes the local row, sends local broadcasts and finishes. Keyboard and permission callbacks
 * toggle the bottom panels, scroll the list and send the user to settings when a permission is
 * denied.
 */
package com.dalvadex.sychat.ui.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.fragment.ConfirmStatementFragment;
import com.dalvadex.sychat.ui.chat.fragment.LocationFragment;
import com.dalvadex.sychat.ui.chat.reply.AutoReplyAdapter;
import com.dalvadex.sychat.ui.chat.utils.EnterRoomComfirmUtil;
import com.dalvadex.sychat.ui.chat.utils.LrSettingUtils;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.GpNoticeModel;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.good.MatterNoCkCntModel;
import com.zenbetec.sydal.model.group.AutoReplyModel;
import com.zenbetec.sydal.model.group.AutoReplyResp;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.HeadMenusModel;
import com.zenbetec.sydal.model.group.LearningModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen: popup tips, the auto-reply list, permission and keyboard
 * callbacks, status bar helpers, group exit, and the group header items.
 */
@SuppressLint("InflateParams")
public class ChatAct extends BaseAct implements OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, OnEditorActionListener, AMapLocationListener {
    /**
     * The current group. Its getGno() keys the statement fragment, the exit call, the local
     * delete, the group info request and auto-reply sending, so it must be set before any of these
     * run.
     */
    public GroupModel gp;
    /**
     * When equal to "Y", getGroupInfo does nothing. Any non-null value also stops showPopwindow
     * from showing a tip.
     */
    public String learnGp; //入口
    /**
     * Group number passed to getMatterNoCkCnt; that request uses this field rather than
     * gp.getGno().
     */
    public String gno;

    /**
     * Made visible only when the loaded count model has a non-empty getMwGno(); otherwise
     * INVISIBLE, so it keeps its layout space.
     */
    @BindView(R.id.iv_learn)ImageView iv_learn;
    @BindView(R.id.tv_chek_num)TextView tv_chek_num;

    /**
     * A non-null value suppresses both the tip popup and the group info load.
     */
    public String gpTp;
    /**
     * Holds the latest result stored by getMatterNoCkCnt.
     */
    public MatterNoCkCntModel matterNoCkCntModel;

    /**
     * ll_top_func is shown only when at least one header item was added. ll_func_content is
     * emptied and refilled on each successful group info load.
     */
    @BindView(R.id.ll_top_func) LinearLayout ll_top_func;
    @BindView(R.id.ll_func_content) LinearLayout ll_func_content;
    /**
     * Replaced on each successful load. The keyboard callback and the header click listeners read
     * this field rather than the captured data, so they act on the latest load.
     */
    private GroupInfoModel gpInfoModel; //群功能简述

    /**
     * The keyboard callback scrolls mLayoutManager to index msgs.size() - 1 to show the newest
     * message.
     */
    public List<MsgModel> msgs=new ArrayList<>();
    public LinearLayoutManager mLayoutManager;

    /**
     * Both phushRedTip and isAdmin must be true, together with the forbidden tip fields, before
     * showPopwindow colours the end of a tip.
     */
    private boolean phushRedTip;
    private boolean isAdmin = false;

    /**
     * Anchor for both popups. Its measured height is the vertical offset that lifts the auto-reply
     * list above the bar.
     */
    @BindView(R.id.ll_bt_sq) CustomLinearLayout ll_bt_sq;

    /**
     * The tip popup. The delayed dismiss clears this field only if it still refers to the popup
     * that runnable created.
     */
    private PopupWindow window;
    /**
     * showPopwindow dereferences this without a check, so it must be set before a tip is shown.
     */
    public ForbiddenModel forbidden;
    /**
     * When true, the keyboard callback shows ll_s_func again each time the keyboard hides.
     */
    public boolean isDocWithPatientChat ;   // 是否是医生跟病人聊天

    /**
     * Set to true by the delayed runnable that opens the entry-info dialog. A later load that no
     * longer needs entry info hides the dialog, calls getTipTask(false) and resets this to false.
     */
    public boolean showEnterInfoComfirm;
    /**
     * Auto-reply popup. hideAutoReply sets it to null, so each showAutoReply call builds a new
     * popup and a new adapter.
     */
    private PopupWindow popupWindow;
    /**
     * hideAutoReply dismisses the popup only while this is true, and gReplyList pushes new results
     * into the adapter only while it is true.
     */
    private boolean showAutoReply;
    private AutoReplyAdapter autoReplyAdapter;
    /**
     * gReplyList replaces this list and may set it to null; showAutoReply then substitutes an
     * empty list.
     */
    private List<AutoReplyModel> replys = new ArrayList<>();

    /**
     * Keyboard height from the previous callback. A value of 0 means there is no earlier height to
     * compare. Example: 0 to 600 gives no scroll, 600 to 800 scrolls, 800 to 0 does not.
     */
    private float tempSoftKeybardHeight;

    /**
     * The first location denial sets this and shows the tip view; any later denial opens the
     * system settings instead.
     */
    private boolean userDenyLocation;
    /**
     * Hidden when the location permission is granted, before location starts.
     */
    private LocationFragment locationFragment;

    /**
     * Does nothing for a null window. On API 21 and up it sets the status bar colour to
     * R.color.transparent; on API 19–20 it adds the translucent-status flag; below 19 it does
     * nothing.
     */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Window window) {
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.transparent));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Returns early while the activity is finishing. Otherwise it shows the statement dialog for
     * this group under the tag "confirmStatementFragment", with a listener that handles its cancel
     * action.
     */
    public void showStatementView(){
        if(isFinishing()){return;}
        ConfirmStatementFragment fragment = new ConfirmStatementFragment(gp.getGno(),new StatementFragmentActionListener());
        fragment.show(getSupportFragmentManager(),"confirmStatementFragment");
    }

    /**
     * Acts only on the "CANCEL" action and ignores the code. If isGpAdmin() is false the user
     * leaves the group through exitGp(true); otherwise the screen just closes. Every other action
     * is ignored.
     */
    private class StatementFragmentActionListener implements ConfirmStatementFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String code) {
            if ("CANCEL".equals(action)) {
                if(!isGpAdmin()){
                    exitGp(true);
                }else{
                    finish();
                }
            }
        }
    }

    /**
     * Asks the server to remove the user from the group. On success, delGpFromDb clears local
     * state and closes the screen. On failure nothing happens and the screen stays open.
     */
    public void exitGp(boolean exitFlag) {
        LrSettingUtils.exitGp(mContext, gp.getGno(), exitFlag, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                delGpFromDb();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Deletes the local group row by group number and group type. It then sends a local
     * "ACTION_GROUP_UPDATE_FINISH" broadcast carrying the "gno" extra and a bare "G1" broadcast,
     * and finally finishes the activity.
     */
    private void delGpFromDb() {
        GpDao.deleteGpWithGpType(AppConfig.getDb(), gp.getGno(), gp.getGpTp());
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Intent refreshIntent = new Intent("G1");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshIntent);
        finish();
    }

    /**
     * Returns at once when gpTp or learnGp is set. The tip is shown for 1500 ms at the bottom of
     * the screen and then dismissed by a posted runnable.
     */
    private void showPopwindow(String tips) {
        if(gpTp!=null||learnGp!=null){return;}
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_chat_gag_tip_ani, null);
        TextView tv_gag_ani_content=contentView.findViewById(R.id.tv_gag_ani_content);
        //在这里需要判断 当 forbidden.getIsYinLiu() 是 Y 时，显示注意
        if(forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")&&forbidden.getYinLiuTips()!=null&&isAdmin&&phushRedTip){
            // Colours the last N characters of tips, where N is the length of getYinLiuTips().
            // Example: a 20-character tip with a 6-character suffix is coloured from index 14 to
            // 20. The tip must be at least as long as the suffix, because a negative start index
            // makes setSpan throw.
            SpannableString ss = new SpannableString(tips);
            int suffixLength = forbidden.getYinLiuTips().length();
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_F33100)), tips.length()-suffixLength, tips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_gag_ani_content.setText(ss);
        }else{
            tv_gag_ani_content.setText(tips);
        }

        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves input focus and key events with the activity window, so
        // typing in the chat box continues while the tip shows.
        window.setFocusable(false);//窗口不能获取焦点

        ColorDrawable filter = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(filter);
        window.setAnimationStyle(R.style.Animation_gag_tip_ani);
        // Captures this popup, because the window field may already point to a newer tip when the
        // delayed runnable runs.
        final PopupWindow tipWindow = window;
        // 设置好参数之后再show
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    // showAtLocation uses the anchor view only for its window token.
                    // Gravity.BOTTOM with offset 0 places the tip at the bottom edge of the
                    // window.
                    window.showAtLocation(findViewById(R.id.ll_bt_sq), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // A Handler created with no arguments posts to the calling thread's looper. The tip is
        // removed 1500 ms after this call.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // The finally block clears the field even if dismiss throws. A later
                // hideAutoReply-style null check then sees no popup. The runnable dismisses the
                // popup created here and clears the field only if it still holds that popup.
                try {
                    if(tipWindow.isShowing()&&!isFinishing()){
                        tipWindow.dismiss();
                    }
                }catch (Exception e){}
                finally {
                    if(window==tipWindow){
                        window=null;
                    }
                }

            }
        },1500);
    }

    /**
     * Builds a new adapter over replys and attaches MyOnItemClickListener. The popup is shown from
     * a post on ll_bt_sq so that the bar's measured height is available when the offset is read.
     */
    private void showAutoReply() {
// 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_chat_auto_replay, null);
        RecyclerView recyclerView=contentView.findViewById(R.id.rv);
        if(replys==null){
            replys=new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        autoReplyAdapter=new AutoReplyAdapter(mContext,replys);
        recyclerView.setAdapter(autoReplyAdapter);
        autoReplyAdapter.setOnItemClickListener(new MyOnItemClickListener());
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);//窗口不能获取焦点

        ColorDrawable filter = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(filter);
        popupWindow.setAnimationStyle(R.style.Animation_gag_tip_ani);
        // 设置好参数之后再show
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    ll_bt_sq.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = ll_bt_sq.getMeasuredHeight();

                            // With Gravity.BOTTOM a positive y offset moves the popup up. Example:
                            // a bar measured at 120 px puts the list's bottom edge 120 px above
                            // the window bottom, just over the bar.
                            popupWindow.showAtLocation(findViewById(R.id.ll_bt_sq), Gravity.BOTTOM, 0,height);

                        }
                    });

                }

            }
        });

    }

    /**
     * Closes the reply list and clears the input box before sending the chosen reply's id for this
     * group. On success it reloads messages through getNewDataFromNet(false); on failure nothing
     * happens.
     */
    private void sendAutoReply(AutoReplyModel model) {
        hideAutoReply();
        et_content_b.setText("");
        LoadChatDataUtils.sendAutoReply(mContext, model.getRepId(), gp.getGno(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
               getNewDataFromNet(false);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Does nothing when there is no popup or the flag is already false. Otherwise it clears the
     * flag and dismisses the popup. The finally block sets the popup to null even if dismiss
     * throws, so the next show starts fresh.
     */
    private void hideAutoReply() {
        if(popupWindow==null){return;}
        if(showAutoReply){
            showAutoReply=false;
            try{
                if(popupWindow!=null&&popupWindow.isShowing()&&!isFinishing()){
                    popupWindow.dismiss();
                }
            }catch (Exception e){}
            finally {
                popupWindow=null;
            }

        }
    }

    /**
     * Fetches the replies that match the keyword and always stores them in replys. The visible
     * adapter's list is swapped and refreshed only while the popup is flagged as shown and the
     * result is non-null; otherwise the next showAutoReply picks up the stored list.
     */
    private void gReplyList(String keyWord) {
        LoadChatDataUtils.gReplyList(mContext, keyWord, new ActionCallbackListener<AutoReplyResp>() {
            @Override
            public void onSuccess(AutoReplyResp baseResp) {
                replys=baseResp.getReplyList();
                if(showAutoReply&&replys!=null){
                    autoReplyAdapter.list=replys;
                    autoReplyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * An empty grantResults array, which happens when a request is interrupted, is ignored. For
     * each request code only the first result is checked. A denial opens the settings prompt with
     * the message matching that code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("ChatAct", "onRequestPermissionsResult======");
        if (grantResults.length > 0) {

            if(requestCode==321){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_canmra_permmision));
                }
            }else if(requestCode==2){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_permission_read_external_storage));
                }
            }else if(requestCode==6){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_permission_record_audio_new));
                }
            }else if(requestCode==8){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_permission_record_audio));
                }
            }else if(requestCode==128){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if(!userDenyLocation){
                        userDenyLocation=true;
                        showLocaitonTipView();
                    }else{
                        toSysSetting();
                    }
                }else{
                    if(locationFragment!=null){
                        locationFragment.hideFrament();
                    }
                    initLocation();
                }
            }
        }
    }

    /**
     * Scrolls to the newest message only when the keyboard grew compared with a non-zero previous
     * height. Hiding the keyboard restores ll_right for the four listed group types, v_gag, and
     * ll_s_func for doctor-patient chats. Showing the keyboard hides all four panels, including
     * ll_sq_func, which this method never shows again.
     */
    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        Log.e("onSoftKeyBoardChange","visible = "+visible);
        if(tempSoftKeybardHeight != 0 && tempSoftKeybardHeight < softKeybardHeight){ //相对于上次键盘的高度是增长了 此时滚动聊天消息到底部
            mLayoutManager.scrollToPosition(msgs.size() - 1);
            Log.e("onSoftKeyBoardChange","val = 1");
        }else{
            Log.e("onSoftKeyBoardChange","val = 2");
        }
        if(!visible){
            if (this.gpInfoModel != null && ("YZQ".equals(gpInfoModel.getExtType())||"SJQ".equals(gpInfoModel.getExtType())||"LDYZQ".equals(gpInfoModel.getExtType())||"XXYZQ".equals(gpInfoModel.getExtType()))) {
                ll_right.setVisibility(View.VISIBLE);
            }else{
                ll_right.setVisibility(View.GONE);
            }
            v_gag.setVisibility(View.VISIBLE);
            if ( this.isDocWithPatientChat ) ll_s_func.setVisibility(View.VISIBLE);
        }else{
            ll_right.setVisibility(View.GONE);
            ll_sq_func.setVisibility(View.GONE);
            v_gag.setVisibility(View.GONE);
            ll_s_func.setVisibility( View.GONE );
        }
        // Stored last, so the next callback compares against this call's height.
        tempSoftKeybardHeight=softKeybardHeight;
    }

    /**
     * Skipped when learnGp is "Y" or gpTp is set. The inflater is created before the request so
     * the success callback can use it to build the header item views.
     */
    private void getGroupInfo() {
        if(!"Y".equals(learnGp)&&gpTp==null){
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            LoadChatDataUtils.getGroupInfo(mContext, gp.getGno(), new ActionCallbackListener<GroupInfoModel>() {
                @Override
                public void onSuccess(final GroupInfoModel data) {
                    gpInfoModel=data;
                    // Clearing first stops repeated loads from duplicating header items.
                    ll_func_content.removeAllViews();
                    boolean showTopFunc=false;
                    // 群公告
                    if(data.getNotice()!=null&&!StringUtils.isEmpty(data.getNotice().getNotice())){
                        View noticeView=inflater.inflate(R.layout.layout_chat_noti,null);
                        ImageView iv_noti_new=noticeView.findViewById(R.id.iv_noti_new);
                        ll_func_content.addView(noticeView);
                        if("Y".equals(data.getNotice().getIsReadNotice())){
                            iv_noti_new.setVisibility(View.VISIBLE);
                        }else{
                            iv_noti_new.setVisibility(View.GONE);
                        }
                        noticeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if("N".equals(gpInfoModel.getEp())){return;}
                                Log.e("noticeval","="+GpNoticeModel.toJson(data.getNotice()));
                                String path="pages/group/group-announcement?notie="+Tool.urlEncoded(GpNoticeModel.toJson(data.getNotice()));
                                Intent intent=new Intent("ACTION_TO_GP_UNI");
                                intent.putExtra("val",path);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                LoadChatDataUtils.saveReadNotice(mContext,gp.getGno());
                            }
                        });
                        showTopFunc=true;
                    }
                    // 学习群
                    if(data!=null&&data.getLearningGnos()!=null&&data.getLearningGnos().size()>0){
                        for(int i=0;i<data.getLearningGnos().size();i++){
                            LearningModel learning=(LearningModel) data.getLearningGnos().get(i);
                            if(learning!=null){
                                View learnView=inflater.inflate(R.layout.layout_chat_learn,null);
                                TextView tv_nm=learnView.findViewById(R.id.tv_nm);
                                TextView tv_learn_cnt=learnView.findViewById(R.id.tv_learn_cnt);
                                ImageView iv_learn_new=learnView.findViewById(R.id.iv_learn_new);
                                tv_nm.setText(learning.getLearningName());
                                tv_learn_cnt.setText(learning.getLearningGnoMsgReadCnt()+"/"+learning.getLearningGnoMsgTotalCnt());
                                if(learning.getLearningGnoMsgReadCnt()<learning.getLearningGnoMsgTotalCnt()){
                                    iv_learn_new.setVisibility(View.VISIBLE);
                                }else{
                                    iv_learn_new.setVisibility(View.GONE);
                                }
                                ll_func_content.addView(learnView);
                                learnView.setTag(learning);
                                learnView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if("N".equals(gpInfoModel.getEp())){return;}
                                        LearningModel tag=(LearningModel) v.getTag();
                                        enterLearnRoom(tag.getLearningGno());
                                    }
                                });
                            }
                        }
                        showTopFunc=true;
                    }
                    // 顶部菜单
                    if(data!=null&&data.getHeadMenus()!=null&&data.getHeadMenus().size()>0){
                        for(int i=0;i<data.getHeadMenus().size();i++){
                            HeadMenusModel menu=(HeadMenusModel) data.getHeadMenus().get(i);
                            if(menu!=null){
                                View menuView=inflater.inflate(R.layout.layout_chat_learn,null);
                                TextView tv_nm=menuView.findViewById(R.id.tv_nm);
                                TextView tv_learn_cnt=menuView.findViewById(R.id.tv_learn_cnt);
                                ImageView iv_learn_new=menuView.findViewById(R.id.iv_learn_new);
                                ImageView iv=menuView.findViewById(R.id.iv);
                                if(menu.getMenuName()!=null){
                                    tv_nm.setText(menu.getMenuName());
                                }
                                iv_learn_new.setVisibility(View.GONE);
                                tv_learn_cnt.setVisibility(View.GONE);
                                if(menu.getMenuIcon()!=null){
                                    Glide.with(mContext).load(menu.getMenuIcon()).into(iv);
                                }
                                ll_func_content.addView(menuView);
                                menuView.setTag(menu);
                                menuView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if("N".equals(gpInfoModel.getEp())){return;}
                                        HeadMenusModel tag=(HeadMenusModel) v.getTag();
                                        clickHeadMenu(tag);
                                    }
                                });
                            }
                        }
                        showTopFunc=true;
                    }
                    // showTopFunc turns true as soon as a section has entries, so the strip and
                    // its background show even if every entry in a list was null.
                    if(showTopFunc){
                        ll_top_func.setVisibility(View.VISIBLE);
                        v_noti_bg.setVisibility(View.VISIBLE);
                    }else{
                        ll_top_func.setVisibility(View.GONE);
                        v_noti_bg.setVisibility(View.GONE);
                    }
                    // 需要先填写入群信息
                    if("N".equals(gpInfoModel.getEp())&&!Tool.isEmpty(gpInfoModel.getEpUrl())){
                        if(!showEnterInfoComfirm){
                            Log.e("showEnterInfoComfirm","val = Y");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showEnterInfoComfirm=true;
                                    String token=LoginDao.getToken(AppConfig.getDb());
                                    // Appends "&access_token=" to the URL as a further query
                                    // parameter, so getEpUrl() is expected to already contain a
                                    // query part.
                                    String url=gpInfoModel.getEpUrl()+"&access_token="+token;
                                    if(!isFinishing()){
                                        showEnterRoomComfirmDiaog(url);
                                    }
                                }
                            },200);
                        }
                    }else{
                        if(showEnterInfoComfirm){
                            EnterRoomComfirmUtil.hideFeeDialog(ll_bt_sq);
                            getTipTask(false);
                        }
                        showEnterInfoComfirm=false;
                    }
                    // ll_right shows only for the four extension types, and only those types
                    // trigger the unchecked-count request.
                    if(!"YZQ".equals(gpInfoModel.getExtType())&&!"SJQ".equals(gpInfoModel.getExtType())&&!"LDYZQ".equals(gpInfoModel.getExtType())&&!"XXYZQ".equals(gpInfoModel.getExtType())){
                        ll_right.setVisibility(View.GONE);
                    }else{
                        ll_right.setVisibility(View.VISIBLE);
                        getMatterNoCkCnt();
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * Fetches the unchecked count for gno and stores the model. The badge shows the number only
     * when it is above zero; for example, 5 displays "5" and 0 hides the badge while keeping its
     * space.
     */
    private void getMatterNoCkCnt() {
        LoadChatDataUtils.getMatterNoCkCnt(mContext, gno, new ActionCallbackListener<MatterNoCkCntModel>() {
            @Override
            public void onSuccess(MatterNoCkCntModel model) {
                matterNoCkCntModel=model;
                if(Tool.isEmpty(matterNoCkCntModel.getMwGno())){
                    iv_learn.setVisibility(View.INVISIBLE);
                }else{
                    iv_learn.setVisibility(View.VISIBLE);
                }
                if(model.getNotCkCnt()>0){
                    tv_chek_num.setText(""+model.getNotCkCnt());
                    tv_chek_num.setVisibility(View.VISIBLE);
                }else{
                    tv_chek_num.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * For "web", opens WebAct with the menu URL and a fixed title. For "group", treats
     * getMenuUrl() as a group number and enters it. Any other href type is ignored.
     */
    private void clickHeadMenu(HeadMenusModel model) {
        if("web".equals(model.getHrefType())){
            Intent intent=new Intent(mContext, WebAct.class);
            intent.putExtra("url",model.getMenuUrl());
            intent.putExtra("title","\u5404\u672f\u540e\u6ce8\u610f\u4e8b\u9879");
            mContext.startActivity(intent);
        }else if("group".equals(model.getHrefType())){
            enterLearnRoom(model.getMenuUrl());
        }
    }

    /**
     * Shown and hidden together with ll_top_func after each group info load.
     */
    @BindView(R.id.v_noti_bg) View v_noti_bg;

    /**
     * sendAutoReply clears this field's text before sending. ll_right, v_gag and ll_s_func below
     * are toggled by the keyboard callback, and ll_right also by the group info load.
     */
    @BindView(R.id.et_content_b) EditText et_content_b;
    @BindView(R.id.ll_sq_func) LinearLayout ll_sq_func;
    @BindView(R.id.ll_right) LinearLayout ll_right;
    @BindView(R.id.ll_s_func) LinearLayout ll_s_func;
    @BindView(R.id.v_gag) View v_gag;


}
