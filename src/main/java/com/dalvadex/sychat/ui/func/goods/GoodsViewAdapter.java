/*
 * Feeds a list of ProdsModel entries into a RecyclerView, one GoodsListView row per entry, each
 * inflated from item_goods_view. The constructor's flags and group strings, along with the click
 * listener, go unchanged to every fillData call, so the row decides how they are used. The list is
 * kept by reference and is public, so a caller that edits it must call notifyDataSetChanged
 * itself.
 */
package com.dalvadex.sychat.ui.func.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.func.goods.view.GoodsListView;
import com.zenbetec.sydal.model.group.ProdsModel;

import java.util.List;

public class GoodsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private OnItemOnClickListener addOnItemOnClickListener;

    /**
     * This is the same object the caller passed in; GoodsUtils.reloadData clears and refills it in
     * place.
     */
    public List<ProdsModel> list;

    private boolean isChoose;

    private boolean fromRcm;

    private String gno;

    public String goodsTp;

    public  String originGno;

    private String fromGno;

    public GoodsViewAdapter(Context context, List<ProdsModel> list, boolean isChoose, boolean fromRcm, String gno, String goodsTp, String originGno, String fromGno){
        this.context = context;
        this.list = list;
        this.isChoose = isChoose;
        this.fromRcm = fromRcm;
        this.gno = gno;
        this.goodsTp = goodsTp;
        this.originGno = originGno;
        this.fromGno = fromGno;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * There is only one row type, so onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a GoodsListView for every row; the
        // listener is null until setOnItemClickListener is called.
        GoodsListView goodsListView = (GoodsListView) holder;
        goodsListView.fillData(context, list.get(position), position, isChoose, fromRcm, gno, goodsTp, originGno, fromGno, addOnItemOnClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View carView = LayoutInflater.from(context).inflate(R.layout.item_goods_view, parent, false);
        return new GoodsListView(carView);
    }


    public void setOnItemClickListener(OnItemOnClickListener listener) {
        this.addOnItemOnClickListener=listener;
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(int position);
    }
    /**
     * Ids equal positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
