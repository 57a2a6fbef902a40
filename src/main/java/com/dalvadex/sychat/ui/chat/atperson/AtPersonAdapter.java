/*
 * Feeds a list of contact models into a RecyclerView, one row per entry, each row built from the
 * item_at_person layout and filled by AtPersonView.fillData. One listener, set through
 * setOnItemClickListener, receives taps and long presses along with the row's position.
 */
package com.dalvadex.sychat.ui.chat.atperson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class AtPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemOnClickListener addOnItemOnClickListener;
    /**
     * Public and read directly by every callback, so it must be non-null, and the adapter has to
     * be notified of changes before rows show them.
     */
    public List<ContactModel> list;

    public AtPersonAdapter(Context mContext, List<ContactModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns AtPersonView and there is a
        // single view type.
        AtPersonView addDeleteView = (AtPersonView) holder;
        addDeleteView.fillData(mContext, list.get(position), position);
        // Handlers are attached only if a listener is already set when the row binds; rows bound
        // earlier stay without them until rebound. The position passed on is the one captured
        // here, not re-read at click time.
        if (addOnItemOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOnItemOnClickListener.onItemOnClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    addOnItemOnClickListener.onItemLongOnClick(holder.itemView, position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_at_person, parent, false);
        return new AtPersonView(view);
    }

    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(View itemView, int position);

        void onItemLongOnClick(View itemView, int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
