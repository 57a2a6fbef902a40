package com.dalvadex.sychat.ui.func.tw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvadex.sychat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The grid of CreateTwAct: the picked images (file paths), or the first frame of the picked video
 * when isVideo. Each cell has a delete mark (act.delPic); a tap on the video plays it
 * (act.playVideo). While more images may be added, a last cell opens the picker
 * (act.showAlertDialog).
 */
public class NewImgGridAdapter extends BaseAdapter {
    /** The kind of post CreateTwAct makes: "V" video, else pictures. */
    public String fromTp;
    public boolean isVideo;

    private CreateTwAct act;
    private List<String> images;
    private DisplayImageOptions options;

    public NewImgGridAdapter(CreateTwAct act, List<String> images, DisplayImageOptions options) {
        this.act = act;
        this.images = images;
        this.options = options;
    }

    @Override
    public int getCount() {
        // a video stands alone; images go up to CreateTwAct.MAX_IMG
        if (isVideo || images.size() >= CreateTwAct.MAX_IMG) {
            return images.size();
        }
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(act).inflate(R.layout.item_grid_img_del, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < images.size()) {
            ImageLoader.getInstance().displayImage("file://" + images.get(position), holder.iv_img, options);
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.delPic(position);
                }
            });
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVideo) {
                        act.playVideo();
                    }
                }
            });
        } else {
            holder.iv_img.setImageResource(R.drawable.icon_lr_add_img);
            holder.iv_del.setVisibility(View.INVISIBLE);
            holder.iv_del.setOnClickListener(null);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.showAlertDialog();
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_img;
        ImageView iv_del;
    }
}
