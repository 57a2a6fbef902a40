/*
 * Binds one chat row that shows an image-or-video message with its sender header, like count,
 * share, more menu and read state, on either the left or the right side of the list. fillData
 * decides the time header and background, caches bWidth, stores the Context in act and then calls
 * showMsg. showMsg parses the message body into a PicModel and passes it to showLeftMsg or
 * showRightMsg, which pick the grid, single-image or video layout and wire every tap and long
 * press. Instance state is shared across binds of the same holder: bWidth is computed once, pics
 * and picIdexMap are rebuilt for each multi-image bind, and isClicking debounces taps through
 * cancelClick.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.func.openpic.OpenTwUtils;
import com.dalvadex.sychat.ui.utils.Const;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.TextUrlUtil;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.RectImageView;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTwMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * Replaced with a fresh map each time uiGridPic binds two or more images, and passed to the
     * grid adapter together with pics, so the adapter of the current row owns both.
     */
    public Map<String, Integer> picIdexMap;
    /**
     * Recreated empty by uiGridPic for each multi-image bind and handed to NewTwImageGridAdapter.
     * It is never filled here.
     */
    public List<PicWall> pics;
    /**
     * Debounce flag. clickSinglePic and clickVideo set it and call cancelClick, which clears it
     * one second later, so a second tap inside that second returns at once.
     */
    public boolean isClicking;

    /**
     * Context from the latest fillData. clickTextLink, clickText, clickSinglePic, clickVideo and
     * uiFv read this field rather than a parameter, so fillData must have run before any of them.
     */
    public Context act;

    /**
     * Root of the row. fillData paints its background from the system setting colour, or from the
     * default message colour.
     */
    @BindView(3217)
    LinearLayout ll_main;

    /**
     * Time header above the row. fillData alone decides whether it is visible.
     */
    @BindView(3658)
    TextView tv_date;

    ///////////////////////////////////////左///////////////////////////////////////
    @BindView(3223)
    LinearLayout ll_msg_left;

    @BindView(3152)
    LinearLayout ll_cmt_left;

    /**
     * Name, avatar and identity views of the sender, all filled together by
     * ChatFHeadUtil.setUserAvatar with the "left" marker.
     */
    @BindView(3738)
    TextView tv_name_left;

    @BindView(2969)
    RoundAngleFImageView iv_head_left_f;

    @BindView(3656)
    TextView tv_d_iden_left;

    /**
     * Grid used when a message has two or more images, capped at three cells by uiGridPic.
     */
    @BindView(2911)
    MyGridView gv_photo_left;

    /**
     * Single-image view, used when exactly one image is present. Tapping it opens the photo
     * viewer, and a long press opens the more dialog.
     */
    @BindView(2994)
    RectImageView iv_left_single_pic;

    /**
     * Video thumbnail. uiVideo loads it from the first entry of the image list, or sets the empty
     * placeholder.
     */
    @BindView(2997)
    RectImageView iv_left_video_pic;
    /**
     * Frame holding the thumbnail and play button. It is visible only on the video path.
     */
    @BindView(3438)
    FrameLayout rl_left_video;

    @BindView(2992)
    ImageView iv_left_play;

    /**
     * Like control. Its tap is ignored once bf is "Y", and uiFv draws the icon and count.
     */
    @BindView(3173)
    LinearLayout ll_fv_left;

    @BindView(2963)
    ImageView iv_fv_left;

    @BindView(3678)
    TextView tv_fv_cnt_left;

    /**
     * readSt uses this only as the read or unread label.
     */
    @BindView(3851)
    TextView tv_url_left;

    @BindView(3010)
    ImageView iv_more_left;

    /**
     * Share control. It is set INVISIBLE rather than GONE for mids containing "_rp", so the row
     * keeps its layout space.
     */
    @BindView(3272)
    LinearLayout ll_share_left;

    /**
     * Template strip. uiNotiRedp shows it only for mids containing "_wk" or "_rp".
     */
    @BindView(3204)
    LinearLayout ll_left_template;

    @BindView(2996)
    ImageView iv_left_t_red;

    @BindView(2995)
    ImageView iv_left_t_noti;

    /**
     * Marker image that readSt shows only while the message counts as read.
     */
    @BindView(3071)
    ImageView iv_tag_img_left;

    /**
     * Button panel laid over the bottom of the media. Its size is set by uiGridPic, uiSinglePic or
     * uiVideo, and its final visibility by showLeftBtnView.
     */
    @BindView(3141)
    LinearLayout ll_btm_btn_left;

    ///////////////////////////////////////右///////////////////////////////////////
    @BindView(3224)
    LinearLayout ll_msg_right;

    @BindView(3153)
    LinearLayout ll_cmt_right;

    /**
     * Right-side views from here mirror the left ones and are filled by showRightMsg under the
     * same rules, with the "right" avatar marker.
     */
    @BindView(3739)
    TextView tv_name_right;

    @BindView(2971)
    RoundAngleFImageView iv_head_right_f;

    @BindView(3657)
    TextView tv_d_iden_right;

    @BindView(2912)
    MyGridView gv_photo_right;

    @BindView(3050)
    RectImageView iv_right_single_pic;

    @BindView(3054)
    RectImageView iv_right_video_pic;
    @BindView(3447)
    FrameLayout rl_right_video;

    @BindView(3049)
    ImageView iv_right_play;

    @BindView(3174)
    LinearLayout ll_fv_right;

    @BindView(2964)
    ImageView iv_fv_right;

    @BindView(3679)
    TextView tv_fv_cnt_right;

    /**
     * Like its left twin, this is only written by readSt as the read or unread label.
     */
    @BindView(3852)
    TextView tv_url_right;

    @BindView(3011)
    ImageView iv_more_right;

    @BindView(3273)
    LinearLayout ll_share_right;

    @BindView(3261)
    LinearLayout ll_right_template;

    @BindView(3052)
    ImageView iv_right_t_red;

    @BindView(3051)
    ImageView iv_right_t_noti;

    @BindView(3072)
    ImageView iv_tag_img_right;

    /**
     * Right button panel. showRightBtnView sets its final visibility after the media setup.
     */
    @BindView(3142)
    LinearLayout ll_btm_btn_right;


    public NewTwMessageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Media width in pixels: the display width minus 77 dp, computed on the first fillData and
     * reused on every later bind of this holder. For example, on a 1080 px display where 77 dp is
     * 231 px it is 849. It stays 0 until fillData runs, and the grid and panel sizes are derived
     * from it.
     */
    private int bWidth;

    /**
     * Entry point for each bind. It sets the time header, caches bWidth, applies the background
     * and then delegates to showMsg. It reads the system setting from the database on every call.
     */
    @Override
    public void fillData(Context act, LoginUserModel lu, MsgModel msg, GroupModel gp, List<String> adminIds,
                         ForbiddenModel forbidden, Integer position, long glts) {
        this.act = act;
        if (LoginUtils.showMessageTime(act, gp, lu)) {
            tv_date.setTag(msg);
            // The header needs a positive lts and either a glts that differs from the one passed
            // in, or a passed glts of -1. With glts -1 every timed message shows it, while a
            // message whose glts equals the passed value hides it.
            if (msg.getLts() > 0 && (glts != msg.getGlts() || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages show the hour-minute format only, and any other day gets the
                // longer date format.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(),
                            FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        if (bWidth == 0) {
            bWidth = OpenTwUtils.getWindowManager(this.act).getDefaultDisplay().getWidth() * 1
                    - StringUtils.dp2px(this.act, 77);
        }

        SysSettingModel s = SysSettingDao.getSysSetting(AppConfig.getDb());

        // A non-empty configured colour overrides the resource colour. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse, such as a missing '#'.
        if (s != null && !Tool.isEmpty(s.getMsgPageBackgroundColor())) {
            String bgColor = s.getMsgPageBackgroundColor();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(bgColor));
            ll_main.setBackground(drawable);
        } else {
            ll_main.setBackgroundColor(act.getResources().getColor(R.color.color_msg_bg));
        }

        showMsg(this.act, lu, msg, gp, adminIds, forbidden, position, glts);
    }

    /**
     * Does nothing when the body is empty, so a recycled row keeps whatever the previous bind
     * left. Otherwise it reads the openId from the database and lets ViewHolderUtils.msgIsRight
     * choose the side.
     */
    @Override
    public void showMsg(Context act, LoginUserModel lu, MsgModel msg, GroupModel gp, List<String> adminIds,
                        ForbiddenModel forbidden, Integer position, long glts) {
        if (!StringUtils.isEmpty(msg.getMsg())) {
            PicModel pic = PicModel.fromJson(msg.getMsg());
            String openId = LoginDao.getOpenId(AppConfig.getDb());
            if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, openId, forbidden)) {
                showRightMsg(this.act, openId, msg, lu, gp, adminIds, forbidden, position);
            } else {
                showLeftMsg(this.act, openId, msg, lu, gp, adminIds, forbidden, position);
            }

        }
    }

    /**
     * Order matters: the media setup hides the button panel on the single-image and video paths,
     * then showLeftBtnView runs afterwards and decides its final visibility. Share, like and more
     * get fresh listeners on every bind, so a recycled row never keeps the previous message's
     * handlers.
     */
    private void showLeftMsg(Context act, String openId, final MsgModel msg, LoginUserModel lu, final GroupModel gp,
                             List<String> adminIds, final ForbiddenModel forbidden, final Integer position) {
        if (!StringUtils.isEmpty(msg.getMsg())) {
            final PicModel pic = PicModel.fromJson(msg.getMsg());
            ll_msg_left.setVisibility(View.VISIBLE);

            ll_msg_right.setVisibility(View.GONE);
            ChatFHeadUtil.setUserAvatar(act, lu, gp, msg, forbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left,
                    tv_name_left, null);

            // An empty video field means an image message. If there are no images at all,
            // uiGridPic hides only the grid, so the single-image view keeps its earlier
            // visibility.
            if (StringUtils.isEmpty(pic.getVideo())) {
                uiGridPic(act, msg, forbidden, pic, gv_photo_left, iv_left_single_pic, ll_btm_btn_left);
                rl_left_video.setVisibility(View.GONE);

                iv_left_single_pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position,
                                adminIds, null, null, null);
                        // Returning true consumes the long press, so on release the view's click
                        // listener does not fire after the dialog appears.
                        return true;
                    }
                });
            } else {
                // The first image entry serves as the video thumbnail source.
                uiVideo(act, msg, gp, pic, pic.getImgs(), rl_left_video, iv_left_video_pic, iv_left_play, ll_btm_btn_left);
                iv_left_single_pic.setVisibility(View.GONE);
                gv_photo_left.setVisibility(View.GONE);
                rl_left_video.setVisibility(View.VISIBLE);

                // Returning false leaves the long press unconsumed, so on release the view's click
                // handling still runs, unlike on the play button.
                iv_left_video_pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position,
                                adminIds, null, null, null);
                        return false;
                    }
                });
                iv_left_play.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position,
                                adminIds, null, null, null);
                        return true;
                    }
                });
            }

            ll_share_left.setTag(msg);
            // The message is read back from the view tag at tap time, and taps on messages without
            // a mid are ignored.
            ll_share_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgModel msg = (MsgModel) view.getTag();
                    if (!StringUtils.isEmpty(msg.getMid())) {
                        clickShare(msg, forbidden, gp);
                    }
                }
            });
            if (msg.getMid() != null && msg.getMid().indexOf("_rp") > -1) {
                ll_share_left.setVisibility(View.INVISIBLE);
            } else {
                ll_share_left.setVisibility(View.VISIBLE);
            }
            // Called before the like listener is attached, so the icon and count already reflect
            // bf when the row appears.
            uiFv(msg, tv_fv_cnt_left, iv_fv_left);

            ll_fv_left.setTag(msg);
            ll_fv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MsgModel tag = (MsgModel) view.getTag();
                    if (!"Y".equals(tag.getBf())) { // 自己没有点过赞，才能进行处理
                        ViewHolderUtils.clickFv(act, gp, msg, adminIds, position);
                    }
                }
            });

            iv_more_left.setTag(msg);
            iv_more_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgModel tag = (MsgModel) view.getTag();
                    ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position, adminIds, null, null,
                            null);
                }
            });

            // Runs after uiGridPic or uiVideo set the panel to GONE. For a video whose image list
            // holds one entry the panel stays hidden, and for a null list it becomes visible.
            showLeftBtnView(act, pic, msg, gp);

            uiNotiRedp(msg, forbidden, pic, gp, iv_left_t_red, iv_left_t_noti, ll_left_template);

            readSt(act, msg, iv_tag_img_left, tv_url_left);

        }

    }

    /**
     * Mirror of showLeftMsg, except that side visibility and the avatar are set before the
     * empty-body check.
     */
    private void showRightMsg(Context act, String openId, final MsgModel msg, LoginUserModel lu, final GroupModel gp,
                              List<String> adminIds, final ForbiddenModel forbidden, final Integer position) {
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.VISIBLE);
        ChatFHeadUtil.setUserAvatar(act, lu, gp, msg, forbidden, adminIds, "right", iv_head_right_f,
                tv_d_iden_right, tv_name_right, null);

        if (!StringUtils.isEmpty(msg.getMsg())) {
            final PicModel pic = PicModel.fromJson(msg.getMsg());
            List<String> imgList = new ArrayList<>();
            // Prefers imgs and falls back to paths only when imgs is null or empty. For example,
            // empty imgs and two paths give a two-entry list.
            if (pic.getImgs() != null && pic.getImgs().size() > 0) {
                imgList.addAll(pic.getImgs());
            } else if (pic.getPaths() != null && pic.getPaths().size() > 0) {
                imgList.addAll(pic.getPaths());
            }

            if (StringUtils.isEmpty(pic.getVideo())) {
                uiGridPic(act, msg, forbidden, pic, gv_photo_right, iv_right_single_pic, ll_btm_btn_right);
                rl_right_video.setVisibility(View.GONE);
                iv_right_single_pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position,
                                adminIds, null, null, null);
                        return true;
                    }
                });
            } else {
                uiVideo(act, msg, gp, pic, pic.getImgs(), rl_right_video, iv_right_video_pic, iv_right_play, ll_btm_btn_right);
                iv_right_single_pic.setVisibility(View.GONE);
                gv_photo_right.setVisibility(View.GONE);
                rl_right_video.setVisibility(View.VISIBLE);

                iv_right_video_pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position,
                                adminIds, null, null, null);
                        return false;
                    }
                });
                iv_right_play.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position,
                                adminIds, null, null, null);
                        return true;
                    }
                });
            }

            ll_share_right.setTag(msg);
            ll_share_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgModel msg = (MsgModel) view.getTag();
                    if (!StringUtils.isEmpty(msg.getMid())) {
                        clickShare(msg, forbidden, gp);
                    }
                }
            });
            if (msg.getMid() != null && msg.getMid().indexOf("_rp") > -1) {
                ll_share_right.setVisibility(View.INVISIBLE);
            } else {
                ll_share_right.setVisibility(View.VISIBLE);
            }
            uiFv(msg, tv_fv_cnt_right, iv_fv_right);

            ll_fv_right.setTag(msg);
            ll_fv_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MsgModel tag = (MsgModel) view.getTag();
                    if (!"Y".equals(tag.getBf())) { // 自己没有点过赞，才能进行处理
                        ViewHolderUtils.clickFv(act, gp, msg, adminIds, position);
                    }
                }
            });
            // Placed after the media setup for the same reason as on the left side: it overrides
            // the GONE set there.
            showRightBtnView(act, pic, msg, gp);
            iv_more_right.setTag(msg);
            iv_more_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgModel tag = (MsgModel) view.getTag();
                    ViewHolderUtils.showMoreDialog(act, msg, lu, gp, forbidden, position, adminIds, null, null,
                            null);
                }
            });

            uiNotiRedp(msg, forbidden, pic, gp, iv_right_t_red, iv_right_t_noti, ll_right_template);

            readSt(act, msg, iv_tag_img_right, tv_url_right);

        }

    }

    /**
     * Decides read state for either side despite the parameter names. A message counts as read
     * when isRead is "Y", or when the Context is a ChatAct whose gpTp is non-null. Any other
     * Context relies on isRead alone. Read shows the marker with a green label, and unread hides
     * it with a red label.
     */
    private void readSt(Context act, final MsgModel msg, ImageView iv_tag_img_right, TextView tv_url_right) {
        boolean isWebGP = false;
        if (act instanceof ChatAct) {
            ChatAct chatAct = (ChatAct) act;
            if (chatAct.gpTp != null) {
                isWebGP = true;
            }
        }
        if ("Y".equals(msg.getIsRead()) || isWebGP) {
            iv_tag_img_right.setVisibility(View.VISIBLE);
            tv_url_right.setText("已读");
            tv_url_right.setTextColor(act.getResources().getColor(R.color.color_19A035));
        } else {
            iv_tag_img_right.setVisibility(View.GONE);
            tv_url_right.setText("未读");
            tv_url_right.setTextColor(act.getResources().getColor(R.color.color_ff0000));

        }

    }

    private void showRightBtnView(Context act, final PicModel pic, final MsgModel msg, GroupModel gp) {

        // When the group otp is "BS" the panel is hidden before the image count is checked.
        if (gp.getOtp() != null && "BS".equals(gp.getOtp())) {
            ll_btm_btn_right.setVisibility(View.GONE);
            return;
        }

        // Only exactly one image hides the panel. A null or empty list, or two or more images,
        // leaves it visible.
        if (pic.getImgs() != null && pic.getImgs().size() == 1) {// 单张图隐藏按钮板
            ll_btm_btn_right.setVisibility(View.GONE);
        } else {
            ll_btm_btn_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as showRightBtnView for the left panel.
     */
    private void showLeftBtnView(Context act, final PicModel pic, final MsgModel msg, GroupModel gp) {
        if (gp.getOtp() != null && "BS".equals(gp.getOtp())) {
            ll_btm_btn_left.setVisibility(View.GONE);
            return;
        }

        if (pic.getImgs() != null && pic.getImgs().size() == 1) {// 单张图隐藏按钮板
            ll_btm_btn_left.setVisibility(View.GONE);
        } else {
            ll_btm_btn_left.setVisibility(View.VISIBLE);
        }
    }


    private void logShareAction(Context ctx, final String mid, final String func, final String gno) {
        if (StringUtils.isEmpty(mid)) {
            return;
        }
    }

    /**
     * 图文消息 点击跳转
     */
    private void clickTextLink(String text, final MsgModel msg) {
        // Marker substrings are tested in order, and the first match wins: "subject111" does
        // nothing, "link111" or "link112" is removed and the rest opens in WebAct with hideShare
        // "Y", and "fixphone111" or "fixphone112" is removed and the rest is dialled. Text
        // containing none of them is ignored. replace removes every occurrence of the marker.
        if (text.contains("subject111")) {
            // 主题链接不做处理
        } else if (text.contains("link111")) {// 跳转应用内浏览器
            text = text.replace("link111", "");
            Intent it_web = new Intent(act, WebAct.class);
            it_web.putExtra("url", text);
            it_web.putExtra("hideShare", "Y");
            act.startActivity(it_web);
        } else if (text.contains("link112")) {// 跳转应用内浏览器
            text = text.replace("link112", "");
            Intent it_web = new Intent(act, WebAct.class);
            it_web.putExtra("url", text);
            it_web.putExtra("hideShare", "Y");
            act.startActivity(it_web);
        } else if (text.contains("fixphone111")) {
            // For example, "fixphone11112345" becomes "12345" and is opened as tel:12345.
            // ACTION_DIAL only fills the dialer, so no call permission is needed.
            text = text.replace("fixphone111", "");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + text);
            intent.setData(data);
            act.startActivity(intent);
        } else if (text.contains("fixphone112")) {
            text = text.replace("fixphone112", "");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + text);
            intent.setData(data);
            act.startActivity(intent);
        }
    }

    /**
     * Opens MsgConViewAct with the whole text under "txt". Empty text starts nothing.
     */
    private void clickText(String con, MsgModel msg) {
        if (!StringUtils.isEmpty(con)) {
            Intent it = new Intent(act, MsgConViewAct.class);
            it.putExtra("txt", con);
            act.startActivity(it);
        }
    }

    private void clickShare(MsgModel msg, ForbiddenModel forbidden, GroupModel gp) {
    }

    /**
     * 点击单张图
     */
    private void clickSinglePic(final MsgModel msg, ForbiddenModel forbidden) {
        // The debounce comes first, and the reset is scheduled immediately, so the flag clears
        // after one second whatever the broadcasts do.
        if (this.isClicking) {
            return;
        }
        this.isClicking = true;
        cancelClick();

        PicModel p = PicModel.fromJson(msg.getMsg());
        Intent it = new Intent("ACTION_PLAY_PHOTO");
        it.putExtra("mid", msg.getMid());
        it.putExtra("gno", msg.getGno());
        if (p.getCon() != null) {
            it.putExtra("text", p.getCon());
        }
        // The cast only succeeds if getImgs returns an ArrayList or null. Any other List type
        // throws ClassCastException here.
        ArrayList<String> list = (ArrayList<String>) p.getImgs();
        it.putStringArrayListExtra("list", list);
        LocalBroadcastManager.getInstance(act).sendBroadcast(it);

        // A second local broadcast carries the gmid, so in-process receivers can record that the
        // media was opened.
        Intent it2 = new Intent("ACTION_CHAT_READ_WEB");
        it2.putExtra("gmid", msg.getGmid());
        LocalBroadcastManager.getInstance(act).sendBroadcast(it2);
    }

    /**
     * 点击播放视频
     */
    private void clickVideo(final MsgModel msg, GroupModel gp, PicModel p, final String vtlUrl) {
        // Guarded by the same debounce as clickSinglePic. The pause broadcast goes out before the
        // path check, so group audio is paused even when no play broadcast follows.
        if (this.isClicking) {
            return;
        }
        this.isClicking = true;
        cancelClick();
        Intent it_pause = new Intent("ACTION_GP_AUDIO_PAUSE");
        LocalBroadcastManager.getInstance(act).sendBroadcast(it_pause);
        // Only paths starting with "http" produce ACTION_PLAY_VIDEO, carrying mid, gno, optional
        // text and the URL, followed by the gmid broadcast.
        if (p.getVideo().startsWith("http")) {
            Intent it = new Intent("ACTION_PLAY_VIDEO");
            it.putExtra("mid", msg.getMid());
            it.putExtra("gno", msg.getGno());
            if (p.getCon() != null) {
                it.putExtra("text", p.getCon());
            }
            it.putExtra("url", p.getVideo());
            LocalBroadcastManager.getInstance(act).sendBroadcast(it);

            Intent it2 = new Intent("ACTION_CHAT_READ_WEB");
            it2.putExtra("gmid", msg.getGmid());
            LocalBroadcastManager.getInstance(act).sendBroadcast(it2);
        } else {
            String url = p.getVideo();
            url.lastIndexOf("/");
        }
    }

    /**
     * Counts above 999 are formatted through StringUtils.getCntStr after an int cast. Lower counts
     * print as plain digits, so 999 shows "999" and 1000 goes through getCntStr. It relies on the
     * act field being set.
     */
    private void uiFv(final MsgModel msg, TextView tv_fv_cnt, ImageView iv_fv) {
        if (msg.getFvr() > 999) {
            tv_fv_cnt.setText(StringUtils.getCntStr((int) msg.getFvr()));
        } else {
            tv_fv_cnt.setText(String.valueOf(msg.getFvr()));
        }
        // A bf of "Y" selects the filled like icon, and anything else selects the outline icon.
        if ("Y".equals(msg.getBf())) {
            iv_fv.setImageResource(R.drawable.icon_d_r_like_a);
            tv_fv_cnt.setTextColor(act.getResources().getColor(R.color.color_ffffff));
        } else {
            iv_fv.setImageResource(R.drawable.icon_d_r_like);
            tv_fv_cnt.setTextColor(act.getResources().getColor(R.color.color_ffffff));
        }
    }

    private void uiNotiRedp(final MsgModel msg, final ForbiddenModel forbidden, final PicModel pic, final GroupModel gp,
                            ImageView iv_t_red, ImageView iv_t_noti, LinearLayout ll_temp) {
        // A null mid, or a mid without "_wk" or "_rp", hides the whole strip and returns. That
        // return is what makes the later getMid call at the "_wk" check safe.
        if (msg.getMid() == null || (msg.getMid().indexOf("_wk") < 0 && msg.getMid().indexOf("_rp") < 0)) {
            ll_temp.setVisibility(View.GONE);
            return;
        }
        ll_temp.setVisibility(View.VISIBLE);

        // The red icon reopens the media without the isClicking debounce on the photo branch. It
        // re-parses the body at tap time and sends the same two broadcasts as clickSinglePic, and
        // video messages go through clickVideo instead.
        if (msg.getMid() != null && msg.getMid().indexOf("_rp") > -1) {
            iv_t_red.setVisibility(View.VISIBLE);
            iv_t_red.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (StringUtils.isEmpty(pic.getVideo())) {
                        PicModel p = PicModel.fromJson(msg.getMsg());
                        Intent it = new Intent("ACTION_PLAY_PHOTO");
                        it.putExtra("mid", msg.getMid());
                        it.putExtra("gno", msg.getGno());
                        if (p.getCon() != null) {
                            it.putExtra("text", p.getCon());
                        }
                        it.putStringArrayListExtra("list", (ArrayList<String>) p.getImgs());
                        LocalBroadcastManager.getInstance(act).sendBroadcast(it);

                        Intent it2 = new Intent("ACTION_CHAT_READ_WEB");
                        it2.putExtra("gmid", msg.getGmid());
                        LocalBroadcastManager.getInstance(act).sendBroadcast(it2);
                    } else {
                        clickVideo(msg, gp, pic, null);
                    }
                }
            });
        } else {
            iv_t_red.setVisibility(View.GONE);
        }

        // The two checks are independent, so a mid containing both "_wk" and "_rp" shows both
        // icons.
        if (msg.getMid().indexOf("_wk") > -1) {
            iv_t_noti.setVisibility(View.VISIBLE);
        } else {
            iv_t_noti.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the caption with link spans that route to clickTextLink, and a tap on the text opens
     * the full text. It also folds captions longer than six lines behind a "全文" label.
     * showAllState is cached on the message so later binds can skip measuring.
     */
    private void uiDesc(final MsgModel msg, PicModel pic, final TextView tv_desc, final TextView tv_show_al) {
        TextUrlUtil.dealContent(new SpannableString(pic.getCon()), tv_desc, R.color.color_3f7ecc, null,
                new TextUrlUtil.OnClickString() {
                    @Override
                    public void OnClick(String str) {
                        clickTextLink(str, msg);
                    }
                });

        tv_desc.setVisibility(View.VISIBLE);
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv_desc = (TextView) view;
                String s = tv_desc.getText().toString();
                clickText(s, msg);
            }
        });

        // 0: 尚未计算行数，绘制前计算是否需要折叠
        if (msg != null && msg.getShowAllState() == 0) {
            // Line counts are only valid after layout, so the measurement waits for the next
            // pre-draw. The listener removes itself first, so it runs once, and it returns true so
            // the frame still draws.
            tv_desc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tv_desc.getViewTreeObserver().removeOnPreDrawListener(this);
                    // For example, a nine-line caption is cut to six lines with the label shown,
                    // while a six-line caption is left whole with the label hidden.
                    if (tv_desc.getLineCount() > 6) {
                        tv_desc.setMaxLines(6);
                        tv_show_al.setVisibility(View.VISIBLE);
                        tv_show_al.setText("全文");
                        msg.setShowAllState(Const.TS_TEXT_SHOWALL);
                    } else {
                        tv_show_al.setVisibility(View.GONE);
                        msg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                    }
                    return true;
                }
            });
        } else {
            // A stored state of 1 re-applies the fold without measuring, and 2 just hides the
            // label. Any other value measures again in the same way as state 0.
            switch (msg.getShowAllState()) {
                case 1: // 折叠并显示“全文”
                    tv_desc.setMaxLines(6);
                    tv_show_al.setVisibility(View.VISIBLE);
                    tv_show_al.setText("全文");
                    break;
                case 2: // 无需折叠
                    tv_show_al.setVisibility(View.GONE);
                    break;
                default:
                    tv_desc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            tv_desc.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (tv_desc.getLineCount() > 6) {
                                tv_desc.setMaxLines(6);
                                tv_show_al.setVisibility(View.VISIBLE);
                                tv_show_al.setText("全文");
                                msg.setShowAllState(Const.TS_TEXT_SHOWALL);
                            } else {
                                tv_show_al.setVisibility(View.GONE);
                                msg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                            }
                            return true;
                        }
                    });
                    break;
            }
        }

        // The tag holds the full caption, so the label opens the whole text no matter how tv_desc
        // is clipped.
        tv_show_al.setTag(pic.getCon());
        tv_show_al.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = view.getTag().toString();
                clickText(s, msg);
            }
        });
    }

    /**
     * Requires a non-empty imgs list because of get(0). uiGridPic calls it only with exactly one
     * image.
     */
    private void uiSinglePic(Context act, PicModel pic, final MsgModel msg, ForbiddenModel forbidden, List<String> imgs,
                             ImageView iv_single, LinearLayout ll_btm_btn) {
        iv_single.setVisibility(View.VISIBLE);

        String imgPath = imgs.get(0);
        // Only http paths are loaded, as thumbnail URLs, and then resized by updatePicSize. Other
        // paths show the empty placeholder at the current size.
        if (StringUtils.isHttp(imgPath)) {
            imgPath = StringUtils.getThumbBmpUrl(imgPath);
            Glide.with(act).load(imgPath).dontAnimate()
                    .placeholder(R.drawable.icon_empty).into(iv_single);
            updatePicSize(act, pic.getW(), pic.getH(), iv_single);
        } else {
            iv_single.setImageResource(R.drawable.icon_empty);
        }

        iv_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSinglePic(msg, forbidden);
            }
        });

        // The panel width is bWidth/3, and its top margin is bWidth/0.47/3 minus 40 dp. With
        // bWidth 849 that is 283 px wide and a 602 px offset before the 40 dp is subtracted. It
        // starts GONE, and showLeftBtnView or showRightBtnView decides its final visibility.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (bWidth * 2d / 3 * 0.5),
                StringUtils.dp2px(this.act, 40));
        lp.setMargins(0, (int) (bWidth / 0.47 * 2d / 3 * 0.5) - StringUtils.dp2px(this.act, 40), 0, 0);
        ll_btm_btn.setLayoutParams(lp);
        ll_btm_btn.setVisibility(View.GONE);
    }

    /**
     * Chooses the image layout by count: none hides the grid and returns, one uses the single
     * view, and two or more use the grid capped to the first three images.
     */
    private void uiGridPic(Context act, final MsgModel msg, ForbiddenModel forbidden, PicModel pic, MyGridView wrapgrid,
                           ImageView iv_single, LinearLayout ll_btm_btn) {
        if (pic.getImgs() == null || pic.getImgs().size() <= 0) {
            wrapgrid.setVisibility(View.GONE);
            return;
        }

        if (pic.getImgs().size() == 1) {
            wrapgrid.setVisibility(View.GONE);
            iv_single.setVisibility(View.VISIBLE);
            uiSinglePic(act, pic, msg, forbidden, pic.getImgs(), iv_single, ll_btm_btn);
        } else {
            pics = new ArrayList<PicWall>();
            picIdexMap = new HashMap<String, Integer>();

            List<String> temp = new ArrayList<String>();
            temp.addAll(pic.getImgs());
            if (temp.size() > 3) {
                temp = temp.subList(0, 3);
            }

            int w;
            // Two images get two columns at two thirds of bWidth, and three or more get three
            // columns at the full bWidth. For example, five images keep three cells at bWidth.
            if (temp.size() == 2) {
                w = (int) (bWidth * 2d / 3);
                wrapgrid.setNumColumns(2);
            } else {
                w = bWidth;
                wrapgrid.setNumColumns(3);
            }
            // The height uses integer division before dividing by 0.47. With bWidth 849: 849/3 is
            // 283, and 283/0.47 truncates to 602.
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                    (w), (int) (bWidth / 3 / 0.47));
            lp2.setMargins(0, 0, 0, 0);

            wrapgrid.setLayoutParams(lp2);


            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                    w, StringUtils.dp2px(this.act, 40));
            // The top margin is the grid height minus 40 dp, so the panel's bottom edge lines up
            // with the bottom of the grid.
            lp3.setMargins(0, (int) (bWidth / 3 / 0.47) - StringUtils.dp2px(this.act, 40),
                    0, 0);
            ll_btm_btn.setLayoutParams(lp3);

            // Each bind builds a new adapter over the capped list and the freshly created pics and
            // picIdexMap, passing "10" and bWidth.
            NewTwImageGridAdapter adapter = new NewTwImageGridAdapter(this.act, msg, temp, ImageUtil.getHighImageOptionsInstance(),
                    pics, picIdexMap, "10", forbidden, bWidth);
            wrapgrid.setAdapter(adapter);

            wrapgrid.setVisibility(View.VISIBLE);
            iv_single.setVisibility(View.GONE);
        }
    }

    private void uiVideo(Context act, final MsgModel msg, final GroupModel gp, final PicModel pic,
                         List<String> paths, FrameLayout rl_video, final ImageView iv, ImageView iv_play, LinearLayout ll_btm_btn) {
        if (paths != null && paths.size() > 0) {
            String bmpUrl = paths.get(0);
            // Http thumbnails load through the thumbnail URL and get resized. A local path loads
            // the file only if it exists.
            if (StringUtils.isHttp(bmpUrl)) {
                String url = StringUtils.getThumbBmpUrl(bmpUrl);
                Glide.with(act).load(url).dontAnimate()
                        .placeholder(R.drawable.icon_empty).into(iv);
                updatePicSize(act, pic.getW(), pic.getH(), iv);
            } else {
                File video = new File(bmpUrl);
                if (!video.exists()) {
                    // Glide.clear cancels any request still pending on this recycled view, so an
                    // earlier load cannot replace the placeholder later.
                    Glide.with(act).clear(iv);
                    iv.setImageResource(R.drawable.icon_empty);
                } else {
                    Glide.with(act).load(video).dontAnimate()
                            .placeholder(R.drawable.icon_empty).into(iv);
                }
            }
        } else {
            Glide.with(act).clear(iv);
            iv.setImageResource(R.drawable.icon_empty);
        }
        // The play button's tag holds the video path, which is non-empty on this path, so toString
        // in the listener has a value.
        iv_play.setTag(pic.getVideo());
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickVideo(msg, gp, pic, view.getTag().toString());
            }
        });
        rl_video.setVisibility(View.VISIBLE);
        iv_play.setImageResource(R.drawable.icon_video_v_play);

        // Same panel geometry as uiSinglePic, and likewise hidden until the side's button-view
        // method runs.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (bWidth * 2d / 3 * 0.5),
                StringUtils.dp2px(this.act, 40));
        lp.setMargins(0, (int) (bWidth / 0.47 * 2d / 3 * 0.5) - StringUtils.dp2px(this.act, 40), 0, 0);
        ll_btm_btn.setLayoutParams(lp);
        ll_btm_btn.setVisibility(View.GONE);
    }

    /**
     * Resizes only when the Context is a ChatAct. For any other Context the layout params stay
     * untouched. Both w and h must be numeric after truncation, or parseInt throws
     * NumberFormatException.
     */
    private void updatePicSize(Context act, String w, String h, ImageView iv) {
        DisplayMetrics dm = new DisplayMetrics();
        if (act instanceof ChatAct) {
            ChatAct chatAct = (ChatAct) act;
            WindowManager wm = chatAct.getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                if (!StringUtils.isEmpty(w) && !StringUtils.isEmpty(h)) {
                    Log.e("wwww", "拿到了w h");
                    // Keeps only the digits before the first dot, so "1080.5" becomes "1080".
                    if (w.indexOf(".") > -1) {// 去掉w的小数部分
                        String[] wstrs = w.split("\\.");
                        if (wstrs != null && wstrs.length > 0) {
                            w = wstrs[0];
                        }
                    }
                    if (h.indexOf(".") > -1) {// 去掉h的小数部分
                        String[] hstrs = h.split("\\.");
                        if (hstrs != null && hstrs.length > 0) {
                            h = hstrs[0];
                        }
                    }

                    // Wider-than-tall images get half the screen width and a scaled height. For
                    // example, on a 1080 px screen with w 1600 and h 900 the ratio is 0.3375,
                    // giving 540 by 303.
                    if (Integer.parseInt(w) > Integer.parseInt(h)) {// 宽》高，半屏显示
                        int pxWidth = dm.widthPixels;
                        Log.e("wwww", "pxWidth = " + pxWidth);
                        int blueWidth = pxWidth / 2;
                        float raorate = blueWidth / Float.parseFloat(w);
                        float height = Float.parseFloat(h) * raorate;
                        ViewGroup.LayoutParams lp = iv.getLayoutParams();
                        lp.width = blueWidth;
                        lp.height = (int) height;
                        iv.setLayoutParams(lp);

                    } else {
                        // Tall or square images get half the screen width as their height, and the
                        // width is scaled but never below a third of the screen. For example, with
                        // w 300, h 900 and a 1080 px screen the width is 180, which is raised to
                        // 360, and the height is 540.
                        int pxWidth = dm.widthPixels;
                        Log.e("wwww", "pxWidth = " + pxWidth);
                        int blueHeight = pxWidth / 2;
                        float raorate = blueHeight / Float.parseFloat(h);
                        float width = Float.parseFloat(w) * raorate;
                        ViewGroup.LayoutParams lp = iv.getLayoutParams();
                        int min = pxWidth / 3;
                        if (width < min) {
                            lp.width = min;
                        } else {
                            lp.width = (int) width;
                        }
                        lp.height = blueHeight;
                        iv.setLayoutParams(lp);
                    }
                } else {
                    // Missing w or h falls back to a fixed 400 by 600 pixels, and the same size is
                    // used below when no WindowManager is available.
                    ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    lp.width = 400;
                    lp.height = 600;
                    iv.setLayoutParams(lp);

                    Log.e("wwww", "没拿到w h");
                }
            } else {
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.width = 400;
                lp.height = 600;
                iv.setLayoutParams(lp);
            }
        }
    }

    /**
     * Posts the reset to the Looper of the calling thread, which the no-argument Handler
     * constructor requires. Each call queues its own runnable, and the flag is cleared 1000 ms
     * after the call.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
