/*
 * Feeds a grid of image cells from a list of strings, recycling each cell's views through a
 * ViewHolder kept in the view's tag. A non-empty http string is loaded from the network with the
 * empty icon as placeholder, any other non-empty string shows the empty icon, and an empty string
 * shows the add-image icon. The delete icon stays invisible in every case, and tapping a cell's
 * image calls the activity's doPickPhoto.
 */
package com.dalvadex.sychat.ui.chat.setting.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.SquareRecmtImageView;

import java.util.List;

public class LRMasterImgGridAdapter extends BaseAdapter {

	private ChatSettingAct act;
	private List<String> images;

	/**
	 * The list is held by reference, not copied, so the grid reflects changes made to it once the
	 * adapter is told to refresh.
	 */
	public LRMasterImgGridAdapter(ChatSettingAct act, List<String> imgs) {
		this.act = act;
		images = imgs;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder;
		// A null convertView means no recycled cell is available, so the layout is inflated and
		// its two views are looked up once and cached in the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(act).inflate(R.layout.item_grid_img_del, null);
			holder.iv_img = (SquareRecmtImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = images.get(position);
		if (!StringUtils.isEmpty(url)) {
			if (StringUtils.isHttp(url)) {
				Glide.with(act.mContext)
						.load(url)
						.dontAnimate()
						.placeholder(R.drawable.icon_empty)
						.into(holder.iv_img);
			} else {
				// Loading through Glide replaces any request still pending on this recycled view.
				Glide.with(act.mContext)
						.load(R.drawable.icon_empty)
						.dontAnimate()
						.into(holder.iv_img);
			}
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.iv_del.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.iv_del.setVisibility(View.INVISIBLE);
			Glide.with(act.mContext)
					.load(R.drawable.icon_lr_add_img)
					.dontAnimate()
					.into(holder.iv_img);
		}

		// A new listener is set on every bind, replacing the one a recycled cell carried.
		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("lrSetting", "doPickPhoto");
				act.doPickPhoto();
			}
		});

		return convertView;

	}

	static class ViewHolder {

		public SquareRecmtImageView iv_img;
		public ImageView iv_del;

	}

}
