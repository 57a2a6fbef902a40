/*
 * Fills a grid of group member cells, each showing an avatar, a name and an optional owner or
 * admin badge. An entry with an empty oid is drawn as an invite cell instead of a member. The
 * owner's oid and the list of admin oids, given at construction, pick which badge a member gets.
 * Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.dalvadex.sychat.ui.chat.setting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

/**
 * A member list may end in a placeholder with no oid, which this adapter turns into the invite
 * cell.
 */
public class LRHeadGridAdapter extends BaseAdapter {

    private List<ContactModel> mems;
    private Context mContext;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    /**
     * The member with this oid gets the icon_lt_admin badge, which takes priority over the admin
     * list.
     */
    private String oid;
    /**
     * Members listed here get the icon_lt_admin_f badge; a null list means no one gets it.
     */
    private List<String> adminIdList;

    public LRHeadGridAdapter(Context mContext, List<ContactModel> mems, DisplayImageOptions options, String oid, List<String> adminIdList) {
        this.mContext = mContext;
        this.options = options;
        this.mems = mems;
        this.oid = oid;
        this.adminIdList = adminIdList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mems.size();
    }

    @Override
    public Object getItem(int position) {
        return mems.get(position);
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
            view = mInflater.inflate(R.layout.item_circle_head_name, null);
            holder.iv_header = (ImageView) view
                    .findViewById(R.id.iv_head);
            holder.iv_add = (ImageView) view
                    .findViewById(R.id.iv_add);
            holder.tv_nm = (TextView) view
                    .findViewById(R.id.tv_name);
            holder.iv_flag_admin = (ImageView) view
                    .findViewById(R.id.iv_flag_admin);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactModel model = mems.get(position);
        // A non-empty oid marks a real member; anything else is drawn as the invite cell.
        if ( !StringUtils.isEmpty(model.getOid())) {
            holder.iv_header.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(model.getImg())) {
                ImageLoader.getInstance().displayImage(model.getImg(), holder.iv_header,
                        options);
            } else {
                // Cancelling first keeps a pending load for a recycled cell from replacing the
                // placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_header);
                holder.iv_header.setImageResource(R.drawable.head_no);
            }
            // The name falls back to the note and then to an empty string, so a recycled cell
            // never keeps another member's name.
            if (!StringUtils.isEmpty(model.getNm())) {
                holder.tv_nm.setText(model.getNm());
            } else {
                if (!StringUtils.isEmpty(model.getNote())) {
                    holder.tv_nm.setText(model.getNote());
                } else {
                    holder.tv_nm.setText("");
                }
            }
            // INVISIBLE rather than GONE keeps the add icon's space, so member and invite cells
            // line up.
            holder.iv_add.setVisibility(View.INVISIBLE);
            if (oid != null && oid.equals(model.getOid())) {
                holder.iv_flag_admin.setVisibility(View.VISIBLE);
                holder.iv_flag_admin.setImageResource(R.drawable.icon_lt_admin);
            } else {
                if (adminIdList != null && adminIdList.contains(model.getOid())) {
                    holder.iv_flag_admin.setVisibility(View.VISIBLE);
                    holder.iv_flag_admin.setImageResource(R.drawable.icon_lt_admin_f);
                } else {
                    holder.iv_flag_admin.setVisibility(View.GONE);
                }
            }

        } else {
            // Invite cell: the add icon and the lb_invite label replace the avatar, which is
            // hidden but keeps its space.
            holder.iv_add.setImageResource(R.drawable.ic_add_mem);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.tv_nm.setText(mContext.getString(R.string.lb_invite));
            holder.iv_header.setVisibility(View.INVISIBLE);
            holder.iv_flag_admin.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        public ImageView iv_header;
        public ImageView iv_add;
        public TextView tv_nm;
        public ImageView iv_flag_admin;
    }
}
