/*
 * Draws search results as rows with a name, an avatar and a checkbox whose image comes from the
 * host activity: disabled for existing admins, ticked for selected members, plain otherwise. It
 * reads the list it was given directly, so the activity's changes to that list appear after
 * notifyDataSetChanged. Each bound row is recorded in viewMap under the member's oid, so the
 * activity can update a single checkbox. Row taps are forwarded to the listener with the row
 * position.
 */
package com.dalvadex.sychat.ui.chat.setting.admin.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.admin.search.AdminSearchAct;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminSearchAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ContactModel> mems = null;
    private AdminSearchAct act;

    private AdminSearchHandlerListener lister;
    /**
     * Maps a member oid to the row view last bound for it; entries are added in getView and never
     * removed here.
     */
    public Map<String, View> viewMap;

    public interface AdminSearchHandlerListener {
        /**
         * This adapter always passes an empty string as optype.
         */
        void onItemClick(int position ,String optype);
    }

    public AdminSearchAdapter(AdminSearchAct act, List<ContactModel> mems, AdminSearchAdapter.AdminSearchHandlerListener lister) {
        this.act = act;
        this.mContext = act;
        this.mems = mems;
        this.mInflater = LayoutInflater.from(act);
        this.lister = lister;
        viewMap = new HashMap<String, View>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder vHolder;
        View v;
        // On first use a row is inflated and its subviews are cached in a holder stored as the
        // view's tag; recycled rows reuse that holder.
        if (convertView == null) {
            vHolder = new SearchViewHolder();
            v = mInflater.inflate(R.layout.item_admin_handler, null);

            vHolder.llFans = (LinearLayout) v.findViewById(R.id.ll_fans);
            vHolder.ivSelete = (ImageView) v.findViewById(R.id.iv_selete);
            vHolder.iv_head = (ImageView) v.findViewById(R.id.iv_head);
            vHolder.tv_nm = (TextView) v.findViewById(R.id.tv_name);

            v.setTag(vHolder);
        } else {
            vHolder = (SearchViewHolder) convertView.getTag();
            v = convertView;

        }
        ContactModel mem = mems.get(position);
        // The name falls back to the phone number and then to blank, so a recycled row does not
        // keep the previous member's text.
        if (!StringUtils.isEmpty(mem.getNm())) {
            vHolder.tv_nm.setText(mem.getNm());
        } else if (!StringUtils.isEmpty(mem.getTel())) {
            vHolder.tv_nm.setText(mem.getTel());
        } else {
            vHolder.tv_nm.setText("");
        }
        if (!StringUtils.isEmpty(mem.getImg())) {
            ImageLoader.getInstance().displayImage(mem.getImg(), vHolder.iv_head, ImageUtil.getHeadFOptionsInstance());
        } else {
            // Cancelling the pending load stops an earlier image request for a recycled row from
            // overwriting the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(vHolder.iv_head);
            vHolder.iv_head.setImageResource(R.drawable.head_no);
        }

        if (mem != null) {
            if (!StringUtils.isEmpty(mem.getImg())) {
                ImageLoader.getInstance().displayImage(mem.getImg(), vHolder.iv_head, ImageUtil.getHeadFOptionsInstance());
            }
            if (!StringUtils.isEmpty(mem.getNm()))
                vHolder.tv_nm.setText(mem.getNm());

            // Admin state is checked before selection, so an admin shows the disabled icon even
            // when selected.
            if ( act.dealAdmin(mem)) {
                vHolder.ivSelete.setImageResource(R.drawable.icon_checkbox_disable);
            } else if(act.isSeleted(mem)){
                vHolder.ivSelete.setImageResource(R.drawable.icon_admin_checkbox_selected);
            }else{
                vHolder.ivSelete.setImageResource(R.drawable.icon_checkbox);
            }

            viewMap.put(mem.getOid(), v);

            // The listener is reattached on every bind, so it captures this row's current
            // position.
            vHolder.llFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lister.onItemClick(position, "");
                }
            });

        }
        return v;
    }

    public class SearchViewHolder {
        public LinearLayout llFans;
        public ImageView ivSelete;
        public ImageView iv_head;
        public TextView tv_nm;

    }
}
