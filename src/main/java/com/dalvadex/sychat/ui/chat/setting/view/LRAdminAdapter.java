/*
 * Shows the group admins in a grid. In admin mode it also draws add and remove buttons from null
 * placeholders in the admin list. Tapping a face opens that person's profile, subject to the
 * group's add-user rule. The buttons launch AdminHandlerAct for a result, passing the activity's
 * current admins and group. The adapter reads that shared state straight from the ChatSettingAct
 * that created it.
 */
package com.dalvadex.sychat.ui.chat.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.setting.admin.AdminHandlerAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.io.Serializable;
import java.util.List;

/**
 * Relies on fields of ChatSettingAct (admins, gp, gpInfo, isAdmin), so the activity must fill them
 * before rows are clicked.
 */
public class LRAdminAdapter extends BaseAdapter {

    Context mContext;
    DisplayImageOptions options;
    List<ContactModel> admins;
    /**
     * Chooses between a view-only grid and one where null list entries become add and remove
     * buttons.
     */
    boolean isAdmin = false;
    private LayoutInflater inflater;
    ChatSettingAct act;
    /**
     * Sent as the "edit_type" extra so AdminHandlerAct knows whether to add or remove admins.
     */
    public final String EditTpAdd = "EditTpAdd";
    public final String EditTpSub = "EditTpSub";

    public LRAdminAdapter(ChatSettingAct mContext, List<ContactModel> admins, DisplayImageOptions options, boolean isAdmin) {
        this.mContext = mContext;
        this.options = options;
        this.admins = admins;
        this.isAdmin = isAdmin;
        this.act = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_admin_img, null);
            holder.iv_image = (ImageView) view
                    .findViewById(R.id.iv_img);
            holder.iv_header = (ImageView) view
                    .findViewById(R.id.iv_no);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ContactModel contactModel = admins.get(position);
        // In view-only mode, null entries and contacts without a picture leave the row as it is;
        // no placeholder is drawn.
        if (!isAdmin) {
            if (contactModel != null && contactModel.getPic() != null
                    && !StringUtils.isEmpty(contactModel.getPic())) {
                ImageLoader.getInstance().displayImage(contactModel.getPic(),
                        holder.iv_image, options);
                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFri(contactModel);
                    }
                });
            }
        } else {
            // A list of exactly one null entry means there are no admins yet, so only the add
            // button is shown.
            if (contactModel == null && admins.size() == 1) {
                holder.iv_image.setVisibility(View.GONE);
                holder.iv_header.setVisibility(View.VISIBLE);
                holder.iv_header.setImageResource(R.drawable.icon_admin_add);
                holder.iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addAdmin();
                    }
                });
            } else if (contactModel == null && position == admins.size() - 1) {
                holder.iv_image.setVisibility(View.GONE);
                holder.iv_header.setVisibility(View.VISIBLE);
                holder.iv_header.setImageResource(R.drawable.icon_admin_sub);
                holder.iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subAdmin();
                    }
                });
            } else if (contactModel == null && position == admins.size() - 2) {
                holder.iv_image.setVisibility(View.GONE);
                holder.iv_header.setVisibility(View.VISIBLE);
                holder.iv_header.setImageResource(R.drawable.icon_admin_add);
                holder.iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addAdmin();
                    }
                });
            } else if (contactModel != null && !StringUtils.isEmpty(contactModel.getPic())) {
                holder.iv_header.setVisibility(View.GONE);
                holder.iv_image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(contactModel.getPic(),
                        holder.iv_image, options);
                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFri(contactModel);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Starts the admin editor in add mode.
     */
    private void addAdmin() {
        Intent intent = new Intent(act, AdminHandlerAct.class);
        intent.putExtra("edit_type", EditTpAdd);
        // The activity's admin list and group are sent. Add and remove both use request code EDIT_ADMIN,
        // so the edit type is what tells them apart.
        intent.putExtra("admins", (Serializable) act.admins);
        intent.putExtra("gp", act.gp);
        act.startActivityForResult(intent, ChatSettingAct.EDIT_ADMIN);
    }

    /**
     * Same launch as addAdmin, but in remove mode.
     */
    private void subAdmin() {
        Intent intent = new Intent(act, AdminHandlerAct.class);
        intent.putExtra("edit_type", EditTpSub);
        intent.putExtra("admins", (Serializable) act.admins);
        intent.putExtra("gp", act.gp);
        act.startActivityForResult(intent, ChatSettingAct.EDIT_ADMIN);
    }

    /**
     * A null contact or an empty oid gives nothing to open, so the tap is ignored.
     */
    private void toFri(ContactModel contactModel) {
        if (contactModel == null || StringUtils.isEmpty(contactModel.getOid())) {
            return;
        }
        if (act.gp != null && "25".equals(act.gp.getTp())) {
            if (act.gpInfo != null && !"Y".equals(act.gpInfo.getAddUserStatus())) {
                // Access is allowed if either this adapter was built in admin mode or the activity
                // marks the user as admin; only when both are false is the profile blocked.
                if (!isAdmin && !act.isAdmin) {
                    return;
                }
            }
        }
        Intent in = new Intent(mContext, FriendInfoAct.class);
        in.putExtra("oid", contactModel.getOid());
        act.startActivity(in);
    }

    /**
     * Caches the picture and button views in the row's tag.
     */
    static class ViewHolder {
        public ImageView iv_image;
        public ImageView iv_header;
    }
}
