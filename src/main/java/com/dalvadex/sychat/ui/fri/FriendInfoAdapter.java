/*
 * Feeds a list of image URLs to a grid, one cell per URL, and makes each cell open a picture wall
 * when tapped. The constructor turns the URLs into a PicWall list and a URL-to-position map once.
 * getView loads each URL through the shared Universal Image Loader instance and attaches a click
 * handler that starts PicWallAct with that list and the tapped image's index.
 */
package com.dalvadex.sychat.ui.fri;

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
import com.dalvadex.sychat.ui.func.PicWallUtils;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.SquareRecmtImageView;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendInfoAdapter extends BaseAdapter {
	private FriendInfoAct act;
	private DisplayImageOptions options;
	private List<String> images;
	private List<PicWall> pics;// 载入预览url地址
	/**
	 * Looked up with the tapped URL. A URL absent from the map starts PicWallAct with no index
	 * extra.
	 */
	private Map<String, Integer> picIdexMap;
	private ImageLoader mLoader = ImageLoader.getInstance();


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private LayoutInflater mInflater;
	private Context mContext;
	
	public FriendInfoAdapter(FriendInfoAct act, List<String> images,
			DisplayImageOptions options) {
		this.act = act;
		mContext = act;
		this.options = options;
		this.images = images;
		// The picture wall that a tap opens, and each URL's place in it.
		pics = new ArrayList<PicWall>();
		picIdexMap = new HashMap<String, Integer>();
		// Built only here, so what a tap opens reflects images as it stood at construction. If the
		// list changes and notifyDataSetChanged runs, the grid updates but the wall does not.
		PicWallUtils.setPicWallFromPersonImg(images, pics, picIdexMap);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder = new ViewHolder();
		View view = mInflater.inflate(R.layout.item_recomment_grid_img,
				null);
		viewHolder.iv_img = (SquareRecmtImageView) view
				.findViewById(R.id.iv_img);
		view.setTag(viewHolder);

			String image = images.get(position);
				// An empty URL returns the cell with nothing loaded and no click handler, so
				// tapping it does nothing.
				if (StringUtils.isEmpty(image)) return view;
				mLoader.displayImage(image, viewHolder.iv_img,
						options);
				// The URL is kept as the view's tag so the click handler can read which image was
				// tapped and use it as the key into picIdexMap. If the map holds that URL with
				// value 2, PicWallAct starts with index 2.
				viewHolder.iv_img.setTag(image);
				viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = v.getTag().toString();
						PicWallResp resp = new PicWallResp();
						resp.setPics(pics);
						Intent intent = new Intent(mContext,
								PicWallAct.class);
						intent.putExtra("pics", resp);
						if (!StringUtils.isEmpty(url)) {
							if (picIdexMap.containsKey(url)) {
								intent.putExtra("index",
										picIdexMap.get(url));
							}
						}
						mContext.startActivity(intent);
					}
				});
				viewHolder.iv_img.setVisibility(View.VISIBLE);
		return view;
	}

	static class ViewHolder {
		SquareRecmtImageView iv_img;
		ImageView iv_del;
		File file;
	}
}
