/*
 * RecyclerView holder for one member row in RemoveMemListAct. fillData sets the name, the mark
 * image, the role label and up to two identity tags, then wires the row's actions. When action is
 * "ACTION_CHAT_CHANCE_MEMNER", a tap broadcasts the member and opens ChatAct; otherwise it opens
 * FriendInfoAct, subject to a group condition. A long press offers deletion only to a master. The
 * isClicking flag, cleared by cancelClick after one second, makes taps within that second do
 * nothing.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.view;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.setting.mem.RemoveMemListAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginUserModel;

public class RemoveMemView extends RecyclerView.ViewHolder {

    /** 用户名称 */
    @BindView(R.id.tv_name)
    TextView tv_nm;

    /** 用户头像 */
    @BindView(R.id.iv_head)
    ImageView iv_header;

    /** 标签-1 */
    @BindView(R.id.tv_tag_1)
    TextView tv_tag1;

    /** 标签-2 */
    @BindView(R.id.tv_tag_2)
    TextView tv_tag2;

    /** 标签-备注 */
    @BindView(R.id.iv_mark)
    ImageView iv_mark;

    /** 标签-圈主或管理员 */
    @BindView(R.id.tv_admin)
    TextView tv_admin;

    /** 条目布局 */
    @BindView(R.id.ll_contact_info)
    LinearLayout ll_con_info;

    /** 分割线 */
    @BindView(R.id.view_line)
    View v_line;


    public RemoveMemView(View itemView) {
        super(itemView);
        // Binds the annotated fields against this row's item view.
        ButterKnife.bind(this, itemView);
    }

    /**
     * One flag shared by the mark and row click listeners of this holder. It is set on a tap and
     * cleared 1000 ms later, and it survives when the holder is rebound.
     */
    public boolean isClicking;

    public void fillData(final RemoveMemListAct context, final ContactModel mem, int position, final boolean isMaster, final LoginUserModel user, String action, GroupModel group) {

        // The first row hides its divider.
        if (position == 0) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        // Name order is name, then note, then phone number, then empty.
        if (!StringUtils.isEmpty(mem.getNm())) {
            tv_nm.setText(mem.getNm());
        } else if (!StringUtils.isEmpty(mem.getNote())) {
            tv_nm.setText(mem.getNote());
        } else if (!StringUtils.isEmpty(mem.getTel())) {
            tv_nm.setText(mem.getTel());
        } else {
            tv_nm.setText("");
        }

        // When there is no mark image, INVISIBLE keeps the icon's space, so the rows stay aligned.
        if (mem.getMarkImg() != null && mem.getMarkImg().length() > 0) {
            ImageLoader.getInstance().displayImage(mem.getMarkImg(), iv_mark, ImageUtil.getHeadFOptionsInstance());
            iv_mark.setVisibility(View.VISIBLE);
        } else {
            iv_mark.setVisibility(View.INVISIBLE);
        }

        // The first label is shown when the group's oid equals the member's oid. Otherwise the
        // second label is shown when pushSt is "Y". In every other case the label is hidden.
        if (group != null && group.getOid().equals(mem.getOid())) {
            tv_admin.setVisibility(View.VISIBLE);
            tv_admin.setText("群主");
        } else if ("Y".equals(mem.getPushSt())) {
            tv_admin.setVisibility(View.VISIBLE);
            tv_admin.setText("副群主");
        } else {
            tv_admin.setVisibility(View.GONE);
        }

        if (mem.getIdentityLabelName() != null) {
            // Example: "A##B" splits into A and B and fills both tags. "A##" splits to just A (a
            // trailing empty part is dropped), so it falls to the else branch and tag 2 shows the
            // whole "A##". "##B" gives an empty tag 1 and B.
            if (mem.getIdentityLabelName().contains("##")) {
                String[] strs = mem.getIdentityLabelName().split("##");
                if (strs != null && strs.length > 1) {
                    tv_tag1.setText(strs[0]);
                    tv_tag2.setText(strs[1]);
                    tv_tag1.setVisibility(View.VISIBLE);
                    tv_tag2.setVisibility(View.VISIBLE);
                } else {
                    tv_tag2.setText(mem.getIdentityLabelName());
                    tv_tag1.setVisibility(View.GONE);
                    tv_tag2.setVisibility(View.VISIBLE);
                }
            } else {
                tv_tag2.setText(mem.getIdentityLabelName());
                tv_tag1.setVisibility(View.GONE);
                tv_tag2.setVisibility(View.VISIBLE);
            }
        } else {
            tv_tag1.setVisibility(View.GONE);
            tv_tag2.setVisibility(View.GONE);
        }
        iv_mark.setTag(mem);
        iv_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within a second of the first is ignored.
                if (isClicking) {
                    return;
                } else {
                    isClicking = true;
                    cancelClick();
                }
                ContactModel cm = (ContactModel) v.getTag();
                // The mark image URL is opened in WebAct.
                if (cm != null && cm.getMarkImg() != null) {
                    Intent intent = new Intent(context, WebAct.class);
                    intent.putExtra("url", cm.getMarkImg());
                    context.startActivity(intent);
                }
            }
        });

        if (!StringUtils.isEmpty(mem.getImg())) {
            ImageLoader.getInstance().displayImage(mem.getImg(), iv_header, ImageUtil.getHeadFOptionsInstance());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(iv_header);
            iv_header.setImageResource(R.drawable.head_no);
        }

        ll_con_info.setTag(mem);
        // The action passed in decides whether a tap picks this member for the chat or opens their
        // profile.
        if (action != null && action.equals("ACTION_CHAT_CHANCE_MEMNER")) {
            ll_con_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }
                    // Sends the member to local receivers before opening ChatAct, so listeners get
                    // the contact from the broadcast, not from the new intent.
                    Intent intent = new Intent("ACTION_CHAT_CHANCE_MEMNER");
                    ContactModel cm = (ContactModel) v.getTag();
                    intent.putExtra("contact", cm);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    Intent intent2 = new Intent(context, ChatAct.class);
                    context.startActivity(intent2);
                }

            });
        } else {
            ll_con_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }
                    // For a group of type "25" whose addUserStatus is set and is not "Y", a tap
                    // opens no profile unless isAntorOrAdmin is true. The tap still starts the
                    // one-second lock.
                    if (context.gp != null && "25".equals(context.gp.getTp())
                            && !StringUtils.isEmpty(context.addUserStatus) && !context.addUserStatus.equals("Y")
                            && !context.isAntorOrAdmin) {

                        return;
                    }

                    ContactModel cm = (ContactModel) v.getTag();
                    Intent intent = new Intent(context, FriendInfoAct.class);
                    intent.putExtra("oid", cm.getOid());
                    context.startActivity(intent);
                }
            });
        }

        // Returning true consumes the long press, so a click does not also fire. Deletion is
        // offered only to a master, for a member with an oid that differs from the current user's
        // uoid.
        ll_con_info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ContactModel cm = (ContactModel) v.getTag();
                // 群成员长按删除
                if (isMaster && !StringUtils.isEmpty(mem.getOid()) && !mem.getOid().equals(user.getUoid())) {
                    context.showDelMemDialog(cm);
                }
                return true;
            }
        });
    }

    public void cancelClick() {
        // A Handler created without arguments uses the calling thread's Looper, here the UI thread
        // of the click, and it resets the flag after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                isClicking = false;

            }
        }, 1000);
    }
}
