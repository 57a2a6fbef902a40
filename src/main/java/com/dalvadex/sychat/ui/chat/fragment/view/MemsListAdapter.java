/*
 * Adapts a list of ContactModel admins to a RecyclerView with a single row type. Each row is
 * inflated into a MemsListView, filled through fillData with the owner id, and given a click
 * handler. The handler forwards the row's oid to the listener set by setOnItemClickListener.
 */
package com.dalvadex.sychat.ui.chat.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class MemsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ContactModel> list;
    private Context mContext;
    private String adminId;
    private OnItemOnClickListener addOnItemOnClickListener;

    public MemsListAdapter(Context mContext, List<ContactModel>list,String adminId) {
        this.mContext = mContext;
        this.list = list;
        this.adminId = adminId;
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so a null list throws NullPointerException here when the
        // RecyclerView asks for the row count.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MemsListView itemViewHolder = (MemsListView) holder;
        //填充数据
        itemViewHolder.fillData(mContext, list.get(position),adminId);
        // The listener is checked only at bind time. A row bound before setOnItemClickListener has
        // no click handler until it is bound again.
        if (addOnItemOnClickListener != null) {
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time but the list is read at click time. If
                    // the list changes without a rebind, the click reports whichever oid now sits
                    // at that index.
                    addOnItemOnClickListener.onItemOnClick(itemViewHolder.itemView, list.get(position).getOid());
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it is not stable when items move or are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_chat_amdin_view, parent, false);
        MemsListView itemViewHolder = new MemsListView(v);
        return itemViewHolder;
    }

    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }

    /**
     * 定义接口， 实现点击事件
     */
    public interface OnItemOnClickListener {
        void onItemOnClick(View view, String oid);
    }
}
