/*
 * Supplies the image cells of a grid that previews one picture message, one cell per entry in
 * images. getView reuses a per-cell ViewHolder, sizes new cells from bWidth, and shows a +N count
 * on the last cell when pics has more than three entries. It loads each entry either from the
 * network through Glide or from a local file. A tap on any cell sends the message's whole image
 * list, not the tapped position, and the shared isClicking flag lets only one tap per second
 * through for the whole adapter.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.SquareRecmtImageView;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.openpic.PicWall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewTwImageGridAdapter extends BaseAdapter {
    private List<String> images;
	private Context mContext;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private String picType;
	private List<PicWall> pics;
	private ImageLoader mLoader = ImageLoader.getInstance();

	private MsgModel msg;

	private ForbiddenModel forbidden;

	/**
	 * Public and shared by every cell; cancelClick clears it 1000 ms after a tap.
	 */
	public boolean isClicking = false;

	public NewTwImageGridAdapter(Context mContext, MsgModel msg,
									 List<String> images,
									 DisplayImageOptions options,
									 List<PicWall> pics,
									 Map<String, Integer> picIdexMap,
									 String picType, ForbiddenModel forbidden,
									 int bWidth) {
		this.mContext = mContext;
		this.options = options;
		this.images = images;
		this.msg = msg;
		this.pics = pics;
		this.picIdexMap = picIdexMap;
		this.picType = picType;
		this.forbidden = forbidden;
		this.bWidth = bWidth;
		this.mInflater = LayoutInflater.from(mContext);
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

	private int bWidth;
	private Map<String, Integer> picIdexMap;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_grid_img_new, null);
			holder.iv_img = (SquareRecmtImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_cnt = (TextView) convertView.findViewById(R.id.tv_cnt);

			convertView.setTag(holder);
			// Cells are a third of bWidth wide, with height width / 0.47. For example, bWidth 300
			// gives 100 by (int) 212.77 = 212. A bWidth of 0 or less keeps the inflated layout's
			// size.
			if (bWidth > 0) {
				convertView
						.setLayoutParams(new FrameLayout.LayoutParams(bWidth
								/ 3, (int) ((bWidth) / 3 / 0.47)));
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With pics of size 5, the last images cell reads +2, the number of pictures beyond the
		// three shown.
		if (pics.size() > 3 && images.size() - 1 == position) {
			holder.tv_cnt.setVisibility(View.VISIBLE);
			holder.tv_cnt.setText("+" + (pics.size() - 3));
		} else {
			holder.tv_cnt.setVisibility(View.GONE);
		}
		String tag = images.get(position);
		if (!StringUtils.isEmpty(tag)) {
			if (StringUtils.isHttp(tag)) {
				tag = StringUtils.getThumbBmpUrl(tag);
				Glide.with(mContext)
						.load(tag)
						.dontAnimate()
						.placeholder(R.drawable.icon_empty_h)
						.into(holder.iv_img);
			} else {
				// Clearing any Glide request first stops a network load started for a recycled
				// cell from overwriting the local bitmap.
				Glide.with(mContext).clear(holder.iv_img);
				holder.file = new File(tag);
				if (holder.file.exists()) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decodes at a quarter of each dimension to limit memory, e.g. 4000x3000
						// becomes 1000x750. A failed decode or a missing file shows icon_empty.
						options.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeFile(tag, options);
						if (bitmap != null) {
							holder.iv_img.setImageBitmap(bitmap);
						} else {
							holder.iv_img.setImageResource(R.drawable.icon_empty);
						}
					} catch (Exception e) {
						holder.iv_img.setImageResource(R.drawable.icon_empty);
					}
				} else {
					holder.iv_img.setImageResource(R.drawable.icon_empty);
				}

			}
			holder.iv_img.setEnabled(true);
			holder.iv_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {		
					
					Log.d("TAG","======="+msg.getMsg());
					// Taps arriving while the flag is set are dropped.
					if(isClicking){
						return;
					}
					isClicking = true;
					cancelClick();
					// The photo and read broadcasts are sent only when the message body is
					// non-empty, and the text extra is added only when the parsed card has
					// content.
					if (!StringUtils.isEmpty(msg.getMsg())) {
						PicModel pic = PicModel.fromJson(msg.getMsg());
						Intent intent = new Intent("ACTION_PLAY_PHOTO");
						intent.putExtra("mid",msg.getMid());
						intent.putExtra("gno",msg.getGno());
						if (pic.getCon() != null) {
							intent.putExtra("text",pic.getCon());
						}
						intent.putStringArrayListExtra("list", (ArrayList<String>) pic.getImgs());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

						Intent intent_read = new Intent("ACTION_CHAT_READ_WEB");
						intent_read.putExtra("gmid",msg.getGmid());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_read);
					}
				}
			});
			holder.iv_img.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space in the grid.
			holder.iv_img.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void cancelClick(){
		// The Handler is bound to the calling thread's looper, which here is the UI thread of the
		// click, so the flag is reset on that same thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicking = false;
			}
		},1000);
	}

	static class ViewHolder {
		SquareRecmtImageView iv_img;
		TextView tv_cnt;
		File file;
	}
}
