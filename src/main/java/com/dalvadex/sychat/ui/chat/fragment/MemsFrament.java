/*
 * Shows a full-width admin list dialog for a group chat. The caller passes the admins, the owner
 * id and a callback. onCreateView sizes and locks the window, binds the views and hands the list
 * to MemsListAdapter. Tapping a row closes the dialog and then reports "CLICK" with that row's
 * oid. The cancel icon reports "CANCEL" with null and then closes the dialog.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.fragment.view.MemsListAdapter;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class MemsFrament extends DialogFragment implements View.OnClickListener {

    public Context mContext;
    private IOnClickActionListener onClickActionListener;
    @BindView(R.id.lv_list)
    RecyclerView lv_list;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    private LinearLayoutManager mLayoutManager;
    private List<ContactModel>admins;//群管理员
    private String adminId;//群主id
    private MemsListAdapter mAdapter;

    /**
     * Keeps the caller's list reference and passes that same object to the adapter in
     * onCreateView.
     */
    public MemsFrament(List<ContactModel>admins,String adminId, MemsFrament.IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.admins = admins;
        this.adminId = adminId;
    }

    /**
     * The system uses this constructor when it re-creates the fragment, which leaves every field
     * null; onCreate closes such an instance.
     */
    public MemsFrament() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a rotation, a restored process): the listener and the admins
        // did not come back, so this copy closes; the chat shows the dialog anew where it needs it.
        if (onClickActionListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // A dialog window's features must be requested before its content is set, so this runs
        // before the layout is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        View view = inflater.inflate(R.layout.fmt_chat_mems, container);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the full screen width in pixels, while the height keeps whatever the
        // window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // A transparent window background lets only the inflated layout's own drawing show around
        // the list.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Every back-key event is consumed, so neither Back nor an outside tap closes the dialog.
        // Only a row tap or the cancel icon can close it. Other keys return false and go through
        // as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // mContext must be set here because the layout manager and adapter below are built from
        // it.
        mContext = getContext();
        // Binding must come before lv_list and iv_cancel are used. Otherwise both are still null.
        ButterKnife.bind(this, view);
        mLayoutManager = new LinearLayoutManager(mContext);
        lv_list.setLayoutManager(mLayoutManager);
        //构建adapter
        mAdapter = new MemsListAdapter(mContext, admins,adminId);
        //设置adapter
        lv_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MemsListAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, String oid) {
                // The dialog is dismissed first and the callback runs afterwards, so the listener
                // acts with the dialog already closing.
                hideFrament();
                onClickActionListener.onClick("CLICK", oid);
            }
        });
        iv_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // iv_cancel is the only view registered with this listener, and any other id is ignored.
        // Unlike a row tap, the callback runs here before dismiss().
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            onClickActionListener.onClick("CANCEL", null);
            dismiss();
        }
    }

    private void hideFrament() {
        dismiss();
    }

    /**
     * Reports either "CLICK" with the chosen admin's oid, or "CANCEL" with null data.
     */
    public interface IOnClickActionListener {
        public abstract void onClick(String action, String data);
    }
}
