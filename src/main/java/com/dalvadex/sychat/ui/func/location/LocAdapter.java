/*
 * A BaseAdapter over a PoiItem list it keeps by reference, so changes the caller makes to that
 * list show on the next redraw. getView reuses rows through a ViewHolder tag. selectItem is the
 * one position that shows the check mark.
 */
package com.dalvadex.sychat.ui.func.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dalvadex.sychat.R;

import java.util.List;

/**
 * Rows of places (name and address) for CreateLocAct and SearchLocAct; the selected row is marked.
 */
public class LocAdapter extends BaseAdapter {
    private List<PoiItem> items;
    private Context context;
    /**
     * -1 marks no row.
     */
    private int selectItem = -1;

    public LocAdapter(List<PoiItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only stores the position; the rows change the next time getView runs.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none comes back for reuse; a reused row brings its
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loc, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = items.get(position);
        holder.tv_title.setText(item.getTitle());
        holder.tv_desc.setText(item.getSnippet());
        // INVISIBLE rather than GONE keeps the mark's space, so the text does not move when the
        // selection changes.
        holder.iv_selected.setVisibility(position == selectItem ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_desc;
        ImageView iv_selected;
    }
}
