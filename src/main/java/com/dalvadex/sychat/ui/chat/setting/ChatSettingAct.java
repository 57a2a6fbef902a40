/*
 * Settings screen for one chat, which receives a GroupModel under "gp" and an optional
 * ForbiddenModel under "forbidden" from its intent. onCreate binds the views, then initView sets
 * up the toggles and listeners and registers a receiver, and then bindData either fetches group
 * info from the server (type "25") or builds a local one-member list for other types. Results from
 * child screens come back through onActivityResult, and broadcasts keep the member grid and the
 * announcement picture current. The announcement picture goes through these steps: pick, optional
 * compression, crop, upload to an OSS bucket on a worker thread, and commit of the object key to
 * the server. Handlers carry each step back to the main thread.
 */
package com.dalvadex.sychat.ui.chat.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.service.ChatGrpService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.croppic.CropImageAct;
import com.dalvadex.sychat.ui.chat.setting.editnm.EditLRNickNmAct;
import com.dalvadex.sychat.ui.chat.setting.editnm.EditLiveRoomNmAct;
import com.dalvadex.sychat.ui.chat.setting.mem.AddMemListAct;
import com.dalvadex.sychat.ui.chat.setting.view.LRAdminAdapter;
import com.dalvadex.sychat.ui.chat.setting.view.LRHeadGridAdapter;
import com.dalvadex.sychat.ui.chat.setting.view.LRMasterImgGridAdapter;
import com.dalvadex.sychat.ui.chat.utils.IntentUtils;
import com.dalvadex.sychat.ui.chat.utils.LrSettingUtils;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.SquareRecmtImageView;
import com.dalvadex.sychat.ui.web.ChooseUserAct;
import com.dalvadex.sychat.ui.web.ReportWebAct;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GroupInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatSettingAct extends BaseAct {
    /**
     * Passed to dealWithBmp as the picType argument when the image comes from the album picker.
     */
    public static final int AlBUM_WITH_DATA_CUSTOM = 3056;
    /**
     * Request code for the admin editor. Its OK result carries a serializable GpInfoModel under
     * "gpInfo", whose admins replace the local admin list before a full reload.
     */
    public static final int EDIT_ADMIN = 1025;
    /**
     * Request code for EditLRNickNmAct. The "result" string is applied as the user's nickname in
     * this chat only when it is non-empty.
     */
    private static final int EDIT_GPMY_NICKNAME = 1024;
    // 修改群名
    private static final int EDIT_GPNAME = 1021;

    // 群标签
    private static final int EDIT_GROPU_INFORM = 1026;
    /**
     * Request code for ChooseUserAct. Any OK result triggers a full loadData refresh.
     */
    private static final int EDIT_SETTING_USER = 1029;
    /**
     * Request code for CropImageAct. The "result" extra holds the path of the cropped file, which
     * is then uploaded.
     */
    private static final int PHOTO_CROP_IMAGE = 3022;
    Bitmap pickupBitmap;
    //选中的图片
    public static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Registered at the end of initView and unregistered in onDestroy.
     */
    private MyReceive myReceiver;
    /**
     * The last file produced by dealWithBmp: either the picked file itself or a compressed
     * temporary copy of it.
     */
    private File mCurrentPhotoFile;
    public static final String TAG = "LiveRoomSettingAct";
    //群对象
    public GroupModel gp;
    //群管理对象
    public List<ContactModel> admins;

    /**
     * Latest group info from the server. It is replaced on each loadData or commitIntrodPic
     * success. For non-group chats, bindData builds it locally with the peer as its only member.
     */
    public GroupInfoModel gpInfo;

    public LoginUserModel login;

    /**
     * Backing list of the head grid: at most 20 members followed by one empty ContactModel. The
     * click handler treats an entry with no oid as the add-member tile.
     */
    public List<ContactModel> mems;

    /**
     * Oids of the group admins, filled by setAdminData. It stays null until server data arrives,
     * so every reader checks for null first.
     */
    public List<String> adminIds;
    private LRAdminAdapter adminAdapter;

    private LRMasterImgGridAdapter mImgAdapter;

    public LRHeadGridAdapter headAdapter;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.tv_title)
    TextView tv_title;

    //群名称
    @BindView(R.id.ll_gp_name)
    LinearLayout ll_gp_name;

    @BindView(R.id.tv_gp_name)
    TextView tv_gp_name;

    @BindView(R.id.v_line)
    View v_line;

    @BindView(R.id.v_line2)
    View v_line2;

    @BindView(R.id.tv_gp_nick)
    TextView tv_gp_nick;

    @BindView(R.id.ll_gp_nick)
    LinearLayout ll_gp_nick;
    @BindView(R.id.ll_gp_nk)
    LinearLayout ll_gp_nk;

    @BindView(R.id.gv_head)
    MyGridView gv_head;

    @BindView(R.id.ll_all_mem)
    LinearLayout ll_all_mem;

    @BindView(R.id.tv_all_mem)
    TextView tv_all_mem;

    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;

    //管理员
    @BindView(R.id.ll_admin)
    LinearLayout ll_admin;

    @BindView(R.id.tv_admin)
    TextView tv_admin;

    @BindView(R.id.gv_admin)
    MyGridView gv_admin;

    //群公告

    @BindView(R.id.tv_live_room_intro)
    TextView tv_live_room_intro;

    @BindView(R.id.iv_intro_img)
    SquareRecmtImageView iv_intro_img;

    @BindView(R.id.ll_gp_num)
    LinearLayout ll_gp_num;

    @BindView(R.id.tv_gp_num)
    TextView tv_gp_num;

    @BindView(R.id.iv_gp_num_qr)
    ImageView iv_gp_num_qr;

    @BindView(R.id.ll_report)
    LinearLayout ll_report;

    @BindView(R.id.ll_emm)
    LinearLayout ll_emm;

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.view_top)
    View view_top;

    @BindView(R.id.tgl_msg_message_top)
    ToggleButton tgl_msg_message_top;

    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;

    @BindView(R.id.tgl_msg_rec_btn)
    ToggleButton tgl_msg_rec_btn;

    /**
     * Set in bindData when the stored openId equals the group's oid. It is never reset to false.
     */
    public boolean isGpMater = false;
    /**
     * Set by setAdminData when the user is listed as an admin or owns gpInfo. It is never cleared,
     * so it only ever turns true.
     */
    public boolean isAdmin = false;

    @BindView(R.id.tv_del_exit_gp)
    TextView tv_del_exit_gp;

    //删除群提示
    @BindView(R.id.tv_notify_tip)
    TextView tv_notify_tip;

    @BindView(R.id.ll_choose_all)
    LinearLayout ll_choose_all;

    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;

    @BindView(R.id.tv_choose)
    TextView tv_choose;

    /**
     * Per-chat permission flags from the caller. When this is null, toPersionDetail opens nothing.
     */
    private ForbiddenModel forbidden = null;

    private AlertDialog myDialog;

    /**
     * selectIndex and isAdd describe the crop in progress. They are copied into UpLoadImgData when
     * the crop result returns.
     */
    private int selectIndex;

    private boolean isAdd;

    /**
     * Shared tap guard. A handler that finds it true drops the tap, and cancelClick clears it one
     * second after it is set.
     */
    public boolean isClicking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_live_room_setting);
        // Asks for hardware-accelerated drawing for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Binds must happen before initView, which touches the bound views straight away.
        ButterKnife.bind(this, this);

        // gp and login must be read before initView, which dereferences both without a null check.
        gp = (GroupModel) this.getIntent().getSerializableExtra("gp");
        login = UserDao.getLoginUserInfo(AppConfig.getDb());
        forbidden = (ForbiddenModel) getIntent().getSerializableExtra("forbidden");

        // initView must run before bindData, because it creates the mems list that the single-chat
        // branch of bindData clears and fills.
        initView();

        bindData();
    }

    private void bindData() {
        if (gp != null) {
            // Type "25" gets the group layout and a server fetch. Every other type gets the
            // reduced layout with a local member list.
            if ("25".equals(gp.getTp())) {
                tv_title.setText("社群设置");
                String openId = LoginDao.getOpenId(AppConfig.getDb());

                // Ownership here compares LoginDao's openId with gp's oid, while initView compares
                // gp's oid with the login user's uoid.
                if (openId.equals(gp.getOid())) {//是群主
                    isGpMater = true;
                    tv_del_exit_gp.setVisibility(View.INVISIBLE);
                } else {
                    tv_del_exit_gp.setVisibility(View.VISIBLE);
                }

                loadData();
            } else {//显示单聊
                tv_title.setText("设置");
                ll_gp_num.setVisibility(View.GONE);
                ll_gp_name.setVisibility(View.GONE);
                ll_all_mem.setVisibility(View.GONE);
                ll_admin.setVisibility(View.GONE);
                ll_pic.setVisibility(View.GONE);

                tv_del_exit_gp.setVisibility(View.GONE);

                // A local gpInfo with the peer as its only member lets later handlers, such as the
                // nickname click, read gpInfo without a server fetch.
                gpInfo = new GroupInfoModel();
                List<ContactModel> mem = new ArrayList<>();
                gpInfo.setMem(mem);

                ContactModel c = new ContactModel();
                c.setNm(gp.getNm());
                c.setImg(gp.getIco());
                c.setOid(gp.getTargetOid());
                mem.add(c);

                mems.clear();
                mems.add(c);
                // The trailing empty ContactModel becomes the tile that, when tapped, opens
                // AddMemListAct.
                mems.add(new ContactModel());

                headAdapter = new LRHeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance(), gp.getOid(), adminIds);
                gv_head.setAdapter(headAdapter);
                gv_head.setVisibility(View.VISIBLE);

                // Type "35" also hides the ll_emm row, the exit button, the notice tip and both
                // divider lines.
                if ("35".equals(gp.getTp())) {
                    ll_emm.setVisibility(View.GONE);
                    tv_del_exit_gp.setVisibility(View.GONE);
                    tv_notify_tip.setVisibility(View.GONE);

                    v_line.setVisibility(View.GONE);
                    v_line2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        iv_right.setVisibility(View.GONE);

        iv_left.setImageResource(R.drawable.icon_chat_back);
        iv_left.setVisibility(View.VISIBLE);

        tv_live_room_intro.getPaint().setFakeBoldText(true);

        // The choose rows appear only when the login user's uoid equals the group owner's oid. If
        // either side is null, they stay hidden.
        if (gp.getOid() != null && login.getUoid() != null && gp.getOid().equals(login.getUoid())) {
            ll_choose_all.setVisibility(View.VISIBLE);
            ll_choose.setVisibility(View.VISIBLE);
        } else {
            ll_choose_all.setVisibility(View.GONE);
            ll_choose.setVisibility(View.GONE);
        }

        // The pin row is hidden for a non-owner when getBeMineLive() is 0. Owners always keep it.
        if (gp.getBeMineLive() == 0 && (gp.getOid() != null && login.getUoid() != null && !gp.getOid().equals(login.getUoid()))) {
            ll_top.setVisibility(View.GONE);
            view_top.setVisibility(View.GONE);
        }

        if (gp != null && gp.getGno() != null) {
            tv_gp_num.setText(gp.getGno());

        } else {
            tv_gp_num.setText(getString(R.string.lb_unknow));
        }
        // The pin toggle is set before bindOnclick attaches its listener, so this initial state
        // writes nothing to the database and sends no broadcast. If isTop is null, the toggle is
        // left as the layout defines it.
        if (gp.getIsTop() != null) {
            if (gp.getIsTop().equals("Y") || (gp.getBeMineLive() == 1 && login.getUoid() != null && gp.getOid() != null && gp.getOid().equals(login.getUoid()))) {
                tgl_msg_message_top.setChecked(true);
            } else {
                tgl_msg_message_top.setChecked(false);
            }
        }
        // The grid starts empty. adminIds is still null here, so the adapter gets null until
        // setMemList builds a new adapter.
        mems = new ArrayList<>();
        headAdapter = new LRHeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance(), gp.getOid(), adminIds);
        gv_head.setAdapter(headAdapter);
        bindOnclick();
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_ADD_MEM");
        filter.addAction("ACTION_GP_DEL_MEM");
        filter.addAction("ACTION_GP_UPD_GROUP_PAY");
        // These two actions carry the group number as a suffix, so only broadcasts for this group
        // match. For example, gno "1001" listens for "ACTION_LIVE_ROOM_PIC_ADD_1001".
        filter.addAction("ACTION_LIVE_ROOM_PIC_ADD_" + gp.getGno());
        filter.addAction("ACTION_LR_SETTING_PIC_CHANGE_" + gp.getGno());
        filter.addAction("ACTION_SAVE_TAG_DATA");
        //优先级设置最高
        filter.setPriority(Integer.MAX_VALUE);
        // Registered as not exported, so only broadcasts from within the app reach it.
        ContextCompat.registerReceiver(this, myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void bindOnclick() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //编辑群名称
        tv_gp_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This guard pattern repeats in most handlers: the first tap sets isClicking and
                // schedules its reset after 1000 ms, and taps inside that window return early.
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // Only the owner opens the rename screen. A non-owner's tap still arms the
                // one-second guard.
                if (isGpMater) {
                    Intent intent = new Intent(mContext, EditLiveRoomNmAct.class);
                    if (!StringUtils.isEmpty(gp.getNm())) {
                        intent.putExtra("gm", gp.getNm());
                    }
                    intent.putExtra("gno", gp.getGno());
                    startActivityForResult(intent, EDIT_GPNAME);
                }
            }
        });

        //点击成员头像
        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                Log.e(TAG, "======setting");

                ContactModel mem = mems.get(position);
                // A member with an oid opens the profile logic. The trailing empty entry, which
                // has no oid, opens the add-member screen instead.
                if (mem != null && !StringUtils.isEmpty(mem.getOid())) {
                    // For type "10", taps on members do nothing.
                    if (gp != null && "10".equals(gp.getTp())) {
                        return;
                    }

                    Log.e("contact", "mem = " + ContactModel.toJson(mem));
                    toPersionDetail(mem.getOid());
                } else {
                    // For gpTp "60", the add tile does nothing.
                    if ("60".equals(gp.getGpTp())) {
                        return;
                    }

                    Intent intent = new Intent(mContext, AddMemListAct.class);
                    intent.putExtra("gp", gp);
                    // gpInfo is converted to GpInfoModel by a JSON round trip through DataGson,
                    // because the two model classes differ.
                    intent.putExtra("gpInfo", GpInfoModel.fromJson(DataGson.getInstance().toJson(gpInfo)));
                    startActivity(intent);
                }
            }
        });
        tgl_msg_message_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is written as "Y" or "N" both to the object returned by
                // getSyGp and, through updateTop, to the database. A local broadcast with gno
                // follows: "ACTION_GROUP_UPDATE" when pinning and "ACTION_MESSAGE_TOP_CANCLE" when
                // unpinning.
                if (isChecked) {

                    String gno = gp.getGno();
                    //更新数据库
                    GpDao.getSyGp(AppConfig.getDb(), gp.getGno()).setIsTop("Y");
                    GpDao.updateTop(AppConfig.getDb(), gp.getGno(), "Y");
                    Intent intent = new Intent("ACTION_GROUP_UPDATE");
                    //发送群标记
                    intent.putExtra("gno", gno);
                    //采用自定义广播LocalBroadcastManager
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                } else {
                    String gno = gp.getGno();

                    //更新数据库
                    GpDao.getSyGp(AppConfig.getDb(), gp.getGno()).setIsTop("N");
                    GpDao.updateTop(AppConfig.getDb(), gp.getGno(), "N");

                    Intent intent = new Intent("ACTION_MESSAGE_TOP_CANCLE");
                    //发送群标记
                    intent.putExtra("gno", gno);
                    //采用自定义广播LocalBroadcastManager
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        });
        //选人
        ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();

                // The URL is built from the configured service base, the stored access token and
                // the group number. ChooseUserAct loads it, and an OK result reloads the group
                // data.
                String url = ChatSelectionSpec.getInstance().serviceUrl +
                        "/app_im/webGroup/v2/nav?access_token=" + LoginDao.getToken(AppConfig.getDb()) + "&gno=" + gp.getGno();
                Intent intent = new Intent(mContext, ChooseUserAct.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, EDIT_SETTING_USER);

            }

        });

        //举报
        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();

                Intent intent = new Intent(mContext, ReportWebAct.class);
                intent.putExtra("gp", gp);
                startActivity(intent);
            }

        });

        ll_gp_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();

                Intent intent = new Intent(mContext, EditLRNickNmAct.class);
                // Reads gpInfo, which is set either by a loadData success or by the single-chat
                // branch of bindData. The old nickname is passed only when it is non-empty.
                if (!StringUtils.isEmpty(gpInfo.getNk())) {
                    intent.putExtra("nk", gpInfo.getNk());
                }
                intent.putExtra("gp", gp);
                startActivityForResult(intent, EDIT_GPMY_NICKNAME);
            }
        });

        //查看全部成员
        ll_all_mem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Access needs either the isAdmin field or the login user's openId appearing in
                // adminIds. Otherwise a no-permission dialog is shown and the tap guard is not
                // touched.
                boolean isLrAdmin = false;
                if (adminIds != null) {
                    isLrAdmin = adminIds.contains(login.getOpenId());
                }
                if (isAdmin || isLrAdmin) {
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    cancelClick();

                    // Opens no screen itself. It sends a local "ACTION_TO_ALL_MEM" broadcast
                    // carrying the group number.
                    Intent intent = new Intent("ACTION_TO_ALL_MEM");
                    intent.putExtra("gno", gp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else {
                    DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！");
                }
            }
        });

        //上传公告照片
        iv_intro_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // doPickPhoto does its own owner and admin check, so this handler has no guard.
                doPickPhoto();
            }
        });

        //点击群号，弹出二维码
        ll_gp_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LrCodeAct.class);
                intent.putExtra("gp", gp);
                startActivity(intent);
            }
        });

        //退出社群
        tv_del_exit_gp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On confirm, the shared DialogUtils dialog is dismissed before doExit starts the
                // request. Cancel only dismisses it.
                DialogUtils.showConfirmDialog(mContext, "确认退社群吗？", "退社群后所有信息将不可恢复", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.myDialog.dismiss();
                        //退社群
                        doExit();
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.myDialog.dismiss();
                    }

                });
            }
        });


    }

    /**
     * 跳转到好友详情
     */
    private void toPersionDetail(String openId) {

        // The token type is read before any other check, so an anonymous session ("anony") can be
        // sent to login further down.
        String token_type = null;
        LoginModel loginInfo = LoginDao.getLoginInfo(AppConfig.getDb());
        if (loginInfo != null && !StringUtils.isEmpty(loginInfo.getToken_type())) {
            token_type = loginInfo.getToken_type();
        }
        LoginUserModel loginUser = UserDao.getLoginUserInfo(AppConfig.getDb());
        Log.e(TAG, "=====toPersionDetail");

        // With no forbidden flags, no member profile opens at all, for admins too.
        if (forbidden == null) {
            return;
        }

        // This local isAdmin shadows the field. A user is admin-like when either the field is true
        // or their openId is in adminIds. Anyone else needs checkUserHead "Y". For example, a
        // plain member with checkUserHead "N" returns here and nothing opens.
        boolean isAdmin = false;
        if (adminIds != null) {
            isAdmin = adminIds.contains(login.getOpenId());
        }
        if (!this.isAdmin && !isAdmin) {
            if (forbidden == null || !"Y".equals(forbidden.getCheckUserHead())) {
                return;
            }
        }

        Log.e(TAG, "=====forbidden");

        if (token_type != null && "anony".equals(token_type)) {
            Log.e("clickHeader", "= trourist");
            IntentUtils.enterLogin(mContext);

        } else {
            // In type "25", the choice goes like this. A friend, the user themself, or a tap from
            // a notification (isFromChatNoti "Y") opens FriendInfoAct. An owner or admin, as
            // judged by isAdminHandler, goes through existsCt. Anyone else opens the profile only
            // when addUserStatus is "Y". For example, a stranger tapped by a plain member with
            // addUserStatus "N" opens nothing.
            if (gp != null && "25".equals(gp.getTp())) {
                //群聊
                ContactModel c = ContactDao.getContactByOid(AppConfig.getDb(), openId);

                if (c != null) {//是好友
                    Log.e("clickHeader", " = friend");
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", openId);
                    mContext.startActivity(intent);

                } else {//不是好友
                    if (loginUser != null && !StringUtils.isEmpty(loginUser.getUoid()) && loginUser.getUoid().equals(openId)) {//我就是这个成员
                        Log.e("clickHeader", "= my message");
                        Intent intent = new Intent(mContext, FriendInfoAct.class);
                        intent.putExtra("oid", openId);
                        mContext.startActivity(intent);

                    } else {
                        if (forbidden != null && "Y".equals(forbidden.getIsFromChatNoti())) {//从通知点进来的不能加好友
                            Log.e("clickHeader", "= my message");
                            Intent intent = new Intent(mContext, FriendInfoAct.class);
                            intent.putExtra("oid", openId);
                            mContext.startActivity(intent);
                        } else {
                            if (ViewHolderUtils.isAdminHandler(gp, adminIds)) {//是群主或管理员
                                Log.e("clickHeader", "= admin");
                                String uOid = LoginDao.getOpenId(AppConfig.getDb());
                                ViewHolderUtils.existsCt(mContext, openId, uOid);

                            } else {
                                if (forbidden != null && "Y".equals(forbidden.getAddUserStatus())) {
                                    Log.e("clickHeader", "= gpbAddDKUser");
                                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                                    intent.putExtra("oid", openId);
                                    mContext.startActivity(intent);

                                }

                            }
                        }
                    }
                }
            } else {//单聊
                // In every other chat type, the tap always opens FriendInfoAct for that oid.
                Log.e("clickHeader", "= single");
                Intent intent = new Intent(mContext, FriendInfoAct.class);
                intent.putExtra("oid", openId);
                mContext.startActivity(intent);
            }
        }
    }

    //退出群
    private void doExit() {
        // Passes true as the status. On success, the activity finishes and then broadcasts
        // "ACTION_EXIT_GP". A failure leaves the screen as it is.
        LrSettingUtils.exitGp(mContext, gp.getGno(), true, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData entity_) {
                finish();
                Intent mIntent = new Intent("ACTION_EXIT_GP");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

        });
    }

    private void loadData() {
        // When offline, only an error message is shown and the views keep their current data.
        if (NetUtils.isNetworkConnected(mContext)) {
            LoadChatDataUtils.getGroupInfo(mContext, gp.getGno(), new ActionCallbackListener<GroupInfoModel>() {

                @Override
                public void onSuccess(GroupInfoModel item) {
                    // The new info replaces gpInfo before showData reads it. ChatGrpService is
                    // then started after each successful fetch.
                    gpInfo = item;
                    showData();
                    Intent intent = new Intent(mContext, ChatGrpService.class);
                    mContext.startService(intent);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }

            });
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * 显示群详情
     */
    void showData() {

        // The server's icon is copied onto gp first, because setIntrodPic loads gp's icon rather
        // than gpInfo's.
        if (gpInfo != null && gpInfo.getIco() != null) {
            gp.setIco(gpInfo.getIco());
        }
        if (!StringUtils.isEmpty(gp.getNm())) {
            tv_gp_name.setText(gp.getNm());
        }
        if (gpInfo != null) {

            if (!StringUtils.isEmpty(gpInfo.getNk())) {
                tv_gp_nick.setText(gpInfo.getNk());
            } else {
                tv_gp_nick.setText(R.string.lb_unsetting);
            }

            // The member count label changes only when the count is positive. A zero count keeps
            // the previous text.
            if (gpInfo.getPc() > 0) {
                tv_all_mem.setText("全部成员（" + gpInfo.getPc() + "人）");
            }
            // setAdminData must run before setMemList, which hands adminIds to the grid adapter.
            // It must also run before the isAdmin check below, which it can set.
            setAdminData(gpInfo);

            setMemList();
            setAdminPic();
            setIntrodPic();

            // Groups with isProduct "Y" hide the all-members row.
            if (gp != null && gp.getIsProduct() != null && gp.getIsProduct().equals("Y")) {
                ll_all_mem.setVisibility(View.GONE);
            }

            // The push toggle is bound, with its listener, only when the server sends a non-empty
            // push status.
            if (!StringUtils.isEmpty(gpInfo.getPushStatus())) {
                setPushStBtn(gpInfo.getPushStatus());
            }
            // Admins and owners see the QR icon and the nickname row. Others get an invisible QR
            // icon and a hidden nickname row.
            if (isAdmin) {
                iv_gp_num_qr.setVisibility(View.VISIBLE);
                ll_gp_nk.setVisibility(View.VISIBLE);
            } else {
                iv_gp_num_qr.setVisibility(View.INVISIBLE);
                ll_gp_nk.setVisibility(View.GONE);
            }


        }
    }

    private void setMemList() {
        if (gpInfo.getMem() != null && gpInfo.getMem().size() > 0) {
            mems = new ArrayList<>();

            // The grid shows at most 20 members plus the add tile. For example, 35 members become
            // 20 entries plus one, giving 21 entries. An empty or null member list hides the grid.
            if (gpInfo.getMem().size() <= 20) {
                mems.addAll(gpInfo.getMem());
            } else {
                mems.addAll(gpInfo.getMem().subList(0, 20));
            }
            mems.add(new ContactModel());
            // A new list and adapter are built each time. The click handler reads the mems field,
            // so it sees this same list.
            headAdapter = new LRHeadGridAdapter(mContext, mems, ImageUtil.getHeadFOptionsInstance(), gp.getOid(), adminIds);

            gv_head.setAdapter(headAdapter);
            gv_head.setVisibility(View.VISIBLE);
        } else {
            gv_head.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so every case below may assume data is
        // present.
        if (resultCode != RESULT_OK) return;
        String json = null;
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected != null && mSelected.size() > 0) {

                    try {
                        // An album pick always targets index 0 as a replacement (isAdd false). It
                        // is cropped with the intro-picture flag set and zoom off. Any failure
                        // only prints the stack trace, and no crop starts.
                        selectIndex = 0;
                        isAdd = false;

                        String path = dealWithBmp(mSelected.get(0), ChatSettingAct.AlBUM_WITH_DATA_CUSTOM);
                        Intent intent = new Intent(mContext, CropImageAct.class);
                        intent.putExtra("picPath", path);
                        intent.putExtra("forLrIntroducePic", "Y");
                        intent.putExtra("canZoom", "N");

                        startActivityForResult(intent, PHOTO_CROP_IMAGE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            case EDIT_GPNAME:
                // The child returns the new name under "result". It is applied even if empty.
                String gm = data.getStringExtra("result");
                editGpNmSuccess(gm);
                break;
            case EDIT_SETTING_USER:
                loadData();
                break;
            case EDIT_GROPU_INFORM:
                json = data.getStringExtra("result");
                break;
            case EDIT_GPMY_NICKNAME:
                String strResult = data.getStringExtra("result");
                if (!StringUtils.isEmpty(strResult)) {
                    editGpNkSuccess(strResult);
                }
                break;

            case PHOTO_CROP_IMAGE:
                // The cropped path goes through dealWithBmp again, so a crop over 600000 bytes is
                // compressed once more. The upload data is then posted to imageResizeHandler,
                // which starts the upload on the main thread.
                json = data.getStringExtra("result");
                if (json != null) {
                    try {
                        String path = dealWithBmp(json, ChatSettingAct.AlBUM_WITH_DATA_CUSTOM);
                        UpLoadImgData upLoadImgData = new UpLoadImgData();
                        upLoadImgData.path = path;
                        upLoadImgData.index = selectIndex;
                        upLoadImgData.isAdd = isAdd;
                        imageResizeHandler.obtainMessage(0, upLoadImgData).sendToTarget();
                    } catch (Exception e) {
                        Log.e("DATA", e.getMessage(), e);
                    }
                } else {
                    // A missing crop result only shows an error message. Nothing is uploaded.
                    DialogUtils.showMessage(mContext, "剪切图片出现错误");
                }
                break;
            case EDIT_ADMIN:
                // The admin editor returns a GpInfoModel, which a JSON round trip turns into
                // GroupInfoModel for setAdminData. loadData then refreshes everything from the
                // server.
                setAdminData(GroupInfoModel.fromJson(GpInfoModel.toJson((GpInfoModel) data.getSerializableExtra("gpInfo"))));
                setAdminPic();
                loadData();
                break;
        }
    }

    /**
     * 群主或管理员解散或退群
     * @param status
     */
    private void exitGp(boolean status) {
        // status is passed straight to LrSettingUtils. Only success removes the group, through
        // delGpFromDb. Failure does nothing.
        LrSettingUtils.exitGp(mContext, gp.getGno(), status, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData entity_) {
                //退群删除群信息
                delGpFromDb();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

        });
    }

    private void delGpFromDb() {
        // Broadcasts "ACTION_GROUP_UPDATE_FINISH" with the group number locally, then closes this
        // screen.
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }

    /**
     * 修改群名称
     */
    private void editGpNmSuccess(final String gm) {
        // The view and gp change immediately. The database write runs on the shared executor, and
        // its completion is reported through didEditGroupName.
        if (tv_gp_name != null) {
            tv_gp_name.setText(gm);
        }
        if (gp != null) {
            gp.setNm(gm);
        }
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            public void run() {
                GpDao.updateName(AppConfig.getDb(), gp.getGno(), gm);
                // The message only signals that the write finished. Its contents are not read.
                didEditGroupName.obtainMessage(0, 0).sendToTarget();
            }
        });
        // The name broadcast goes out immediately and does not wait for the database write on the
        // executor.
        Intent intent = new Intent("ACTION_GROUP_UPDATE_NAME");
        //发送群标记
        intent.putExtra("gno", gp.getGno());
        intent.putExtra("nm", gp.getNm());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Built with the default constructor, so it runs on the thread that created the activity.
     * After the database rename, it sends "ACTION_GROUP_UPDATE" as a normal app-wide broadcast,
     * not a local one.
     */
    private Handler didEditGroupName = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent("ACTION_GROUP_UPDATE");
            //发送群标记
            intent.putExtra("gno", gp.getGno());
            sendBroadcast(intent);
        }
    };

    /**
     * 修改群昵称
     */
    private void editGpNkSuccess(String nk) {
        tv_gp_nick.setText(nk);
        gpInfo.setNk(nk);
        // Finds the current user among the members by ChatSelectionSpec's openId and stores the
        // nickname as that member's note, stopping at the first match. When the openId is empty or
        // there are no members, only the label and gpInfo change.
        String oid = ChatSelectionSpec.getInstance().openId;
        List<ContactModel> mems = gpInfo.getMem();
        if (!StringUtils.isEmpty(oid) && mems != null && mems.size() > 0) {
            for (ContactModel model : mems) {
                if (oid.equals(model.getOid())) {
                    model.setNote(nk);
                    break;
                }
            }
            setMemList();
        }
    }


    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A member-added broadcast causes a full reload. The "gpi" extra is read but not used.
            if ("ACTION_GP_ADD_MEM".equals(intent.getAction())) {

                intent.getStringExtra("gpi");
                loadData();
            } else if ("ACTION_GP_DEL_MEM".equals(intent.getAction())) {
                // This local gpInfo shadows the field, so the field is reached explicitly as
                // ChatSettingAct.this.gpInfo. Only the member list is replaced before the grid is
                // rebuilt.
                GpInfoModel gpInfo = (GpInfoModel) intent.getSerializableExtra("gpInfo");
                if (gpInfo != null && gpInfo.getMem() != null) {

                    ChatSettingAct.this.gpInfo.setMem(gpInfo.getMem());
                    setMemList();
                }
            } else if ("ACTION_GP_UPD_GROUP_PAY".equals(intent.getAction())) {
                loadData();
            } else if (("ACTION_LIVE_ROOM_PIC_ADD_" + gp.getGno()).equals(intent.getAction())) {
                final List<String> imgs = intent.getStringArrayListExtra("urls");
                final int picType = intent.getIntExtra("picType", -1);
                final int index = intent.getIntExtra("index", -1);
                if (imgs != null && imgs.size() > 0) {

                    // A plain Handler here runs the delayed crop on the thread that received the
                    // broadcast.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {


                                selectIndex = index;
                                isAdd = true;

                                String path = dealWithBmp(imgs.get(0), picType);
                                Intent intent = new Intent(mContext, CropImageAct.class);
                                intent.putExtra("picPath", path);

                                startActivityForResult(intent, PHOTO_CROP_IMAGE);
                            } catch (Exception e) {
                                Log.e("DATA", e.getMessage(), e);
                            }
                        }
                    }, 500);
                }
            } else if (("ACTION_LR_SETTING_PIC_CHANGE_" + gp.getGno()).equals(intent.getAction())) {
                final List<String> imgs = intent.getStringArrayListExtra("urls");
                final int index = intent.getIntExtra("index", -1);
                final int picType = intent.getIntExtra("picType", -1);
                if (imgs != null && imgs.size() > 0 && index != -1) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {

                                selectIndex = index;
                                isAdd = false;

                                String path = dealWithBmp(imgs.get(0), picType);
                                Intent intent = new Intent(mContext, CropImageAct.class);
                                intent.putExtra("picPath", path);
                                intent.putExtra("forLrIntroducePic", "Y");
                                intent.putExtra("canZoom", "N");

                                startActivityForResult(intent, PHOTO_CROP_IMAGE);
                            } catch (Exception e) {
                                Log.e("DATA", e.getMessage(), e);
                            }
                        }
                    }, 500);

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            // Balances the registration in initView.
            unregisterReceiver(myReceiver);
        }
        // Closes any upload progress dialog keyed by TAG that is still showing.
        DialogUtils.disProgress(TAG);
    }

    /**
     * isExit picks the leave texts when true and the disband texts when false. The same value is
     * passed to exitGp on confirm.
     */
    public void showDelDialog(final boolean isExit) {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        // The custom layout is set after show(), so it replaces the content AlertDialog installs
        // when shown.
        myDialog.getWindow().setContentView(R.layout.dialog_exit_gp);
        // A transparent background lets the layout's own shape show.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView btn_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        if (isExit) {
            tv_title.setText(getString(R.string.lb_delgroup_title));
            tv_content.setText(getString(R.string.lb_delgroup_tips));
        } else {
            tv_title.setText(getString(R.string.lb_dissgroup_title));
            tv_content.setText(getString(R.string.lb_dissgroup_tips));
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGp(isExit);
                myDialog.dismiss();
            }
        });
    }

    private void setAdminData(GroupInfoModel gpInfo) {
        // The admins list is reused and always cleared, even when gpInfo has no admins. This also
        // drops the null placeholder tiles that setAdminPic appended earlier.
        if (admins == null) {
            admins = new ArrayList<>();
        } else {
            admins.clear();
        }

        // With no admin data, adminIds and isAdmin keep their previous values and no broadcast is
        // sent.
        if (gpInfo != null && gpInfo.getAdmins() != null) {
            admins.addAll(gpInfo.getAdmins());

            List<String> adminStr = new ArrayList<>();
            for (int i = 0; i < admins.size(); i++) {
                ContactModel admin = admins.get(i);

                if (admin != null && admin.getOid() != null) {
                    adminStr.add(admin.getOid());

                    //判断是否时管理员
                    if (login != null && login.getUoid() != null && admin.getOid().equals(login.getUoid())) {
                        isAdmin = true;
                    }
                }


            }

            // The owner check reads the field this.gpInfo, not the parameter. After the admin
            // editor returns, it therefore uses the info from the last server fetch.
            if (login != null && login.getUoid() != null && this.gpInfo != null && this.gpInfo.getOid() != null) {
                if (this.gpInfo.getOid().equals(login.getUoid())) {
                    isAdmin = true;
                }
            }

            // adminIds is replaced with a new list and broadcast as "ACTION_LR_SETTING_ADMINS_ST"
            // as a Serializable ArrayList.
            adminIds = adminStr;
            setAdminIdsToChat(adminIds);
        }
    }

    private void setAdminIdsToChat(List<String> adminStr) {
        if (adminStr != null) {
            Intent intent = new Intent("ACTION_LR_SETTING_ADMINS_ST");
            intent.putExtra("adminIds", (Serializable) adminStr);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    //展示管理员头像
    private void setAdminPic() {

        // null entries are placeholder tiles for the owner: an empty list gets one, and a
        // non-empty list gets two. For example, an owner with 3 admins gets a 5-entry grid. A
        // non-owner with no admins sees the empty label with "(0)" and a hidden grid.
        if (admins.size() == 0) {
            if (!isGpMater) {//不是群主 即使有管理员权限也不能显示
                tv_admin.setText(getString(R.string.lb_live_admin_empty) + "(" + 0 + ")");
                gv_admin.setVisibility(View.GONE);
            } else {
                admins.add(null);
                adminAdapter = new LRAdminAdapter(this, admins, ImageUtil.getHeadFOptionsInstance(), isGpMater);
                gv_admin.setAdapter(adminAdapter);
            }

        } else {
            if (isGpMater) {
                if (admins.size() == 0) {
                    admins.add(null);
                } else {
                    admins.add(null);
                    admins.add(null);
                }
            } else {
                tv_admin.setText(getString(R.string.lb_live_admin_empty));
            }
            adminAdapter = new LRAdminAdapter(this, admins, ImageUtil.getHeadFOptionsInstance(), isGpMater);
            gv_admin.setAdapter(adminAdapter);
        }
    }

    private void setIntrodPic() {
        // Loads gp's icon, which showData and commitIntrodPic keep in sync with gpInfo. A
        // placeholder is shown while loading, with no fade.
        Glide.with(mContext).load(gp.getIco()).dontAnimate().placeholder(R.drawable.icon_empty)
                .into(iv_intro_img);
    }

    /**
     * 相册选择图片
     */
    public void doPickPhoto() {
        LoginUserModel loginUser = login;
        String oid = "";
        if (loginUser != null) {
            oid = loginUser.getOpenId();
        }
        // Only the owner, or a user whose openId is in adminIds, can pick a picture. Everyone else
        // returns silently.
        if (!isGpMater) {
            if (adminIds == null || !adminIds.contains(oid)) {
                return;
            }
        }
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits one value for this combined request, which is true only when both
        // permissions are granted.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The photo directory is created before the picker opens.
                            StringUtils.createPhotoDir();

                            //相册
                            Matisse.from(ChatSettingAct.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .countable(false)

                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, "com.dalvadex.sychat.fileprovider", "photo"))
                                    .maxSelectable(1)
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(1)
                                    .setOnSelectedListener(new OnSelectedListener() {
                                        @Override
                                        public void onSelected(
                                                @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        }
                                    })
                                    .originalEnable(false)
                                    .maxOriginalSize(1)
                                    .autoHideToolbarOnSingleTap(true)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            DialogUtils.showMessage(mContext, "获取失败");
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

    /**
     * 从图片路径中获取图片key
     *
     * @param url
     * @return
     */
    private String getImgOSSKeyByUrl(String url) {
        // Returns the last path segment with any query removed. For example, "host/dir/a.jpg?x=1"
        // gives "a.jpg". null gives "", and a URL ending in '/' gives the segment before it,
        // because split drops trailing empty strings.
        if (url == null) {
            return "";
        }
        String imgKey = null;
        String[] urlTempArray = url.split("/");
        if (urlTempArray != null && urlTempArray.length > 0) {
            imgKey = urlTempArray[urlTempArray.length - 1];
            int index = imgKey.indexOf("?");
            if (index > -1) {
                String[] arrays = imgKey.split("\\?");
                if (arrays != null && arrays.length > 0) {
                    imgKey = arrays[0];
                }
            }
        }
        return imgKey;
    }

    /**
     * Joins the key of each URL with "##". For example, ["h/a.jpg", "h/b.png?v=2"] gives
     * "a.jpg##b.png", and an empty list gives "".
     */
    private String getUrls(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        int length = urls.size();
        for (int i = 0; i < length; i++) {
            String url = urls.get(i);
            sb.append(getImgOSSKeyByUrl(url));
            if (i < length - 1) {
                sb.append("##");
            }
        }
        return sb.toString();
    }

    private void commitIntrodPic(String OSSKey) {
        // The same key is sent for both picture arguments. On success, the new info replaces
        // gpInfo, its icon is saved to gp and the database, the image reloads, and the new info is
        // broadcast locally.
        LrSettingUtils.commitIntrodPic(mContext, gp.getGno(), OSSKey, OSSKey, new ActionCallbackListener<GroupInfoModel>() {
            @Override
            public void onSuccess(GroupInfoModel data) {
                gpInfo = data;
                if (gpInfo.getIco() != null) {
                    gp.setIco(gpInfo.getIco());
                }
                GpDao.setGroupIco(AppConfig.getDb(), gpInfo.getGno(), gpInfo.getIco());
                setIntrodPic();
                Intent intent = new Intent("ACTION_CHAT_CHANGE_LR_INTRO_PIC");
                intent.putExtra("gpInfo", gpInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * A file larger than 600000 bytes is decoded and saved at quality 40 under a generated name in
     * the temp directory, and that copy's path is returned. For example, a 1200000-byte photo gets
     * a temp copy, while 500000 bytes returns the same path. A file that does not exist also
     * returns its own path unchanged.
     */
    public String dealWithBmp(String path, int picType) throws Exception {
        mCurrentPhotoFile = new File(path);
        if (mCurrentPhotoFile.exists()) {
            boolean thum = false;
            if (mCurrentPhotoFile.length() > 600000) {
                thum = true;
            }
            if (thum) {
                File f = new File(FileUitl.getTempFilePath(mContext) + StringUtils.getPhotoFileName());
                Bitmap bm = BitmapFactory.decodeFile(path);
                BitmapUtil.qualityCompress(bm, new File(f.getAbsolutePath()), 40);
                // The full decoded bitmap is released right after compressing.
                bm.recycle();
                mCurrentPhotoFile = f;
            }
        }
        if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
            pickupBitmap.recycle();
        }
        return mCurrentPhotoFile.getAbsolutePath();
    }

    /**
     * Created on the main thread, so uploadImg, with its progress dialog, runs there.
     */
    protected Handler imageResizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpLoadImgData upLoadImgData = (UpLoadImgData) msg.obj;
            uploadImg(upLoadImgData);
        }
    };

    private void uploadImg(UpLoadImgData upLoadImgData) {
        // The progress dialog keyed by TAG is shown before the upload is handed to the shared
        // executor. When offline, only an error message is shown.
        if (NetUtils.isNetworkConnected(mContext)) {
            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().getExecutorService().execute(new sendDataOSSRunnable(upLoadImgData));
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    class sendDataOSSRunnable implements Runnable {
        UpLoadImgData upLoadImgData;

        public sendDataOSSRunnable(UpLoadImgData upLoadImgData) {
            this.upLoadImgData = upLoadImgData;
        }

        /**
         * The object key is the file's name with no folder. putObject blocks this worker thread
         * until the upload ends. The key then goes to ossSuccessHandler, and any exception goes to
         * ossErrorHandler.
         */
        public void run() {
            try {
                File f = new File(upLoadImgData.path);
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(
                        ChatSelectionSpec.getInstance().ossbucketName, f.getName(), f.getAbsolutePath());
                ChatSelectionSpec.getInstance().oss.putObject(put);
                /**
                 * 服务器更新
                 * */
                Message msg = ossSuccessHandler.obtainMessage(1, f.getName());
                msg.sendToTarget();

                //上传成功
            } catch (Exception e) {
                //上传失败
                Message msg = ossErrorHandler.obtainMessage(1, e);
                msg.sendToTarget();
            }
        }
    }

    public Handler ossSuccessHandler = new OssSucessHandler();

    class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null key is ignored. Otherwise, the key is committed to the server as the
            // announcement picture.
            if (msg.obj != null) {
                String imgKey = (String) msg.obj;
                commitIntrodPic(imgKey);
            }
        }
    }

    public Handler ossErrorHandler = new OssErrorHandler();

    class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed even when the message has no object. uploadFail
            // then dismisses again and shows the failure text.
            DialogUtils.disProgress(TAG);

            if (msg.obj != null) {
                uploadFail();
            }
        }
    }

    private void uploadFail() {
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.lb_upload_img_fail));
    }

    private void setPushStBtn(String pushSt) {
        // The listener is removed before setChecked, so this programmatic change does not call
        // setPushSt again. It is reattached afterwards.
        tgl_msg_rec_btn.setOnCheckedChangeListener(null);
        //设置状态
        if (pushSt == null || !"Y".equals(pushSt)) {
            tgl_msg_rec_btn.setChecked(true);
        } else {
            tgl_msg_rec_btn.setChecked(false);
        }
        tgl_msg_rec_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton nightButton, boolean isChecked) {
                if (!isChecked) {
                    setPushSt("Y");
                } else {
                    setPushSt("N");
                }
            }
        });
    }

    private void setPushSt(final String str) {

        // The server is updated first. Only on success are gp, the button, the database and
        // ChatGrpService updated.
        LrSettingUtils.updatePushSt(mContext, gp.getGno(), str, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData entity_) {

                gp.setPushSt(str);
                setPushStBtn(str);
                GpDao.setGroupPushSt(AppConfig.getDb(), gp.getGno(), str);

                Intent intent = new Intent(mContext, ChatGrpService.class);
                startService(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    public void cancelClick() {
        // Each call schedules its own reset 1000 ms later on the calling thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /******动态权限处理*****/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, such as from a cancelled request, is ignored.
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            // Only request code 128 is handled. A denial of its first permission offers the
            // settings dialog with the location hint text.
            case 128:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }
                break;
        }
    }

    public void toPermissionSettingDialog(final Context mContext, String tips) {
        if (mContext == null) {
            return;
        }

        // On confirm, the app's details page in system settings is opened. SDK 9 and above use the
        // APPLICATION_DETAILS_SETTINGS action with a package URI, and older versions use the
        // InstalledAppDetails class with a package extra.
        DialogUtils.showConfirmDialog(mContext, tips, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                Intent localIntent = new Intent();
                // NEW_TASK is added because the intent may be started from the Context passed in.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //分版本的跳转过程
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());

                }
                ChatSettingAct.this.startActivity(localIntent);
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));

    }

    /**
     * Carries the upload's path, slot index and add flag through Message.obj, from the crop result
     * to the upload.
     */
    class UpLoadImgData {
        String path;
        int index;
        boolean isAdd;
    }
}
