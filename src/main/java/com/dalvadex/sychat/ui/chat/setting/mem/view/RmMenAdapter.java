/*
 * Feeds a RecyclerView with one row per group member. Every row is a RemoveMemView inflated from
 * item_remove_mem. Binding hands each row its contact and position, together with state shared by
 * all rows: the activity, whether the viewer is master, the logged-in user, the group and a
 * broadcast type. The broadcast type is read once from the launching intent.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.mem.RemoveMemListAct;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginUserModel;

import java.util.List;

/**
 * All items use one view type and one holder class, so no per-position layout choice is made.
 */
public class RmMenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RemoveMemListAct act;
    private List<ContactModel> list = null;
    private boolean isMaster = false;
    private LoginUserModel user;
    private String bcType;
    private GroupModel gp;

    public RmMenAdapter(RemoveMemListAct act, List<ContactModel> list, boolean isMaster, LoginUserModel user, GroupModel gp) {
        this.act = act;
        this.list = list;
        this.isMaster = isMaster;
        this.user = user;
        // The activity must already carry its launching intent; if the "bcType" extra is absent,
        // null is passed on to every row.
        bcType = act.getIntent().getStringExtra("bcType");
        this.gp = gp;
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so changes the caller makes to it show up here once the
        // adapter is notified.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ContactModel model = list.get(i);
        ((RemoveMemView) viewHolder).fillData(act, list.get(i), i, isMaster, user, bcType, gp);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int view) {
        // The parent is passed so the item gets the right layout params, but the row is not
        // attached; RecyclerView attaches it itself.
        View viewItem = LayoutInflater.from(act).inflate(R.layout.item_remove_mem, viewGroup, false);
        // onBindViewHolder casts every holder to RemoveMemView, which holds only because this is
        // the sole holder type created.
        return new RemoveMemView(viewItem);
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type means any recycled holder can be reused for any position.
        return 1;
    }


    @Override
    public long getItemId(int i) {
        // The id is the position, so a contact's id changes whenever rows are inserted or removed
        // above it.
        return i;
    }
}
