/*
 * RecyclerView row holder for a file message in a group chat, drawn either on the right or on the
 * left. The constructor caches the row's child views once. fillData is the entry point on each
 * bind: it sets the optional time header and the page background, then calls showMsg. showMsg
 * parses the message body as a FileModel, picks the side with ViewHolderUtils.msgIsRight, fills
 * that side's avatar, identity label, file name, size and icon, and attaches click handlers that
 * open the file screen or the more-actions dialog.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.file.OpenFileAct;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.FileModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

public class FileMessageView extends RecyclerView.ViewHolder implements CommonViewFill{

    /**
     * Root of the row; its background is set again on every bind.
     */
    LinearLayout ll_main;

    /**
     * 发布时间
     */
    public TextView tv_date;

    /**
     * 用户头像
     */
    public ImageView iv_head_right;

    //发送人名称
    public TextView tv_name_left;

    /**
     * Side containers: after a successful showMsg exactly one of ll_msg_left and ll_msg_right is
     * visible. ll_left_item and ll_right_item are the tap targets that open the file.
     */
    public LinearLayout ll_msg_left,ll_msg_right,ll_right_item,ll_left_item,layout_tags_left,ll_tags;

    //自定义的FImageView头像
    public RoundAngleFImageView iv_head_left_f, iv_head_right_f;

    /**
     * Right-side file card: name text, size text and icon image.
     */
    public TextView tv_right_name, tv_right_size;
    public ImageView tv_right_image;

    public TextView tv_left_name, tv_left_size;
    public ImageView tv_left_image;

    //用来判断身份，如果是群主的身份的话，则显示群主/管理员各个标识
    public TextView tv_d_iden_left, tv_d_iden_right;
    public TextView tv_name_right;

    /**
     * Share strip and more-actions button for each side; each bind stores the message in their
     * tags.
     */
    public LinearLayout ll_share_left;
    public ImageView iv_more_left;
    public LinearLayout ll_share_right;
    public ImageView iv_more_right;

    /**
     * Each child is looked up once per holder. findViewById returns null when the inflated layout
     * lacks an id, and the setters used later would then throw NullPointerException.
     */
    public FileMessageView(View itemView) {
        super(itemView);

        ll_main = itemView.findViewById(R.id.ll_main);

        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        iv_head_right = (ImageView) itemView.findViewById(R.id.iv_head_right);

        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
        ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);

        ll_right_item = (LinearLayout) itemView.findViewById(R.id.ll_right_item);
        ll_left_item = (LinearLayout) itemView.findViewById(R.id.ll_left_item);

        layout_tags_left = (LinearLayout) itemView.findViewById(R.id.layout_tags_left);
        ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);

        // Avatars come from ids ending in _offical, the same ids the choose-message binding uses.
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);

        tv_right_name = (TextView) itemView.findViewById(R.id.tv_right_name);
        tv_right_size = (TextView) itemView.findViewById(R.id.tv_right_size);
        tv_right_image = (ImageView) itemView.findViewById(R.id.tv_right_image);

        tv_left_name = (TextView) itemView.findViewById(R.id.tv_left_name);
        tv_left_size = (TextView) itemView.findViewById(R.id.tv_left_size);
        tv_left_image = (ImageView) itemView.findViewById(R.id.tv_left_image);

        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);

        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);


        ll_share_left = (LinearLayout) itemView.findViewById(R.id.ll_share_left);
        iv_more_left = (ImageView) itemView.findViewById(R.id.iv_more_left);

        ll_share_right = (LinearLayout) itemView.findViewById(R.id.ll_share_right);
        iv_more_right = (ImageView) itemView.findViewById(R.id.iv_more_right);

    }

    /**
     * Runs on every bind. When glts equals msgModel.getGlts() the header stays hidden. A value of
     * -1 shows it whenever the message has a time.
     */
    @Override
    public void fillData(Context context, LoginUserModel owner_user, MsgModel msgModel, GroupModel group, List<String> adminIds, ForbiddenModel fModel, Integer position,long glts) {
        //信息标题栏
        if (LoginUtils.showMessageTime(context, group, owner_user)) {
            // Ties the header view to the message bound into it.
            tv_date.setTag(msgModel);
            // Example: lts > 0 with glts=5 and a message glts of 6 shows the header. A message
            // glts of 5 hides it. glts=-1 shows it regardless, and lts of 0 or less always hides
            // it.
            if (msgModel.getLts() > 0 && (glts != msgModel.getGlts() || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);

                // Today's messages show only hour and minute; older ones use the longer
                // date-and-time format.
                if (DateUtil.isToday(msgModel.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msgModel.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msgModel.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }

            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            // Hidden whenever the time-display check is off, regardless of glts.
            tv_date.setVisibility(View.GONE);
        }
        // The system settings are read from the app database on every bind.
        SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())) {

            String msgPageBackgroundColor = sysSettingModel.getMsgPageBackgroundColor();
            GradientDrawable drawable = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException for a stored value it cannot parse.
            drawable.setColor(Color.parseColor(msgPageBackgroundColor));
            ll_main.setBackground(drawable);

        } else {
            // Fallback when no setting row exists or its color is empty.
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        // showMsg runs last, after the shared header and background are set.
        showMsg(context,owner_user,msgModel,group,adminIds,fModel,position,glts);
    }

    @Override
    public void showMsg(final Context context, final LoginUserModel owner_user, final MsgModel msgModel, final GroupModel gp, List<String> adminIds, final ForbiddenModel forbiddenModel, final Integer msgPosition,final long glts) {


        // The body is JSON text. An empty body, or a parse that yields null, ends the bind before
        // either side is shown or hidden, so the row keeps whatever state its views already had.
        FileModel fileModel = null;
        if(!StringUtils.isEmpty(msgModel.getMsg())){
            fileModel = FileModel.fromJson(msgModel.getMsg());
        }
        if(fileModel==null){
            return;
        }

        // Side selection depends on the group, admin ids, the message, the local user's open id
        // read from the database, and the forbidden-state model; true puts the message on the
        // right.
        if(ViewHolderUtils.msgIsRight(gp,adminIds,msgModel, LoginDao.getOpenId(AppConfig.getDb()),forbiddenModel)){//是否是右边的信息
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);
            // Fills the avatar, identity label and sender name for the right side.
            ChatFHeadUtil.setUserAvatar(context, owner_user, gp, msgModel, forbiddenModel, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right,null);

            // Each field is set only when present, so a null name, size or icon leaves whatever
            // text or image this view last showed.
            if (fileModel.getNm() != null) {
                tv_right_name.setText(fileModel.getNm());
            }

            if (fileModel.getSize() != null) {
                tv_right_size.setText(fileModel.getSize());
            }

            if (fileModel.getIcon() != null) {
                // The icon loads asynchronously through the shared Universal Image Loader instance
                // with the app's common display options.
                ImageLoader.getInstance().displayImage(fileModel.getIcon(), tv_right_image, ImageUtil.getImageOptionsInstance());
            }

            // A final copy, so the anonymous listener can capture it.
            final FileModel file = fileModel;
            ll_right_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (file != null) {
                        // The message's gmid is copied into the FileModel at tap time, before the
                        // model is put into the bundle.
                        if(!StringUtils.isEmpty(msgModel.getGmid())) {
                            file.setGmid(msgModel.getGmid());
                        }
                        // OpenFileAct receives the file under key "file" and the whole message
                        // under "gMsg". putSerializable requires both types to be Serializable.
                        Intent intent = new Intent(context, OpenFileAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("file", file);
                        bundle.putSerializable("gMsg",msgModel);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

            // The tag carries the message, so the listener can read it back from the clicked view.
            ll_share_right.setTag(msgModel);

            ll_share_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MsgModel msgModel =  (MsgModel)v.getTag();

                }
            });


            iv_more_right.setTag(msgModel);
            // Opens the more-actions dialog with the message and its list position; the three
            // trailing arguments are null.
            iv_more_right.setOnClickListener(new View.OnClickListener() {//更多设置栏
                @Override
                public void onClick(View view) {
                    ViewHolderUtils.showMoreDialog(context, msgModel, owner_user, gp, forbiddenModel, msgPosition, adminIds,null,null,null);
                }
            });

        }else{

            // Mirror of the right-hand branch for messages that msgIsRight rejects, using the
            // left-side views.
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);

            //头像和名字
            ChatFHeadUtil.setUserAvatar(context, owner_user, gp, msgModel, forbiddenModel, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left,null);


            if (fileModel.getNm() != null) {
                tv_left_name.setText(fileModel.getNm());
            }

            if (fileModel.getSize() != null) {
                tv_left_size.setText(fileModel.getSize());
            }

            if (fileModel.getIcon() != null) {
                ImageLoader.getInstance().displayImage(fileModel.getIcon(), tv_left_image, ImageUtil.getImageOptionsInstance());
            }

            // Same tap behavior as the right side: copy the gmid, then start OpenFileAct with the
            // file and the message.
            final FileModel file = fileModel;
            ll_left_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (file != null) {
                        if(!StringUtils.isEmpty(msgModel.getGmid())) {
                            file.setGmid(msgModel.getGmid());
                        }
                        Intent intent = new Intent(context, OpenFileAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("file", file);
                        bundle.putSerializable("gMsg",msgModel);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });


            ll_share_left.setTag(msgModel);
            ll_share_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // As on the right, the more button carries the message in its tag and opens the same
            // dialog with the same arguments.
            iv_more_left.setTag(msgModel);
            iv_more_left.setOnClickListener(new View.OnClickListener() {//更多设置栏
                @Override
                public void onClick(View view) {
                    ViewHolderUtils.showMoreDialog(context, msgModel, owner_user, gp, forbiddenModel, msgPosition, adminIds,null,null,null);
                }
            });

        }




    }

}
