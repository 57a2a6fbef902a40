/*
 * Routes the user between chat rooms, runs a one-shot AMap location fix, fills the title bar and
 * starts video calls for the chat screen. Room navigation checks the local database first (GpDao,
 * ContactDao) and falls back to LoadChatDataUtils network calls. For a new private chat the order
 * is autoAddFri, then getGroupList, then a GpDao lookup of the returned vGno, then a new ChatAct.
 * Location runs initLocation, then getLocation, then onLocationChanged, which hands results to
 * lHandler, while LocActionListener handles the tip dialog's buttons. Results go out as
 * LocalBroadcastManager intents or as changes to the bound title views.
 */
package com.dalvadex.sychat.ui.chat;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.fragment.KeysFrament;
import com.dalvadex.sychat.ui.chat.fragment.LocationFragment;
import com.dalvadex.sychat.ui.chat.utils.AtPersonUtil;
import com.dalvadex.sychat.ui.chat.utils.EnterRoomComfirmUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.dalvadex.sychat.ui.view.MyProgressDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.AutoAddFriModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.JudgeDocModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, soft-keyboard, editor-action and AMap location listener, so location
 * fixes arrive in onLocationChanged below.
 */
public class ChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, TextView.OnEditorActionListener, AMapLocationListener {

    public GroupModel gp;

    /**
     * Room number used to build the video-log page path and passed to VideoUtils.regRm.
     */
    public String gno;
    /**
     * Supplies the admin and member lists for showAtPersonView; while it is null the @ picker
     * never opens.
     */
    private GroupInfoModel gpInfoModel;

    /**
     * May be null; judgeIsDoctorAsUsers calls setShowFunTemp(true) on it after both a successful
     * and a failed lookup.
     */
    public ForbiddenModel forbidden;
    private LoginUserModel loginUser;
    /**
     * Built lazily and then reused, so the content text given on the first
     * showMyProgressWithContent call is the one it keeps.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Set to true only in the nurse/doctor branch of judgeIsDoctorAsUsers, when the patient's
     * gender and age go in the title.
     */
    public boolean clickNavPatInfo;
    /**
     * Re-entry guard for sendOptAction; a second call returns at once while it is true.
     */
    public boolean isClicking;

    /**
     * Set by initLocation when the system location service is off; LocActionListener checks it
     * before the denied-permission case.
     */
    private boolean notLocServiceEnable;

    /**
     * Created once in getLocation and reused by later calls.
     */
    private AMapLocationClient locationClient = null;

    /**
     * Replaced with a fresh option object on each getLocation call.
     */
    private AMapLocationClientOption locationOption = null;

    private KeysFrament kFrament;
    /**
     * Stays non-null after its first creation, which stops showLocaitonTipView from showing the
     * tip again.
     */
    private LocationFragment locationFragment;

