/*
 * Shows a grid of picture thumbnails and opens a picture wall when one is tapped. Web URLs load a
 * thumbnail, while other non-empty strings show a fixed empty icon. Taps pass the public pics list
 * and, when the tapped URL appears in picIdexMap, its index, so the caller must fill both before
 * taps are useful. The picture type, if set, is forwarded to the wall.
 */
package com.dalvadex.sychat.ui.chat.setting.view;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.SquareRecmtImageView;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LRImgGridAdapter extends BaseAdapter {

    Context mContext;
    DisplayImageOptions options;
    List<String> images;
    private String picType;
    private LayoutInflater mInflater;
    /**
     * Starts empty; the adapter itself adds nothing to it, so the list sent to the picture wall is
     * whatever the caller has put here.
     */
    public List<PicWall> pics;
    /**
     * Maps a full picture URL to its position in pics, so the wall can open at the tapped picture.
     */
    public Map<String, Integer> picIdexMap;
    boolean isGpMater = false;

    public LRImgGridAdapter(Context mContext, List<String> images, DisplayImageOptions options, String picType, boolean isGpMater) {
        this.mContext = mContext;
        this.options = options;
        this.images = images;
        this.picType = picType;
        this.isGpMater = isGpMater;
        this.pics = new ArrayList<>();
        this.picIdexMap = new ArrayMap<>();
        mInflater = LayoutInflater.from(this.mContext);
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_recomment_grid_img, null);
            holder.iv_img = (SquareRecmtImageView) view
                    .findViewById(R.id.iv_img);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        String model = images.get(position);
        // Empty entries are made invisible rather than removed, so they still take a grid cell.
        if (!StringUtils.isEmpty(model)) {
            // Only web URLs are loaded, as thumbnails derived from the full URL; other strings
            // show icon_empty.
            if (StringUtils.isHttp(model)) {
                String bmp = StringUtils.getThumbBmpUrl(model);
                ImageLoader.getInstance().displayImage(bmp, holder.iv_img, options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
                holder.iv_img.setImageResource(R.drawable.icon_empty);
            }
            // The tag keeps the full URL, not the thumbnail URL, because picIdexMap is keyed by
            // full URLs.
            holder.iv_img.setTag(model);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String picUrl = v.getTag().toString();
                    Log.e("LrRoom pic", "=====");
                    // A new response is built on each tap from the current contents of pics, so
                    // changes made after the adapter was created are included.
                    pwr = new PicWallResp();
                    pwr.setPics(pics);
                    Intent intent = new Intent(mContext, PicWallAct.class);
                    intent.putExtra("pics", pwr);
                    // Without a mapped URL no index is sent, and the wall falls back to its own
                    // default.
                    if (!StringUtils.isEmpty(picUrl) && picIdexMap.containsKey(picUrl)) {
                        intent.putExtra("index", picIdexMap.get(picUrl));
                    }
                    if (!StringUtils.isEmpty(picType)) {
                        intent.putExtra("type", picType);
                    }
                    mContext.startActivity(intent);
                }
            });
            holder.iv_img.setVisibility(View.VISIBLE);
        } else {
            holder.iv_img.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Holds the response from the most recent tap.
     */
    PicWallResp pwr;

    /**
     * Caches the single image view in the row's tag.
     */
    static class ViewHolder {
        public SquareRecmtImageView iv_img;
    }
}
