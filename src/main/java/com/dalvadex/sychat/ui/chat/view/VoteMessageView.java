/*
 * Binds one vote message into a chat row of a RecyclerView. The constructor looks up every child
 * view once, and fillData first decides whether the timestamp header shows and paints the row
 * background, then hands off to showMsg. showMsg parses the message body into a VoteModel and
 * fills one of two mirrored layouts, right or left, as ViewHolderUtils.msgIsRight decides, hiding
 * the other. The MsgModel is set as the tag of each interactive view so that handlers and other
 * code can read the bound message back from the view.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.VoteModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

/**
 * One holder keeps references to both the right and left variants of a vote row, so a single
 * recycled instance can show a vote from either side; fillData from CommonViewFill is the entry
 * point for each bind.
 */
public class VoteMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    //旅行投票
    public static final String TYPE_TRIP_VOTE = "TYPE_TRIP_VOTE";
    /**
     * Exactly one of these two containers is made visible per bind in showMsg, according to the
     * side chosen for the message.
     */
    public LinearLayout ll_msg_left, ll_msg_right;
    public TextView tv_date;
    public TextView tv_name_left, tv_name_right;
    public RoundAngleFImageView iv_head_left, iv_head_right;
    LinearLayout ll_main;
    public LinearLayout ll_nc_left, ll_nc_right;
    //投票
    private ImageView iv_vote_transmit_left; //转发投票
    private RoundAngleFImageView iv_image_vote_right, iv_image_vote_left;
    private TextView tv_group_vote_title_left, tv_group_vote_title_right, tv_group_vote_left, tv_group_vote_right, tv_vote_option1_left, tv_vote_option2_left, tv_vote_option3_left, tv_vote_option4_left, tv_vote_option5_left;
    public LinearLayout ll_share_left;
    public LinearLayout ll_more_left;
    private RelativeLayout rl_vote_option3_left, rl_vote_option4_left, rl_vote_option5_left;
    private TextView tv_vote_option1_right, tv_vote_option2_right, tv_vote_option3_right, tv_vote_option4_right, tv_vote_option5_right;
    public LinearLayout ll_share_right;
    public LinearLayout ll_more_right;
    private RelativeLayout rl_vote_option3_right, rl_vote_option4_right, rl_vote_option5_right;
    private LinearLayout ll_tags; //标签
    //官方模型
    public RoundAngleFImageView iv_head_left_f, iv_head_right_f;

    /**
     * All lookups happen once per holder, so rebinding to another message only touches view state
     * and never searches the tree again.
     */
    public VoteMessageView(View itemView) {
        super(itemView);
        ll_main = itemView.findViewById(R.id.ll_main);
        iv_head_left = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right = itemView.findViewById(R.id.iv_head_right_offical);
        tv_date = itemView.findViewById(R.id.tv_date);
        tv_name_left = itemView.findViewById(R.id.tv_name_left);
        tv_name_right = itemView.findViewById(R.id.tv_name_right);
        ll_msg_left = itemView.findViewById(R.id.ll_msg_left);
        ll_msg_right = itemView.findViewById(R.id.ll_msg_right);
        ll_nc_left = itemView.findViewById(R.id.ll_nc_left);
        ll_nc_right = itemView.findViewById(R.id.ll_nc_right);
        tv_name_right = itemView.findViewById(R.id.tv_name_right);
        iv_image_vote_right = itemView.findViewById(R.id.iv_image_vote_right);

        iv_image_vote_left = itemView.findViewById(R.id.iv_image_vote_left);
        tv_group_vote_title_left = itemView.findViewById(R.id.tv_group_vote_title_left);
        tv_group_vote_title_right = itemView.findViewById(R.id.tv_group_vote_title_right);
        tv_group_vote_left = itemView.findViewById(R.id.tv_group_vote_left);
        tv_group_vote_right = itemView.findViewById(R.id.tv_group_vote_right);
        tv_vote_option1_left = itemView.findViewById(R.id.tv_vote_option1_left);
        tv_vote_option2_left = itemView.findViewById(R.id.tv_vote_option2_left);
        tv_vote_option3_left = itemView.findViewById(R.id.tv_vote_option3_left);
        tv_vote_option4_left = itemView.findViewById(R.id.tv_vote_option4_left);
        tv_vote_option5_left = itemView.findViewById(R.id.tv_vote_option5_left);
        rl_vote_option3_left = itemView.findViewById(R.id.rl_vote_option5_left);
        rl_vote_option4_left = itemView.findViewById(R.id.rl_vote_option5_left);
        rl_vote_option5_left = itemView.findViewById(R.id.rl_vote_option5_left);
        ll_share_left = itemView.findViewById(R.id.ll_share_left);
        ll_more_left = itemView.findViewById(R.id.ll_more_left);
        tv_vote_option1_right = itemView.findViewById(R.id.tv_vote_option1_right);
        tv_vote_option2_right = itemView.findViewById(R.id.tv_vote_option2_right);
        tv_vote_option3_right = itemView.findViewById(R.id.tv_vote_option3_right);
        tv_vote_option4_right = itemView.findViewById(R.id.tv_vote_option4_right);
        tv_vote_option5_right = itemView.findViewById(R.id.tv_vote_option5_right);
        rl_vote_option3_right = itemView.findViewById(R.id.rl_vote_option5_right);
        rl_vote_option4_right = itemView.findViewById(R.id.rl_vote_option5_right);
        rl_vote_option5_right = itemView.findViewById(R.id.rl_vote_option5_right);
        ll_share_right = itemView.findViewById(R.id.ll_share_right);
        ll_more_right = itemView.findViewById(R.id.ll_more_right);

        ll_tags = itemView.findViewById(R.id.ll_tags); //标签

        //官方栏图标
        iv_head_left_f = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = itemView.findViewById(R.id.iv_head_right_offical);
    }

    @Override
    public void fillData(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbiddenModel, Integer position, long lastTs) {
        // The header shows only when LoginUtils allows times for this group and user, getLts is
        // positive, and lastTs is -1 or differs from the message's getGlts; e.g. lastTs 5000 with
        // getGlts 5000 hides it, while lastTs -1 shows it.
        if (LoginUtils.showMessageTime(context, gp, user)) {
            tv_date.setTag(msg);
            if (msg.getLts() > 0 && (lastTs != msg.getGlts() || lastTs == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages show only hours and minutes through sdf_HHMM; any other day is
                // formatted by getTimeToS_DateByLong with the sdf_YYYYMMDD_HHSS pattern.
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

        // The setting is read from the database on every bind; a non-empty color string such as
        // "#F0F0F0" is parsed by Color.parseColor, which throws IllegalArgumentException for text
        // it cannot parse, and a null setting or empty string falls back to the color_msg_bg
        // resource.
        SysSettingModel s = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (s != null && !Tool.isEmpty(s.getMsgPageBackgroundColor())) {
            String colorString = s.getMsgPageBackgroundColor();
            GradientDrawable mainDrawable = new GradientDrawable();
            mainDrawable.setColor(Color.parseColor(colorString));
            ll_main.setBackground(mainDrawable);
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        // Date and background are set before this call, so they are applied even when showMsg
        // returns early on an empty body.
        showMsg(context, user, msg, gp, admins, forbiddenModel, position, lastTs);
    }

    @Override
    public void showMsg(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbiddenModel, Integer position, long lastTs) {
        // An empty body returns before any visibility is changed, so both side containers keep
        // whatever state the holder last had.
        if (StringUtils.isEmpty(msg.getMsg())) {
            return;
        }
        // The fields and getOps() of the parsed model are used below without null checks, so the
        // body must parse into a model whose option list is non-null.
        VoteModel voteModel = VoteModel.fromJson(msg.getMsg());
        // The current user's open id is read from LoginDao for the side decision; true selects the
        // right layout and hides the left one.
        boolean right = ViewHolderUtils.msgIsRight(gp, admins, msg, LoginDao.getOpenId(AppConfig.getDb()), forbiddenModel);
        if (right) {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);
            // The avatar goes into iv_head_right_f through ChatFHeadUtil, using the group, admin
            // list and forbidden state to decide what to show.
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbiddenModel, admins, "right", iv_head_right_f, null, tv_name_right, null);
            // The right side never shows a sender name: the text is cleared and the view hidden on
            // every right-side bind.
            tv_name_right.setText("");
            tv_name_right.setVisibility(View.GONE);
            tv_group_vote_title_right.setTag(msg);
            // An empty title leaves whatever text the view already holds, and the same goes for an
            // empty image URL below.
            if (!StringUtils.isEmpty(voteModel.getTitle())) {
                tv_group_vote_title_right.setText(voteModel.getTitle());
            }
            iv_image_vote_right.setTag(msg);
            if (!StringUtils.isEmpty(voteModel.getImg())) {
                ImageLoader.getInstance().displayImage(voteModel.getImg(), iv_image_vote_right, ImageUtil.getHighImageOptionsInstance());
            }

            tv_vote_option1_right.setTag(msg);
            tv_vote_option2_right.setTag(msg);
            tv_vote_option3_right.setTag(msg);
            tv_vote_option4_right.setTag(msg);
            tv_vote_option5_right.setTag(msg);
            // Only the first two options are written: option 1 needs at least one entry and option
            // 2 at least two, each shown via toString(); e.g. three options fill option 1 and 2
            // and leave the text of views 3 to 5 untouched.
            if (voteModel.getOps().size() > 0) {
                tv_vote_option1_right.setText(voteModel.getOps().get(0).toString());
                if (voteModel.getOps().size() > 1) {
                    tv_vote_option2_right.setText(voteModel.getOps().get(1).toString());
                }
            }

            ll_more_right.setTag(msg);
            // A new listener is set on each bind; it reads the message from the view's tag at
            // click time rather than from the parameter of this call.
            ll_more_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgModel msg = (MsgModel) view.getTag();
                    // The remaining arguments are those captured from the bind that created this
                    // listener.
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbiddenModel, position, admins, null, null, null);
                }
            });

            ll_share_right.setTag(msg);
            ll_share_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ll_nc_right.setTag(msg);
            voteModel.getUrl();
            ll_nc_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);
            // The left avatar goes into iv_head_left_f, with the same inputs as the right side but
            // the "left" position.
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbiddenModel, admins, "left", iv_head_left_f, null, tv_name_left, null);
            // Name lookup order: the nickname found for getOid wins, then the message's getNm;
            // when both are empty the text is cleared but the visibility is left as it was.
            String name = ChatFHeadUtil.getUserNickName(msg.getOid());
            if (!StringUtils.isEmpty(name)) {
                tv_name_left.setText(name);
                tv_name_left.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(msg.getNm())) {
                tv_name_left.setText(msg.getNm());
                tv_name_left.setVisibility(View.VISIBLE);
            } else {
                tv_name_left.setText("");
            }
            // gp and its getTp() must be non-null here; when getTp() is "10" the name is hidden
            // whatever was found above.
            if (gp.getTp().equals("10")) {
                tv_name_left.setVisibility(View.GONE);
            }

            tv_group_vote_title_left.setTag(msg);
            if (!StringUtils.isEmpty(voteModel.getTitle())) {
                tv_group_vote_title_left.setText(voteModel.getTitle());
            }
            iv_image_vote_left.setTag(msg);
            if (!StringUtils.isEmpty(voteModel.getImg())) {
                ImageLoader.getInstance().displayImage(voteModel.getImg(), iv_image_vote_left, ImageUtil.getHighImageOptionsInstance());
            }

            tv_vote_option1_left.setTag(msg);
            tv_vote_option2_left.setTag(msg);
            tv_vote_option3_left.setTag(msg);
            tv_vote_option4_left.setTag(msg);
            tv_vote_option5_left.setTag(msg);
            // Same two-option rule as the right side: an empty list writes no option text, and
            // only indexes 0 and 1 are ever shown.
            if (voteModel.getOps().size() > 0) {
                tv_vote_option1_left.setText(voteModel.getOps().get(0).toString());
                if (voteModel.getOps().size() > 1) {
                    tv_vote_option2_left.setText(voteModel.getOps().get(1).toString());
                }
            }

            ll_more_left.setTag(msg);
            // Unlike the right side, this listener passes the msg captured from this bind rather
            // than reading the view tag; both are the same message until the view is bound again.
            ll_more_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbiddenModel, position, admins, null, null, null);
                }
            });

            ll_share_left.setTag(msg);
            ll_share_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ll_nc_left.setTag(msg);
            voteModel.getUrl();
            ll_nc_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
