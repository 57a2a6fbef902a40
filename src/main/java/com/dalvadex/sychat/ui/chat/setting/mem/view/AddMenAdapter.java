/*
 * ListView adapter for choosing contacts in AddMemListAct, with letter headers. getView uses the
 * SectionIndexer methods to show a header on the first row of each letter group and a divider on
 * the other rows. The checkbox is checked when act.imgMap holds the contact's oid, and a tap hands
 * the contact to act.changeFriend. Headers appear correctly only when the list is ordered by sort
 * letters, because the lookup finds the first row with each letter.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.mem.AddMemListAct;
import com.dalvadex.sychat.ui.chat.setting.mem.search.SearchContactAct;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class AddMenAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	/** 好友摘要数据 */
	private List<ContactModel> list = null;
	Intent intent;

	private AddMemListAct act;

	/**
	 * The activity serves both as the Context for inflation and as the owner of the selection
	 * state and the tap handling.
	 */
	public AddMenAdapter(AddMemListAct act, List<ContactModel> list) {
		this.act = act;
		this.mContext = act;
		this.list = list;
		intent = new Intent(mContext, SearchContactAct.class);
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
		// New rows are inflated with their children looked up once. Recycled rows take the holder
		// from their tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_select, null);
			viewHolder.tv_f_char = (TextView) view.findViewById(R.id.tv_first_char);
			viewHolder.tv_nm = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.iv_header = (ImageView) view.findViewById(R.id.iv_head);
			viewHolder.ll_c_info = (LinearLayout) view.findViewById(R.id.ll_contact_info);
			viewHolder.v_line = view.findViewById(R.id.view_line);
			viewHolder.iv_sel = (ImageView) view.findViewById(R.id.iv_selected);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// Example: sort letters A, A, B give sections 65, 65, 66. getPositionForSection(65) is 0
		// and getPositionForSection(66) is 2, so rows 0 and 2 show their letter and hide the
		// divider, while row 1 shows only the divider.
		if (position == getPositionForSection(section) && !StringUtils.isEmpty(mContent.getSortLetters())) {
			viewHolder.tv_f_char.setVisibility(View.VISIBLE);
			viewHolder.tv_f_char.setText(mContent.getSortLetters());
			viewHolder.v_line.setVisibility(View.GONE);
		} else {
			viewHolder.tv_f_char.setVisibility(View.GONE);
			viewHolder.v_line.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(mContent.getNm())) {
			viewHolder.tv_nm.setText(mContent.getNm());
		} else {
			viewHolder.tv_nm.setText("");
		}
		if (!StringUtils.isEmpty(mContent.getImg())) {
			ImageLoader.getInstance().displayImage(mContent.getImg(), viewHolder.iv_header, ImageUtil.getHeadFOptionsInstance());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_header);
			viewHolder.iv_header.setImageResource(R.drawable.head_no);
		}

		viewHolder.ll_c_info.setTag(mContent);
		// The contact is read back from the view tag that was set just above.
		viewHolder.ll_c_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContactModel cm = (ContactModel) v.getTag();
				act.changeFriend(cm);
			}
		});
		// The check state is recomputed on every bind from act.imgMap, so a redraw is needed to
		// show a changed selection.
		if (act.imgMap.containsKey(mContent.getOid())) {
			viewHolder.iv_sel.setImageResource(R.drawable.icon_checkbox_active);
		} else {
			viewHolder.iv_sel.setImageResource(R.drawable.icon_checkbox);
		}
		return view;
	}

	/**
	 * Returns the character code of the first sort letter, without changing its case. Null or
	 * empty sort letters map to '#', which is code 35.
	 */
	public int getSectionForPosition(int position) {
		String sortStr = list.get(position).getSortLetters();
		// 无排序字母时归入 "#"
		if (sortStr == null || sortStr.length() == 0) {
			return '#';
		}
		return sortStr.charAt(0);
	}

	/**
	 * Scans from the top, uppercasing each first letter and treating a missing one as '#', and
	 * returns the first matching index or -1. getView calls it for every row, so each bind costs a
	 * pass over the list.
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

	/**
	 * No section objects are supplied. The headers come from the sort letters in getView instead.
	 */
	public Object[] getSections() {
		return null;
	}

	final static class ViewHolder {

		/** 头像字母 */
		TextView tv_f_char;

		/** 用户名称 */
		TextView tv_nm;

		/** 用户头像 */
		ImageView iv_header;

		/** 选中样式 */
		ImageView iv_sel;

		/** 条目布局 */
		LinearLayout ll_c_info;

		/** 分割线 */
		View v_line;
	}
}
