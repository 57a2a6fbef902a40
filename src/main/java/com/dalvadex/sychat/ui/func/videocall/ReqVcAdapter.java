/*
 * Feeds a list of contacts to a RecyclerView, inflating one row per contact and handing each row
 * holder its contact plus the owning activity, whose selection map decides how the row is drawn.
 * The list is held by reference and can be swapped through setList, after which the caller must
 * notify the adapter.
 */
package com.dalvadex.sychat.ui.func.videocall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class ReqVcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ContactModel> list = null;
    private ReqVideoCallAct act;

    public ReqVcAdapter(ReqVideoCallAct act, List<ContactModel> datas) {
        this.act = act;
        this.list = datas;
    }

    public void setList(List<ContactModel> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null by the time the RecyclerView asks for a count.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ContactModel cnt1 = list.get(pos);
        ReqVcView viewHolder = (ReqVcView) holder;
        viewHolder.fillData(act, cnt1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater aLayoutInflater = LayoutInflater.from(act);
        View aView = aLayoutInflater.inflate(R.layout.item_req_vc, parent, false);
        return new ReqVcView(aView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means every holder comes from onCreateViewHolder, so the cast to
        // ReqVcView in onBindViewHolder always holds.
        return 1;
    }


}
