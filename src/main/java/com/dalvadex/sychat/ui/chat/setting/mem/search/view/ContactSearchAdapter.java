/*
 * ListView adapter for contact search results, drawn from a list that the caller owns and refills.
 * Rows are recycled through a ViewHolder kept in the view tag. Each row shows a name (falling back
 * to the phone number), an avatar or a placeholder, and a divider on every row but the first. A
 * tap forwards the row position to IMyContactListener.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.search.view;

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
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {
	private Context mContext;
	/** 摘要数据 */
	private List<ContactModel> list = null;

	private IMyContactListener contactListener;

	public ContactSearchAdapter(Context mContext, List<ContactModel> list, IMyContactListener contactListener) {
		this.mContext = mContext;
		// Keeps the caller's list itself, so changes made there followed by notifyDataSetChanged
		// are what getCount and getView see.
		this.list = list;
		this.contactListener = contactListener;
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
		// Only a new row inflates and looks up its children. A recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_search_contact, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			viewHolder.ll_cont_info = (LinearLayout) view.findViewById(R.id.ll_contact_info);
			viewHolder.view_line = view.findViewById(R.id.view_line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The first row has no divider above it.
		if (position == 0) {
			viewHolder.view_line.setVisibility(View.GONE);
		} else {
			viewHolder.view_line.setVisibility(View.VISIBLE);
		}
		// Display text order is name, then phone number, then empty. Empty text is set explicitly
		// so a recycled row does not keep the previous name.
		if (!StringUtils.isEmpty(mContent.getNm())) {
			viewHolder.tv_name.setText(mContent.getNm());
		} else if (!StringUtils.isEmpty(mContent.getTel())) {
			viewHolder.tv_name.setText(mContent.getTel());
		} else {
			viewHolder.tv_name.setText("");
		}
		if (!StringUtils.isEmpty(mContent.getImg())) {
			ImageLoader.getInstance().displayImage(mContent.getImg(), viewHolder.iv_head, ImageUtil.getHeadFOptionsInstance());
		} else {
			// A pending load for a recycled row is cancelled first, so it cannot overwrite the
			// placeholder later.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_head);
			viewHolder.iv_head.setImageResource(R.drawable.head_no);
		}

		viewHolder.ll_cont_info.setTag(mContent);
		// The listener is replaced on every bind so that the captured position matches the row now
		// shown. The second argument is always an empty string.
		viewHolder.ll_cont_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactListener.onItemClick(position, "");

			}
		});
		return view;
	}

	final static class ViewHolder {
		/** 用户名称 */
		TextView tv_name;
		/** 用户头像 */
		ImageView iv_head;
		/** 整个Item布局LinearLayout */
		LinearLayout ll_cont_info;
		/** 分割线 */
		View view_line;
	}

	public interface IMyContactListener {

		public void onItemClick(int position, String addStr);
	}

}
