/*
 * Runs the group chat screen: msgs holds the loaded messages, oldest first, and its indices are
 * the row positions that chatAdapter is told to refresh, insert or remove. MyReceive is the hub
 * for broadcasts about the group, such as renames, dismissal, gag settings, admin lists, voice
 * recording and playback, new pushed messages and full reloads. The layout, touch and scroll
 * listeners handle list stacking and keyboard hiding, and they fetch older pages when the list
 * comes to rest at its top. Many group-specific actions are built by appending gp.getGno(), and
 * the receiver reads gp.getGno() for any action that reaches those checks, so gp must be set
 * before broadcasts arrive.
 */
package com.dalvadex.sychat.ui.chat;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.service.AudioCommitService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.utils.GetMsgUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.zenbetec.sydal.db.gp.DoneAudioDao;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.push.PushContentModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener,
        TextView.OnEditorActionListener, AMapLocationListener {
    /**
     * Member picked from the member-selection broadcast. The long-press mention branch clears it
     * when it takes its target id from the "name##oid" text instead.
     */
    private ContactModel contact;
    /**
     * Id of the member currently being mentioned. It is set from the chosen contact or from the
     * part after "##" in a long-press mention.
     */
    private String atOid;
    private ChatAdapter chatAdapter;
    @BindView(R.id.ll_sq_func)
    LinearLayout ll_sq_func;
    /**
     * Set once the user starts dragging the list, and never cleared by the scroll listener.
     */
    private boolean scrollByUsr;
    /**
     * Adapter positions saved by onScrolled; the idle check uses firstVisibleItem == 0 to decide
     * when to page in older messages.
     */
    private int firstVisibleItem = 0, lastVisibleItem = 0;
    /**
     * Only the vertical delta of the latest onScrolled call, not a running total.
     */
    private int scrollY = 0;
    @BindView(R.id.et_content_b)
    EditText et_content_b;
    @BindView(R.id.listView)
    public RecyclerView listView;
    /**
     * Public so code outside the activity can scroll to a position; the reload and push branches
     * scroll through it.
     */
    public LinearLayoutManager mLayoutManager;
    /**
     * Kept as the same list instance; the admins broadcast clears and refills it rather than
     * replacing it.
     */
    public List<String> adminIds = new ArrayList<>();
    /**
     * Recomputed from gp, adminIds and loginUser each time a new admin list arrives.
     */
    private boolean isAdmin = false;
    /**
     * isPressRecorder is checked by the countdown ticks and by the 60-second restart.
     * isActiveRecorder is set when recording restarts automatically.
     */
    private boolean isPressRecorder = false, isActiveRecorder = false;
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;
    public GroupModel gp;
    /**
     * The admin gag branch matches against this field, while the other group checks use
     * gp.getGno().
     */
    public String gno;
    /**
     * Holds the group's speaking and add-friend settings as pushed by broadcasts. The gag branch
     * writes to it without a null check.
     */
    public ForbiddenModel forbidden;
    private LoginUserModel loginUser;
    /**
     * While this is "Y", its initial value, the member-selection broadcast is ignored.
     */
    public String isCheckDL = "Y";
    public List<MsgModel> msgs = new ArrayList<>();
    /**
     * Guards older-page loading so that repeated idle scroll events start only one request. The
     * scroll listener sets it but never clears it.
     */
    private boolean loadingMoreData;
    /**
     * Timestamp of the oldest loaded message. Both reload branches reset it to Long.MAX_VALUE and
     * then set it to msgs.get(0).getLts() if anything loaded.
     */
    private long minLts = System.currentTimeMillis();
    /**
     * markets are messages put back into the list right after the message whose mid equals
     * lastMsgId during a push-triggered reload.
     */
    private List<MsgModel> markets;
    private String lastMsgId;
    /**
     * When "Y", the layout listener leaves the list's stack-from-end setting alone.
     */
    public String learnGp;
    /**
     * At most one countdown runs: the 60-second restart cancels and drops the old one before
     * starting a new one.
     */
    private AudioCountDown audioCountDown;
    /**
     * Shows recording time in the popup: with a 60-second timer, each tick turns the remaining
     * time into elapsed seconds.
     */
    private class AudioCountDown extends CountDownTimer {
        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public AudioCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isPressRecorder) {
                // Example: 54,300 ms left gives second = 54 and progress = 6, shown as "00:06";
                // 48,000 ms left gives 12, shown as "00:12".
                long second = (millisUntilFinished / 1000);
                long progress = (60 - second);

                // Below 10 a zero is added by hand so the seconds always show as two digits.
                if (progress < 10) {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0" + progress + "");
                } else {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:" + progress + "");
                }
            }
        }

        /**
         * Nothing happens at the end of the countdown; the automatic restart is driven by the
         * recording-finished broadcast when amrTime reaches 60.
         */
        @Override
        public void onFinish() {
        }
    }
    /**
     * One receiver for all chat broadcasts; the action string picks the branch, and the first
     * matching branch wins. Several branches return early once they have found their message row.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_GROUP_UPDATE_NAME".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                String nm = intent.getStringExtra("nm");

                // The rename applies only when the broadcast's gno equals the open group's, so
                // renames of other groups are ignored.
                if (gp != null && !StringUtils.isEmpty(gp.getGno())
                        && gp.getGno().equals(gno)) {
                    gp.setNm(nm);
                }
            } else if ("ACTION_GP_DID_GROUP_PAY".equals(intent.getAction())
                    || "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            } else if (("ACTION_GROUP_DISMISS" + gp.getGno()).equals(intent.getAction())) {
                // Sends the same action on as a system broadcast, shows the no-longer-a-member
                // toast and closes the screen.
                Intent it = new Intent("ACTION_GROUP_DISMISS" + gp.getGno());
                mContext.sendBroadcast(it);
                ToastUtil.show(mContext,getString(R.string.lb_no_gp_men));
                finish();
            } else if ("ACTION_MSG_req_PAY".equals(intent.getAction())) {

            } else if ("ACTIONACTION_TO_GP_XM_UNI_FAN_DISA_SENDMSG".equals(intent.getAction())) {
                // The pushed JSON names the affected group in its content field; the screen leaves
                // only when that equals the open group's gno.
                PushContentModel model = PushContentModel.fromJson(intent
                        .getStringExtra("msg"));
                if (model != null && !StringUtils.isEmpty(model.getContent())
                        && gp.getGno().equals(model.getContent())) {
                    // The draft is deleted before the exit request starts, so it is gone even if
                    // the exit fails.
                    DraftMsgDao.deleteDraft(AppConfig.getDb(),gp.getGno());
                    // The screen closes only in onSuccess; on failure the screen stays open and
                    // nothing is shown.
                    LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData data) {
                            finish();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }
            } else if ("ACTION_ADMIN_GAG_SENDMSG".equals(intent.getAction())) {
                PushContentModel model = PushContentModel.fromJson(intent
                        .getStringExtra("msg"));
                String gno = null;
                String text = null;
                // the gno extra may carry "gno##prompt text"
                if (model != null && model.getGno() != null) {
                    // Example: "G1##Talk is closed" gives gno "G1" and text "Talk is closed".
                    // "G1##" splits into one element, so gno stays null and the whole branch is
                    // skipped.
                    if (model.getGno().indexOf("##") > -1) {
                        String[] sp = model.getGno().split("##");
                        if (sp != null && sp.length > 1) {
                            gno = sp[0];
                            text = sp[1];
                        }
                    } else {
                        // Without "##", the whole value is the group number and no custom prompt
                        // is used.
                        gno = model.getGno();
                    }
                }

                // Acts only when the parsed group number equals this screen's gno and content is
                // present.
                if (model != null
                        && !StringUtils.isEmpty(model.getContent())
                        && !StringUtils.isEmpty(model.getGno())
                        && (gno != null && gno
                        .equals(ChatAct.this.gno))) {
                    // Any non-empty content is stored, even a value other than A, Y or N; for
                    // other values no popup is shown.
                    forbidden.setCreatorOnly(model.getContent());
                    if ("A".equals(model.getContent())) {//开放发言
                        // Each of the three states clears phushRedTip and shows the custom text if
                        // one came with the push, otherwise a fixed default prompt.
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(text))
                            showPopwindow(text + "");
                        else
                            showPopwindow("\u804a\u5929\u5185\u5bb9\u5168\u5f00\u653e");
                    } else if ("Y".equals(model.getContent())) {//禁止发言
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(text))
                            showPopwindow(text + "");
                        else
                            showPopwindow("\u7981\u6b62\u666e\u901a\u7fa4\u53cb\u53d1\u8a00");
                    } else if ("N".equals(model.getContent())) {//屏蔽发言
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(text))
                            showPopwindow(text + "");
                        else
                            showPopwindow("\u5185\u5bb9\u667a\u80fd\u9694\u79bb");
                    }
                }
            } else if ("ACTION_LR_SETTING_ADDFRIEND_ST".equals(intent.getAction())) {
                String flag = intent.getStringExtra("addUserStatus");
                // A missing flag leaves the stored add-friend status unchanged.
                if (forbidden != null && flag != null)
                    forbidden.setAddUserStatus(flag);
            } else if ("ACTION_LR_SETTING_ADMINS_ST".equals(intent.getAction())) {
                // The admin list arrives as a serializable ArrayList; a missing extra keeps the
                // current admins and isAdmin.
                ArrayList<String> admins = (ArrayList<String>) intent.getSerializableExtra("adminIds");
                if (admins != null) {
                    adminIds.clear();
                    adminIds.addAll(admins);
                    isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, loginUser);
                }
            } else if ("ACTION_NO_PERMISSION".equals(intent.getAction())) {
                // pms falls back to 0 when the extra is absent, and it is passed to the permission
                // message helper as is.
                int pms = intent.getIntExtra("pms", 0);
                PermissionUtils.showPermissionMsg(mContext, pms);
            } else if (("ACTION_GROUP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {

            } else if ("ACTION_GP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                // Recording has finished, so the screen may turn off again.
                if (getWindow() != null)
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String amrUri = intent.getStringExtra("amrUri");
                int amrTime = intent.getIntExtra("amrTime", 0);
                String cancel = intent.getStringExtra("cancel");
                String gno = intent.getStringExtra("gno");
                // Results for another group are dropped; a result with no gno is still taken as
                // this group's.
                if (gno != null && !gno.equals(gp.getGno())) {
                    return;
                }
                // Recordings of 1 second or less are never sent. The toast says whether the user
                // cancelled or the clip was too short.
                if (amrTime <= 1) {
                    if ("Y".equals(cancel)) {
                        ToastUtil.show(mContext, getString(R.string.lb_audio_cancel));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_short_time));
                    }
                } else {
                    // The audio message is built, saved as a temporary message and announced as
                    // sending before the upload service is started for its group.
                    MsgModel gmsg = GetMsgUtils.createAudioMsg(amrUri,amrTime,gp);
                    MsgDao.saveTempGmsg(AppConfig.getDb(),gmsg);
                    Intent it2 = new Intent("ACTION_GROUP_MSG_SENDING_AUDIO");
                    it2.putExtra("msg", gmsg);
                    mContext.sendBroadcast(it2);

                    // This action string is the one the reload branch below matches, so the new
                    // temporary message can appear through a full page reload.
                    Intent it = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                            + gp.getGno());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(it);

                    Intent action = new Intent("ACTION_GROUP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(action);

                    // The service gets only the group number, not the message itself.
                    Intent action2 = new Intent(mContext, AudioCommitService.class);
                    action2.putExtra("gno", gmsg.getGno());
                    mContext.startService(action2);
                }

                // A 60-second result while the button is still held means the clip reached its
                // length limit. Recording is restarted at once: pause, then record, and the
                // countdown starts over from zero.
                if (isPressRecorder && amrTime == 60) {
                    isActiveRecorder = true;
                    if (getWindow() != null)
                        getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    tv_audio_id.setText(getString(R.string.lb_move_end));
                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                    didRecorderProgressing();
                    Intent it = new Intent("ACTION_GP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                    Intent it2 = new Intent("ACTION_GP_AUDIO_R_RECORD");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it2);
                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }

                    // 60 seconds in total with a tick every second, matching the 60 used in
                    // onTick.
                    audioCountDown = new AudioCountDown(60 * 1000, 1 * 1000);
                    audioCountDown.start();
                }
            } else if ("ACTION_GP_DIS_TOUCH_RESYCLEVIEW".equals(intent.getAction())) {
                // A touch on the message list closes both the keyboard and the voice recording
                // panel.
                hideSoftInput();
                hideAudioRecordView();
            } else if ("ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {
                // With record state -2, the microphone permission is checked. Any other state
                // checks storage read permission instead.
                if (PermissionUtils.getRecordState() == -2) {
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO};
                            // Runtime permission requests exist from API 23 on. Older versions go
                            // to the settings dialog instead. Codes 8 and 2 identify these
                            // requests in the permission result callback.
                            requestPermissions(mPermissionList, 8);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_record_audio));
                        }
                    }
                } else {
                    if (!PermissionUtils.checkReadPermissions(context)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(mPermissionList, 2);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_read_external_storage));
                        }
                    }
                }
            } else if (("ACTION_CHAT_LONG_LISTENNER" + gp.getGno()).equals(intent.getAction())) {
                // The name extra may be "name##oid". Example: "Ann##u42" appends "@Ann " and sets
                // atOid to "u42". Without "##" the whole text is used and atOid is left as it was.
                String text = (String) intent.getSerializableExtra("nm");
                if (text.indexOf("##") > -1) {
                    String[] sp = text.split("##");
                    if (sp.length > 1) {
                        contact = null;
                        text = sp[0];
                        atOid = sp[1];
                    }
                }

                // The mention goes after the trimmed existing text, so trailing spaces in the
                // input are lost.
                String content = et_content_b.getText().toString().trim();
                if (!StringUtils.isEmpty(content)) {
                    et_content_b.setText(content + "@" + text + " ");
                } else {
                    et_content_b.setText("@" + text + " ");
                }
                popupSoftKeyBoard();

                // The scroll-to-bottom broadcast goes out 300 ms later on a main-thread Handler
                // rather than right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("ACTION_DI_SELECT_TO_BOTTOM");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }, 300);
            } else if ("ACTION_CHAT_CHANCE_MEMNER".equals(intent.getAction())) {
                // Ignored while isCheckDL is "Y".
                if("Y".equals(isCheckDL))
                    return;
                // contact is replaced even when the extra is missing, in which case it becomes
                // null and no name is inserted.
                contact = (ContactModel) intent
                        .getSerializableExtra("contact");
                if (contact != null) {
                    atOid = contact.getOid();
                    popupSoftKeyBoard();
                    String content = et_content_b.getText().toString().trim();
                    if (!StringUtils.isEmpty(content)) {
                        et_content_b.setText(content + contact.getNm() + " ");
                    } else {
                        et_content_b.setText(contact.getNm() + " ");
                    }
                }

                // The key listener is installed even when no contact was received.
                et_content_b.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // The first delete key press after a mention clears the whole input, not
                        // one character, and then removes this listener so later deletes behave
                        // normally.
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            et_content_b.getText().clear();
                            et_content_b.setOnKeyListener(null);
                        }
                        // Returning false lets the delete key event continue to the EditText.
                        return false;
                    }
                });
            } else if("ACTION_CHAT_LT_CNT".equals(intent.getAction())) {
                String content = (String) intent
                        .getSerializableExtra("content");
                // The content extra is parsed as a JSON object into a Map; the matching group
                // check has no action.
                Map<String, Object> cj = DataGson.getInstance().fromJson(
                        content, Map.class);
                if (cj.get("gno") != null && gp.getGno().equals(cj.get("gno"))) {
                }

            } else if ("ACTION_GP_AUDIO_UI_START".equals(intent.getAction())) {
                // Keeps the screen on while a voice message plays; the playback-finished branch
                // clears the flag.
                if (getWindow() != null)
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                // Only the first row whose gmid matches is marked as playing, and only that row is
                // redrawn.
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        if (gmid.equals(item.getGmid())) {
                            item.setIsPlay(1);
                            chatAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }else if ("ACTION_REFRESH_UP_ITEM".equals(intent.getAction())) {
                // Same as the start branch, but it matches on mid and reads it from the "mid"
                // extra.
                String gmid = intent.getStringExtra("mid");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        if (gmid.equals(item.getMid())) {
                            item.setIsPlay(1);
                            chatAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }else if ("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction())) {
                // Unlike the recording-finished branch, getWindow() is not null-checked here.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                String beStop = intent.getStringExtra("beStop");
                // position stays -1 when no gmid matches. A match at index 0 can also auto-play
                // the next item.
                int position = -1;
                boolean forward = false;
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        if (gmid.equals(item.getGmid())) {
                            position = i;
                            // A message marked as stopped is reset to "N" and sets forward, which
                            // blocks auto-play of the next message for this finish.
                            if (item != null && "Y".equals(item.getPlayAudioBeStop())) {
                                forward = true;
                                item.setPlayAudioBeStop("N");
                            }
                            // The finished message is recorded as played in the database and its
                            // row returns to the not-playing state.
                            DoneAudioDao.saveRecorder(AppConfig.getDb(),item.getGmid());
                            item.setIsPlay(0);
                            chatAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                    // auto-play the following unplayed audio message
                    if (position >= 0 && msgs.size() > (position + 1) && !forward && !"Y".equals(beStop)) {
                        MsgModel item = msgs.get((position + 1));
                        // Only a next message of type "190" whose msg parses as an AudioModel is a
                        // candidate.
                        if (item != null && "190".equals(item.getTp())) {
                            AudioModel audio = AudioModel.fromJson(item.getMsg());
                            // A non-zero stored value means this message was already played, so it
                            // is skipped.
                            long DoneAudio = DoneAudioDao.getRecorder(AppConfig.getDb(), item.getGmid());
                            long localLoginTimeStamp = LoginDao.getLoginInfo(AppConfig.getDb()).getLoginTimeStamp();
                            // Auto-play also needs a login timestamp, a message newer than that
                            // login, and current time past it, so messages from before the login
                            // are not played automatically.
                            if(localLoginTimeStamp > 0 && item.getLts() > localLoginTimeStamp
                                    && audio != null && DoneAudio == 0 && DateUtil.getSysTimeSecond() > localLoginTimeStamp) {
                                // The message is marked as played before the play broadcast, so a
                                // later finish event will not pick it again.
                                DoneAudioDao.saveRecorder(AppConfig.getDb(), item.getGmid());
                                //数据库记录播放过
                                Intent it = new Intent("ACTION_GP_AUDIO_PLAY");
                                it.putExtra("amrUri", audio.getAudio());
                                it.putExtra("gmid", item.getGmid());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            }

                        }
                    }
                }
            }
            else if (("ACTION_PUSH_NEW_DATA" + gp.getGno())
                    .equals(intent.getAction())) {
                // New messages are counted from the newest loaded timestamp; with an empty list
                // lts is 0, so every stored message counts.
                long lts = 0L;
                if (msgs != null && msgs.size() > 0) {
                    lts = msgs.get(msgs.size() - 1).getLts();
                }
                // The count is used as the page size for page 0, so a single query fetches every
                // newer message.
                int maxCount = MsgDao.getGMsgCntThanBig(
                        AppConfig.getDb(), gp.getGno(), "gp", "Y", lts, true);
                List<MsgModel> newMsg = MsgDao.getNewGMsgByMsgTypeAndPage(
                        AppConfig.getDb(), gp.getGno(), "gp", "Y", lts, 0, maxCount, true);
                // The query result is reversed before it is added at the end of msgs, where the
                // newest messages go.
                if (newMsg != null && newMsg.size() > 0)
                    Collections.reverse(newMsg);

                // The old size becomes the insert position when the list is not scrolled to the
                // bottom.
                int totalItemCount = msgs.size();
                if (newMsg != null) {
                    msgs.addAll(newMsg);
                    // Checked after the new rows are added but before duplicates are removed.
                    boolean isLast = isLastVisible();
                    removeRepeateData();
                    if(isLast) {
                        Log.d("dealOldData","1====    isLastVisible");
                        try {
                            Log.d("dealOldData","1==== from jpush refresh");
                            // When the bottom was showing, the list jumps to the new last row
                            // instead of only notifying the inserted range.
                            mLayoutManager.scrollToPosition(msgs.size() - 1);
                        } catch (Exception e) {

                        }
                    }else {
                        Log.d("dealOldData","1====   no isLastVisible");
                        // Example: with 20 rows and 3 new messages, rows 20 to 22 are announced as
                        // inserted.
                        chatAdapter.notifyItemRangeInserted(totalItemCount, newMsg.size());
                    }
                }
            }else if (("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno())
                    .equals(intent.getAction())) {
                Log.d("ACTIONJPUSH", "======");
                // Full reload: minLts is reset, the list is cleared, and the first page is read
                // again.
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<MsgModel> list = getPageData();
                msgs.addAll(list);
                removeRepeateData();
                // markets are put back right after the message whose mid equals lastMsgId; if none
                // matches, they are not added.
                if (lastMsgId != null && markets != null
                        && markets.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel inx = msgs.get(i);
                        if (lastMsgId.equals(inx.getMid())) {
                            msgs.addAll(i+1, markets);
                            break;
                        }
                    }
                }
                // minLts becomes the oldest loaded timestamp; an empty page leaves it at
                // Long.MAX_VALUE.
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                }
                // isDelMsg blocks only one scroll to the bottom: it is reset here, so the next
                // reload scrolls again.
                if(!ValUtils.isDelMsg){
                    try {
                        mLayoutManager.scrollToPosition(msgs.size() - 1);
                    } catch (Exception e) {
                    }
                }else {
                    ValUtils.isDelMsg=false;
                }
                // After the local reload, newer messages are also requested from the network.
                getNewDataFromNet(true);
            } else if (("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno())
                    .equals(intent.getAction())) {
                // Only the first row with the gmid is removed, and the removal is told to the
                // adapter at that same index.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        try {
                            if (gmid.equals(item.getGmid())) {
                                msgs.remove(i);
                                chatAdapter.notifyItemRemoved(i);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("ACTION_DALVADEX_NET".equals(intent.getAction())) {

            } else if (("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno())
                    .equals(intent.getAction())) {

                // Redraws the first row whose gmid matches, without changing its data.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        try {
                            if (gmid.equals(item.getGmid())) {
                                chatAdapter.notifyItemChanged(i);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction())) {
                getNewDataFromNet(true);
            } else if ("ACTION_CHAT_GET_NEW_MSG_DELAY".equals(intent.getAction())) {
                // Same request as ACTION_CHAT_GET_NEW_MSG, but 1 second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNewDataFromNet(true);
                    }
                }, 1000);
            } else if ("ACTION_REFRESH_CHAT_DATA".equals(intent.getAction())) {
                chatAdapter.notifyDataSetChanged();
            } else if ("ACTION_CONTACTS_RELOAD".equals(intent.getAction())) {
                chatAdapter.notifyDataSetChanged();
            } else if ("ACTION_ADD_FRI_GET_LIST".equals(intent.getAction())) {
                // After 1 second the progress dialog closes. The chat opens only if the group
                // already exists in the local database.
                final String gno = intent.getStringExtra("gno");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disProgress("");
                        if (gno != null && GpDao.getSyGp(AppConfig.getDb(), gno) != null) {
                            Intent it = new Intent(mContext, ChatAct.class);
                            it.putExtra("gno", gno);
                            // CLEAR_TOP removes activities above an existing chat in the task, so
                            // it is brought back rather than stacked again.
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(it);
                        }
                    }
                }, 1000);
            } else if ("ACTION_CHAT_ADD_REPLY".equals(intent.getAction())) {

            } else if ("ACTION_CHAT_TO_QUOTE".equals(intent.getAction())) {

                // The quoted message arrives whole, as a serializable extra.
                MsgModel gm = (MsgModel) intent.getSerializableExtra("msg");
                showQuoteView(gm);
            } else if ("ACTION_CHAT_READ_WEB".equals(intent.getAction())) {
                // Marks the first matching message as read, redraws its row and saves the change
                // to the database.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        try {
                            if (gmid.equals(item.getGmid())) {
                                item.setIsRead("Y");
                                chatAdapter.notifyItemChanged(i);
                                MsgDao.saveGmsg(AppConfig.getDb(), item);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }else if(("ACTION_REMOVE_MEM" + gp.getGno())
                    .equals(intent.getAction())) {
                // The member's oid comes in the "oid" extra here.
                String oid = intent.getStringExtra("oid");
                Log.e("ACTION_REMOVE_MEM","oid val = "+oid);
                delMsgWithOid(oid);
            }else if(("ACTION_REMOVE_MEM_GP" + gp.getGno())
                    .equals(intent.getAction())) {
                // The same removal, but this action carries the oid in the "val" extra.
                String oid = intent.getStringExtra("val");
                delMsgWithOid(oid);
            } else if ("ACTION_KEY_WORD".equals(intent.getAction())) {
                showKeyView();
            }else if ("ACTION_EXIT_GP".equals(intent.getAction())) {
                // ACTION_EXIT_GP uses the normal back path, while ACTION_DO_EXIT_GP calls
                // exitGp(true).
                backAction();
            }else if ("ACTION_DO_EXIT_GP".equals(intent.getAction())) {
                exitGp(true);
            }else if ("ACTION_RELOAD_DATA".equals(intent.getAction())) {
                // Same local reload as the push reload, but with no markets, no network request,
                // and a scroll only when rows were loaded.
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<MsgModel> list = getPageData();
                msgs.addAll(list);
                removeRepeateData();
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    mLayoutManager.scrollToPosition(msgs.size() - 1);
                }
            }
        }
    }
    /**
     * Cleared by each gag-state popup in the receiver.
     */
    private boolean phushRedTip;
    /**
     * Anchors the list to its bottom only when the content is taller than the list. Example: three
     * short messages in a tall list stay at the top, while a long history stacks from the end.
     */
    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View arg0, int arg1, int arg2, int arg3,
                                   int arg4, int arg5, int arg6, int arg7, int arg8) {
            boolean result = (listView.computeVerticalScrollRange() > listView.getHeight());
            // When learnGp is "Y" the current stacking is kept no matter the content height.
            if (!"Y".equals(learnGp)) {
                ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(result);
            }
        }


    }
    /**
     * Closes the keyboard on any touch of the list.
     */
    private class ListViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInput();
            // Returning false leaves the touch to the RecyclerView, so scrolling and item taps
            // still work.
            return false;
        }
    }
    /**
     * Pages in older messages at the top and hides the function panel once the user drags.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            // Loading starts only when the list comes to rest at row 0, holds more than 2 messages
            // and no load is in progress.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && (msgs.size() > 2)
                    && firstVisibleItem == 0 && !loadingMoreData) {
                // Set before the request so later idle events cannot start a second load.
                loadingMoreData = true;
                getNetPageData();
            }

            // Any drag by the user hides ll_sq_func.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrollByUsr = true;
                ll_sq_func.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Positions are refreshed on every scroll step, so the idle check always uses the
            // latest visible range.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            scrollY = dy;
        }
    }
}
