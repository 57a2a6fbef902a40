/*
 * Runs a one-screen editor for a post. The draft lives in the PicModel ts and can hold text, up to
 * nine images or one video, an optional outbound link, tags and an optional red packet with a
 * total and a count. Pickers run through RxPermissions and Matisse and report back in
 * onActivityResult. Large images are recompressed. Videos with a high size-per-second ratio are
 * re-encoded with FFmpegKit on a worker thread, and then their first frame becomes the grid
 * thumbnail. commitTw checks the draft against the SendOptionsModel fetched at startup, then opens
 * a preview, opens a deposit page, or goes through dealUpload to commitAction, which hands the
 * built message to TwCommitService. Outcomes arrive as local broadcasts to MyReceiver and as
 * activity results; these clear isPublishing, dismiss the progress dialog and usually close the
 * screen.
 */
package com.dalvadex.sychat.ui.func.tw;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.LogCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import com.arthenica.ffmpegkit.SessionState;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.service.ChatGrpService;
import com.dalvadex.sychat.service.TwCommitService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.GetMsgUtils;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.func.openvideo.IjkplayerAct;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoadFuncUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.MyProgressDialog;
import com.dalvadex.sychat.ui.view.tagview.Tag;
import com.dalvadex.sychat.ui.view.tagview.TagListView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PaymentModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.ProdsModel;
import com.zenbetec.sydal.model.tw.GetNewsModel;
import com.zenbetec.sydal.model.tw.RedpackTmpResp;
import com.zenbetec.sydal.model.tw.SendOptionsModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every control wired in initView, and onClick dispatches on the
 * view id.
 */
public class CreateTwAct extends BaseAct implements OnClickListener {

    public static final String TAG = "NewCreateTwAct";
    /**
     * Request codes for the Matisse image and video pickers. onActivityResult switches on them, so
     * they must stay distinct from the PayFor codes below.
     */
    public static final int REQUEST_CODE_CHOOSE = 0x17;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 0x18;
    private static final int EDIT_LOCATION_ACT = 0x403;
    /**
     * Upper bound on images per post. doPickPhoto lets the picker choose only MAX_IMG minus the
     * images already held, e.g. 9 - 4 = 5 more.
     */
    public static final int MAX_IMG = 9;

    /**
     * Request codes handled in onActivityResult. PayForTwOrder shows the finished alert.
     * PayForGpTwOrder and PayForQuanOrder refresh chats and close the screen, and PayForQuanOrder
     * may also open a chat. PayForChargeOrder reloads the limits.
     */
    public static final int PayForTwOrder = 20005;
    public static final int PayForGpTwOrder = 20006;
    public static final int PayForQuanOrder = 20007;
    public static final int PayForChargeOrder = 20008;

    /**
     * Set by dealUpload and cleared by its failure callbacks and by MyReceiver. While it is true,
     * a tap on tv_summit is ignored, but the tv_look preview still runs.
     */
    private boolean isPublishing = false;
    /**
     * Chooses how commitTw ends: true for the tv_look preview, false for a real submit. Each click
     * handler sets it before calling commitTw.
     */
    public boolean isPreview = false;
    /**
     * One-second tap guard shared by the submit, location, goods and picker-choice paths. It is
     * set true on a tap and reset by cancelClick.
     */
    public boolean isClicking;

    @BindView(R.id.tv_pic_title)
    TextView tv_pic_title;
    @BindView(R.id.tv_pic_tip)
    TextView tv_pic_tip;

