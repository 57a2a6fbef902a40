/*
 * Lets the user pick group members to invite to a video call. The member list for the group number
 * passed in the intent is fetched and shown through ReqVcAdapter. Each pick is toggled by
 * changeFriend, which keeps imgMap (contact id to avatar view) and the avatar strip ll_head in
 * step and redraws the list. Picks also arrive as broadcasts carrying a contact. The add button
 * either returns the joined ids to the caller when isCreate is "Y", or sends the invitation and
 * closes on success.
 */
package com.dalvadex.sychat.ui.func.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.mem.AddSearchConAct;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.videocall.UsrsResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReqVideoCallAct extends BaseAct implements View.OnClickListener {
    public static final String TAG = "AddMemListAct";
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.ry)
    RecyclerView ry;
    private LinearLayoutManager tLayoutManager;
    private List<ContactModel> datas = new ArrayList<>();
    private ReqVcAdapter reqVcAdapter;
    /**
     * Selected contacts: key is the contact id, value is the avatar view added to ll_head; row
     * holders read the keys to draw their checkboxes.
     */
    public Map<String, View> imgMap = new HashMap<>();
    private LayoutInflater inflater;
    private MyReceive myReceive;
    private String gno;
    private String isCreate;
    /**
     * Its keys are handed to the search screen as the excluded ids.
     */
    public Map<String, String> existMem = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_video);
        ButterKnife.bind(this, this);
        gno = getIntent().getStringExtra("gno");
        isCreate = getIntent().getStringExtra("isCreate");
        // initView creates the adapter that the getUsrs callback updates, so it must run first.
        initView();
        getUsrs();
    }

    void initView() {
        tv_title.setText(getResources().getString(R.string.lbl_gp_video_ct));
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(this.getString(R.string.lb_add));
        tv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tLayoutManager = new LinearLayoutManager(mContext);
        ry.setLayoutManager(tLayoutManager);
        reqVcAdapter = new ReqVcAdapter(this, datas);
        ry.setAdapter(reqVcAdapter);
        inflater = LayoutInflater.from(mContext);
        myReceive = new MyReceive();
        IntentFilter f = new IntentFilter();
        f.addAction("ACTION_GP_SEARCH_ADD_MEM");
        f.setPriority(Integer.MAX_VALUE);
        // Registered as not exported, so only broadcasts from this app are delivered.
        ContextCompat.registerReceiver(this, myReceive, f, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private void getUsrs() {
        VideoUtils.getUsrs(mContext, gno, new ActionCallbackListener<UsrsResp>() {
            @Override
            public void onSuccess(UsrsResp uResp) {

                // The response list replaces datas, and the adapter is given the new reference
                // because it still holds the old list.
                datas = uResp.getUsrs();
                reqVcAdapter.setList(datas);
                reqVcAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void inviteUsrs() {
        // With nothing selected, a message is shown and no ids are sent or returned.
        if (imgMap.size() == 0) {
            DialogUtils.showMessage(mContext, "请选择成员");
            return;
        }
        if ("Y".equals(isCreate)) {
            Intent intent = new Intent();
            intent.putExtra("oids", getOids());
            // -1 is Activity.RESULT_OK; the caller reads the joined ids from the "oids" extra.
            setResult(-1, intent);
            finish();
        } else {
            VideoUtils.inviteUsrs(mContext, gno, getOids(), new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    ReqVideoCallAct.this.finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            inviteUsrs();
        } else if (id == R.id.ll_search) {
            goToSearch();
        }
    }

    /**
     * Toggles one contact: a selected contact's avatar is removed from ll_head and its entry
     * dropped; otherwise an avatar view is inflated, filled from the image URL or the default
     * head, stored and appended. The whole list is then redrawn so every row's marker matches
     * imgMap.
     */
    public void changeFriend(ContactModel cnt) {
        String tempOid = cnt.getOid();
        if (this.imgMap.containsKey(tempOid)) {
            View tempMember = this.imgMap.get(tempOid);
            if (tempMember != null) {
                this.ll_head.removeView(tempMember);
            }
            this.imgMap.remove(tempOid);
        } else {
            // Inflated without a parent, so the root's layout params from the XML are not applied;
            // addView gives it the strip's default params.
            View aView = inflater.inflate(R.layout.item_circleimage, null);
            ImageView img = aView.findViewById(R.id.iv_head);
            if (!StringUtils.isEmpty(cnt.getImg())) {
                Glide.with(mContext).load(cnt.getImg()).into(img);
            } else {
                img.setImageResource(R.drawable.head_no);
            }
            this.imgMap.put(tempOid, aView);
            this.ll_head.addView(aView);
        }
        if (reqVcAdapter != null) {
            reqVcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the selected ids with "##": each id is prefixed with "##" and the leading two
     * characters are then cut, so ids u1 and u22 build "##u1##u22" and return "u1##u22". Order
     * follows HashMap iteration, not the order of picking, and an empty selection returns an empty
     * string.
     */
    private String getOids() {
        StringBuffer sbOids = new StringBuffer();
        if (this.imgMap.size() > 0) {
            for (String tempOid : this.imgMap.keySet()) {
                sbOids.append("##").append(tempOid);

            }
        }
        if (sbOids.toString().length() > 3) {
            return sbOids.toString().substring(2, sbOids.toString().length());
        } else {
            return sbOids.toString();
        }
    }

    private void goToSearch() {
        // Exclusions and current picks are copied into lists and passed as the "exStr" and
        // "selectStr" extras.
        ArrayList<String> tmpOids = new ArrayList<>(existMem.keySet());
        ArrayList<String> selectOids = new ArrayList<>(this.imgMap.keySet());
        Intent intent = new Intent(mContext, AddSearchConAct.class);
        intent.putStringArrayListExtra("exStr", tmpOids);
        intent.putStringArrayListExtra("selectStr", selectOids);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        this.unregisterReceiver(myReceive);
    }

    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "cnt" contact is ignored; one with it toggles that contact
            // exactly like a row tap, so an already selected contact is deselected.
            if ("ACTION_GP_SEARCH_ADD_MEM".equals(intent.getAction())) {
                ContactModel cnt = (ContactModel) intent.getSerializableExtra("cnt");
                if (cnt != null) {
                    changeFriend(cnt);
                }
            }
        }

    }
}
