/*
 * Renders one chat message whose body is a JSON record of picture and text (title, description,
 * creation date, images and an optional video) into a reused list row. fillData sets up the row's
 * surroundings: the timestamp header, a cached content width and the page background. It then
 * hands off to showMsg, which parses the body and picks the left or right layout. Each side fills
 * its text lines, then either the image area through uiGridPic or the video thumbnail through
 * uiVideo. Taps on a picture or play button send local broadcasts to other components, and
 * isClicking drops repeat taps for one second.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.openpic.OpenTwUtils;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.RectImageView;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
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
import com.zenbetec.wetool.tool.DateUtil;
import com.zenbetec.wetool.tool.FormatUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ButterKnife binds the views in the constructor. Each left field has a right twin, so one holder
 * can draw a message on either side and switches between the two per bind.
 */
public class TwFileMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.iv_head_left_f)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.iv_head_right_f)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.ll_left_msg)
    LinearLayout ll_left_msg;
    @BindView(R.id.ll_right_msg)
    LinearLayout ll_right_msg;
    @BindView(R.id.iv_more_left)
    ImageView iv_more_left;
    @BindView(R.id.iv_more_right)
    ImageView iv_more_right;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R.id.tv_pic_tm_left)
    TextView tv_pic_tm_left;
    @BindView(R.id.tv_pic_tm_right)
    TextView tv_pic_tm_right;
    @BindView(R.id.ll_tm_left)
    LinearLayout ll_tm_left;
    @BindView(R.id.ll_tm_right)
    LinearLayout ll_tm_right;
    @BindView(R.id.tv_pic_cnt_left)
    TextView tv_pic_cnt_left;
    @BindView(R.id.tv_pic_cnt_right)
    TextView tv_pic_cnt_right;
    @BindView(R.id.tv_pic_desc_left)
    TextView tv_pic_desc_left;
    @BindView(R.id.tv_pic_desc_right)
    TextView tv_pic_desc_right;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.rl_left_video)
    FrameLayout rl_left_video;
    @BindView(R.id.rl_right_video)
    FrameLayout rl_right_video;
    @BindView(R.id.iv_left_video_pic)
    RectImageView iv_left_video_pic;
    @BindView(R.id.iv_right_video_pic)
    RectImageView iv_right_video_pic;
    @BindView(R.id.iv_left_play)
    ImageView iv_left_play;
    @BindView(R.id.iv_right_play)
    ImageView iv_right_play;
    @BindView(R.id.gv_photo_left)
    MyGridView gv_photo_left;
    @BindView(R.id.gv_photo_right)
    MyGridView gv_photo_right;
    @BindView(R.id.iv_left_single_pic)
    RectImageView iv_left_single_pic;
    @BindView(R.id.iv_right_single_pic)
    RectImageView iv_right_single_pic;
    /**
     * Content width in pixels: screen width minus StringUtils.dp2px(77), computed once on the
     * first fillData and kept for the holder's lifetime. For example, on a 1080px-wide screen
     * where dp2px(77) returns 231, it is 1080 - 231 = 849.
     */
    private int bWidth;
    /**
     * Context from the latest fillData. The grid adapter, clickSinglePic and clickVideo read this
     * field, so fillData must run before any tap on the row.
     */
    public Context act;
    /**
     * Replaced with a new empty list each time a grid of two or more images is built, and that
     * same instance is handed to the grid adapter.
     */
    public List<PicWall> pics;
    /**
     * Like pics, a fresh map is made per grid build and passed to the adapter alongside it.
     */
    public Map<String, Integer> picIdexMap;

    public TwFileMessageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Entry point per bind. It stores the context, decides the date header, sets the background,
     * then delegates the message body to showMsg with the same arguments.
     */
    @Override
    public void fillData(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbidden, Integer posi, long glts) {
        act = context;
        // The header can show only when LoginUtils.showMessageTime allows it for this group and
        // user. In every other case it is hidden, so a reused row never keeps an old date.
        if (LoginUtils.showMessageTime(act, gp, user)) {
            tv_date.setTag(msg);
            // Shown only for a positive lts and when the passed glts differs from the message's
            // glts, or when glts is -1. For example, glts 5 with message glts 5 hides it, while
            // glts -1 shows it for any positive lts.
            if (msg.getLts() > 0 && (glts != msg.getGlts() || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Messages from today show only hours and minutes. Older ones show the date and
                // time.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        // The width is zero only before the first bind, so the window size is read just once per
        // holder.
        if (bWidth == 0) {
            bWidth = OpenTwUtils.getWindowManager(act).getDefaultDisplay().getWidth() * 1 - StringUtils.dp2px(act, 77 + 0);
        }
        // A non-empty background colour from the stored system settings wins over the default
        // resource colour. Color.parseColor accepts forms such as #RRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        SysSettingModel sysSetting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSetting != null && !Tool.isEmpty(sysSetting.getMsgPageBackgroundColor())) {
            String msgPageBackgroundColor = sysSetting.getMsgPageBackgroundColor();
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(Color.parseColor(msgPageBackgroundColor));
            ll_main.setBackground(myGrad);
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(act, user, msg, gp, admins, forbidden, posi, glts);
    }

    @Override
    public void showMsg(Context act, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbidden, Integer posi, long glts) {
        // An empty body hides both sides and returns, so the holder shows nothing from the
        // previous message.
        if (StringUtils.isEmpty(msg.getMsg())) {
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.GONE);
            return;
        }
        PicModel pic = PicModel.fromJson(msg.getMsg());
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        // ViewHolderUtils.msgIsRight picks the side from the group, admin list, message, the
        // logged-in openId and the forbidden state. The two branches draw mutually exclusive
        // halves of the row.
        if (ViewHolderUtils.msgIsRight(gp, admins, msg, openId, forbidden)) {
            showRightMsg(act, openId, msg, user, gp, admins, forbidden, posi);
        } else {
            showLeftMsg(act, openId, msg, user, gp, admins, forbidden, posi);
        }
    }

    private void showLeftMsg(final Context act, String openId, final MsgModel msg, final LoginUserModel user, final GroupModel gp, List<String> admins, ForbiddenModel forbidden, final Integer posi) {
        // Returns before touching any view, so with an empty body the visibility set by the caller
        // stays as it was.
        if (StringUtils.isEmpty(msg.getMsg())) {
            return;
        }
        final PicModel pic = PicModel.fromJson(msg.getMsg());
        // The holder is reused for messages of both sides, so the right half must be hidden
        // explicitly.
        ll_left_msg.setVisibility(View.VISIBLE);
        ll_right_msg.setVisibility(View.GONE);
        // The avatar, name and identity label come from ChatFHeadUtil, which gets the "left" tag
        // and the left-hand views.
        ChatFHeadUtil.setUserAvatar(act, user, gp, msg, forbidden, admins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
        // Each optional field either sets its text and shows its view, or clears the text and
        // hides it, so nothing from the previously bound message remains. The date uses its
        // wrapping layout for visibility, while title and description hide the text views
        // themselves.
        if (!StringUtils.isEmpty(pic.getTuwenCreateDate())) {
            tv_pic_tm_left.setText(pic.getTuwenCreateDate());
            ll_tm_left.setVisibility(View.VISIBLE);
        } else {
            tv_pic_tm_left.setText("");
            ll_tm_left.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic.getTuwenTitle())) {
            tv_pic_cnt_left.setText(pic.getTuwenTitle());
            tv_pic_cnt_left.setVisibility(View.VISIBLE);
        } else {
            tv_pic_cnt_left.setText("");
            tv_pic_cnt_left.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic.getTuwenDesc())) {
            tv_pic_desc_left.setText(pic.getTuwenDesc());
            tv_pic_desc_left.setVisibility(View.VISIBLE);
        } else {
            tv_pic_desc_left.setText("");
            tv_pic_desc_left.setVisibility(View.GONE);
        }
        // Without a video the image area is used. With one, the video frame replaces both the
        // single image and the grid.
        if (StringUtils.isEmpty(pic.getVideo())) {
            // uiGridPic decides between single view, grid or nothing, based on the image count.
            uiGridPic(act, msg, forbidden, pic, gv_photo_left, iv_left_single_pic);
            rl_left_video.setVisibility(View.GONE);
            // Returning true consumes the long press. Every long-press target opens the
            // same menu for this message.
            iv_left_single_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, posi, admins, null, null, null);
                    return true;
                }
            });
        } else {
            // The images list doubles as the video's thumbnail source, and uiVideo uses only its
            // first entry.
            uiVideo(act, msg, gp, pic, pic.getImgs(), rl_left_video, iv_left_video_pic, iv_left_play);
            iv_left_single_pic.setVisibility(View.GONE);
            gv_photo_left.setVisibility(View.GONE);
            rl_left_video.setVisibility(View.VISIBLE);
            // The thumbnail and the play button each get the menu on long press, so pressing
            // anywhere on the video frame behaves the same.
            iv_left_video_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, posi, admins, null, null, null);
                    return true;
                }
            });
            iv_left_play.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, posi, admins, null, null, null);
                    return true;
                }
            });
        }
        // The tag lets the listener reach the message bound at click time.
        iv_more_left.setTag(msg);
        iv_more_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgModel m = (MsgModel) v.getTag();
                // The menu is opened for the msg captured when this bind ran.
                ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, posi, admins, null, null, null);
            }
        });
    }

    /**
     * Mirror of showLeftMsg for the right side. The parameter o is the row position and is passed
     * on to the menu.
     */
    private void showRightMsg(Context act, String openId, MsgModel msg, LoginUserModel user, GroupModel gp, List<String> admins, ForbiddenModel forbidden, Integer o) {
        ll_left_msg.setVisibility(View.GONE);
        ll_right_msg.setVisibility(View.VISIBLE);
        // Unlike the left side, the avatar and name are set before the empty-body check, so an
        // empty body still shows the right-hand avatar.
        ChatFHeadUtil.setUserAvatar(act, user, gp, msg, forbidden, admins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);
        if (StringUtils.isEmpty(msg.getMsg())) {
            return;
        }
        PicModel pic = PicModel.fromJson(msg.getMsg());
        // Same fill-or-clear rule as the left side, applied to the right-hand views.
        if (!StringUtils.isEmpty(pic.getTuwenCreateDate())) {
            tv_pic_tm_right.setText(pic.getTuwenCreateDate());
            ll_tm_right.setVisibility(View.VISIBLE);
        } else {
            tv_pic_tm_right.setText("");
            ll_tm_right.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic.getTuwenTitle())) {
            tv_pic_cnt_right.setText(pic.getTuwenTitle());
            tv_pic_cnt_right.setVisibility(View.VISIBLE);
        } else {
            tv_pic_cnt_right.setText("");
            tv_pic_cnt_right.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic.getTuwenDesc())) {
            tv_pic_desc_right.setText(pic.getTuwenDesc());
            tv_pic_desc_right.setVisibility(View.VISIBLE);
        } else {
            tv_pic_desc_right.setText("");
            tv_pic_desc_right.setVisibility(View.GONE);
        }
        List<String> pLs = new ArrayList<>();
        if (pic.getImgs() != null && pic.getImgs().size() > 0) {
            pLs.addAll(pic.getImgs());
        } else if (pic.getPaths() != null && pic.getPaths().size() > 0) {
            pLs.addAll(pic.getPaths());
        }
        // Same choice as on the left: images when there is no video, otherwise the video frame
        // with the image views hidden.
        if (StringUtils.isEmpty(pic.getVideo())) {
            uiGridPic(act, msg, forbidden, pic, gv_photo_right, iv_right_single_pic);
            rl_right_video.setVisibility(View.GONE);
            // A long press on the single picture opens the message menu and consumes the event.
            iv_right_single_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, o, admins, null, null, null);
                    return true;
                }
            });
        } else {
            uiVideo(act, msg, gp, pic, pic.getImgs(), rl_right_video, iv_right_video_pic, iv_right_play);
            iv_right_single_pic.setVisibility(View.GONE);
            gv_photo_right.setVisibility(View.GONE);
            rl_right_video.setVisibility(View.VISIBLE);
            // Both the video thumbnail and the play button open the same menu on long press.
            iv_right_video_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, o, admins, null, null, null);
                    return true;
                }
            });
            iv_right_play.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, o, admins, null, null, null);
                    return true;
                }
            });
        }
        // The tag is set before the listener so the click can read the message bound to this row.
        iv_more_right.setTag(msg);
        iv_more_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgModel m = (MsgModel) v.getTag();
                ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, o, admins, null, null, null);
            }
        });
    }

    /**
     * One image uses the single view, and two or more use the grid. With no images both views
     * are hidden.
     */
    private void uiGridPic(Context act, final MsgModel msg, final ForbiddenModel forbidden, final PicModel pic, MyGridView gv_wall, ImageView iv) {
        if (pic.getImgs() != null && pic.getImgs().size() > 0) {
            // Exactly one image goes to the single view. The grid is hidden because a reused row
            // may still show an older grid.
            if (pic.getImgs().size() == 1) {
                gv_wall.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                uiSinglePic(act, pic, msg, forbidden, pic.getImgs(), iv);
            } else {
                // New collections per grid, so an adapter built for a previous message keeps its
                // own instances.
                pics = new ArrayList<>();
                picIdexMap = new HashMap<>();
                // The images are copied first, so the subList below is a view over this copy and
                // never over the model's own list.
                List<String> pLs = new ArrayList<>(pic.getImgs());
                // the grid shows at most three pictures
                if (pLs.size() > 3) {
                    // For example, five images become the first three, while two or three images
                    // pass through unchanged.
                    pLs = pLs.subList(0, 3);
                }
                // The adapter gets the act field, which fillData set to the same context that is
                // passed down here.
                NewTwImageGridAdapter gridAdapter = new NewTwImageGridAdapter(this.act, msg, pLs, ImageUtil.getHighImageOptionsInstance(), pics, picIdexMap, "10", forbidden, 0);
                gv_wall.setAdapter(gridAdapter);
                gv_wall.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
            }
        } else {
            gv_wall.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a non-empty pLs and uses only its first entry. uiGridPic calls it only when there is
     * exactly one image.
     */
    private void uiSinglePic(Context act, final PicModel pic, final MsgModel msg, final ForbiddenModel forbidden, List<String> pLs, ImageView iv_news) {
        iv_news.setVisibility(View.VISIBLE);
        String path = pLs.get(0);
        // Only http paths are loaded, through their thumbnail URL and Universal Image Loader. A
        // local path shows the empty icon here, unlike in uiVideo.
        if (StringUtils.isHttp(path)) {
            String thumb = StringUtils.getThumbBmpUrl(path);
            ImageLoader.getInstance().displayImage(thumb, iv_news, ImageUtil.getHighImageOptionsInstance());
            updatePicSize(act, pic.getW(), pic.getH(), iv_news);
        } else {
            iv_news.setImageResource(R.drawable.icon_empty);
        }
        // The listener is replaced on each bind, so a tap always refers to the message most
        // recently bound.
        iv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSinglePic(msg, forbidden);
            }
        });
    }

    /**
     * The first image is the video's thumbnail. A local path that exists on disk is loaded
     * from the file. A missing file or an empty list shows the empty icon.
     */
    private void uiVideo(Context act, final MsgModel msg, GroupModel gp, final PicModel pic, final List<String> pLs, FrameLayout rl_left_video, ImageView iv_left_video_pic, ImageView iv_left_play) {
        // The thumbnail source is chosen in order: an http URL, then a local file that exists on
        // disk, then the empty icon.
        if (pLs != null && pLs.size() > 0) {
            String path = pLs.get(0);
            if (StringUtils.isHttp(path)) {
                String thumb = StringUtils.getThumbBmpUrl(path);
                ImageLoader.getInstance().displayImage(thumb, iv_left_video_pic, ImageUtil.getHighImageOptionsInstance());
                updatePicSize(act, pic.getW(), pic.getH(), iv_left_video_pic);
            } else if (!new File(path).exists()) {
                iv_left_video_pic.setImageResource(R.drawable.icon_empty);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, iv_left_video_pic, ImageUtil.getHighImageOptionsInstance());
            }
        } else {
            iv_left_video_pic.setImageResource(R.drawable.icon_empty);
        }
        // The play button's tag carries the video path. uiVideo is only called when getVideo() is
        // non-empty, so the toString in the click handler receives a value.
        iv_left_play.setTag(pic.getVideo());
        iv_left_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideo(msg, gp, pic, v.getTag().toString());
            }
        });
        // Shown here as well as by the callers, and the play icon is reset on each bind.
        rl_left_video.setVisibility(View.VISIBLE);
        iv_left_play.setImageResource(R.drawable.icon_video_v_play);
    }

    /**
     * Debounce flag shared by picture and video taps. It is set on the first tap and cleared one
     * second later, so any second tap on either target within that second is ignored.
     */
    public boolean isClicking = false;

    private void clickSinglePic(MsgModel msg, ForbiddenModel forbidden) {
        if (isClicking) {
            return;
        }
        isClicking = true;
        // The reset is scheduled right after the flag is set, so the flag clears one second later
        // whatever the rest of the method does.
        cancelClick();
        // The body is parsed again at tap time from the message captured by the listener.
        final PicModel pic = PicModel.fromJson(msg.getMsg());
        // Sends ACTION_PLAY_PHOTO with mid, gno, an optional text and the image list. The cast
        // requires getImgs() to return an ArrayList.
        Intent intent = new Intent("ACTION_PLAY_PHOTO");
        intent.putExtra("mid", msg.getMid());
        intent.putExtra("gno", msg.getGno());
        if (pic.getCon() != null) {
            intent.putExtra("text", pic.getCon());
        }
        intent.putStringArrayListExtra("list", (ArrayList<String>) pic.getImgs());
        LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
        // A second broadcast follows the photo one, carrying the message's gmid.
        Intent readIntent = new Intent("ACTION_CHAT_READ_WEB");
        readIntent.putExtra("gmid", msg.getGmid());
        LocalBroadcastManager.getInstance(act).sendBroadcast(readIntent);
    }

    private void clickVideo(final MsgModel msg, GroupModel gp, final PicModel pic, String v) {
        if (isClicking) {
            return;
        }
        isClicking = true;
        cancelClick();
        // An audio-pause broadcast is sent before any video action.
        Intent intent1 = new Intent("ACTION_GP_AUDIO_PAUSE");
        LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        String path = pic.getVideo();
        // Only paths starting with "http" send the play-video broadcast, with the URL plus mid,
        // gno and an optional text, followed by the gmid broadcast as for photos.
        if (path.startsWith("http")) {
            Intent intent = new Intent("ACTION_PLAY_VIDEO");
            intent.putExtra("mid", msg.getMid());
            intent.putExtra("gno", msg.getGno());
            if (pic.getCon() != null) {
                intent.putExtra("text", pic.getCon());
            }
            intent.putExtra("url", path);
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
            Intent readIntent = new Intent("ACTION_CHAT_READ_WEB");
            readIntent.putExtra("gmid", msg.getGmid());
            LocalBroadcastManager.getInstance(act).sendBroadcast(readIntent);
        } else {
            int idx = path.lastIndexOf("/");
        }
    }

    private void updatePicSize(Context act, String w, String h, ImageView iv_pic) {
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper. Taps arrive on the main
     * thread, so the flag is reset there 1000 ms later.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking=false;
            }
        },1000);
    }
}
