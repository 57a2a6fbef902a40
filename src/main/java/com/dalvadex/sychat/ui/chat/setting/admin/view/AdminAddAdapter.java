/*
 * Binds a shared list of ContactModel entries to rows of item_admin_handler for picking members to
 * add as admins. Each row shows an avatar, a display name, a check icon whose state comes from
 * AdminHandlerAct, and up to two identity labels. Row clicks go to AdminHandlerListener with the
 * row position. getCount and getView read the caller's list directly, so changes to it appear once
 * the list is redrawn.
 */
package com.dalvadex.sychat.ui.chat.setting.admin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.admin.AdminHandlerAct;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理员添加适配器
 */
public class AdminAddAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ImageLoader mLoader;
	/**
	 * Maps each contact's oid to the row view it was last bound to. Rows are recycled, so one view
	 * can sit under several oids, and only the newest of those matches what the view shows.
	 */
	public Map<String, View> viewMap;
	private AdminHandlerListener lister;
	private DisplayImageOptions head_options;
	private List<ContactModel> mems = null;
	private AdminHandlerAct act;

	public AdminAddAdapter(AdminHandlerAct act, List<ContactModel> mems, AdminHandlerListener lister) {
		this.act = act;
		this.mems = mems;
		mLoader = ImageLoader.getInstance();
		head_options = ImageUtil.getHeadFOptionsInstance();
		mInflater = LayoutInflater.from(this.act);
		this.lister = lister;
		viewMap = new HashMap<String, View>();
	}

	@Override
	public int getCount() {
		// Reads the list handed to the constructor rather than a copy. A null list throws here.
		return mems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids change when items move.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// The holder caches the view lookups so a recycled row skips findViewById.
		if(view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_admin_handler, null);
			holder.ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
			holder.iv_selete = (ImageView) view.findViewById(R.id.iv_selete);
			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
			holder.tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		ContactModel item = mems.get(position);
		if(item != null) {
			String img = item.getImg();
			// With no image URL the loader shows its empty-URI image for the head view.
			if(!StringUtils.isEmpty(img)) {
				mLoader.displayImage(img, holder.iv_head,head_options);
			}else {
				mLoader.displayImage(img, holder.iv_head,head_options);
			}
			// The name falls back from nm to note to tel. If all three are empty the text is
			// cleared.
			if (!StringUtils.isEmpty(item.getNm())) {
				holder.tv_name.setText(item.getNm());
			}else if (!StringUtils.isEmpty(item.getNote())) {
				holder.tv_name.setText(item.getNote());
			}else if (!StringUtils.isEmpty(item.getTel())) {
				holder.tv_name.setText(item.getTel());
			}else {
				holder.tv_name.setText("");
			}
			// isAdmin is tested first, so a current admin shows the disabled box even if it is
			// also selected.
			if (act.isAdmin(item)) {
				holder.iv_selete.setImageResource(R.drawable.icon_checkbox_disable);
			}else if (act.isSeleted(item)) {
				holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
			}else {
				holder.iv_selete.setImageResource(R.drawable.icon_checkbox);
			}
			// The label string is split on "##". For example, "A##B" shows A and B. "A" shows only
			// the second tag with "A". "A##" splits to one element, because a trailing empty part
			// is dropped, so the second tag shows the whole "A##". "##B" shows an empty first tag
			// and B. "A##B##C" drops C.
			if (item.getIdentityLabelName()!=null ) {
				if (item.getIdentityLabelName().contains("##")) {
					String[] labelName = item.getIdentityLabelName().split("##");
					if (labelName!=null && labelName.length > 1) {
						holder.tv_tag1.setText(labelName[0]);
						holder.tv_tag2.setText(labelName[1]);
						holder.tv_tag1.setVisibility(View.VISIBLE);
						holder.tv_tag2.setVisibility(View.VISIBLE);
					}else {
						holder.tv_tag2.setText(item.getIdentityLabelName());
						holder.tv_tag1.setVisibility(View.GONE);
						holder.tv_tag2.setVisibility(View.VISIBLE);
					}
				}else {
					holder.tv_tag2.setText(item.getIdentityLabelName());
					holder.tv_tag1.setVisibility(View.GONE);
					holder.tv_tag2.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tv_tag1.setVisibility(View.GONE);
				holder.tv_tag2.setVisibility(View.GONE);
			}
		}
		// The listener is replaced on every bind so that it carries the current position, not one
		// from a recycled row.
		holder.ll_fans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lister.onItemClick(position, "");
			}
		});
		if (item != null) {
			viewMap.put(item.getOid(), view);
		}
		return view;
	}

	public interface AdminHandlerListener{
		void onItemClick(int position, String checkStr);
	}

	/**
	 * Holds the row's child views, attached to the row through setTag.
	 */
	public class ViewHolder{
		public TextView tv_name,tv_tag1,tv_tag2;
		public ImageView iv_head;
		public LinearLayout ll_fans;
		public ImageView iv_selete;
	}

}
