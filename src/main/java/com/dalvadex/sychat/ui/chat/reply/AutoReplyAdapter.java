/*
 * Adapts a list of AutoReplyModel entries to a RecyclerView, inflating each row into an
 * AutoReplyView and filling it with fillData. The listener set through setOnItemClickListener gets
 * both taps and long presses, each reporting the row position captured when the row was bound. The
 * list is a public field, and every count and bind reads it directly.
 */
package com.dalvadex.sychat.ui.chat.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.zenbetec.sydal.model.group.AutoReplyModel;

import java.util.List;

public class AutoReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public  List<AutoReplyModel> list;
    private Context mContext;
    private OnItemOnClickListener addOnItemOnClickListener;

    public AutoReplyAdapter(Context mContext, List<AutoReplyModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException at this point.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AutoReplyView itemViewHolder = (AutoReplyView) holder;
        //填充数据
        itemViewHolder.fillData(mContext, list.get(position), position);
        // Both handlers are attached only when a listener already exists at bind time. Rows bound
        // earlier stay unclickable until they are rebound.
        if (addOnItemOnClickListener != null) {
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the position from bind time. It differs from the current index if
                    // items were inserted or removed without a rebind.
                    addOnItemOnClickListener.onItemOnClick(itemViewHolder.itemView, position);
                }
            });
            itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    addOnItemOnClickListener.onItemLongOnClick(itemViewHolder.itemView, position );
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the index, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view on its own.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_auto_reply, parent, false);
        AutoReplyView itemViewHolder = new AutoReplyView(v);
        return itemViewHolder;
    }

    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }

    /**
     * 定义接口， 实现点击事件
     */
    public interface OnItemOnClickListener {
        void onItemOnClick(View view, int position);
        void onItemLongOnClick(View view, int position);
    }
}
