/*
 * Backs a ListView of group members found by search, reusing the item_remove_mem row layout
 * through a tag-stored ViewHolder. Each row shows a name and an avatar. A tap either broadcasts
 * the chosen contact back to the chat or opens the member's profile, depending on the broadcast
 * type read from the launching intent. A long press lets the group master open a remove dialog for
 * anyone but themselves. It also implements SectionIndexer by matching the first sort letter of
 * each contact against a character code.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.setting.mem.RmSearchMemAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.login.LoginUserModel;

import java.util.List;

/**
 * SectionIndexer is implemented without a section array; sections are identified only by character
 * codes.
 */
public class RmSearchMemAdapter extends BaseAdapter implements SectionIndexer {

    private RmSearchMemAct act;
    private Context mContext;
    private List<ContactModel> list = null;
    public LoginUserModel user;
    public boolean isMaster = false;

    public RmSearchMemAdapter(RmSearchMemAct mContext, List<ContactModel> list, boolean isMaster, LoginUserModel user) {
        this.act = mContext;
        this.mContext = mContext;
        this.list = list;
        this.user = user;
        this.isMaster = isMaster;
        // bcTp is static, so every instance shares it and the most recently constructed adapter
        // decides the tap behaviour for all of them.
        bcTp = mContext.getIntent().getStringExtra("bcType");
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ContactModel mContent = list.get(position);
        // On first use the row is inflated without a parent and its looked-up views are cached in
        // the tag, so recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_remove_mem, null);
            holder.tv_nm = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_header = (ImageView) view.findViewById(R.id.iv_head);
            holder.ll_con_info = (LinearLayout) view.findViewById(R.id.ll_contact_info);
            holder.v_line = view.findViewById(R.id.view_line);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The divider is hidden only above the first row; every other row sets it visible again,
        // since a recycled view may have had it hidden.
        if (position == 0) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }
        // The name falls back to the phone number and then to an empty string; setting "" clears
        // text left by a recycled row.
        if (!StringUtils.isEmpty(mContent.getNm())) {
            holder.tv_nm.setText(mContent.getNm());
        } else {
            if (!StringUtils.isEmpty(mContent.getTel())) {
                holder.tv_nm.setText(mContent.getTel());
            } else {
                holder.tv_nm.setText("");
            }
        }
        if (!StringUtils.isEmpty(mContent.getImg())) {
            ImageLoader.getInstance().displayImage(mContent.getImg(), holder.iv_header, ImageUtil.getHeadFOptionsInstance());
        } else {
            // Cancelling the pending load first stops an earlier image request for a recycled row
            // from overwriting the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_header);
            holder.iv_header.setImageResource(R.drawable.head_no);
        }
        // The contact is stored in the tag so the click handlers read the row's current contact
        // from the view rather than from the position.
        holder.ll_con_info.setTag(mContent);
        if (bcTp != null && "ACTION_CHAT_CHANCE_MEMNER".equals(bcTp)) {
            holder.ll_con_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat-member selection mode: the contact is sent by local broadcast under the
                    // same action name, then the chat screen is opened and this screen closed.
                    Intent intent = new Intent("ACTION_CHAT_CHANCE_MEMNER");
                    intent.putExtra("contact", (ContactModel) v.getTag());
                    LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
                    Intent intent1 = new Intent(mContext, ChatAct.class);
                    mContext.startActivity(intent1);
                    act.finish();
                }
            });
        } else {
            holder.ll_con_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a group of type "25" whose add-user status is not "Y", taps from a user
                    // who is neither owner nor admin are ignored.
                    if (act.groupModel != null && "25".equals(act.groupModel.getTp())) {
                        if (act.gpInfoModel != null && !"Y".equals(act.gpInfoModel.getAddUserStatus())) {
                            if (!act.isAntorOrAdmin) {
                                return;
                            }
                        }
                    }
                    ContactModel mContent = (ContactModel) v.getTag();
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", mContent.getOid());
                    mContext.startActivity(intent);
                    act.finish();
                }
            });
        }
        // Returning true consumes the long press even when no dialog is shown, so the tap listener
        // does not also fire.
        holder.ll_con_info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ContactModel mContent = (ContactModel) v.getTag();
                if (isMaster && !StringUtils.isEmpty(mContent.getOid())) {
                    // The current user's own row never offers removal, compared by oid against the
                    // user's uoid.
                    if (!mContent.getOid().equals(user.getUoid()))
                        act.showDelMemDialog(mContent);
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Caches the row's views; it is stored in the view's tag when the row is inflated.
     */
    final static class ViewHolder {
        TextView tv_nm;
        ImageView iv_header;
        View v_line;
        LinearLayout ll_con_info;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort letter as its character code, so a contact sorted under "A" gives
        // 65.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan returning the first contact whose uppercased first sort letter equals
        // sectionIndex; an empty or null sort string counts as "#". With sort letters "a", "B",
        // "b", section 66 returns 1, and -1 means no match.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr == null || sortStr.length() == 0) {
                sortStr = "#";
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    public static String bcTp;

}
