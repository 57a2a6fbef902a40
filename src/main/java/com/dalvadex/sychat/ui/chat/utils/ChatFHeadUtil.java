/*
 * Styles the sender part of a chat message: avatar, display name, owner or admin badge, admin
 * frame and bubble border, plus long-press and tap actions on the avatar. In groups of type 25 and
 * 20 the real avatar and name are shown only when the viewer is the sender, the owner or an admin,
 * when the sender is the owner or an admin, or when the forbidden settings open user info;
 * otherwise a private or random substitute is used. nickNameMap caches contact notes by oid for
 * the life of the process, and the static clickHeader flag debounces avatar taps across all
 * messages.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.utils.Const;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.IsolationModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChatFHeadUtil {

    public static final String ID_TYPE_LD = "L";

    /**
     * Filled by getUserNickName and never cleared, so a note changed after its first lookup keeps
     * the cached value until the process restarts.
     */
    public static Map<String, String> nickNameMap = new HashMap<String, String>();


    /**
     * Only an idTYPE equal to ID_TYPE_LD changes the label, to the guide text and its colour; the
     * bottom row ends up GONE on both branches, whatever typeShow was.
     */
    public static void setUserIdenty(Context context, String idTYPE, ImageView iv, LinearLayout ll_bottom, ImageView iv_bottom, TextView tv_identy, boolean typeShow) {

        //身份标识
        if (ID_TYPE_LD.equals(idTYPE)) {

            tv_identy.setText(R.string.lb_guide);
            tv_identy.setTextColor(context.getResources().getColor(R.color.color_f96420));

        } else {
            typeShow = false;
        }

        if (typeShow) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

    }

    public static String getUserNickName(String oid) {
        // containsKey is used rather than a null check, so an oid whose note lookup returned null
        // is cached too and the database is queried only once per oid.
        if (nickNameMap.containsKey(oid)) {
            return nickNameMap.get(oid);
        } else {
            String note = ContactDao.getContactNoteByOid(AppConfig.getDb(), oid);
            nickNameMap.put(oid, note);
            return note;
        }
    }

    /**
     * msgModel and group must be non-null, and in type 25 and 20 groups the sender oid and owner
     * oid are dereferenced, so they must be non-null too. The method also resets msgModel's
     * special-user flag, which the long-press handler later reads back from the view tag.
     */
    public static void setUserAvatar(final Context context, final LoginUserModel userModel, final GroupModel group, final MsgModel msgModel, final ForbiddenModel forbidden, final List<String> adminList, final String type, RoundAngleFImageView iv, TextView roleTv, TextView nameTv, final String tokenType) {

        iv.setVisibility(View.VISIBLE);
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        //有头像地址时显示头像
        if (!StringUtils.isEmpty(msgModel.getImg())) {

            //25/20类型的群只对特定用户显示真实头像
            if (!"25".equals(group.getTp()) && !"20".equals(group.getTp())) {
                ImageLoader.getInstance().displayImage(msgModel.getImg(), iv, ImageUtil.getHeadFOptionsInstance());
            } else {

                // Real-avatar rules are checked in order: the viewer is sender, owner or admin;
                // then the sender is owner or admin; then the forbidden settings' openUserInfo is
                // Y. Example: a plain member viewing another plain member's message with
                // openUserInfo N gets the substitute.
                boolean showReal = false;
                if (msgModel.getOid().equals(openId) || group.getOid().equals(openId) || (adminList != null && adminList.contains(openId))) {
                    showReal = true;
                } else if (group.getOid().equals(msgModel.getOid()) || (adminList != null && adminList.contains(msgModel.getOid()))) {
                    showReal = true;
                } else if (forbidden != null && "Y".equals(forbidden.getOpenUserInfo())) {
                    showReal = true;
                }

                if (showReal) {

                    ImageLoader.getInstance().displayImage(msgModel.getImg(), iv, ImageUtil.getHeadFOptionsInstance());

                } else {
                    //取随机头像
                    if (!StringUtils.isEmpty(msgModel.getPrivateImg())) {
                        ImageLoader.getInstance().displayImage(msgModel.getPrivateImg(), iv, ImageUtil.getHeadFOptionsInstance());
                    } else {
                        // With no private avatar, nextInt(12) picks an index from 0 to 11, so
                        // Const.HEADER_LIST needs at least 12 entries; the pick is redone on each
                        // bind, so the same message may show a different avatar when its row is
                        // rebound.
                        Random r = new Random();
                        int ri = r.nextInt(12);
                        ImageLoader.getInstance().displayImage(Const.HEADER_LIST[ri], iv, ImageUtil.getHeadFOptionsInstance());
                    }
                }

            }

        } else {
            iv.setImageResource(R.drawable.head_no);
        }

        Boolean isAdmin = false;

        // The admin frame is drawn only in type 25 groups, for messages from the owner or a listed
        // admin that the viewer did not send. Example: viewer A, owner B; B's message gets the
        // frame, A's own message does not even if A is an admin.
        if ("25".equals(group.getTp()) && ((msgModel.getOid().equals(group.getOid()) && !msgModel.getOid().equals(openId)) || (adminList != null && adminList.contains(msgModel.getOid()) && !msgModel.getOid().equals(openId)))) {
            isAdmin = true;
        }

        if (isAdmin) {
            iv.setBackground(context.getResources().getDrawable(R.drawable.bc_admin_mark));
            // One pixel of padding leaves the bc_admin_mark background visible as a border around
            // the image; the else branch resets the padding for views that are reused.
            iv.setPadding(1, 1, 1, 1);
        } else {
            iv.setPadding(0, 0, 0, 0);
        }

        // Reset on each bind and set true only when the private name is shown, so the long-press
        // mention uses the same name the user sees.
        msgModel.setSpecialUsr(false);
        // JlMessageView and VoteMessageView pass no name view; they show or hide the name themselves
        if (nameTv != null && !StringUtils.isEmpty(msgModel.getNm())) {
            //25/20类型的群对其他用户显示随机名字
            if (!"25".equals(group.getTp()) && !"20".equals(group.getTp())) {
                nameTv.setText(msgModel.getNm());
                nameTv.setVisibility(View.VISIBLE);
            } else {

                if (msgModel.getOid().equals(openId)) {

                    nameTv.setText(msgModel.getNm());

                } else if (group.getOid().equals(openId) || (adminList != null && adminList.contains(openId))) {

                    nameTv.setText(msgModel.getNm());

                } else if (group.getOid().equals(msgModel.getOid()) || (adminList != null && adminList.contains(msgModel.getOid()))) {

                    nameTv.setText(msgModel.getNm());

                } else if (forbidden != null && "Y".equals(forbidden.getOpenUserInfo())) {
                    nameTv.setText(msgModel.getNm());
                } else {
                    if (!StringUtils.isEmpty(msgModel.getPrivateName())) {
                        //随机名称
                        msgModel.setSpecialUsr(true);
                        nameTv.setText(msgModel.getPrivateName());
                    } else {
                        // With no private name the fallback is the user prefix plus seven random
                        // characters, generated anew on every bind.
                        nameTv.setText("用户" + StringUtils.gRandomString(7));
                    }
                }

            }

        } else if (nameTv != null) {
            // Cleared so no text from an earlier message remains in the view.
            nameTv.setText("");
        }

        //显示群主和管理员牌子
        if (roleTv != null) {

            // The owner check runs first, so an owner who is also in adminList gets the owner
            // badge; everyone else not in adminList has the badge hidden.
            if (msgModel.getOid() != null && msgModel.getOid().equals(group.getOid())) {

                roleTv.setVisibility(View.VISIBLE);
                roleTv.setBackground(context.getDrawable(R.drawable.bc_gp_admin_bg));
                roleTv.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
                roleTv.setText("群主");

            } else if (adminList != null && adminList.contains(msgModel.getOid())) {

                roleTv.setVisibility(View.VISIBLE);
                roleTv.setBackground(context.getDrawable(R.drawable.bc_gp_admin_bg));
                roleTv.setTextColor(context.getResources().getColor(R.color.ffffff));
                roleTv.setText("副群主");

            } else {

                roleTv.setVisibility(View.GONE);

            }

        }

        //设置用户标识和@
        iv.setTag(msgModel);
        // Any earlier long-press listener is cleared first; one is reattached only in groups other
        // than type 10, for a logged-in user viewing someone else's message, when forbidden is
        // present and its isFromChatNoti is null.
        iv.setOnLongClickListener(null);
        if (group != null && !"10".equals(group.getTp()) && userModel != null && !StringUtils.isEmpty(userModel.getUoid())) {

            if ((msgModel.getOid() == null || (!msgModel.getOid().equals(userModel.getUoid()))) && (forbidden != null && forbidden.getIsFromChatNoti() == null)) {
                iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        //游客禁止
                        if (tokenType != null && "anony".equals(tokenType)) {
                            IntentUtils.enterLogin(context);
                        } else {
                            // The message is read from the tag at press time. The broadcast action
                            // is suffixed with the group number so only receivers for that group
                            // get it, and the nm extra joins name and oid with ##; for name Ann
                            // and oid u1 it is Ann##u1.
                            MsgModel tagModel = (MsgModel) v.getTag();
                            Intent positionBr = new Intent("ACTION_CHAT_LONG_LISTENNER" + group.getGno());
                            if (tagModel.isSpecialUsr() && !StringUtils.isEmpty(msgModel.getPrivateName())) {
                                positionBr.putExtra("nm", tagModel.getPrivateName() + "##" + tagModel.getOid());
                            } else {
                                positionBr.putExtra("nm", tagModel.getNm() + "##" + tagModel.getOid());
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(positionBr);
                        }
                        return true;
                    }
                });
            }

        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击头像
                final MsgModel model = (MsgModel) v.getTag();
                // clickHeader is static, so after any avatar tap all avatars ignore taps for 1000
                // ms until the posted runnable clears it; the Handler is bound to the calling
                // thread's looper, here the UI thread.
                if (clickHeader) {
                    return;
                }
                clickHeader = true;

                long delayMillis = 1000; //1秒后才可以再次点击
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickHeader = false;
                    }
                }, delayMillis);

                // The token type is read from the stored login at tap time; anony marks a guest,
                // who is sent to login instead.
                String token = null;
                LoginModel login = LoginDao.getLoginInfo(AppConfig.getDb());
                if (login != null && !StringUtils.isEmpty(login.getToken_type())) {
                    token = login.getToken_type();
                }

                // Nothing beyond the debounce happens unless the forbidden settings have
                // checkUserHead set to Y, and only type 25 groups go further; senders already in
                // contacts only log.
                if (forbidden != null && "Y".equals(forbidden.getCheckUserHead())) {

                    if (token != null && "anony".equals(token)) {
                        Log.e("clickHeader", "= trourist");
                        //让登录后再操作
                        IntentUtils.enterLogin(context);
                    } else {

                        //私聊不用查看好友
                        if (group != null && "25".equals(group.getTp())) {

                            if (ContactDao.getContactByOid(AppConfig.getDb(), msgModel.getOid()) != null) {
                                Log.e("clickHeader", " = friend");
                            } else {
                                if (userModel == null || StringUtils.isEmpty(userModel.getUoid()) || !userModel.getUoid().equals(msgModel.getOid())) {
                                    if (forbidden == null || !"Y".equals(forbidden.getIsFromChatNoti())) {
                                        // When the viewer passes isAdminHandler, the sender's
                                        // isolation status is fetched and passed to the
                                        // left-header dialog; on failure N is passed instead, so
                                        // the dialog still opens.
                                        if (ViewHolderUtils.isAdminHandler(group, adminList)) {
                                            //查询禁言情况
                                            Log.e("clickHeader", "= admin");
                                            LoadChatDataUtils.getIsolationSt(context, group.getGno(), msgModel.getOid(), new ActionCallbackListener<IsolationModel>() {
                                                @Override
                                                public void onSuccess(IsolationModel data1) {
                                                    ViewHolderUtils.showHeadLeftAlert(context, group, msgModel, adminList, forbidden, data1.getSt());
                                                }

                                                @Override
                                                public void onFailure(String errorEvent, String message) {
                                                    ViewHolderUtils.showHeadLeftAlert(context, group, msgModel, adminList, forbidden, "N");
                                                }
                                            });
                                        } else if (adminList != null && adminList.contains(msgModel.getOid())) {
                                            //消息发送者是管理员
                                            ViewHolderUtils.showHeaderAdminAlert(context, group, msgModel, adminList, forbidden, "N");
                                        } else {
                                            //查看是否可以添加好友
                                            if (forbidden != null && "Y".equals(forbidden.getAddUserStatus())) {
                                                Log.e("clickHeader", "= gpbAddDKUser");
                                            }
                                        }
                                    } else {
                                        Log.e("clickHeader", "= my message");
                                    }
                                } else {
                                    //是自己发的消息
                                    Log.e("clickHeader", "= my message");
                                }
                            }

                        } else {
                            Log.e("clickHeader", "= single");
                        }
                    }
                }
            }
        });

    }


    /**
     * Uses the same rule as the avatar frame: in type 25 groups, messages from the owner or a
     * listed admin that the viewer did not send get a white bubble with 8 px rounded corners and a
     * 4 px coloured stroke, and all others get the default chat bubble. The sender oid must be
     * non-null in type 25 groups.
     */
    public static void setupMsgCellBorderCol(Context context, View chatCellBgImg, List<String> adminList, GroupModel group, MsgModel msgModel) {
        //设置管理员边框颜色
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        Boolean isAdmin = false;

        if ("25".equals(group.getTp())) {
            //群主
            if (msgModel.getOid().equals(group.getOid()) && !msgModel.getOid().equals(openId)) {
                isAdmin = true;
            } else if (adminList != null && adminList.contains(msgModel.getOid()) && !msgModel.getOid().equals(openId)) {
                //查看副群主
                isAdmin = true;
            }
        }

        if (isAdmin) {
            //设置边框颜色和背景颜色
            int borderColorId = Color.parseColor("#78C7f0");
            int bgColorId = Color.parseColor("#ffffff");
            //设置样式
            GradientDrawable cellPinkBg = new GradientDrawable();
            cellPinkBg.setCornerRadius(8); //设置圆角的弧度
            cellPinkBg.setStroke(4, borderColorId); //边框宽度和颜色(参数1:是px,不是dp,参数2:颜色)
            cellPinkBg.setColor(bgColorId); //设置背景颜色
            chatCellBgImg.setBackgroundDrawable(cellPinkBg);
        } else {
            chatCellBgImg.setBackground(context.getResources().getDrawable(R.drawable.img_chat_msgs_bg));
        }

    }


    /**
     * Shared by every avatar's tap handler; set on a tap and cleared one second later by a posted
     * runnable.
     */
    public static boolean clickHeader = false; //点击头像发生

}
