/*
 * Shows a group's members page by page and lets them be deleted. onCreate reads the extras and the
 * logged-in user, then initView builds the adapter, adds a scroll listener and registers a
 * receiver. Only after that does the first getGroupAllMem load page 1. Scrolling near the end
 * requests the next page until the server's total is reached. Deletions confirmed here, or
 * reported by the search screen through ACTION_GP_SEARCH_DEL_MEM, both pass through delMemSuccess,
 * which drops the member and broadcasts ACTION_GP_DEL_MEM.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.mem.view.RmMenAdapter;
import com.dalvadex.sychat.ui.chat.utils.LinkUtils;
import com.dalvadex.sychat.ui.fri.utils.LoadContactUtils;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GpMemberModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoveMemListAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "RemoveMemListAct";

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.lv)
    RecyclerView lv;
    public GroupModel gp;
    /**
     * Copied from isAntorOrAdmin in initView and handed to the adapter.
     */
    private boolean isMaster = false;
    private RmMenAdapter adapter;
    /**
     * Shared with the adapter and handed to the search screen through gpInfoModel.
     */
    private List<ContactModel> mems;
    //是否正在加载中
    private boolean isLoading = false;
    /**
     * Page of the first member request, then the pn the server returns; loading more asks for the
     * page after it.
     */
    private int currenPage=1;
    /**
     * Page total from the server's pt; it stays 0 until the first reply, so no extra page loads
     * before then.
     */
    private int allPage;
    private String atPeople;
    private String bcType;
    public boolean isAntorOrAdmin = false;
    private LoginUserModel user;
    private MyReceive myReceiver;
    public GpInfoModel gpInfoModel;
    /**
     * Set during a search tap and cleared one second later by cancelClick, so rapid taps open one
     * search screen.
     */
    public boolean isClicking;
    public String addUserStatus;
    public String sUsrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remove_mem_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this);
        gp = (GroupModel) getIntent().getSerializableExtra("gp");
        atPeople = getIntent().getStringExtra("mark");
        bcType = getIntent().getStringExtra("bcType");
        isAntorOrAdmin = getIntent().getBooleanExtra("isAntorOrAdmin",false);
        addUserStatus = getIntent().getStringExtra("addUserStatus");
        sUsrUrl = getIntent().getStringExtra("searchUsrUrl");
        user = UserDao.getLoginUserInfo(AppConfig.getDb());
        initView();
        getGroupAllMem();
    }

    void initView() {
        tv_title.setText("成员");
        ll_search.setVisibility(View.GONE);
        ll_search.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        // A search link takes precedence over the mark mode that selects people to notify.
        if (!StringUtils.isEmpty(sUsrUrl)) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(R.drawable.icon_contact_search);
        } else if (atPeople != null && !StringUtils.isEmpty(atPeople)) {
            tv_title.setText(getString(R.string.lb_select_noti_p));
            iv_right.setVisibility(View.VISIBLE);
        }
        if (isAntorOrAdmin) {
            isMaster = true;
        }
        mems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        lv.setLayoutManager(layoutManager);
        adapter = new RmMenAdapter(this, mems, isMaster,user,gp);
        lv.setAdapter(adapter);
        // Near the end of the list the next page is loaded, until the server's page total.
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 members loaded, a last visible position of 18 or more triggers
                // a load. isLoading is set first, so getGroupAllMem asks for currenPage + 1 and
                // later scroll events start no duplicate request.
                if (!isLoading && currenPage < allPage
                        && layoutManager.findLastVisibleItemPosition() >= mems.size() - 2) {
                    isLoading = true;
                    getGroupAllMem();
                }
            }
        });

        myReceiver = new MyReceive();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GP_SEARCH_DEL_MEM");//添加要接收的广播
        // Registered with the highest priority in initView and unregistered in onDestroy.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The right icon acts only when a search link was supplied.
        if (id == R.id.iv_right && !StringUtils.isEmpty(sUsrUrl)) {
            LinkUtils.toWeb(mContext,null,sUsrUrl);

        } else if (id == R.id.iv_left) {
            finish();

        } else if (id == R.id.ll_search) {//搜索
            if (isClicking) return;
            isClicking = true;
            cancelClick();
            goToSearch();

        }
    }

    public void cancelClick() {

        // The Handler is created on the main thread, so the flag is reset there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    private void goToSearch() {
        // gpInfoModel is first built here, so ACTION_GP_DEL_MEM broadcasts carry null until a
        // search has been opened.
        gpInfoModel = new GpInfoModel();
        gpInfoModel.setMem(mems);
        gpInfoModel.setAddUserStatus(addUserStatus);
        Intent intent = new Intent(mContext, RmSearchMemAct.class);
        intent.putExtra("gf", gpInfoModel);
        intent.putExtra("gp", gp);
        intent.putExtra("bcType", bcType);
        intent.putExtra("isAntorOrAdmin", isAntorOrAdmin);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        // Dismisses any progress dialog shown under this screen's tag.
        DialogUtils.disProgress(TAG);
    }

    public void showDelMemDialog(ContactModel mem){
        DialogUtils.showConfirmDialog(mContext, getString(R.string.msg_comfirm_del_mem), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared dialog is closed before the remote delete starts.
                DialogUtils.myDialog.dismiss();
                delMem(mem.getOid());
            }
        }, null);

    }

    public void delMem(String oid){
        // On failure nothing changes, so the member stays in the list.
        LoadContactUtils.delGpListMem(mContext, oid, gp, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                delMemSuccess(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * data is the id of the removed member. Only the first matching entry is removed, and an empty
     * id does nothing, not even the broadcast.
     */
    private void delMemSuccess(String data) {
        if (!StringUtils.isEmpty(data)) {
            Iterator<ContactModel> iterator = mems.iterator();
            while (iterator.hasNext()) {
                if (data.equals(iterator.next().getOid())) {
                    iterator.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            Intent closeIntent = new Intent("ACTION_GP_DEL_MEM");
            closeIntent.putExtra("gpInfo", gpInfoModel);
            sendBroadcast(closeIntent);

        }
    }

    void getGroupAllMem() {
        // isLoading is true only when the scroll listener started this call, so the first call
        // asks for page 1 and later calls ask for the page after the last one received.
        LoadContactUtils.getGroupAllMem(mContext, gp, isLoading ? currenPage + 1 : currenPage,new ActionCallbackListener<GpMemberModel>() {
            @Override
            public void onSuccess(GpMemberModel memData) {
                // The server's page number replaces the local one. For example, after requesting
                // page 2 with pn 2 and pt 3 returned, one more load is allowed.
                currenPage = memData.getPn();
                allPage = memData.getPt();
                if (memData.getMem() != null && memData.getMem().size() > 0) {
                    mems.addAll(memData.getMem());
                    adapter.notifyDataSetChanged();
                }
                // Cleared on both success and failure so that later scrolls can load again.
                isLoading = false;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;
            }
        });
    }

    /**
     * Receives deletions made on the search screen; the removed member's id arrives in the "oid"
     * extra.
     */
    protected class MyReceive extends BroadcastReceiver {//创建一个广播接收者
        @Override
        public void onReceive(Context context, Intent intent) {
            //通过传过来的参数，做一些更新的操作
            if ("ACTION_GP_SEARCH_DEL_MEM".equals(intent.getAction())) {
                String st = intent.getStringExtra("oid");
                if(!StringUtils.isEmpty(st)){
                    delMemSuccess(st);
                }
            }

        }
    }
}
