/*
 * Shows the profile page of one user, and lets the viewer add, accept, reject, delete or chat with
 * that user. onCreate reads the intent extras and the login data, then runs four steps in order.
 * initView wires the views and registers the remark receiver. initData settles the oid and seeds
 * myFriend from the database or from the passed contact. showData draws whatever is cached, and
 * loadData fetches the profile from the server, stores it and draws again. The isf value ("Y" or
 * "N") chooses between the friend controls and the stranger controls, and request "Y" swaps in the
 * accept/reject bar. Every network action goes through a utility class with an
 * ActionCallbackListener, and a token_type of "anony" blocks adding and the more menu.
 */
package com.dalvadex.sychat.ui.fri;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.fri.utils.FriendinfoUtils;
import com.dalvadex.sychat.ui.fri.utils.LoadContactUtils;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.contact.NewInviteDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.contact.MyFriendModel;
import com.zenbetec.sydal.model.contact.PayOrderResp;
import com.zenbetec.sydal.model.contact.PhoneContactModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoAct extends BaseAct implements View.OnClickListener {

    /**
     * Besides being the log tag, this string is the key that onDestroy passes to
     * DialogUtils.disProgress to close this screen's progress dialog.
     */
    public static final String TAG = "FriendInfoAct";

    /**
     * Request codes checked in onActivityResult: PayForAddFri leads to qjAddFri for the shown
     * user, and EDIT_NICK_CODE reloads the profile from the server.
     */
    private static final int PayForAddFri = 10001;
    private static final int EDIT_NICK_CODE = 1000;
    private static final int EDIT_CHARGE = 1028;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /*底部的按钮*/
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_invite_add_friend)
    TextView tv_invite_add_friend;
    @BindView(R.id.tv_chat_to_friend)
    TextView tv_chat_to_friend;

    /*头像*/
    @BindView(R.id.iv_head)
    RoundAngleFImageView iv_head;

    /*用户名*/
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    /*用户账号*/
    @BindView(R.id.tv_user_number)
    TextView tv_user_number;
    /*备注或昵称的布局*/
    @BindView(R.id.ll_setting_nick)
    LinearLayout ll_setting_nick;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    /*个人介绍的布局*/
    @BindView(R.id.tv_self_message)
    TextView tv_self_message;
    @BindView(R.id.tv_self_introduction_content)
    TextView tv_self_introduction_content;
    @BindView(R.id.gv_friend_img)
    MyGridView gv_friend_img;

    /*视频*/
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.ll_video)
    FrameLayout ll_video;

    @BindView(R.id.et_remark)
    EditText et_remark;

    @BindView(R.id.ll_req_remark)
    LinearLayout ll_req_remark;

    @BindView(R.id.tv_text_length)
    TextView tv_text_length;

    @BindView(R.id.iv_del)
    ImageView iv_del;

    @BindView(R.id.tv_add_pass)
    TextView tv_add_pass;
    @BindView(R.id.tv_add_reject)
    TextView tv_add_reject;

    @BindView(R.id.ll_add_f_request)
    LinearLayout ll_add_f_request;

    @BindView(R.id.ll_req_r_remark)
    LinearLayout ll_req_r_remark;
    @BindView(R.id.tv_mark)
    TextView tv_mark;
    @BindView(R.id.tv_mark_title)
    TextView tv_mark_title;

    @BindView(R.id.ll_nm)
    LinearLayout ll_nm;
    /**
     * Image URLs of the profile, taken from the server result or the stored model; showData copies
     * them into imgUrl for the grid.
     */
    private List<String> list;
    /**
     * Profile being shown. It can be replaced by the stored database row, the server result or a
     * freshly built model, and MyReceive may set it to null when no stored row exists.
     */
    private MyFriendModel myFriend;
    private ImageLoader mLoader;
    /**
     * Id of the profile's user. It comes from the "oid" extra, else from cnt or myFriend in
     * initData, else from the server result in loadData.
     */
    private String oid;
    private LoginUserModel logUser;
    /**
     * Request id used by didAccept and didReject when no PhoneContact extra was passed.
     */
    private String reqId;
    private String viewAllTips;
    private String addFTips;
    /**
     * "Y" when the screen was opened for an incoming friend request; initView and showData then
     * switch to the accept/reject layout.
     */
    private String request;
    /**
     * Set from the server result; showData copies the phone number into tv_user_number only when
     * this is "Y".
     */
    private String isAdmin;
    /**
     * Contact passed with a friend request; its rid, oid, ds and name take precedence over reqId
     * and oid in the request flows.
     */
    private PhoneContactModel tempContact;

    private DisplayImageOptions head_options;
    private FriendInfoAdapter adapter;
    /**
     * Backing list of the grid adapter; showData clears and refills it, so the adapter and this
     * list must stay the same object.
     */
    private List<String> imgUrl = new ArrayList<>();
    /**
     * Contact passed by the caller; it seeds a new myFriend when no stored row exists, and its
     * presence alone shows the delete entry in the more menu.
     */
    private ContactModel cnt;
    public ForbiddenModel forbidden;
    private MyReceive myReceiver;
    private AlertDialog myDialog;
    private String fromSetting;
    /**
     * When "Y", showData forces isf to "Y", and jionInSingleChat may create the friendship before
     * opening the chat.
     */
    private String fromRcm;
    /**
     * Passed to every jionInSingleChat call; when non-null it also lets jionInSingleChat add a
     * non-contact first.
     */
    private String sourceGno;
    /**
     * Name and type of the group the user was found in; they choose the default verification text
     * in showData.
     */
    private String AddFromGpName;
    private String AddFromGpTp;
    private String fromBusness;
    /**
     * Stays null unless the stored login info has a non-empty token type; the value "anony" makes
     * addFriend and doRightAction do nothing.
     */
    private String token_type=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_info);
        ButterKnife.bind(this,this);

        // The extras are read before initView because initView already checks request to choose
        // the bottom bar.
        cnt = (ContactModel) getIntent().getSerializableExtra("cnt");
        myFriend = (MyFriendModel) getIntent().getSerializableExtra("myFriend");
        oid = getIntent().getStringExtra("oid");
        request = getIntent().getStringExtra("request");
        reqId = getIntent().getStringExtra("reqId");
        tempContact = (PhoneContactModel) getIntent().getSerializableExtra("PhoneContact");

        AddFromGpName = getIntent().getStringExtra("name");
        AddFromGpTp = getIntent().getStringExtra("gpType");
        fromSetting= getIntent().getStringExtra("fromSetting");
        fromRcm = getIntent().getStringExtra("fromRcm");
        sourceGno = getIntent().getStringExtra("sourceGno");
        fromBusness = getIntent().getStringExtra("fromBusness");
        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();

        // showData needs logUser for the default greeting and for telling whether the profile is
        // the user's own.
        logUser = UserDao.getLoginUserInfo(AppConfig.getDb());
        LoginModel loginInfoModel = LoginDao.getLoginInfo(AppConfig.getDb());
        if (loginInfoModel!=null&&!StringUtils.isEmpty(loginInfoModel.getToken_type())){
            token_type = loginInfoModel.getToken_type();
        }
        // The order matters. initView builds the adapter and listeners that showData uses, and
        // initData settles oid and myFriend before showData and loadData read them. showData then
        // draws local data at once, and loadData draws again when the server answers.
        initView();
        initData();
        showData();
        loadData();

    }
    void initView(){
        tv_title.setText("个人主页");
        iv_left.setImageResource(R.drawable.icon_chat_back);
        iv_right.setImageResource(R.drawable.nav_gp_more);
        tv_chat_to_friend.setVisibility(View.GONE);
        tv_invite_add_friend.setVisibility(View.GONE);
        ll_setting_nick.setVisibility(View.GONE);
        iv_left.setOnClickListener(this);
        tv_add_pass.setOnClickListener(this);
        tv_add_reject.setOnClickListener(this);
        tv_invite_add_friend.setOnClickListener(this);
        ll_setting_nick.setOnClickListener(this);
        tv_chat_to_friend.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ll_nm.setOnClickListener(this);
        // An incoming request hides the normal chat/add bar and shows the accept/reject bar
        // instead.
        if (!StringUtils.isEmpty(request)&&request.equals("Y")){
            ll_bottom.setVisibility(View.GONE);
            ll_add_f_request.setVisibility(View.VISIBLE);
        }else {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_add_f_request.setVisibility(View.GONE);
        }
        // The adapter starts with an empty list; showData swaps in a new adapter once images are
        // known.
        imgUrl = new ArrayList<>();
        adapter = new FriendInfoAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
        gv_friend_img.setAdapter(adapter);
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter and the cursor only follow the remark while the profile is not yet a
                // friend ("N"). myFriend can be null here after a remark broadcast finds no
                // stored row.
                if (myFriend!=null && myFriend.getIsf()!=null && "N".equals(myFriend.getIsf())){
                    setRemarkTextLength(editable.toString().length());
                    // Keeps the cursor at the end, including after showData calls setText with the
                    // default greeting.
                    et_remark.setSelection(editable.toString().length());
                }
            }
        });

        // Registered on the local broadcast manager and unregistered in onDestroy. An
        // ACTION_REMARK_NOTE broadcast reloads the stored row and redraws the page.
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REMARK_NOTE");
        filter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(FriendInfoAct.this).registerReceiver(myReceiver, filter);
    }

    void initData(){
        // An oid passed in the "oid" extra wins. Otherwise the oid of cnt is used, then that of
        // myFriend, and empty values are skipped.
        if (StringUtils.isEmpty(oid)){
            if (cnt !=null&&!StringUtils.isEmpty(cnt.getOid())){
                oid = cnt.getOid();
            }else if (myFriend != null&&!StringUtils.isEmpty(myFriend.getOid())){
                oid = myFriend.getOid();
            }
        }
        // A stored friend row replaces any model passed in the intent, so local data is shown
        // first.
        if (!StringUtils.isEmpty(oid)){
            MyFriendModel myFriendModel=ContactDao.getFriend(AppConfig.getDb(),oid);
            if (myFriendModel !=null){
                myFriend =myFriendModel;
            }
        }
        // When there is neither a stored row nor a passed model, a minimal model is built from
        // cnt. The resolved oid is then set last, so it overrides a missing oid in cnt.
        if (myFriend == null){
            myFriend = new MyFriendModel();
            if (cnt !=null){
                myFriend.setImg(cnt.getImg());
                myFriend.setNm(cnt.getNm());
                myFriend.setTel(cnt.getTel());
                myFriend.setNo(cnt.getNo());
                myFriend.setOid(cnt.getOid());
            }
            if (!StringUtils.isEmpty(oid)){
                myFriend.setOid(oid);
            }
        }
    }
    void loadData(){
        // The phone number and number of the current model are sent along with oid; each is null
        // when there is no model.
        LoadContactUtils.loadFriendInfoData(mContext,oid, myFriend!=null?myFriend.getTel():null
                , myFriend!=null?myFriend.getNo():null, new ActionCallbackListener<MyFriendModel>() {
            @Override
            public void onSuccess(MyFriendModel myFriends) {
                list = myFriends.getImgs();
                myFriend=myFriends;
                // The result's oid is only used when none is known yet, so an oid passed by the
                // caller is never replaced.
                if (StringUtils.isEmpty(oid)){
                    oid = myFriends.getOid();
                }
                viewAllTips=myFriends.getViewAllTips();
                isAdmin=myFriends.getIsAdmin();
                addFTips=myFriends.getTips();
                // Stores the fetched profile, and stores the head image and name under oid, before
                // redrawing with the new data.
                ContactDao.saveMyFriend(AppConfig.getDb(), myFriends);
                ContactDao.setUserHeadImgAndName(AppConfig.getDb()
                        ,oid,myFriends.getImg(),myFriends.getNm() );
                showData();
            }

            // On failure nothing changes, and the page keeps showing the locally loaded data.
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    void showData(){
        if (myFriend != null){
            if (!StringUtils.isEmpty(myFriend.getImg())){
                mLoader.displayImage(myFriend.getImg(),iv_head,head_options);
            }else {
                iv_head.setImageResource(R.drawable.head_no);
            }

            // The name falls back to the note and then to an empty string.
            if (!StringUtils.isEmpty(myFriend.getNm())){
                tv_user_name.setText(myFriend.getNm());
            }else{
                if (!StringUtils.isEmpty(myFriend.getNote())){
                    tv_user_name.setText(myFriend.getNote());
                }else {
                    tv_user_name.setText("");
                }
            }
            // tv_user_number stays hidden in every branch; only its text depends on isAdmin and
            // the phone number.
            if (!StringUtils.isEmpty(isAdmin)&&isAdmin.equals("Y")){
                if (!StringUtils.isEmpty(myFriend.getTel())){
                    tv_user_number.setText(myFriend.getTel());
                    tv_user_number.setVisibility(View.GONE);
                }else {
                    tv_user_number.setText("");
                    tv_user_number.setVisibility(View.GONE);
                }

            }else {
                tv_user_number.setText("");
                tv_user_number.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(myFriend.getNote())){
                tv_nick.setText(myFriend.getNote());
            }else {
                tv_nick.setText("");
            }
            if (!StringUtils.isEmpty(myFriend.getIntr())){
                tv_self_introduction_content.setVisibility(View.VISIBLE);
                tv_self_introduction_content.setText(myFriend.getIntr());
            }else {
                tv_self_introduction_content.setVisibility(View.GONE);
            }
            // list is only replaced when the model has images, so a list set earlier by loadData
            // survives a model without them.
            if (myFriend.getImgs()!=null){
                list=myFriend.getImgs();
            }
            // An intro video takes the place of the image grid. A thumbnail starting with "http"
            // is loaded by Glide; any other value is decoded as a local file with inSampleSize 4,
            // a quarter of the width and height and one sixteenth of the pixels.
            if (!StringUtils.isEmpty(myFriend.getIntrVideo())){
                if(!StringUtils.isEmpty(myFriend.getIntrVideoPic())) {
                    if (myFriend.getIntrVideoPic().startsWith("http")) {
                        Glide.with(mContext)
                                .load(myFriend.getIntrVideoPic()).dontAnimate()
                                .placeholder(R.drawable.icon_empty)
                                .into(iv_img);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeFile(myFriend.getIntrVideoPic(), options);
                        iv_img.setImageBitmap(bitmap);
                    }
                }
                iv_play.setVisibility(View.VISIBLE);
                gv_friend_img.setVisibility(View.GONE);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else {
                // The grid is only filled for a non-empty list. A new adapter is set on each call,
                // over the same imgUrl list.
                if (list != null && list.size() > 0) {
                    imgUrl.clear();
                    imgUrl.addAll(list);
                    adapter = new FriendInfoAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
                    gv_friend_img.setAdapter(adapter);
                    gv_friend_img.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.GONE);
                }
            }

            // With no intro text and no images, the intro view is shown (empty) and the grid
            // hidden.
            if (StringUtils.isEmpty(myFriend.getIntr())&&(list==null||list.size() == 0) ){
                tv_self_introduction_content.setVisibility(View.VISIBLE);
                gv_friend_img.setVisibility(View.GONE);
            }

            // Opening from the "fromRcm" flow treats the user as a friend whatever the server
            // says, and this also changes the stored model object.
            if ("Y".equals(fromRcm)){
                myFriend.setIsf("Y");
            }
            // Friend state: the chat button and the remark row are shown, and the verification
            // input is hidden.
            if (!StringUtils.isEmpty(myFriend.getIsf())&&"Y".equals(myFriend.getIsf())){
                tv_chat_to_friend.setVisibility(View.VISIBLE);
                tv_invite_add_friend.setVisibility(View.GONE);
                ll_setting_nick.setVisibility(View.VISIBLE);
                ll_req_remark.setVisibility(View.GONE);
            }else if (!StringUtils.isEmpty(myFriend.getIsf())&&"N".equals(myFriend.getIsf())){
                //验证信息是默认的:我是XXX   XXX为登录用户的昵称
                if (logUser!=null&& !StringUtils.isEmpty(logUser.getNm())){
                    if ( !StringUtils.isEmpty(AddFromGpName)&&!StringUtils.isEmpty(AddFromGpTp)){
                        if (AddFromGpTp.equals("25")){
                            et_remark.setText(getString(R.string.lb_i_add_friend,AddFromGpName,logUser.getNm()));
                        }else if(AddFromGpTp.equals("20")){
                            et_remark.setText(getString(R.string.lb_i_add_friend_gruop,AddFromGpName,logUser.getNm()));
                        }
                    }else {
                        et_remark.setText(getString(R.string.lb_i_am,logUser.getNm()));
                    }
                }

                //通讯录添加请求进来的对应动态布局
                if (!StringUtils.isEmpty(request)&&request.equals("Y")){
                    ll_req_remark.setVisibility(View.GONE);
                    ll_req_r_remark.setVisibility(View.VISIBLE);
                    if (tempContact!=null&&tempContact.getDs()!=null){
                        tv_mark.setText(tempContact.getDs());
                    }else if (tempContact!=null&&tempContact.getName()!=null){
                        tv_mark.setText("我是"+tempContact.getName());
                    }else {
                        if (reqId!=null){
                            if (myFriend!=null&&myFriend.getNm()!=null){
                                tv_mark.setText("我是"+myFriend.getNm());
                            }else {
                                ll_req_r_remark.setVisibility(View.GONE);
                            }
                        }else {
                            ll_req_r_remark.setVisibility(View.GONE);
                        }

                    }
                }else {
                    ll_req_remark.setVisibility(View.VISIBLE);
                    ll_req_r_remark.setVisibility(View.GONE);
                }
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     et_remark.setText("");
                    }
                });
                // Stranger state: the add button replaces chat, and the remark row is hidden.
                tv_chat_to_friend.setVisibility(View.GONE);
                tv_invite_add_friend.setVisibility(View.VISIBLE);
                ll_setting_nick.setVisibility(View.GONE);
            }
            // Own profile: chat stays visible and the add button and verification input are
            // hidden, whatever isf set above. Both branches set the same intro label.
            if (logUser!=null&& !StringUtils.isEmpty(oid)&& !StringUtils.isEmpty(logUser.getUoid())&&oid.equals(logUser.getUoid())){
                tv_chat_to_friend.setVisibility(View.VISIBLE);
                tv_invite_add_friend.setVisibility(View.GONE);
                ll_req_remark.setVisibility(View.GONE);
                tv_self_message.setText(getString(R.string.lb_myself_introduct));
            }else {
                tv_self_message.setText(getString(R.string.lb_myself_introduct));
            }
        }
    }
    /**备注的输入控制*/
    private void setRemarkTextLength(int length) {
        // The clear icon is INVISIBLE rather than GONE, so the input row keeps its width when
        // empty.
        if (length == 0) {
            iv_del.setVisibility(View.INVISIBLE);
        } else {
            iv_del.setVisibility(View.VISIBLE);
        }
        // A toast warns at 20 characters or more. The counter shows length against 20, so 7
        // characters give lb_page_pages formatted with "7" and "20".
        if (length >= 20) {
            ToastUtil.show(mContext, mContext.getString(R.string.lb_most_text_15));
        }
        tv_text_length.setText(getString(R.string.lb_page_pages,""+length,"20"));
    }

    private void showAlertDialog() {
        // The dialog is shown first and its window content replaced afterwards; the custom layout
        // then supplies the cancel and confirm buttons looked up below.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_del_friend);
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                // The deletion request is sent only after the user confirms here.
                doDelFriend();
            }
        });
    }

    private void doRightAction() {
        // Anonymous logins get no action from the top-right button.
        if (StringUtils.isEmpty(token_type)||!"anony".equals(token_type)){
            // On the user's own profile no menu opens; a type "40" message carrying the profile as
            // JSON is built instead.
            if (logUser!=null&& !StringUtils.isEmpty(oid)&& !StringUtils.isEmpty(logUser.getUoid())&&oid.equals(logUser.getUoid())){
                MsgModel sendFriend=new MsgModel();
                sendFriend.setMsg(DataGson.getInstance().toJson(myFriend));
                sendFriend.setTp("40");
            }else {
                showMoreDialog(myFriend);
            }
        }

    }

    private void showMoreDialog(MyFriendModel myFriend) {

        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_person_profile_more);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setCanceledOnTouchOutside(true);
        TextView tv_recommend_to_friend = (TextView) myDialog.getWindow().findViewById(R.id.tv_recommend_to_friend);//推荐
        TextView tv_del = (TextView) myDialog.getWindow().findViewById(R.id.tv_del);//删除
        View v_del_line = (View) myDialog.getWindow().findViewById(R.id.v_del_line);
        TextView tv_report = (TextView) myDialog.getWindow().findViewById(R.id.tv_report);//举报
        TextView tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);//取消
        // The delete entry is shown for friends or when a contact was passed. isf "N" hides it,
        // and any other value keeps the layout's default.
        if ("Y".equals(myFriend.getIsf())||cnt!=null){
            tv_del.setVisibility(View.VISIBLE);
            v_del_line.setVisibility(View.VISIBLE);
        }else if ("N".equals(myFriend.getIsf())){
            tv_del.setVisibility(View.GONE);
            v_del_line.setVisibility(View.GONE);
        }
        // The recommend entry gets a click handler only when the viewer is logged in and the
        // profile is someone else's.
        if (myFriend!=null&&logUser!=null&&!StringUtils.isEmpty(logUser.getUoid())&&!logUser.getUoid().equals(oid)) {
            tv_recommend_to_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    MsgModel sendFriend = new MsgModel();
                    sendFriend.setMsg(DataGson.getInstance().toJson(myFriend));
                    sendFriend.setTp("40");
                }
            });
        }
        // Delete does not act at once; it closes this menu and opens the confirmation dialog.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                showAlertDialog();
            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still open under this screen's tag, and removes the receiver
        // registered in initView.
        DialogUtils.disProgress(TAG);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
    }
    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.iv_left:
                 finish();
                 break;
             case R.id.iv_right:
                 doRightAction();
                 break;
             case R.id.tv_add_pass:
                 didAccept();
                 break;
             case R.id.tv_add_reject:
                 didReject();
                 break;
             case R.id.et_remark:

                 break;
             case R.id.tv_invite_add_friend:
                 addFriend();
                 break;
             case R.id.ll_setting_nick:
                 doRemarkNm();
                 break;
             case R.id.tv_chat_to_friend:
                 jionInSingleChat();
                 break;
             case R.id.iv_head:
                 showHeaderPic();
                 break;
             case R.id.ll_nm:
                 // Tapping the name block returns early on the user's own profile.
                 String localUid = LoginDao.getOpenId(AppConfig.getDb());
                 if (localUid.equals(oid))
                     return;
                 break;
         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode !=RESULT_OK)return;
        switch (requestCode){
            case EDIT_NICK_CODE:
                // After the nickname edit the profile is fetched again, so the new remark shows.
                loadData();
                break;


                case PayForAddFri:
                    qjAddFri(myFriend.getOid());
                    break;
        }
    }

    /**
     * Two steps in a row: qjAddFri for the given id, then, on success, the chat is joined with the
     * field oid (not the parameter) and sourceGno.
     */
    private void qjAddFri(String oid) {

        LoadChatDataUtils.qjAddFri(mContext, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                LoadChatDataUtils.jionInSingleChat(mContext, FriendInfoAct.this.oid, sourceGno, new ActionCallbackListener<GroupModel>() {
                    @Override
                    public void onSuccess(GroupModel groupModel) {

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });

            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });

    }

    private void showHeaderPic() {
        // Builds a one-picture wall holding the head image, titled "1/1", for PicWallAct.
        PicWall picWall = new PicWall();
        PicWallResp picWallResp=new PicWallResp();
        picWallResp.setPics(new ArrayList<PicWall>());
        picWall.setUrl(myFriend.getImg());
        picWall.setTitle("1/1");
        picWallResp.getPics().clear();
        picWallResp.getPics().add(picWall);
        Intent intent = new Intent(mContext, PicWallAct.class);
        intent.putExtra("pics", picWallResp);
        intent.putExtra("noFullScreen", "Y");
        mContext.startActivity(intent);
    }

    /**添加好友*/
    private void addFriend() {
        // Anonymous logins cannot send friend requests.
        if (StringUtils.isEmpty(token_type) || !"anony".equals(token_type)) {
            // Closes any dialog still held in the static field of FriendinfoUtils before a new
            // request starts.
            if (FriendinfoUtils.myDialog != null) {
                FriendinfoUtils.myDialog.dismiss();
            }
            // The text of the verification input is sent as the request message.
            FriendinfoUtils.addFriend(mContext, oid, et_remark.getText().toString()
                    , new ActionCallbackListener<PayOrderResp>() {

                        @Override
                        public void onSuccess(PayOrderResp resp) {
                            // On success the current model is stored locally, a toast confirms the
                            // request, and the screen closes.
                            ContactDao.saveMyFriend(AppConfig.getDb(), myFriend);
                                ToastUtil.show(mContext, mContext.getString(R.string.lb_send_request_add_friend));
                                finish();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });
        }
    }

    /**
     * Reloads the stored row for oid on ACTION_REMARK_NOTE. A null row leaves myFriend null, and
     * showData then draws nothing.
     */
    protected class MyReceive extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_REMARK_NOTE".equals(intent.getAction())){
                myFriend = ContactDao.getFriend(AppConfig.getDb(), oid);
                showData();

            }
        }
    }

    private void didAccept(){
        // The request id comes from tempContact when present, else from reqId. With neither, an
        // error toast is shown and no request is sent.
        String requestId = null;
        if (tempContact!=null){
            requestId =tempContact.getRid();
        }else if (reqId!=null){
            requestId =reqId;
        }else {
            ToastUtil.show(mContext,mContext.getString(R.string.msg_err_600));
            return;
        }
        LoadContactUtils.didAccept(mContext, requestId, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData entityData) {

                // Tells other local receivers that a request was accepted.
                Intent intent = new Intent("ACTION_FRIEND_ACCEPT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // && binds before ||, so the check is (contact with an oid) or reqId set. With
                // either, the page switches to friend state, deletes the invite row and joins the
                // chat; otherwise it closes.
                if (tempContact!=null&&tempContact.getOid()!=null||reqId!=null){
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_add_f_request.setVisibility(View.GONE);

                    tv_chat_to_friend.setVisibility(View.VISIBLE);
                    tv_invite_add_friend.setVisibility(View.GONE);

                    NewInviteDao.delNewInvite(AppConfig.getDb(),tempContact!=null?tempContact.getOid():oid);
                    jionInSingleChat(tempContact!=null?tempContact.getOid():oid);
                }else {
                    finish();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void didReject(){
        String requestId = null;
        if (tempContact!=null){
            requestId =tempContact.getRid();
        }else if (reqId!=null){
            requestId =reqId;
        }else {
            ToastUtil.show(mContext,mContext.getString(R.string.msg_err_600));
            return;
        }
        LoadContactUtils.didReject(mContext, requestId, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData entityData) {
                // After a rejection the other screens are told, the invite row for the contact's
                // oid (or oid) is deleted, and the page closes.
                Intent intent = new Intent("ACTION_FRIEND_REJECT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                NewInviteDao.delNewInvite(AppConfig.getDb(),tempContact!=null?tempContact.getOid():oid);
                FriendInfoAct.this.finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void jionInSingleChat(){
        // An existing contact joins the chat directly. A non-contact from the "fromRcm" flow or
        // with a sourceGno is first added by qjAddFri and then joins. Otherwise nothing happens.
        if (ContactDao.getContactByOid(AppConfig.getDb(), oid)!=null) {
            LoadChatDataUtils.jionInSingleChat(mContext, oid, sourceGno, new ActionCallbackListener<GroupModel>() {
                @Override
                public void onSuccess(GroupModel groupModel) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        }else if ("Y".equals(fromRcm)||sourceGno!=null){
            LoadChatDataUtils.qjAddFri(mContext, oid, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    LoadChatDataUtils.jionInSingleChat(mContext, oid, sourceGno, new ActionCallbackListener<GroupModel>() {
                        @Override
                        public void onSuccess(GroupModel groupModel) {

                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });

                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        }
    }
    /**
     * Variant for an explicit id, used after accepting a request; a null id returns without a
     * request.
     */
    private void jionInSingleChat(String oid){
        if (oid==null)return;
        LoadChatDataUtils.jionInSingleChat(mContext, oid, sourceGno, new ActionCallbackListener<GroupModel>() {
            @Override
            public void onSuccess(GroupModel groupModel) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
    private void doRemarkNm(){

    }

    public void doDelFriend(){
        // On success a toast shows and finish runs 300 ms later; on failure only a toast shows and
        // the page stays open.
        LoadContactUtils.doDelFriend(mContext, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                ToastUtil.show(mContext,"删除成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FriendInfoAct.this.finish();
                    }
                },300);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtil.show(mContext,"删除失败");
            }
        });

    }
}
