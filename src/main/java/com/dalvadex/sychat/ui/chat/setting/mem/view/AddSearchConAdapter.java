/*
 * ListView adapter for search results in AddSearchConAct, where each row toggles a contact's
 * selection. A tap passes the contact to act.updateSelect. On every bind the checkbox is redrawn
 * from act.isSelected with the contact's oid. Rows show a name (falling back to the phone number),
 * an avatar or a placeholder, and a divider on every row but the first. The SectionIndexer methods
 * are implemented but getView does not use them.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.mem.AddSearchConAct;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class AddSearchConAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	/** 好友摘要数据 */
	private List<ContactModel> list = null;

	private AddSearchConAct act;

	/**
	 * Keeps the caller's list rather than a copy, and the activity serves as both Context and
	 * selection owner.
	 */
	public AddSearchConAdapter(AddSearchConAct act, List<ContactModel> list) {
		this.act = act;
		this.mContext = act;
		this.list = list;

	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final ContactModel mContent = list.get(position);
		// New rows inflate the layout and cache their children in a holder. Recycled rows reuse
		// the holder from their tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_search_cont_select, null);
			viewHolder.tv_nm = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.iv_header = (ImageView) view.findViewById(R.id.iv_head);
			viewHolder.ll_con_info = (LinearLayout) view.findViewById(R.id.ll_contact_info);
			viewHolder.v_line = view.findViewById(R.id.view_line);
			viewHolder.iv_sel = (ImageView) view.findViewById(R.id.iv_selected);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Display text order is name, then phone number, then empty, so a recycled row never keeps
		// stale text.
		if (!StringUtils.isEmpty(mContent.getNm())) {
			viewHolder.tv_nm.setText(mContent.getNm());
		} else if (!StringUtils.isEmpty(mContent.getTel())) {
			viewHolder.tv_nm.setText(mContent.getTel());
		} else {
			viewHolder.tv_nm.setText("");
		}
		if (!StringUtils.isEmpty(mContent.getImg())) {
			ImageLoader.getInstance().displayImage(mContent.getImg(), viewHolder.iv_header, ImageUtil.getHeadFOptionsInstance());
		} else {
			// A pending image load is cancelled before the placeholder is set, so a late load for
			// a recycled row cannot replace it.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_header);
			viewHolder.iv_header.setImageResource(R.drawable.head_no);
		}

		// 对item的点击选中
		viewHolder.ll_con_info.setTag(mContent);
		viewHolder.ll_con_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContactModel cm = (ContactModel) v.getTag();
				act.updateSelect(cm);

			}
		});
		// The check mark comes from the activity's selection state, not from the row, so it stays
		// correct when rows are recycled.
		if (act.isSelected(mContent.getOid())) {
			viewHolder.iv_sel.setImageResource(R.drawable.icon_checkbox_active);
		} else {
			viewHolder.iv_sel.setImageResource(R.drawable.icon_checkbox);
		}
		// Only the first row hides its divider.
		if (position == 0) {
			viewHolder.v_line.setVisibility(View.GONE);
		} else {
			viewHolder.v_line.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Returns the character code of the first sort letter. Every row must have a non-empty sort
	 * string here, because a null or empty one throws.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Returns the index of the first row whose uppercased first sort letter equals section, or -1.
	 * Missing letters count as '#'. Example: rows a, B searched with 'A' (65) return 0.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (sortStr == null || sortStr.length() == 0) {
				sortStr = "#";
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}

	final static class ViewHolder {

		/** 用户名称 */
		TextView tv_nm;

		/** 用户头像 */
		ImageView iv_header;

		/** 选中样式 */
		ImageView iv_sel;

		/** 条目布局 */
		LinearLayout ll_con_info;

		/** 分割线 */
		View v_line;
	}

}
