/*
 * Binds a shared list of ContactModel entries to item_admin_handler rows for picking admins to
 * remove. Each row shows an avatar from getPic, the nm name and a check icon that depends on
 * AdminHandlerAct's selection state. The tag views in the layout are never looked up, so they keep
 * the layout's own visibility. Clicks go to AdminSubHandlerListener with the row position. viewMap
 * records the row view last bound for each oid.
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
 * 管理员删除适配器
 */
public class AdminSubAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ImageLoader mLoader;
	/**
	 * Keyed by oid. A recycled view can stay mapped under an older oid while it shows another
	 * contact.
	 */
	public Map<String, View> viewMap;
	private AdminSubHandlerListener lister;
	private DisplayImageOptions head_options;
	private List<ContactModel> mems = null;
	private AdminHandlerAct act;

	public AdminSubAdapter(AdminHandlerAct act, List<ContactModel> mems, AdminSubHandlerListener lister) {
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
		// Reads the caller's list directly. Changes show once the list is redrawn.
		return mems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SubViewHolder holder = null;
		// Only four child views are cached, because this adapter never touches the tag views.
		if(view == null) {
			holder = new SubViewHolder();
			view = mInflater.inflate(R.layout.item_admin_handler, null);
			holder.ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
			holder.iv_selete = (ImageView) view.findViewById(R.id.iv_selete);
			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		}else {
			holder = (SubViewHolder) view.getTag();
		}
		ContactModel item = mems.get(position);
		if(item != null) {
			// Uses getPic, whereas the add list uses getImg. An empty value shows the loader's
			// empty-URI image.
			String pic = item.getPic();
			if(!StringUtils.isEmpty(pic)) {
				mLoader.displayImage(pic, holder.iv_head,head_options);
			} else {
				mLoader.displayImage(null, holder.iv_head, head_options);
			}
			// There is no fallback name. An empty nm clears the text.
			if (!StringUtils.isEmpty(item.getNm())) {
				holder.tv_name.setText(item.getNm());
			} else {
				holder.tv_name.setText("");
			}
			if (act.isAdmin(item)) {
				holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
			}
			// Whatever icon was set before, this test decides the final one. A selected member
			// shows icon_checkbox, and an unselected one shows icon_admin_checkbox_selected.
			if (act.isSeleted(item)) {
				holder.iv_selete.setImageResource(R.drawable.icon_checkbox);
			}else {
				holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
			}
			// The click listener is attached only when the item is non-null.
			holder.ll_fans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lister.onItemClick(position, "");
				}
			});
		}
		if (item != null) {
			viewMap.put(item.getOid(), view);
		}
		return view;
	}



	public interface AdminSubHandlerListener{
		void onItemClick(int position, String checkStr);
	}

	/**
	 * Holds the cached child views of one row, reached through the row's tag.
	 */
	public class SubViewHolder{
		public TextView tv_name;
		public ImageView iv_head;
		public LinearLayout ll_fans;
		public ImageView iv_selete;
	}

}
