package com.dalvadex.sychat.ui.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.service.AliService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.zenbetec.sydal.db.AppDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.MsgResp;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, TextView.OnEditorActionListener, AMapLocationListener {
    @BindView(R2.id.listView)
    public RecyclerView listView;
    public LinearLayoutManager mLayoutManager;
    private ChatAdapter chatAdapter;
    public List<MsgModel> msgs = new ArrayList<>();
    public MyReceive myReceive;
    @BindView(R2.id.ll_bt_sq)
    CustomLinearLayout ll_bt_sq;

    public ForbiddenModel forbidden;
    public GroupModel gp;
    public String gno;
    public String learnGp;
    public String token_type = null;
    public List<String> adminIds = new ArrayList<>();
    private LoginUserModel loginUser;
    private boolean isAdmin = false;
    private boolean isFirstLoad = true;
    private List<MsgModel> markets;
    private String lastMsgId;
    private boolean isShowFunc;
    private boolean loadingMoreData;
    /**
     * Exclusive upper bound for the next local page. Long.MAX_VALUE means "start from the newest";
     * after a load it holds the lts of msgs[0].
     */
    private long minLts = System.currentTimeMillis();//当前最小日期

    private void bindData() {
        ValUtils.isOpeningTw = false;
        if (gp == null)
            return;
        // Only the group owner sees ll_bt_sq; non-"25"/"35" groups hide it again below.
        if (gp.getOid() != null && gp.getOid().equals(loginUser.getUoid())) {
            ll_bt_sq.setVisibility(View.VISIBLE);
            if (forbidden != null) {
                forbidden.setShowFunTemp(true);
            }
        }

        if (gp.getGno() != null) {
            //打开当前群，就清除这个群的新朋友消息缓存
            MsgDao.delNewsMsg(AppConfig.getDb(), "virtual_lr_id", gp.getGno());
        }
        // Needs chatAdapter set, since getAdminId notifies it.
        getAdminId();
        // Type "25" groups that need a position start location first; the tip is requested only in
        // the other branch. The 200 ms delay posts the tip request after the current setup
        // finishes.
        if (gp != null && "25".equals(gp.getTp())) {
            if ("Y".equals(gp.getDoNeedPosition())) {
                Log.e("ChatAct", "=====进群需要位置");
                initLocation();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTipTask(false);
                    }
                }, 200);
            }
        } else if (gp != null && "35".equals(gp.getTp())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTipTask(false);
                }
            }, 200);
        } else {
            judgeIsDoctorAsUsers();
            ll_bt_sq.setVisibility(View.GONE);
            if (forbidden != null) {
                forbidden.setShowFunTemp(false);
            }
        }
        // Without an OSS client and without a host id there is nothing to set up
        if (ChatSelectionSpec.getInstance().oss == null) {
            if (ChatSelectionSpec.getInstance().ossHostId == null)
                return;
            startService(new Intent(this, AliService.class));
        }
        cancelGpMsgRed();
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        myReceive = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_DID_GROUP_PAY");
        filter.addAction("ACTION_CHAT_CHANCE_MEMNER");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Actions suffixed with the group number only match broadcasts for this group.
        filter.addAction("ACTION_GROUP_DISMISS" + gp.getGno());
        filter.addAction("ACTION_MSG_REFRESH");
        filter.addAction("ACTION_MSG_req_PAY");
        filter.addAction("ACTION_RECOMMENT_NOTI");
        filter.addAction("ACTION_COIN_CHANGE");
        filter.addAction("ACTION_GROUP_UPDATE_NAME");
        filter.addAction("ACTION_GROUP_TO_KF_ACT" + gp.getGno());
        filter.addAction("ACTION_ADMIN_GAG_SENDMSG");
        filter.addAction("ACTIONACTION_TO_GP_XM_UNI_FAN_DISA_SENDMSG");
        filter.addAction("ACTION_LR_SETTING_ADDFRIEND_ST");
        filter.addAction("ACTION_LR_SETTING_ADMINS_ST");
        filter.addAction("ACTION_NO_PERMISSION");
        filter.addAction("ACTION_GP_AUDIO_R_UI_FINISH");
        filter.addAction("ACTION_GP_DIS_TOUCH_RESYCLEVIEW");
        filter.addAction("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno());
        filter.addAction("ACTION_GP_REQUST_PERMMITION");
        filter.addAction("ACTION_CHAT_LONG_LISTENNER" + gp.getGno());
        filter.addAction("ACTION_CHAT_SELECT_SQ");
        filter.addAction("ACTION_CHAT_DI_HAS_NEW_MSG");
        filter.addAction("ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS" + gp.getGno());//接收消息刷新
        filter.addAction("ACTION_CHAT_DIS_SCROLL");
        filter.addAction("ACTION_CHAT_LT_CNT");
        filter.addAction("ACTION_GP_SHARE_TO_TEACHER");
        filter.addAction("ACTION_SHOW_TW_QR");
        filter.addAction("ACTION_SHARE_MSG_ACT");
        filter.addAction("ACTION_D_UPDATE_CHAT_CONTACT");
        filter.addAction("ACTION_D_LOAD_AD_DATA");
        filter.addAction("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());//接收消息刷新
        filter.addAction("ACTION_D_RELOGIN_WX");
        filter.addAction("ACTION_D_SHOW_MG_CONTACT");
        filter.addAction("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());//删除消息
        filter.addAction("ACTION_DALVADEX_NET");
        filter.addAction("ACTION_D_OPEN_RED_TW");
        filter.addAction("ACTION_GP_AUDIO_UI_START");//语音打开
        filter.addAction("ACTION_GP_AUDIO_UI_FINISH");//语音关闭
        filter.addAction("ACTION_D_OPEN_JD");
        filter.addAction("ACTION_CHAT_GET_NEW_MSG");
        filter.addAction("ACTION_CHAT_GET_NEW_MSG_DELAY");
        filter.addAction("ACTION_OPEN_AUTH_LOCK");
        filter.addAction("ACTION_PAY_BILL");
        filter.addAction("ACTION_PAY_ADD_FRI");
        filter.addAction("ACTION_REFRESH_CHAT_DATA");
        filter.addAction("ACTION_SAVE_DEPOSIT_ORDER");
        filter.addAction("ACTION_CONTACTS_RELOAD");
        filter.addAction("ACTION_ADD_FRI_GET_LIST");
        filter.addAction("ACTION_PAY_ADD_ADMIN");
        filter.addAction("ACTION_PUSH_NEW_DATA" + gp.getGno());
        filter.addAction("ACTION_CHAT_ADD_REPLY");
        filter.addAction("ACTION_CHAT_TO_QUOTE");
        filter.addAction("ACTION_CHAT_READ_WEB");
        filter.addAction("ACTION_AUTO_ADD_FRI");
        filter.addAction("ACTION_REMOVE_MEM" + gp.getGno());
        filter.addAction("ACTION_REMOVE_MEM_GP" + gp.getGno());

        filter.addAction("ACTION_KEY_WORD");
        filter.addAction("ACTION_EXIT_GP");
        filter.addAction("ACTION_DO_EXIT_GP");
        filter.addAction("ACTION_RELOAD_DATA");
        filter.addAction("ACTION_REFRESH_UP_ITEM");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, filter);
    }

    /**
     * Persists unread 0 and broadcasts so group lists drop the badge.
     */
    private void cancelGpMsgRed() {
        gp.setUnRead(0);
        GpDao.updateActiveGroup(AppConfig.getDb(), gp);
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void getUsrProfile() {
        LoginModel loginInfo = LoginDao.getLoginInfo(AppConfig.getDb());
        // An empty stored token type leaves token_type unchanged.
        if (loginInfo != null && !StringUtils.isEmpty(loginInfo.getToken_type())) {
            token_type = loginInfo.getToken_type();
        }
    }

    /**
     * Appends to adminIds without clearing, so each call adds the admins again.
     */
    private void getAdminId() {

        if (gp != null && gp.getAdmins() != null && gp.getAdmins().size() > 0) {
            for (Map<String, String> mp : gp.getAdmins()) {
                adminIds.add(mp.get("oid"));
            }
        }

        chatAdapter.notifyDataSetChanged();
        // Owner or admin always gets the functions. Otherwise either forbidden flag set to "Y"
        // grants them. Type "10" groups grant them regardless.
        if ((gp != null && gp.getOid() != null && gp.getOid().equals(LoginDao.getOpenId(AppConfig.getDb())))
                || adminIds.contains(LoginDao.getOpenId(AppConfig.getDb()))) {
            isShowFunc = true;
        } else {

            if (forbidden != null) {
                if ("Y".equals(forbidden.getIsShowMoreTemplate())) {
                    isShowFunc = true;
                } else if ("Y".equals(forbidden.getIsSalesAddSj())) {
                    isShowFunc = true;
                } else {
                    isShowFunc = false;
                }
            } else {
                isShowFunc = false;
            }
        }

        if (gp != null && "10".equals(gp.getTp())) {
            isShowFunc = true;
        }
        chatAdapter.notifyDataSetChanged();
    }

    private boolean isGpAdmin() {
        // Also caches the result in isAdmin.
        isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, loginUser);
        return isAdmin;
    }

    private void showSysMsgsData() {
        // Same reset as in dealNewDataFromNet: load the newest page, then pin minLts to its first
        // row.
        minLts = Long.MAX_VALUE;
        msgs.clear();
        List<MsgModel> list = getPageData();
        msgs.addAll(list);
        removeRepeateData();
        if (msgs.size() > 0) {
            minLts = msgs.get(0).getLts();
        }
        try {
            mLayoutManager.scrollToPosition(msgs.size() - 1);
        } catch (Exception e) {
        }
    }

    private void showData() {
        msgs.clear();
        List<MsgModel> list = getPageData();
        if (list.size() > 0) {
            Log.d("ChatAct", "本地有数据======");
            msgs.addAll(list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (!"Y".equals(learnGp)) {
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    // Content shorter than the view stacks from the top; otherwise it stacks from
                    // the end so the newest message sits at the bottom. Learn groups ("Y") skip
                    // this positioning.
                    if (listView.getHeight() > listView.computeVerticalScrollRange()) {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(false);
                    } else {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(true);
                    }
                }
            }
            // With fewer than 10 local rows, older rows are also pulled. Newer rows are always
            // pulled.
            if (msgs.size() < 10) {
                getOldDataFromNet(minLts, true);//增量拉数据
            }
            getNewDataFromNet(false);
        } else {
            Log.d("ChatAct", "本地没有数据======");
            // Nothing local: show progress until dealOldData or the failure callback dismisses it.
            showMyProgressWithContent("ChatAct", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            getOldDataFromNet(System.currentTimeMillis(), true);//小于当前毫秒数
        }
    }

    private void getNewDataFromNet(boolean isFromPush) {
        // Per-group key; an empty timestamp is sent when none is stored.
        String timeStamp = AppDao.getTimeStamp(AppConfig.getDb(), "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gp.getGno());
        if (StringUtils.isEmpty(timeStamp)) {
            timeStamp = "";
        }
        LoadChatDataUtils.loadGpData(mContext, timeStamp, "N", gp.getGno(), learnGp, new ActionCallbackListener<List<MsgModel>>() {

            @Override
            public void onSuccess(List<MsgModel> data) {
                dealNewDataFromNet(data);
                // Push-triggered refreshes skip refetching market messages.
                if (!isFromPush)
                    gGroupMsgMarket();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    private void dealNewDataFromNet(List<MsgModel> list) {
        if (list != null && list.size() > 0) {
            // 有新数据
            msgs.clear();
            // Long.MAX_VALUE makes getPageData return the newest page instead of rows older than
            // what is shown. minLts is moved back to the oldest shown row below.
            minLts = Long.MAX_VALUE;
            List<MsgModel> msgModelList = getPageData();
            msgs.addAll(msgModelList);
            removeRepeateData();
            // A reload from the DB drops the market messages, which were never stored. This puts
            // them back right after the message that was last when they were first appended. If
            // that message is not in the new page, they stay out.
            if (lastMsgId != null && markets != null && markets.size() > 0) {
                for (int i = 0; i < msgs.size(); i++) {
                    MsgModel mm = msgs.get(i);
                    if (lastMsgId.equals(mm.getMid())) {
                        msgs.addAll(i + 1, markets);
                        break;
                    }
                }
            }
            chatAdapter.notifyDataSetChanged();


            if (!"Y".equals(learnGp)) {
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    if (listView.getHeight() > listView.computeVerticalScrollRange()) {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(false);
                    } else {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(true);
                    }
                }
            }
        } else {
            if (!"Y".equals(learnGp)) {
                if (msgs.size() > 0) {
                    if (listView.getHeight() > listView.computeVerticalScrollRange()) {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(false);
                    } else {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(true);
                    }
                    mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                }
            }
        }
    }

    private void getNetPageData() {
        List<MsgModel> list = getPageData();
        if (list.size() > 0) {
            int f = list.size();
            msgs.addAll(0, list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size() > 0) {
                minLts = msgs.get(0).getLts();
                // f is the count prepended, so scrolling to it keeps the previously top item in
                // place while older rows appear above.
                mLayoutManager.scrollToPositionWithOffset(f, 0);
            }
            loadingMoreData = false;
        } else {
            if (msgs.size() > 0) {
                MsgModel mm = MsgDao.getOldestMsg(AppConfig.getDb(), gp.getGno());
                getOldDataFromNet(mm.getLts(), false);//小于当前毫秒数
            }
        }
    }

    private void getOldDataFromNet(long l, boolean isNeedShowMarket) {
        // "Y" asks for rows older than l and "N" for rows newer than the stored timestamp; the
        // timestamp is sent as a decimal string.
        LoadChatDataUtils.loadGpData(mContext, l + "", "Y", gp.getGno(), learnGp, new ActionCallbackListener<List<MsgModel>>() {

            @Override
            public void onSuccess(List<MsgModel> data) {
                dealOldData(data);
                if (isNeedShowMarket) {
                    gGroupMsgMarket();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Failure must clear both the progress and loadingMoreData, or paging would stay
                // blocked.
                disMyProgress("ChatAct");
                loadingMoreData = false;
            }
        });
    }

    /**
     * The fetched rows are only a signal that something arrived. What is shown is re-read through
     * getPageData below minLts.
     */
    private void dealOldData(List<MsgModel> message) {
        if (message != null && message.size() > 0) {
            List<MsgModel> list = getPageData();
            if (list.size() > 0) {
                // On the first small page, one more older batch is requested from the oldest
                // stored message. isFirstLoad is cleared so this chaining happens only once.
                if (list.size() <= 10 && isFirstLoad) {
                    msgs.addAll(0, list);
                    removeRepeateData();
                    chatAdapter.notifyDataSetChanged();
                    if (!"Y".equals(learnGp)) {
                        try {
                            minLts = list.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                        } catch (Exception e) {

                        }
                    }
                    MsgModel max = MsgDao.getMinMsg(AppConfig.getDb(), gp.getGno());
                    getOldDataFromNet(max.getLts(), false);//增量降序拉数据
                    isFirstLoad = false;
                    Log.d("dealOldData", "==== little 10");
                } else {
                    isFirstLoad = false;
                    if (msgs.size() > 0) {
                        msgs.addAll(0, list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        if (!"Y".equals(learnGp)) {
                            try {
                                minLts = list.get(0).getLts();
                                mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        msgs.addAll(list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        if (!"Y".equals(learnGp)) {
                            try {
                                minLts = list.get(0).getLts();
                                mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                            } catch (Exception e) {

                            }
                        }
                    }
                    Log.d("dealOldData", "==== more 10");
                }
            }
        }
        loadingMoreData = false;
        disMyProgress("ChatAct");
    }

    /**
     * Pages backwards from minLts. It counts stored rows below minLts, then reads the newest 20 of
     * them (or all, if fewer). For example, 53 rows gives pageSize 20 and offset 33, so rows 33 to
     * 52 come back; 7 rows gives offset 0 and all 7. It never returns null: with no group or no
     * rows it returns an empty list.
     */
    private List<MsgModel> getPageData() {
        if (gp == null)
            return new ArrayList<>();
        int size = MsgDao.getGMsgCntThanSmall(AppConfig.getDb(), gp.getGno(), "gp", "Y", minLts, false);
        int pageSize = size > 20 ? 20 : size;
        int offset = size - pageSize;
        List<MsgModel> list = MsgDao.getGMsgByMsgTypeAndPage(AppConfig.getDb(), gp.getGno(), "gp", "Y", minLts, offset, pageSize, false);//增量拉数据
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Keeps the first message for each gmid and drops later copies. y runs downward so a removal
     * never shifts an unchecked index. If a gmid is null the pass stops at that point, and the
     * catch only keeps the exception from escaping. This also notifies the adapter, so callers'
     * own notify calls repeat it.
     */
    private void removeRepeateData() {

        try {
            for (int x = 0; x < msgs.size() - 1; x++) {
                for (int y = msgs.size() - 1; y > x; y--) {
                    if (msgs.get(y).getGmid().equals(msgs.get(x).getGmid())) {
                        msgs.remove(y);
                    }
                }
            }
        } catch (Exception e) {
        }

        chatAdapter.notifyDataSetChanged();
    }

    private void gGroupMsgMarket() {
        // Uses the gno field, not gp.getGno(), so gno must be set before this runs.
        LoadChatDataUtils.getGroupMsgMarket(mContext, gno, new ActionCallbackListener<MsgResp>() {
            @Override
            public void onSuccess(MsgResp data) {
                if (data.getMsgs() != null && data.getMsgs().size() > 0) {
                    if (msgs.size() > 0) {
                        // Remember the current last message before appending, so
                        // dealNewDataFromNet can re-anchor the markets after a reload.
                        MsgModel mm = msgs.get(msgs.size() - 1);
                        lastMsgId = mm.getMid();
                    }
                    markets = data.getMsgs();
                    msgs.addAll(data.getMsgs());
                    removeRepeateData();
                    chatAdapter.notifyDataSetChanged();

                    if (!"Y".equals(learnGp)) {
                        try {
                            mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                        } catch (Exception e) {

                        }
                    }

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private boolean isLastVisible() {
        int size = msgs.size();
        Log.d("dealOldData", "==== numItems " + size);
        // True when the last visible item is one of the last two, e.g. 20 messages with item 18 or
        // 19 visible.
        return lastVisibleItem >= (size - 2);
    }

    private int lastVisibleItem = 0;

    public void backFromEnterInfoAction() {
        // Saved before backAction so it is stored even though the screen closes.
        LoadChatDataUtils.saveNotCardMatter(mContext, gp.getGno());
        Log.e("onKeyDown", "=======");
        backAction();
    }

}