    //返回键
    @BindView(R.id.iv_left)
    ImageView iv_left;
    //标题
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_summit)
    TextView tv_summit;
    @BindView(R.id.tv_look)
    TextView tv_look;

    //标签
    @BindView(R.id.tagview)
    TagListView tagview;
    @BindView(R.id.rl_tag)
    RelativeLayout rl_tag;

    //text
    @BindView(R.id.et_coment)
    EditText et_coment;

    //photos
    @BindView(R.id.gv_photo)
    MyGridView gv_photo;

    /**
     * Grid adapter built over imgUrl and refreshed after each change to it. imgUrl holds either
     * the chosen images or, in video mode, the single frame image of the video.
     */
    private NewImgGridAdapter adapter;
    private List<String> imgUrl = new ArrayList<>();

    //地点
    @BindView(R.id.fl_adr)
    FrameLayout fl_adr;
    @BindView(R.id.tv_adr)
    TextView tv_adr;

    //取消地点
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;

    //商品
    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.fl_goods)
    FrameLayout fl_goods;
    @BindView(R.id.ll_goods_item)
    LinearLayout ll_goods_item;
    @BindView(R.id.tv_goods_title)
    TextView tv_goods_title;

    //红包tip
    @BindView(R.id.iv_red_tip)
    ImageView iv_red_tip;

    @BindView(R.id.et_amount_id)
    EditText et_amount_id;
    @BindView(R.id.et_rps_count_id)
    EditText et_rps_count_id;
    @BindView(R.id.tv_redp_tip)
    TextView tv_redp_tip;
    @BindView(R.id.tv_redp_a)
    TextView tv_redp_a;

    @BindView(R.id.et_rps_note_id)
    EditText et_rps_note_id;

    @BindView(R.id.ll_red)
    LinearLayout ll_red;

    @BindView(R.id.tv_quan_tip)
    TextView tv_quan_tip;

    @BindView(R.id.tv_loc_title)
    TextView tv_loc_title;
    @BindView(R.id.tv_loc_desc)
    TextView tv_loc_desc;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.et_link_content)
    EditText et_link_content;
    @BindView(R.id.et_link_title)
    EditText et_link_title;

    @BindView(R.id.tv_check_to_video)
    TextView tv_check_to_video;
    @BindView(R.id.ll_check_video)
    LinearLayout ll_check_video;
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;

    @BindView(R.id.tv_video_tip)
    TextView tv_video_tip;
    /**
     * Media mode from the starting intent. "V" shows the video wording in initView and limits
     * showAlertDialog to the video picker. Any other non-null value limits it to images, and null
     * offers both.
     */
    private String fromTp;
    /**
     * Origin from the intent. Null makes the red packet mandatory in commitTw and changeCommitBtn.
     * "C" makes it optional and routes it through saveRedpackTmp. "S" hides the red packet
     * section. Any non-null value makes the preview receive "gp" instead of "rcm".
     */
    public String fromWhere;

    /**
     * The draft being edited: the watchers, pickers and commitTw write into it, and dealData turns
     * it into uploadGMsg. In video mode its paths list holds the video's frame image, so checks on
     * paths also count a video.
     */
    public PicModel ts;
    private MyReceiver myReceiver;
    private MyProgressDialog myProgressDialog;

    /**
     * Group read from the intent extra "gp" and possibly null. loadMinRedpAmt then sends a null
     * group number, while saveRedpackTmp reads gp.getGno() directly.
     */
    private GroupModel gp;
    private String formTw;

    private LayoutInflater mInflater;
    private List<Tag> tags = new ArrayList<Tag>();
    /**
     * Tags chosen on the tag screen, parsed from the "selectedLable" broadcast. It stays null
     * until one arrives and is passed to dealData as it is.
     */
    private List<Map<String, String>> listTags = null;
    private List<ProdsModel> prods;
    private boolean isGoods = true;
    private List<ProdsModel> chooseGoodsList = new ArrayList<ProdsModel>();
    /**
     * Checkbox state toggled by ll_check_video. initView forces it on when the sales flag is "Y"
     * and fromTp is "V".
     */
    private boolean isCheckToKm = false;

    /**
     * When addStatus is "R", the submit button only shows addStatusTip and stops.
     */
    private String addStatus = null;
    private String addStatusTip = null;
    /**
     * The "IsSalesAddSj" extra. A value of "Y" hides the red packet section, locks the checkbox,
     * can send commitTw to the deposit page, and adds fromQuanSend to the service intent.
     */
    private String isSalesAddSj = null;

    private MsgModel uploadGMsg;
    /**
     * Server limits loaded by loadMinRedpAmt. It stays null until that call succeeds, and commitTw
     * refuses to continue while it is null.
     */
    private SendOptionsModel sendOptionsModel;


    /**
     * ButterKnife binds the views before initView uses them, and the extras are read first so
     * initView can shape the layout by fromTp, fromWhere and the sales flag. loadMinRedpAmt runs
     * last and answers asynchronously, so a submit before it returns hits the busy dialog in
     * commitTw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_tw);
        ButterKnife.bind(this, CreateTwAct.this);

        // Turns on hardware acceleration for this window only.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mInflater = LayoutInflater.from(mContext);
        ts = new PicModel();
        gp = (GroupModel) getIntent().getSerializableExtra("gp");
        fromTp = getIntent().getStringExtra("fromTp");

        fromWhere = getIntent().getStringExtra("fromWhere");
        formTw = getIntent().getStringExtra("formTw");
        addStatus = getIntent().getStringExtra("addStatus");
        addStatusTip = getIntent().getStringExtra("addStatusTip");
        isSalesAddSj = getIntent().getStringExtra("IsSalesAddSj");
        initView();
        initCompressor();
        loadMinRedpAmt();
    }

    /**
     * Sets the texts by media mode, sizes the photo grid, hides sections by origin, and attaches
     * the watchers and click listeners. It then registers MyReceiver for the local broadcasts that
     * report upload, order, deposit and tag results, and onDestroy unregisters it.
     */
    private void initView() {
        tv_title.setText("发布内容");
        iv_right.setImageResource(R.drawable.icon_d_tw_help);
        iv_right.setVisibility(View.INVISIBLE);
        if ("V".equals(fromTp)) {
            tv_pic_tip.setText(getString(R.string.lb_d_tw_pic_tip));
            tv_pic_title.setText("上传你的视频");
        } else {
            tv_pic_tip.setText(getString(R.string.lb_d_tw_pic_tip_1));
            tv_pic_title.setText("上传你的图片");
        }

        // The grid gets a fixed 267dp width with 15dp side margins and a 12dp top margin, each
        // converted to pixels for this device.
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(StringUtils.dp2px(mContext, 267), LinearLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(StringUtils.dp2px(mContext, 15), StringUtils.dp2px(mContext, 12), StringUtils.dp2px(mContext, 15), 0);
        gv_photo.setLayoutParams(ps);
        adapter = new NewImgGridAdapter(CreateTwAct.this, imgUrl, ImageUtil.getImageOptionsInstance());
        adapter.fromTp = fromTp;
        gv_photo.setAdapter(adapter);

        resetPicGridView();

        // For any non-null fromWhere, the red tip icon and the location description are hidden and
        // the location title changes. Only "S" also hides the whole red packet section.
        if (fromWhere != null) {
            if ("S".equals(fromWhere)) ll_red.setVisibility(View.GONE);
            iv_red_tip.setVisibility(View.GONE);

            tv_loc_title.setText("设置一个导航定位");
            tv_loc_desc.setVisibility(View.GONE);

        }

        // With the sales flag set, the red packet section is hidden and the checkbox is drawn
        // checked. The flag isCheckToKm itself turns on only in video mode.
        if ("Y".equals(isSalesAddSj)) {
            ll_red.setVisibility(View.GONE);

            if ("V".equals(fromTp)) isCheckToKm = true;
            iv_check.setImageResource(R.drawable.icon_admin_checkbox_selected);
        }

        // setOnClickListener further down makes the view clickable again, so taps on tv_summit
        // still reach onClick. The button's look is driven by changeCommitBtn.
        tv_summit.setClickable(false);

        et_coment.addTextChangedListener(new InputTextWatcher());

        et_amount_id.addTextChangedListener(amtWatcher);
        et_rps_count_id.addTextChangedListener(countWatcher);

        et_link_content.addTextChangedListener(linkWatchaer);
        // The link title starts disabled, and linkWatchaer enables it once a link is typed.
        et_link_title.setEnabled(false);

        fl_adr.setOnClickListener(this);

        tv_summit.setOnClickListener(this);
        tv_look.setOnClickListener(this);

        iv_right.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        ll_goods.setOnClickListener(this);
        fl_goods.setOnClickListener(this);

        ll_check_video.setOnClickListener(this);
        rl_tag.setOnClickListener(this);

        // The receiver must be registered here for the whole life of the screen, because upload,
        // order, deposit and tag results all arrive as these local actions.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_TW_ORDER");
        intentFilter.addAction("ACTION_QUAN_TW_ORDER");
        intentFilter.addAction("ACTION_TW_NEW_SUCCESS");
        intentFilter.addAction("ACTION_GROUP_MSG_SENT_FAIL");
        intentFilter.addAction("ACTION_REOLOAD_PROD");
        intentFilter.addAction("ACTION_DO_SEARCHPROD");
        intentFilter.addAction("ACTION_SAVE_DEPOSIT_ORDER_NEW");
        intentFilter.addAction("selectedLable");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Recomputes the per-packet average from the current text of both fields, not just the changed
     * one, then refreshes the button look. countWatcher does the same for the count field.
     */
    private TextWatcher amtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The average is recalculated only while this field is non-empty.
            if (s.length() > 0) {
                String amount = et_amount_id.getText().toString();
                String rpsCount = et_rps_count_id.getText().toString();

                calAmtAver(amount, rpsCount);

                changeCommitBtn();
            } else {
                // With this field empty no average can be shown, so the hint is hidden, but the
                // button look is still refreshed.
                tv_redp_a.setVisibility(View.GONE);
                changeCommitBtn();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {

                String amount = et_amount_id.getText().toString();
                String rpsCount = et_rps_count_id.getText().toString();

                calAmtAver(amount, rpsCount);

                changeCommitBtn();
            } else {
                tv_redp_a.setVisibility(View.GONE);
                changeCommitBtn();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only swaps the backgrounds of the submit and preview buttons; the real checks happen in
     * commitTw. Media counts as filled when ts has paths or a video, and the red packet counts
     * when both amount and count text are non-empty. With fromWhere null both are needed: three
     * images with amount 10 and an empty count still show the inactive background. Otherwise media
     * alone is enough.
     */
    private void changeCommitBtn() {
        boolean isFill1 = false;
        List<String> listUrl = ts.getPaths();

        if (listUrl != null && ts.getPaths().size() > 0) {
            isFill1 = true;
        }

        if (ts.getVideo() != null) isFill1 = true;


        boolean isFill2 = false;
        String locationStr = ts.getLocateNm();
        String amStr = et_amount_id.getText().toString();
        String rpStr = et_rps_count_id.getText().toString();
        if (!StringUtils.isEmpty(amStr) && !StringUtils.isEmpty(rpStr)) {
            isFill2 = true;
        }

        if (fromWhere == null) {
            if (isFill1 && isFill2) {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
            } else {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
            }
        } else {
            if (isFill1) {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
            } else {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
            }
        }

    }

    /**
     * Clearing the link also clears and disables the title, so the title can only hold text while
     * a link is present.
     */
    private TextWatcher linkWatchaer = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {

            String str = et_link_content.getText().toString();
            if (str != null && str.length() > 0) {
                et_link_title.setEnabled(true);
            } else {
                et_link_title.setEnabled(false);
                et_link_title.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }
    };

    /**
     * Copies the whole content text into ts after each edit, so ts.getCon() is current for
     * backAction and for previews.
     */
    class InputTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ts != null) {
                ts.setCon(s.toString());
            }
        }


    }

    //返回按钮调用事件
    private void backAction() {
        // Asks before leaving only when there is text or at least one path; a video counts because
        // its frame image sits in paths. Confirming dismisses the shared dialog and closes the
        // screen; with nothing entered the screen closes at once.
        if (ts != null && (!StringUtils.isEmpty(ts.getCon()) || (ts.getPaths() != null && ts.getPaths().size() > 0))) {
            DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？",
                    false,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            finish();
                        }
                    }, null);
        } else {
            finish();
        }
    }


    /**
     * Dispatches every click on the view id. Submit, location, goods and the picker dialog share
     * the isClicking guard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            backAction();
        } else if (id == R.id.tv_summit) {
            // A status of "R" blocks submitting entirely and shows the tip from the intent.
            // Preview is not affected.
            if ("R".equals(addStatus)) {
                DialogUtils.showMessage(mContext, addStatusTip);
                return;
            }

            // Submit passes through both the publishing flag and the one-second guard. The preview
            // branch below skips both, so it can run while an upload is in progress.
            if (!isPublishing) {
                isPreview = false;
                //防止重复点击(短时间内)
                if (isClicking) {
                    return;
                }

                isClicking = true;
                cancelClick();

                commitTw();
            }
        } else if (id == R.id.tv_look) {
            isPreview = true;
            commitTw();
        } else if (id == R.id.fl_adr) {
            // Only arms the tap guard here.
            if (isClicking) {
                return;
            }

            isClicking = true;
            cancelClick();
        } else if (id == R.id.iv_right) {
            // no action
        } else if (id == R.id.iv_cancel) {
            // Clearing the location resets ts to no name and zero coordinates. saveRedpackTmp keys
            // on the name, so it then sends no location.
            tv_adr.setText("请选择一个位置");
            iv_cancel.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.VISIBLE);

            ts.setLocateNm(null);
            ts.setLat(0);
            ts.setLng(0);
        } else if (id == R.id.fl_goods) {
            if (isClicking) {
                return;
            }

            isClicking = true;
            cancelClick();
        } else if (id == R.id.ll_check_video) {
            // Locked while the sales flag is "Y", where initView has already shown the box as
            // checked.
            if ("Y".equals(isSalesAddSj)) return;

            if (!isCheckToKm) {
                isCheckToKm = true;
                iv_check.setImageResource(R.drawable.icon_admin_checkbox_selected);
            } else {
                isCheckToKm = false;
                iv_check.setImageResource(R.drawable.icon_checkbox);
            }
        } else if (id == R.id.rl_tag) {
            // Asks for the tag screen by local broadcast. The choice comes back to MyReceiver as
            // "selectedLable".
            Intent intentSJ = new Intent("ACTION_TO_M_TAG");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentSJ);
        }
    }

    /**
     * Clears isClicking 1000 ms later, so a second tap within that second is dropped. new
     * Handler() binds to the calling thread's looper, so this must be called on a thread that has
     * one, such as the UI thread.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * Rebuilds all goods rows from prods on each call. Each row's delete icon stores its index as
     * a string tag; tapping it removes that index from the same list and rebuilds, so the tags
     * always match positions again, e.g. deleting row 1 of three renumbers the last row to 1. A
     * null entry returns at once, leaving the rows added so far and the old title.
     */
    private void fillTypeView(final List<ProdsModel> prods) {
        if (prods.size() > 0) {
            ll_goods_item.setVisibility(View.VISIBLE);
            ll_goods_item.removeAllViews();

            for (int i = 0; i < prods.size(); i++) {
                final ProdsModel vo = prods.get(i);
                if (vo == null) return;

                View ll_root = mInflater.inflate(R.layout.list_item_goods_type, null);

                TextView tv_nm = (TextView) ll_root.findViewById(R.id.tv_nm);
                ImageView iv_cancel = (ImageView) ll_root.findViewById(R.id.iv_cancel);
                TextView tv_tag = (TextView) ll_root.findViewById(R.id.tv_tag);

                tv_tag.setVisibility(View.VISIBLE);
                // Type "S" is labelled as express delivery, and every other type as a redemption
                // code.
                tv_tag.setText("S".equals(vo.getTp()) ? "快递" : "兑换码");

                tv_nm.setText(vo.getNm());

                iv_cancel.setTag("" + i);
                iv_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String p = (String) v.getTag();
                        prods.remove(Integer.parseInt(p));
                        fillTypeView(prods);
                    }
                });
                ll_goods_item.addView(ll_root);
            }

            tv_goods_title.setText("你已选择了" + prods.size() + "个促销品");
        } else {
            ll_goods_item.setVisibility(View.GONE);
            tv_goods_title.setText("添加选择促销品");
        }
    }

    //提示框--选择
    public void showAlertDialog() {
        if (isClicking) {
            return;
        }

        isClicking = true;
        cancelClick();

        // item_a stands for images and item_b for video, and a null item means that kind cannot be
        // picked. Video mode allows only video, existing images allow only images, and an empty
        // grid allows both. fromTp then removes one more kind.
        String item_a = null;
        String item_b = null;

        if (adapter.isVideo) {
            item_b = "视频";
        } else if (imgUrl.size() > 0) {
            item_a = "图片";
        } else {
            item_a = "图片";
            item_b = "视频";
        }

        if (fromTp != null) {
            if ("V".equals(fromTp)) item_a = null;
            else item_b = null;
        }

// 图片
        if (item_b == null) {
            // item_b is checked first, so when both items are null the image picker opens, e.g.
            // fromTp "V" with images already held.
            doPickPhoto();
            return;
        }

        if (item_a == null) {
            doPickVideo();
            return;
        }

        // When both kinds are possible, a two-choice dialog appears. Each choice dismisses it
        // before opening its picker.
        DialogUtils.showChooseDialog(mContext, item_a, item_b,
                v -> {
                    DialogUtils.myDialog.dismiss();
                    doPickPhoto();
                },
                v -> {
                    DialogUtils.myDialog.dismiss();
                    doPickVideo();
                });
    }

    /**
     * Opens the player on ts's video, passes the draft along, and marks the origin as "rcm" when
     * fromWhere is null.
     */
    public void playVideo() {
        Intent intent = new Intent(mContext, IjkplayerAct.class);
        intent.putExtra("url", ts.getVideo());
        if (ts != null) {
            intent.putExtra("ts", ts);
        }

        if (fromWhere == null) intent.putExtra("fromWhere", "rcm");

        startActivity(intent);
    }

    /**
     * Requests camera and storage access, or camera and READ_MEDIA_IMAGES from Android 13 on,
     * where media reads need the new permission. RxPermissions emits a single Boolean that is true
     * only when all are granted. Matisse then opens for images with capture off, and the result
     * returns under REQUEST_CODE_CHOOSE; a refusal leads to the settings prompt.
     */
    private void doPickPhoto() {
        RxPermissions r = new RxPermissions(CreateTwAct.this);
        String[] per = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            per = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }

        r.request(per).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    StringUtils.createPhotoDir();

                    Matisse.from(CreateTwAct.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.zenbetec.ihisapp.fileprovider", "photo"))
                            .maxSelectable(MAX_IMG - imgUrl.size())
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(1f)
                            .originalEnable(false)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .setOnCheckedListener(new OnCheckedListener() {
                                @Override
                                public void onCheck(boolean isChecked) {
                                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                }
                            })
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    toPermissionSettingDialog(mContext,
                            "请前往手机设置，允许访问你设备上的照片和视频");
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
     * Follows the same flow as doPickPhoto, but with READ_MEDIA_VIDEO from Android 13 on, a
     * video-only picker limited to one item, and REQUEST_CODE_CHOOSE_VIDEO as the result code.
     */
    private void doPickVideo() {
        RxPermissions r = new RxPermissions(CreateTwAct.this);
        String[] per = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            per = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO};
        }

        r.request(per).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    StringUtils.createPhotoDir();

                    Matisse.from(CreateTwAct.this)
                            .choose(MimeType.ofVideo())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.zenbetec.ihisapp.fileprovider", "photo"))
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(1f)
                            .originalEnable(false)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .setOnCheckedListener(new OnCheckedListener() {
                                @Override
                                public void onCheck(boolean isChecked) {
                                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                }
                            })
                            .forResult(REQUEST_CODE_CHOOSE_VIDEO);
                } else {
                    toPermissionSettingDialog(mContext,
                            "请前往手机设置，允许访问你设备上的照片和视频");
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
     * The parameter shadows the activity's mContext field. The confirm button opens this app's
     * details page in system settings. The branch for API 8 and below uses the legacy settings
     * activity and is not reached on API 9 or later.
     */
    public void toPermissionSettingDialog(final Context mContext, String msg) {
        if (mContext == null) {
            return;
        }

        DialogUtils.showConfirmDialog(mContext, msg, true, v -> {
            DialogUtils.myDialog.dismiss();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                startActivity(intent);
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",
                        mContext.getPackageName());
                startActivity(intent);
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * Removes the image at p only when p is in range. Any delete in video mode also drops the
     * video, since the grid then shows only its frame. The grid and the button look are refreshed
     * afterwards.
     */
    public void delPic(int p) {
        if (p > -1 && p < imgUrl.size()) imgUrl.remove(p);

        if (adapter.isVideo) {
            adapter.isVideo = false;
            if (ts != null) ts.setVideo(null);
        }

        resetPicGridView();
        changeCommitBtn();
    }

    private void resetPicGridView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the chosen images to imgUrl. Each file over 600,000 bytes is replaced by a copy
     * compressed at quality 40 in the temp folder, smaller files are kept as they are, and missing
     * files are skipped. For example, a 2 MB photo is replaced by its compressed copy and a 300 KB
     * one is used directly. Exceptions reach onActivityResult, which asks the user to choose
     * again.
     */
    public void dealWithBmp(List<String> imgs) throws Exception {
        List<String> reduceBmps = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            String imgPath = imgs.get(i);
            File f = new File(imgPath);
            if (f.exists()) {
                if (f.length() > 600 * 1000) {
                    File appDir = new File(FileUitl.getTempFilePath(mContext));
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File outputFile = new File(FileUitl.getTempFilePath(mContext) + StringUtils.getPhotoFileName());
                    Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                    BitmapUtil.qualityCompress(bmp, outputFile, 40);
                    bmp.recycle();
                    reduceBmps.add(outputFile.getAbsolutePath());
                } else {
                    reduceBmps.add(f.getAbsolutePath());
                }
            }
        }

        // New paths are added to the existing list before ts is pointed at it, so earlier images
        // stay in order ahead of the new ones.
        imgUrl.addAll(reduceBmps);
        ts.setPaths(imgUrl);

        adapter.notifyDataSetChanged();
    }

    private void initCompressor() {
    }

    private RedpackTmpResp redpackTmpResp;

    /**
     * Checks in this order and stops with a message at the first failure: network, limits loaded,
     * media present, link title and URL given together, then the red packet rules for the current
     * fromWhere. A draft that passes gets its link, amount, count and remark written into ts, then
     * ends in a preview, the deposit page or dealUpload.
     */
    public void commitTw() {
        if (!NetUtils.isNetworkConnected(mContext)) {
            DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_600));
            return;
        }

        if (sendOptionsModel == null) {
            // The button of this dialog starts another loadMinRedpAmt, so a later tap can succeed
            // once the limits arrive.
            DialogUtils.showConfirmDialog(mContext, "服务器繁忙,请稍后重试", true, v -> loadMinRedpAmt(), null);
            return;
        }

        if ((ts.getPaths() == null || ts.getPaths().size() == 0) && ts.getVideo() == null) {
            //提示信息
            if ("V".equals(fromTp)) {
                DialogUtils.showMessage(mContext, getString(R.string.msg_publish_no_empty_2));
            } else {
                DialogUtils.showMessage(mContext, getString(R.string.msg_publish_no_empty));
            }
            return;
        }

        String linkTitle = et_link_title.getText().toString();
        String linkUrl = et_link_content.getText().toString();
        if (!StringUtils.isEmpty(linkTitle) && StringUtils.isEmpty(linkUrl)) {
            DialogUtils.showMessage(mContext, "请输入外链地址");
            return;
        }

        if (!StringUtils.isEmpty(linkUrl) && StringUtils.isEmpty(linkTitle)) {
            DialogUtils.showMessage(mContext, "请输入外链标题");
            return;
        }

        String amountStr = et_amount_id.getText().toString();
        String countStr = et_rps_count_id.getText().toString();
        String noteStr = et_rps_note_id.getText().toString();
        // With fromWhere null a red packet is mandatory: both fields, a total of at least
        // getMinAmt, a count from getMinRpCnt to getMaxRpCnt, and an average inside the per-packet
        // range. For example, a total of 10 and a count of 3 give about 3.33 each, which is
        // rejected if getMaxPerRpAmt is 3.
        if (fromWhere == null) {

            if (StringUtils.isEmpty(amountStr) && StringUtils.isEmpty(countStr)) {
                DialogUtils.showMessage(mContext, "请输入红包总额和红包个数");
                return;
            } else if (!StringUtils.isEmpty(countStr) && StringUtils.isEmpty(amountStr)) {
                DialogUtils.showMessage(mContext, "请输入红包总额");
                return;
            } else if (!StringUtils.isEmpty(amountStr) && StringUtils.isEmpty(countStr)) {
                DialogUtils.showMessage(mContext, "请输入红包个数");
                return;

            }

            int rpsCount = Integer.parseInt(countStr);
            double amount = Double.parseDouble(amountStr);
            //最小发送金额
            if (amount < sendOptionsModel.getMinAmt()) {
                DialogUtils.showMessage(mContext, "红包总额不能低于" + sendOptionsModel.getMinAmt() + "元");
                return;
            }

            //最小的红包数
            if (rpsCount < sendOptionsModel.getMinRpCnt()) {
                DialogUtils.showMessage(mContext, "红包个数不能小于" + sendOptionsModel.getMinRpCnt() + "个");
                return;
            }

            //最大的红包数
            if (rpsCount > sendOptionsModel.getMaxRpCnt()) {
                DialogUtils.showMessage(mContext, "红包个数不能大于" + sendOptionsModel.getMaxRpCnt() + "个");
                return;
            }

            double aver = amount / rpsCount;
            if (aver > sendOptionsModel.getMaxPerRpAmt() || aver < sendOptionsModel.getMinPerRpAmt()) {
                DialogUtils.showMessage(mContext, "单个红包不能小于" + sendOptionsModel.getMinPerRpAmt() + "元" + "，不能大于" + sendOptionsModel.getMaxPerRpAmt() + "元");
                return;
            }

        } else if (fromWhere != null && "C".equals(fromWhere)) {

            // For "C" the red packet is optional: give neither field or both, neither may be zero,
            // and with both given the same per-packet average check applies. No total or count
            // bounds are checked here. Any other non-null fromWhere skips red packet checks.
            if (!StringUtils.isEmpty(amountStr) && StringUtils.isEmpty(countStr)) {
                DialogUtils.showMessage(mContext, "请输入红包个数");
                return;
            } else if (StringUtils.isEmpty(amountStr) && !StringUtils.isEmpty(countStr)) {
                DialogUtils.showMessage(mContext, "请输入红包总额");
                return;
            } else {
                if (!StringUtils.isEmpty(amountStr) && Float.parseFloat(amountStr) == 0) {
                    DialogUtils.showMessage(mContext, "请输入大于0的红包总额");
                    return;
                }

                if (!StringUtils.isEmpty(countStr) && Float.parseFloat(countStr) == 0) {
                    DialogUtils.showMessage(mContext, "请输入大于0的红包个数");
                    return;
                }

                if (!StringUtils.isEmpty(amountStr) && !StringUtils.isEmpty(countStr)) {
                    int rpsCount = Integer.parseInt(countStr);
                    double amount = Double.parseDouble(amountStr);

                    double aver = amount / rpsCount;
                    if (aver > sendOptionsModel.getMaxPerRpAmt() || aver < sendOptionsModel.getMinPerRpAmt()) {
                        DialogUtils.showMessage(mContext, "单个红包不能小于" + sendOptionsModel.getMinPerRpAmt() + "元" + "，不能大于" + sendOptionsModel.getMaxPerRpAmt() + "元");
                        return;
                    }
                }

            }
        }


        ts.setAdTips(linkTitle);
        ts.setAdUrl(linkUrl);

        // The amount is stored in fen as a whole-number string: "12.34" becomes "1234" and "0.5"
        // becomes "50". Empty fields store a null amount or count and an empty remark.
        if (!StringUtils.isEmpty(amountStr))
            ts.setAmt(String.format("%.0f", Double.valueOf(amountStr) * 100));
        else ts.setAmt(null);
        if (!StringUtils.isEmpty(countStr)) ts.setPc(countStr);
        else ts.setPc(null);
        if (!StringUtils.isEmpty(noteStr)) ts.setRemark(noteStr);
        else ts.setRemark("");

        // Preview builds uploadGMsg as a real submit does, then either broadcasts a play request
        // with the video URL and text, or opens PicWallAct with the draft, an origin of "rcm" or
        // "gp", and the first chosen goods item. It never sets isPublishing.
        if (isPreview) {
            dealData();
            if (ts != null && !StringUtils.isEmpty(ts.getVideo())) {
                Intent intent_p = new Intent("ACTION_PLAY_VIDEO");
                if (ts.getCon() != null) intent_p.putExtra("text", ts.getCon());
                intent_p.putExtra("url", ts.getVideo());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_p);
            } else {
                Intent intent = new Intent(mContext, PicWallAct.class);
                intent.putExtra("tripShare", ts);
                if (fromWhere == null) intent.putExtra("fromWhere", "rcm");
                else intent.putExtra("fromWhere", "gp");
                if (chooseGoodsList != null && chooseGoodsList.size() > 0)
                    intent.putExtra("chooseGoodsList", chooseGoodsList.get(0));
                startActivity(intent);
            }
            return;
        }

        //保证金
        if ("Y".equals(isSalesAddSj) && "Y".equals(sendOptionsModel.getIsDeposit())) {
            // With the sales flag "Y" and a deposit required, submitting opens the deposit page
            // with the session token appended to its URL and uploads nothing.
            Intent intent1 = new Intent(mContext, WebAct.class);
            intent1.putExtra("url", sendOptionsModel.getDepositUrl() + ChatSelectionSpec.getInstance().token);
            intent1.putExtra("beShare", "N");
            intent1.putExtra("selfTitle", "Y");
            intent1.putExtra("fromNewCt", "Y");
            mContext.startActivity(intent1);
            return;
        }

        dealUpload(linkUrl, amountStr, countStr);

    }

    /**
     * Marks publishing and runs up to two server steps before commitAction: a link check when a
     * URL is set, then, for "C" with amount and count, a saved red packet template. Each step
     * starts only after the one before it succeeds, and any failure clears isPublishing and stops.
     * Results from callbacks are moved to the UI thread with runOnUiThread before commitAction
     * shows its dialog.
     */
    private void dealUpload(String linkUrl, final String amountStr, final String countStr) {
        // Reset on each attempt; only a successful saveRedpackTmp sets it again.
        redpackTmpResp = null;
        isPublishing = true;

        if (!StringUtils.isEmpty(linkUrl)) {
            enableUrl(linkUrl, new ActionCallbackListener<GetNewsModel>() {
                @Override
                public void onSuccess(GetNewsModel data) {

                    if (fromWhere != null && "C".equals(fromWhere) && !StringUtils.isEmpty(amountStr) && !StringUtils.isEmpty(countStr)) {
                        saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {
                            @Override
                            public void onSuccess(RedpackTmpResp data) {
                                redpackTmpResp = data;
                                //上传

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        commitAction();
                                    }

                                });
                            }

                            @Override
                            public void onFailure(String errorCode, String msg) {
                                isPublishing = false;
                            }
                        });
                    } else {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //上传
                                commitAction();
                            }

                        });
                    }
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    isPublishing = false;
                }

            });
        } else {
            if (fromWhere != null && "C".equals(fromWhere) && !StringUtils.isEmpty(amountStr) && !StringUtils.isEmpty(countStr)) {
                saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {
                    @Override
                    public void onSuccess(RedpackTmpResp data) {
                        redpackTmpResp = data;

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //上传
                                commitAction();
                            }

                        });
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        isPublishing = false;
                    }
                });
            } else {
                //上传
                commitAction();
            }
        }
    }

    /**
     * Builds uploadGMsg from the draft, the chosen tags and the group. It is called just before a
     * preview and just before the hand-off to the service, so it reflects the latest edits.
     */
    private void dealData() {
        uploadGMsg = GetMsgUtils.createTw(ts, listTags, gp);
    }

    /**
     * Shows a progress dialog that cannot be cancelled, with video wording when ts has a video,
     * then builds the message and starts TwCommitService with it. The intent also carries the
     * origin and, under the sales flag, "fromQuanSend". The dialog stays up until MyReceiver or
     * MyHandler dismisses it.
     */
    private void commitAction() {
        String msg = "正在上传中…";
        if (ts != null && ts.getVideo() != null) msg = "正在上传视频中…";

        showMyProgressWithContent(TAG, mContext, msg, false);

        dealData();

        Intent intent = new Intent(mContext, TwCommitService.class);
        intent.putExtra("uploadGMsg", uploadGMsg);

        if (fromWhere != null) {
            intent.putExtra("fromWhere", fromWhere);
        }

        if ("Y".equals(isSalesAddSj)) {
            intent.putExtra("fromQuanSend", "Y");
        }

        startService(intent);
    }

    /**
     * Handles the local actions registered in initView. Both order actions only end publishing and
     * dismiss the dialog through finishCommit. A send failure shows the "msg" extra or a generic
     * message. The product and search actions only log or do nothing.
     */
    protected class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_TW_ORDER".equals(intent.getAction())) {
                isPublishing = false;
                PaymentModel order = (PaymentModel) intent.getSerializableExtra("data");
                finishCommit(order);
            } else if ("ACTION_QUAN_TW_ORDER".equals(intent.getAction())) {
                isPublishing = false;
                PaymentModel order = (PaymentModel) intent.getSerializableExtra("data");
                finishCommit(order);
            } else if ("ACTION_GROUP_MSG_SENT_FAIL".equals(intent.getAction())) {
                disMyProgress(TAG);
                isPublishing = false;
                String content = (String) intent.getSerializableExtra("msg");
                if (content != null) {
                    DialogUtils.showMessage(mContext, content);
                } else {
                    DialogUtils.showMessage(mContext, "发送失败");
                }
            } else if ("ACTION_TW_NEW_SUCCESS".equals(intent.getAction())) {
                isPublishing = false;
                // Waits 1500 ms with the dialog still up, then sends three refresh broadcasts,
                // dismisses the dialog and closes the screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent2 = new Intent("ACTION_GROUP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(intent2);

                        Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG_DELAY");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                        disMyProgress(TAG);

                        finish();

                    }
                }, 1500);
            } else if ("ACTION_DO_SEARCHPROD".equals(intent.getAction())) {

            } else if ("ACTION_REOLOAD_PROD".equals(intent.getAction())) {
                Log.d(TAG, "ACTION_REOLOAD_PROD===");
            } else if ("ACTION_SAVE_DEPOSIT_ORDER_NEW".equals(intent.getAction())) {
                final String depositId = intent.getStringExtra("depositId");

                Log.d(TAG, "ACTION_SAVE_DEPOSIT_ORDER===");
                // Runs saveDepositOrder with the received id after 300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveDepositOrder(depositId);
                    }
                }, 300);
            } else if ("selectedLable".equals(intent.getAction())) {
                // The "val" extra is a JSON array of objects. Each "tagName" becomes a tag whose
                // id is its index, so two entries get ids 0 and 1, and the new list replaces the
                // previous choice.
                String value = intent.getStringExtra("val");
                if (value != null) {
                    Gson gson = new Gson();
                    listTags = gson.fromJson(value, new TypeToken<List<Map<String, String>>>() {
                    }.getType());

                    tags.clear();
                    for (int i = 0; i < listTags.size(); i++) {
                        Tag tag = new Tag();
                        tag.setId(i);
                        tag.setTitle(listTags.get(i).get("tagName"));
                        tags.add(tag);
                    }

                    tagview.setTags(tags);
                    tagview.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ends publishing and dismisses the progress dialog.
     */
    private void finishCommit(PaymentModel order) {
        isPublishing = false;
        disMyProgress(TAG);
    }

    /**
     * 加载红包最小限制
     */
    private void loadMinRedpAmt() {
        // Fetches the limits for the group, or for no group when gp is null. On success it stores
        // them and shows the server's video tip if one is given. On failure the only choice is a
        // dialog that closes the screen, since commitTw cannot go on without the limits.
        LoadFuncUtils.loadTwRedpMinAmt(mContext, gp != null ? gp.getGno() : null, new ActionCallbackListener<SendOptionsModel>() {
            @Override
            public void onSuccess(SendOptionsModel data) {
                sendOptionsModel = data;
                if (data.getMaxVideoTips() != null)
                    tv_video_tip.setText(data.getMaxVideoTips());
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                DialogUtils.showConfirmDialog(mContext, "服务器繁忙,请稍后重试", true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        finish();
                    }
                }, null);

            }
        });
    }
    /**
     * Reached from a PayForTwOrder result. Confirming broadcasts ACTION_D_RELOAD_MYTW, starts
     * ChatGrpService and closes the screen.
     */
    private void showUploadFinishAlert() {
        DialogUtils.showConfirmDialog(mContext, "内容提交成功，请耐心等待平台审核，谢谢！",
                true,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();

                        Intent intent = new Intent("ACTION_D_RELOAD_MYTW");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent1 = new Intent(mContext, ChatGrpService.class);
                        mContext.startService(intent1);

                        finish();
                    }
                }, null);
    }

    /**
     * Confirming dismisses the dialog and closes the screen.
     */
    private void showGpUploadFinishAlert() {
        DialogUtils.showConfirmDialog(mContext, "内容提交成功",
                true,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        finish();
                    }
                }, null);
    }

    private void saveDepositOrder(String depositId) {
    }

    /**
     * Passes the URL to LoadFuncUtils.checkUrl and forwards either result unchanged to the
     * caller's listener.
     */
    private void enableUrl(final String url, final ActionCallbackListener<GetNewsModel> listener) {
        LoadFuncUtils.checkUrl(mContext, url, new ActionCallbackListener<GetNewsModel>() {
            @Override
            public void onSuccess(GetNewsModel data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // a refused link ends this submit (dealUpload clears isPublishing)
                listener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Reads the fields again rather than ts. The location name and coordinates are sent only when
     * a name is set, with the coordinates as strings such as "31.2". The link title and URL are
     * sent only when both are filled; otherwise both go as null. A failure shows a send-failure
     * message before it is forwarded.
     */
    private void saveRedpackTmp(final ActionCallbackListener<RedpackTmpResp> listener) {
        String rpA = et_amount_id.getText().toString();
        String rpC = et_rps_count_id.getText().toString();
        String remark = et_rps_note_id.getText().toString();

        String locationStr = null;
        String lat = null;
        String lng = null;
        if (!StringUtils.isEmpty(ts.getLocateNm())) {
            locationStr = ts.getLocateNm();
            lat = "" + ts.getLat();
            lng = "" + ts.getLng();
        }

        String adTips = null;
        String adUrl = null;

        if (!StringUtils.isEmpty(et_link_title.getText().toString()) && !StringUtils.isEmpty(et_link_content.getText().toString())) {
            adTips = et_link_title.getText().toString();
            adUrl = et_link_content.getText().toString();
        }

        // The amount (yuan, decimals allowed) is sent in fen as commitTw stores it, so "1.5" is sent as "150".
        // This call reads gp.getGno(), so it needs the group extra from the starting intent.
        LoadChatDataUtils.saveRedpackTmp(mContext, gp.getGno(), String.format("%.0f", Double.valueOf(rpA) * 100), rpC, remark, locationStr, lat, lng, null,
                adTips, adUrl, new ActionCallbackListener<RedpackTmpResp>() {
                    @Override
                    public void onSuccess(RedpackTmpResp data) {
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        DialogUtils.showMessage(mContext, "发送失败");
                        listener.onFailure(errorCode, msg);
                    }
                });
    }

    /**
     * 设置平均值
     */
    private void calAmtAver(String amountStr, String countStr) {

        // Shows the average only when both fields hold values above zero. The count is parsed as
        // an integer for the division, so "10" and "4" pass 10.0 and 4 to StringUtils.division
        // with the pattern "0.00".
        if (!StringUtils.isEmpty(amountStr) && !StringUtils.isEmpty(countStr) && Double.parseDouble(amountStr) > 0 && Double.parseDouble(countStr) > 0) {
            tv_redp_a.setVisibility(View.VISIBLE);

            String aver = StringUtils.division(Double.parseDouble(amountStr), Integer.parseInt(countStr), "0.00");
            tv_redp_a.setText("平均每个红包金额为" + aver + "元");
        } else {
            tv_redp_a.setVisibility(View.GONE);
        }
    }

    /**
     * Filled by getVideoTime for the most recently measured file: the raw duration text in ms, the
     * frame size and rotation, the length in seconds, and the file size divided by 1,024,000 and
     * rounded to one decimal.
     */
    private String videoTime = "";
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoGotation = 0;
    private Double videoLength = 0.0;//秒
    private double videoSize;

    /**
     * Ignores any result other than RESULT_OK. Image results clear video mode, since a post
     * carries either images or a video. The PayFor codes finish their flows. Video results are
     * measured, checked against the length limit, and then either compressed or used directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE: {
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected != null && mSelected.size() > 0) {
                    try {
                        dealWithBmp(mSelected);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(mContext, "图片处理失败，请重新选择");
                    }
                }
                // Runs even when the picker returned nothing, so an image result always leaves
                // video mode and hides the video tip.
                ts.setVideo(null);
                adapter.isVideo = false;
                changeCommitBtn();
                tv_video_tip.setVisibility(View.GONE);
            }
            break;
            case PayForTwOrder: {
                showUploadFinishAlert();
            }
            break;
            case PayForGpTwOrder: {
                // Waits 1500 ms behind a progress dialog, sends the chat refresh broadcasts, then
                // closes the screen.
                showMyProgressWithContent(TAG, mContext, "正在上传中…", false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG_DELAY");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                        disMyProgress(TAG);

                        finish();
                    }
                }, 1500);
            }
            break;
            case PayForQuanOrder: {
                showMyProgressWithContent(TAG, mContext, "正在上传中…", false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG_DELAY");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                        disMyProgress(TAG);

                        // Builds a group number from a fixed prefix and the user's openId and
                        // looks it up in the local database. If it is found, the chat opens with
                        // activities above it cleared before this screen closes; otherwise the
                        // screen just closes.
                        String gno = "F_8888_" + ChatSelectionSpec.getInstance().openId;
                        GroupModel gp = GpDao.getSyGp(AppConfig.getDb(), gno);

                        Log.d("===44===", "6");
                        if (gp != null) {

                            Log.d("===44===", "7");
                            Intent intent2 = new Intent(mContext, ChatAct.class);
                            intent2.putExtra("gno", gno);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent2);

                            finish();

                        } else {
                            finish();
                        }
                    }
                }, 1500);

            }
            break;
            case PayForChargeOrder:
                // After a top-up the limits are loaded again.
                DialogUtils.showMessage(mContext, "充值成功,可以点击提交图文");
                loadMinRedpAmt();
                break;
            case REQUEST_CODE_CHOOSE_VIDEO: {
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected != null && mSelected.size() > 0) {
                    // getVideoTime fills videoLength and videoSize. A length of zero means the
                    // metadata could not be read.
                    getVideoTime(mSelected.get(0));

                    if (videoLength > 0) {
                        boolean isVaild = checkVideo(mSelected.get(0));
                        if (isVaild) {

                            // Size per second decides compression. A videoSize of 12.0 over 15.3 s
                            // gives about 0.78, above 0.6, so the clip is re-encoded on a new
                            // thread with the intent kept in videoIntent. A size of 6.0 over 15.3
                            // s gives about 0.39, so its first frame is taken at once.
                            double size = videoSize / videoLength;
                            if (size > 0.6) {
                                videoIntent = data;

                                showMyProgressWithContent(TAG, mContext, "正在压缩中...", false);
                                // The dialog shown above stays until MyHandler handles a result
                                // message.
                                new Thread(runnable).start();
                            } else {
                                getVideoPic(mSelected.get(0));
                                tv_video_tip.setVisibility(View.GONE);
                                changeCommitBtn();
                            }
                        } else {
                            showVideoAlert();
                            tv_video_tip.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtils.showConfirmDialog(mContext, "获取视频失败", true, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                            }
                        }, null);
                        tv_video_tip.setVisibility(View.GONE);
                    }
                }


                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads the duration, width, height and rotation. A missing key makes Integer.valueOf or
     * parseDouble throw, which sets videoLength to 0 so callers treat the file as unreadable. The
     * duration in ms becomes seconds, so "15300" gives 15.3. The file size is divided by 1024 *
     * 1000 and rounded half up to one decimal, so 5,120,000 gives 5.0.
     */
    public void getVideoTime(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoWidth = Integer.valueOf(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoGotation = Integer.valueOf(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            videoLength = Double.parseDouble(videoTime) / (1000.0);

            videoSize = FileUitl.getFileSize(new File(path));
            videoSize = new BigDecimal(videoSize / (1024 * 1000.0)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "e=" + e.getMessage());
            videoLength = 0.0;
        } finally {
            // release() is wrapped because newer SDKs declare it to throw IOException.
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Passes only when the length in seconds is strictly below getMaxVideoSec, or below 60 when
     * the limits are not loaded. A 60.0 s clip fails a 60 s limit.
     */
    private boolean checkVideo(String path) {
        double size = videoLength;
        int time = 60;

        if (sendOptionsModel != null) {
            time = sendOptionsModel.getMaxVideoSec();
        }

        return size < time;
    }

    /**
     * Names the server's limit in seconds when it is known, and otherwise shows a general message.
     */
    private void showVideoAlert() {
        if (sendOptionsModel != null) {
            String msg = "上传的视频不能超过" + sendOptionsModel.getMaxVideoSec() + "s";
            DialogUtils.showConfirmDialog(mContext, msg, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                }
            }, null);
        } else {
            DialogUtils.showConfirmDialog(mContext, "视频不符合规格", true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                }
            }, null);
        }
    }


    /**
     * Saves the video's frame at time 0 as a quality-50 JPEG in the temp folder. In video mode
     * that image then becomes the only grid entry and the given path becomes the draft's video. A
     * missing file, no frame or any error sends message 3 and leaves the draft unchanged.
     */
    private void getVideoPic(final String path) {
        File imageFile = new File(FileUitl.getTempFilePath(mContext), StringUtils.getPhotoFileName());
        String imageFilePath = imageFile.getAbsolutePath();
        Log.d(TAG, "=====" + path);
        Bitmap bitmap = null;
        Bitmap bitmap1 = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(path);
            if (!file.exists()) {
                myHandler.sendEmptyMessage(3);
                return;
            }
            retriever.setDataSource(path);
            bitmap1 = retriever.getFrameAtTime(0);
            if (bitmap1 == null) {
                myHandler.sendEmptyMessage(3);
                return;
            }
            // A full-size copy is compressed instead of the retriever's bitmap, and both are
            // recycled in finally.
            bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
                    bitmap1.getHeight(), null, false);
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            fos = null;
        } catch (Exception e) {
            Log.d(TAG, "get pic erro" + e.toString());
            myHandler.sendEmptyMessage(3);
            return;
        } finally {
            if (bitmap1 != null) {
                bitmap1.recycle();
                bitmap1 = null;
            }
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }

        if (imageFilePath != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first leaves exactly one entry, the frame image, so any earlier
                    // entries are dropped when a video is accepted.
                    imgUrl.clear();
                    imgUrl.add(imageFilePath);
                    ts.setPaths(imgUrl);//压缩第一帧图片
                    adapter.isVideo = true;
                    ts.setVideo(path);
                }
            });
            // getVideoPic can run on the FFmpeg callback thread, so the list and ts updates run on
            // the UI thread and the grid refresh is handed to myHandler as message 6.
            myHandler.sendEmptyMessage(6);

        } else {
            myHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Created with the activity on the main thread, so messages from the worker and FFmpegKit
     * threads are handled there. Every message first dismisses the progress dialog. Codes 1 to 5
     * show a failure toast: unreadable video, no path, compression failure, over 50 after
     * compression, and upload failure. Code 6 refreshes the grid and the button look.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMyProgress(TAG);
            if (msg.what == 0) {

            } else if (msg.what == 1) {
                ToastUtil.show(mContext, "獲取視頻失敗");
            } else if (msg.what == 2) {
                ToastUtil.show(mContext, "請重新選擇視頻");
            } else if (msg.what == 3) {
                ToastUtil.show(mContext, "壓縮視頻失敗");
            } else if (msg.what == 4) {
                ToastUtil.show(mContext, "視頻壓縮後超過了50M，請重新選擇視頻");
            } else if (msg.what == 5) {
                ToastUtil.show(mContext, "視頻上載失敗");
            } else if (msg.what == 6) {
                resetPicGridView();
                changeCommitBtn();
            }
        }
    }

    /**
     * Picker result kept for the worker thread, which reads the paths from it again in
     * compressVideo.
     */
    Intent videoIntent = null;

    /**
     * Body of the compression thread started in onActivityResult.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            compressVideo();
        }
    };

    MyHandler myHandler = new MyHandler();

    /**
     * Runs on the worker thread. It measures the first selected file again and starts compression,
     * or sends message 1 when its length cannot be read.
     */
    private void compressVideo() {
        List<String> mSelected = Matisse.obtainPathResult(videoIntent);
        if (mSelected != null && mSelected.size() > 0) {
            getVideoTime(mSelected.get(0));
            if (videoLength > 0) {
                startCompress(mSelected.get(0));

            } else {
                myHandler.sendEmptyMessage(1);
            }
        }
    }

    //开始压缩
    private void startCompress(String path) {

        // Builds the FFmpeg arguments with the input path in double quotes and a fresh file in the
        // temp folder as output. An empty path sends message 2, and any exception sends message 3.
        try {
            if (TextUtils.isEmpty(path)) {
                myHandler.sendEmptyMessage(2);
                return;
            }

            final String outputVideoPath = FileUitl.getTempFilePath(mContext) + StringUtils.getVideoFileName();
            String targetVideoPath = "-i \"" + path + "\"";

            // This builds, for example, -i "/a/in.mp4" -b:v 3000k /tmp/out.mp4: the same clip
            // re-encoded at a video bitrate of 3000 kbit/s.
            String cmd = targetVideoPath + " -b:v 3000k " + outputVideoPath;

            execCommand(cmd, outputVideoPath);


        } catch (Exception e) {

            Log.i(TAG, "startCompress=e=" + e.getMessage());
            myHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Deletes any file already at the output path, then runs FFmpegKit asynchronously. On success,
     * an output size over 50, in the units getVideoTime uses, sends message 4: 50.3 is rejected
     * and 49.8 accepted. Otherwise getVideoPic makes the compressed file the draft's video. A
     * failed run sends message 3, and the log and statistics callbacks do nothing.
     */
    private void execCommand(String command, final String currentOutputVideoPath) {
        final File currentOutputVideoPathFile = new File(currentOutputVideoPath);
        if (currentOutputVideoPathFile.exists()) {
            currentOutputVideoPathFile.delete();
        }
        Log.i(TAG, "cmd= " + command);
        FFmpegKit.executeAsync(command, new ExecuteCallback() {

            @Override
            public void apply(final Session session) {
                final SessionState state = session.getState();
                final ReturnCode returnCode = session.getReturnCode();

                Log.d(TAG, String.format("FFmpeg process exited with state %s and rc %s === %s", state, returnCode.isSuccess(), session.getFailStackTrace()));
                if (returnCode.isSuccess()) {
                    double size = 0;
                    try {
                        // If the size cannot be read it stays 0, which passes the 50 limit.
                        size = FileUitl.getFileSize(new File(currentOutputVideoPath));
                    } catch (Exception e) {
                    }
                    size = new BigDecimal(size / (1024 * 1000.0)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (size > 50) {
                        myHandler.sendEmptyMessage(4);
                        return;
                    } else {
                        getVideoPic(currentOutputVideoPath);
                    }
                } else {
                    myHandler.sendEmptyMessage(3);
                }
            }
        }, new LogCallback() {

            @Override
            public void apply(com.arthenica.ffmpegkit.Log log) {

            }
        }, new StatisticsCallback() {

            @Override
            public void apply(Statistics statistics) {

            }
        });
    }

    /**
     * Creates a new dialog on each call and keeps it in myProgressDialog for disMyProgress. Its
     * key listener consumes the back key, so the dialog cannot be closed that way. Every call in
     * this class passes false for canBeCanceled.
     */
    public void showMyProgressWithContent(String tag, Context context, String content, final boolean canBeCanceled) {
        myProgressDialog = new MyProgressDialog(context, content, true);
        myProgressDialog.setCanceledOnTouchOutside(canBeCanceled);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Color 0 is fully transparent, so only the dialog's own content shows.
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!myProgressDialog.isShowing())
            myProgressDialog.show();
    }

    /**
     * Dismisses the most recently created dialog and does nothing when none was created.
     */
    public void disMyProgress(String tag) {
        if (myProgressDialog != null)
            myProgressDialog.dismiss();
    }

    /**
     * Unregisters the receiver from initView so broadcasts no longer reach this closed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
                    myReceiver);
        }

    }

    /**
     * Back goes through backAction's confirmation and is consumed. Other keys keep their default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