    @BindView(R2.id.tv_title_sub_s)
    TextView tv_title_sub_s;
    @BindView(R2.id.iv_s_right)
    ImageView iv_s_right;
    @BindView(R2.id.iv_s_arrow)
    ImageView iv_s_arrow;
    @BindView(R2.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R2.id.ll_sub_title)
    LinearLayout ll_sub_title;
    /**
     * Given as the anchor view to the @ and enter-room dialogs, and made visible once the doctor
     * lookup returns.
     */
    @BindView(R2.id.ll_bt_sq)
    CustomLinearLayout ll_bt_sq;
    /**
     * Handles the location tip's buttons; CONFIRM takes the first match of service off, user
     * denied, or request permissions.
     */
    private class LocActionListener implements LocationFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            if ("CONFIRM".equals(action)) {
                if (notLocServiceEnable) {
                    DialogUtils.showMessage(mContext, "请打开位置信息（位置服务）");
                } else if (userDenyLocation) {
                    toSysSetting();
                } else {
                    // Request code 128 marks this request when the result comes back; below API 23
                    // permissions are granted at install, so nothing is asked.
                    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(permissions, 128);
                    }
                }
            } else if ("CANCEL".equals(action)) {//退出
                // Declining location leaves the group through exitGp(true).
                exitGp(true);
            }
        }
    }

    /**
     * Receives the key fragment's CLICK and CANCEL actions; both branches are empty, so neither
     * changes anything here.
     */
    private class KeysActionListener implements KeysFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            if ("CLICK".equals(action)) {

            } else if ("CANCEL".equals(action)) {//取消

            }
        }
    }

    /**
     * enter learn room
     *
     * @param gno group number
     */
    private void enterLearnRoom(String gno) {
        // A cached group opens at once; the intent carries learnGp "Y" and the gno from the model.
        GroupModel model = GpDao.getSyGp(AppConfig.getDb(), gno);
        if (model != null) {
            Intent intent = new Intent(mContext, ChatAct.class);
            intent.putExtra("learnGp", "Y");
            intent.putExtra("gno", model.getGno());
            startActivity(intent);
        } else {
            // When the group is not cached, the fetched group is stored with saveSyGp before the
            // room opens; on failure the user stays on this screen.
            LoadChatDataUtils.enterLearnRoom(mContext, gno, false, new ActionCallbackListener<GroupModel>() {
                @Override
                public void onSuccess(GroupModel data) {
                    GpDao.saveSyGp(AppConfig.getDb(), data);
                    Intent intent = new Intent(mContext, ChatAct.class);
                    intent.putExtra("learnGp", "Y");
                    intent.putExtra("gno", data.getGno());
                    startActivity(intent);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * private chat
     */
    private void chatToFri(String oid) {
        // Opens the existing private room only when the contact has a gno and that group is
        // cached; e.g. a contact with gno null, or whose group is not in GpDao, goes to
        // autoAddFri.
        ContactModel model = ContactDao.getContactByOid(AppConfig.getDb(), oid);
        if (model != null && model.getGno() != null) {
            GroupModel gmodel = GpDao.getSyGp(AppConfig.getDb(), model.getGno());
            if (gmodel != null) {
                Intent intent = new Intent(mContext, ChatAct.class);
                intent.putExtra("gno", gmodel.getGno());
                startActivity(intent);
                Log.e("enter room", "1 room gno = " + gmodel.getGno());
            } else {
                autoAddFri(oid);
            }
        } else {
            autoAddFri(oid);
        }
    }

    /**
     * Shows a progress dialog that the back key cannot close; on success it broadcasts "G1" and
     * refreshes the group list for the new vGno, and on failure it only dismisses the dialog.
     */
    private void autoAddFri(String oid) {
        showMyProgressWithContent("ChatAct", mContext, "正在创建私聊...", false);
        LoadChatDataUtils.autoAddFriend(mContext, oid, new ActionCallbackListener<AutoAddFriModel>() {
            @Override
            public void onSuccess(AutoAddFriModel data) {
                Intent intent = new Intent("G1");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                getGroupList(data.getvGno());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                disMyProgress("ChatAct");
            }
        });
    }

    /**
     * Refreshes the group list, then looks vGno up locally; if the group is still not found, the
     * dialog closes and no room opens.
     */
    private void getGroupList(String vGno) {
        LoadChatDataUtils.getGroupList(mContext, new ActionCallbackListener<GroupsResp>() {
            @Override
            public void onSuccess(GroupsResp data) {
                disMyProgress("ChatAct");
                GroupModel gmodel = GpDao.getSyGp(AppConfig.getDb(), vGno);
                if (gmodel != null) {
                    Intent intent = new Intent(mContext, ChatAct.class);
                    intent.putExtra("gno", gmodel.getGno());
                    mContext.startActivity(intent);
                    Log.e("enter room", "room gno = " + gmodel.getGno());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                disMyProgress("ChatAct");
            }
        });
    }

    public void showMyProgressWithContent(String tag, Context context, String content, boolean b) {
        // The dialog is built once, so a later call with different content text still shows the
        // first text.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, content, true);
        }
        // b controls only outside touches; the key listener below consumes KEYCODE_BACK, so the
        // dialog closes only through disMyProgress.
        myProgressDialog.setCanceledOnTouchOutside(b);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Transparent window background so only the dialog's own layout is drawn.
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Prevents calling show again on a dialog that is already visible when several calls
        // overlap.
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * The tag is ignored; if no dialog was ever created, nothing happens.
     */
    public void disMyProgress(String tag) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Asks the user to grant a permission by hand and, on confirm, opens this app's details page
     * in system settings; a null context does nothing.
     */
    public void toPermissionSettingDialog(final Context mContext, String msg) {
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the shared DialogUtils dialog before leaving for the settings screen.
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and up use the application-details action with a package: URI; the older
                // branch opens the settings app's InstalledAppDetails screen by class name.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    startActivity(intent);
                }
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * Shows the enter-room confirm for openId, anchored to ll_bt_sq; both callbacks ignore the
     * result.
     */
    private void showEnterRoomComfirmDiaog(String openId) {
        Log.e("showEnterRoom", "url = " + openId);
        EnterRoomComfirmUtil.showComfirmDialog(ChatAct.this, openId, gp, ll_bt_sq, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Opens the @ picker only when group info exists, has at least one admin, and gp's getTp() is
     * "25".
     */
    private void showAtPersonView() {
        if (gpInfoModel == null) {
            return;
        }
        List<ContactModel> contactModelList = null;

        if (gpInfoModel.getAdmins() == null || gpInfoModel.getAdmins().size() == 0) {
            return;
        }

        if (!"25".equals(gp.getTp())) {
            return;
        }


        // A user who is not among the admin ids can pick only admins; an admin gets every member
        // plus an "all" entry.
        if (gpInfoModel == null || gpInfoModel.getAdminIds() == null || !gpInfoModel.getAdminIds().contains(loginUser.getOpenId())) {
            contactModelList = gpInfoModel.getAdmins();
        } else {
            if (gpInfoModel.getMem() == null) {
                return;
            }
            contactModelList = new ArrayList<>();
            contactModelList.addAll(gpInfoModel.getMem());
            ContactModel model = new ContactModel();
            model.setPic("https://cdn.example/icon-at-all.png");
            model.setOid("all");
            model.setNm("所有人");
            // Inserted at index 0 so the "all" choice (oid "all") comes first, e.g. members [A, B]
            // become [all, A, B].
            contactModelList.add(0, model);
        }
        if (contactModelList == null) {
            return;
        }
        // The picked contact is broadcast under ACTION_CHAT_CHANCE_MEMNER so another part of the
        // chat screen can take it.
        AtPersonUtil.showAtDialog(ChatAct.this, contactModelList, gp, ll_bt_sq, new ActionCallbackListener<ContactModel>() {
            @Override
            public void onSuccess(ContactModel data) {
                Intent intent = new Intent("ACTION_CHAT_CHANCE_MEMNER");
                intent.putExtra("contact", data);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }



    private void showKeyView() {
        // A new fragment is built on every call, replacing the previous reference.
        kFrament = new KeysFrament(new KeysActionListener());
        kFrament.show(getSupportFragmentManager(), "KeysFrament");
    }

    /**
     * judge is doctor as users
     */
    private void judgeIsDoctorAsUsers() {
        // The lookup key joins the target oid and the current user's openId with "#", e.g. "T7"
        // and "U3" give "T7#U3".
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        String docKey = gp.getTargetOid() + "#" + openId;
        LoadChatDataUtils.judgeIsDoctorAsUsers(mContext, docKey, new ActionCallbackListener<JudgeDocModel>() {
            @Override
            public void onSuccess(JudgeDocModel data) {
                // The bottom bar and temporary functions are enabled before the title is filled;
                // the failure callback below does the same.
                ll_bt_sq.setVisibility(View.VISIBLE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(true);
                }
                // With no single-group data the subtitle is blanked; otherwise the layout depends
                // on depName and the user type.
                if (data.getSingleGp() != null) {
                    if (data.getSingleGp().getDepName() != null) {
                        String title = data.getSingleGp().getTitle();
                        String depName = data.getSingleGp().getDepName();
                        if (title != null || depName != null) {
                            // Null parts become empty strings, e.g. title null and depName
                            // "Surgery" give " Surgery" with a leading space.
                            String str = (title == null ? "" : title) + " " + (depName == null ? "" : depName);
                            tv_title_sub_s.setText(str);
                            tv_title_sub_s.setVisibility(View.VISIBLE);
                        } else {
                            tv_title_sub_s.setVisibility(View.GONE);
                        }
                        iv_s_right.setVisibility(View.VISIBLE);
                        iv_s_arrow.setVisibility(View.GONE);
                        tv_title_right.setVisibility(View.GONE);
                    } else if ("N".equals(loginUser.getUserType()) || "D".equals(loginUser.getUserType())) {
                        clickNavPatInfo = true;
                        String gender = data.getSingleGp().getGenderChina();
                        String age = data.getSingleGp().getAge();
                        // Gender and age join as gender + " " + age + "岁", e.g. "女" and "45" give
                        // "女 45岁"; with only one of them present, just that one is shown.
                        if (!StringUtils.isEmpty(gender) && !StringUtils.isEmpty(age)) {
                            tv_title_right.setText(gender + " " + age + "岁");
                        } else if (!StringUtils.isEmpty(gender)) {
                            tv_title_right.setText(gender);
                        } else if (!StringUtils.isEmpty(age)) {
                            tv_title_right.setText(age + "岁");
                        }
                        tv_title_right.setVisibility(View.VISIBLE);
                        tv_title_sub_s.setText("患者档案");
                        iv_s_right.setVisibility(View.GONE);
                        iv_s_arrow.setVisibility(View.VISIBLE);
                    } else {
                        // Any other user type hides the whole subtitle row and both icons.
                        ll_sub_title.setVisibility(View.GONE);
                        iv_s_right.setVisibility(View.GONE);
                        iv_s_arrow.setVisibility(View.GONE);
                    }
                } else {
                    // Empty text keeps the subtitle view's visibility unchanged but shows nothing.
                    tv_title_sub_s.setText("");
                    iv_s_right.setVisibility(View.GONE);
                    iv_s_arrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ll_bt_sq.setVisibility(View.VISIBLE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(true);
                }
            }
        });
    }

    /**
     * Shows the location tip only the first time; later calls leave it alone.
     */
    private void showLocaitonTipView() {
        Log.e("ChatAct", "showLocaitonTipView======");
        if (locationFragment == null) {
            locationFragment = new LocationFragment(new LocActionListener());
            locationFragment.show(getSupportFragmentManager(), "locationFragment");
        }
    }

    /**
     * Opens this app's details page in settings with the same version split as
     * toPermissionSettingDialog, but with no dialog first.
     */
    private void toSysSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
            startActivity(intent);
        }
    }

    /**
     * Returns true only when a fix was started; a missing permission is checked before a disabled
     * location service, and both show the tip.
     */
    public boolean initLocation() {

        if (!PermissionUtils.checkLocationPermission(this)) {
            showLocaitonTipView();
            return false;
        }
        if (!PermissionUtils.isLocServiceEnable(mContext)) {
            notLocServiceEnable = true;
            showLocaitonTipView();
            return false;
        }
        getLocation();
        return true;
    }

    private void getLocation() {
        // The AMap privacy show and agree flags are set before the location client is built.
        MapsInitializer.updatePrivacyShow(mContext, true, true);
        MapsInitializer.updatePrivacyAgree(mContext, true);
        // Repeats the permission check, so direct callers of getLocation skip the request without
        // permission.
        if (!PermissionUtils.checkLocationPermission(this)) {
            return;
        }
        // A failed construction is caught and logged, leaving locationClient null.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        locationOption = new AMapLocationClientOption();
        initLocationOption();
        locationClient.setLocationListener(this);
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void initLocationOption() {
        // One high-accuracy fix with address lookup, active WiFi scan, mock locations refused, and
        // a 30000 ms (30 s) network timeout.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationOption.setHttpTimeOut(30000);
        // Options are applied to the client before startLocation is called in getLocation.
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Moves the result to lHandler as message what 1 carrying the location, or what -1 with no
        // object when AMap passes null.
        if (aMapLocation != null) {
            lHandler.obtainMessage(1, aMapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over by backAction and reported as consumed; every other key falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("onKeyDown", "=======");
            backAction();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void toVideoLog() {
        // Builds the page path with the room number, e.g. gno "1001" gives
        // "pages/video-log/video-log?gnon=1001", and broadcasts it as "val" under
        // ACTION_TO_GP_UNI.
        String url = "pages/video-log/video-log" + "?gnon=" + gno;
        Intent intent = new Intent("ACTION_TO_GP_UNI");
        intent.putExtra("val", url);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void sendOptAction() {
        // Taps are ignored while isClicking is true; cancelClick is called right after the flag is
        // set.
        if (isClicking) {
            return;
        }
        isClicking = true;
        cancelClick();
        ViewHolderUtils.sendOptionMsg(mContext, gp.getGno(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                // After the option message is sent, a broadcast asks the chat to fetch new
                // messages; failures are ignored.
                Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }



    public void createVideoCall(final boolean isVideoCall) {
        // Without a network connection a server-error message is shown and no call starts.
        if (!NetUtils.isNetworkConnected(mContext)) {
            DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
            return;
        }
        // Only gp type "10" requests camera permissions and registers a room here; every other
        // type goes to callAction.
        if ("10".equals(gp.getTp())) {
            RxPermissions rxPermission = new RxPermissions(ChatAct.this);
            String[] permissions = null;
            // API 33 and up ask for camera plus READ_MEDIA_VIDEO; older versions ask for external
            // storage write plus camera.
            if (Build.VERSION.SDK_INT >= 33) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            }
            rxPermission.request(permissions).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // RxPermissions emits true only when every requested permission is granted; a
                    // denial leads to the settings dialog.
                    if (aBoolean) {
                        // A random 6-character room id is registered with regRm, and only on
                        // success is getVideoInfo called with that same id.
                        String roomId = StringUtils.gRandomString(6);
                        Log.d("ChatAct", "roomId======" + roomId);
                        VideoUtils.regRm(mContext, gno, gp.getTargetOid(), roomId, LoginDao.getOpenId(AppConfig.getDb()), null, isVideoCall, new ActionCallbackListener<EntityData>() {
                            @Override
                            public void onSuccess(EntityData data) {
                                getVideoInfo(roomId, gno, isVideoCall);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                    } else {
                        toPermissionSettingDialog(mContext, "请前往手机设置，允许访问你设备上的相机");
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            callAction(isVideoCall);
        }
    }
}
