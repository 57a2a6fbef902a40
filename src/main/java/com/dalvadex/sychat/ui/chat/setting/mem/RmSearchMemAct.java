/*
 * Lets a user search the members of one group by name on the server and remove a member from the
 * results. onCreate reads the group, its info and the logged-in user, then initView builds the
 * result list and its adapter and wires the search key and buttons. A search clears sList and
 * posts the keyword; the response refills sList, which backs the adapter. Deleting runs
 * showDelMemDialog, then delMem, then delMemSuccess, which drops the member from both lists and
 * broadcasts its oid. isLoading allows only one delete request at a time.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.mem.view.RmSearchMemAdapter;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.RespData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GpMemberModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;

public class RmSearchMemAct extends BaseAct implements View.OnClickListener {

    private static final String TAG = "RmSearchMemAct";

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.lv_contacts)
    ListView lv_contacts;

    /**
     * Shows sList; it gets isMaster as a value when it is built, so later changes to isMaster do
     * not reach it.
     */
    public RmSearchMemAdapter adapter;

    public List<ContactModel> srcList; // 原始联系人数据
    public List<ContactModel> sList; // 搜索框下面的匹配的数据信息

    /**
     * Set only by dealAdmin, when the login user's uoid equals the group's oid.
     */
    private boolean isMaster = false;

    /**
     * Read from the "isAntorOrAdmin" intent extra and false when the extra is missing.
     */
    public boolean isAntorOrAdmin=false;

    public GroupModel groupModel;

    /**
     * Set before a delete request is sent and cleared in its handler on every outcome, so a second
     * delete is refused while one is pending.
     */
    private boolean isLoading = false;

    public GpInfoModel gpInfoModel;

    public LoginUserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        ButterKnife.bind(this,this);
        // Both extras may be absent; dealAdmin, searchMem and delMem check groupModel for null
        // before using it.
        gpInfoModel= (GpInfoModel) getIntent().getSerializableExtra("gf");
        groupModel= (GroupModel) getIntent().getSerializableExtra("gp");
        user = UserDao.getLoginUserInfo(AppConfig.getDb());
        isAntorOrAdmin=getIntent().getBooleanExtra("isAntorOrAdmin",false);
        // Must run after the fields above are set, because dealAdmin reads user and groupModel.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    void initView() {
        srcList = new ArrayList<>();
        sList = new ArrayList<>();
        // Runs before the adapter is built so that the adapter receives the final isMaster value.
        dealAdmin();
        adapter = new RmSearchMemAdapter(this, sList, isMaster,user);
        lv_contacts.setAdapter(adapter);
        et_search.setFocusableInTouchMode(true);
        // Shows a search key on the soft keyboard, whose press reaches MyContactListener.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new MyContactListener());
        tv_cancel.setOnClickListener(this);
        iv_del.setOnClickListener(this);
    }

    private class MyContactListener implements TextView.OnEditorActionListener {
        private String etSContent;

        public MyContactListener() {
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Old results are cleared on every key action, so a rejected or failed search leaves
            // the list empty.
            sList.clear();
            adapter.notifyDataSetChanged();
            // Dismisses any progress dialog still open under this screen's tag before a new search
            // starts.
            DialogUtils.disProgress(TAG);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            // The text is trimmed first, so "  ab " becomes "ab", has length 2 and is searched,
            // while "a" gets the minimum-length message.
            etSContent = et_search.getText().toString().trim();
            if (etSContent != null) {
                if (etSContent.length() >= 2) {
                    searchMem(etSContent);
                    if (etSContent.length() == 0) {
                        iv_del.setVisibility(View.INVISIBLE);
                    } else {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtils.showMessage(mContext, "搜索关键字不能少于2个字");
                }
            }
            // Returning true consumes the action for every action id, including ones that are not
            // the search key.
            return true;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_del:
                // Only the text is cleared; the current results stay in the list.
                et_search.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }


    /**
     * 处理是否显示管理员权限
     */
    private void dealAdmin() {
        // isMaster stays false if the user, the user's uoid, the group or its oid is missing or
        // empty.
        if (user!=null&&!StringUtils.isEmpty(user.getUoid())){
            if (groupModel!=null&&!StringUtils.isEmpty(groupModel.getOid())&&user.getUoid().equals(groupModel.getOid())){
                isMaster=true;
            }
        }

    }

    /**
     * 查找群成员
     *
     * @param key 搜索关键字
     */
    private void searchMem(String key) {
        // The search needs a network connection, a group and its gno; if any is missing,
        // msg_err_600 is shown and no request is sent.
        if (NetUtils.isNetworkConnected(mContext) && groupModel != null && groupModel.getGno() != null) {
            RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/group/325168");
            params.addBodyParameter("gno", groupModel.getGno());
            // The page is fixed at "1", so each search makes exactly one request.
            params.addBodyParameter("pn", "1");
            params.addBodyParameter("nm", key);

            DialogUtils.showProgress(TAG, mContext, "", false);
            // The handler is created on the UI thread, so the response arrives there and may touch
            // views and sList directly.
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj == null) {
                        DialogUtils.showMessage(mContext, "查询失败");
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            // The response text is parsed into a model; if parsing gives null the
                            // handler returns without any message.
                            GpMemberModel model = GpMemberModel.fromJson(msg.obj.toString());
                            if (model == null) return;
                            List<ContactModel> gms = model.getMem();
                            // An empty or missing member list shows a confirm dialog, and the list
                            // stays empty from the earlier clear.
                            if (gms != null && gms.size() > 0) {
                                sList.clear();
                                sList.addAll(gms);
                                adapter.notifyDataSetChanged();
                            } else {
                                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_search_result_isempty));
                            }

                            break;
                        default:
                            DialogUtils.showMessage(mContext, "查询失败");
                            break;
                    }
                }
            }, null, null);


        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
        }
    }



    /**
     * The confirm button deletes the member by oid and the cancel button only closes; both close
     * the shared DialogUtils.myDialog.
     */
    public void showDelMemDialog(final ContactModel mem) {
        DialogUtils.showConfirmDialog(mContext, getString(R.string.msg_comfirm_del_mem), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delMem(mem.getOid());
                DialogUtils.myDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
            }
        });
    }

    public void delMem(final String delOid) {

        if (NetUtils.isNetworkConnected(mContext)) {
            if (isLoading) {
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
                return;
            }
            isLoading = true;
            // gno is added only when it is non-empty, while the single oid is always sent as
            // "oids".
            RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/group/956987");
            if (groupModel != null && !StringUtils.isEmpty(groupModel.getGno())) {
                params.addBodyParameter("gno", groupModel.getGno());
            }
            params.addBodyParameter("oids", delOid);
            // The deleted oid is stored as the request id and passed to HttpPost, and the handler
            // reads it back from msg.obj to know which member to remove.
            RespData respData = new RespData();
            respData.setReqId(delOid);

            DialogUtils.showProgress(TAG, mContext, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    // The flag is cleared before the result is checked, so a failed or empty
                    // response still allows a new delete.
                    isLoading = false;
                    if (msg.obj == null) {
                        DialogUtils.showMessage(mContext, "失败");
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            GpMemberModel model = GpMemberModel.fromJson(msg.obj.toString());
                            RespData obj = (RespData) msg.obj;
                            if (model != null) {
                                // Only an error value of "0" counts as success; any other value or
                                // a null model shows msg_err_server.
                                if ("0".equals(model.getError())) {
                                    String reqId = obj.getReqId();
                                    delMemSuccess(reqId);
                                } else {
                                    DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                }
                            } else {
                                DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                            }
                            break;
                        default:
                            DialogUtils.showMessage(mContext, "失败");
                            break;
                    }

                }
            }, respData, null);
        } else {
            // Without a network connection the request is not sent and isLoading stays unchanged.
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }


    }

    /**
     * Built on the UI thread with the activity, so the background removal in delMemSuccess sends a
     * message here to refresh the adapter on the main thread.
     */
    Handler refreshListView = new Handler() {
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Removes the member from the displayed list on the UI thread and from the source list on a
     * background executor, then refreshes the list. The
     * broadcast is sent right away and does not wait for the removal. An empty oid does nothing.
     */
    private void delMemSuccess(final String oid) {
        if (!StringUtils.isEmpty(oid)) {
            // Stops at the first match, so only one entry with this oid is removed from sList.
            Iterator<ContactModel> iterator2 = sList.iterator();
            while (iterator2.hasNext()) {
                ContactModel model2 = iterator2.next();
                if (oid.equals(model2.getOid())) {
                    iterator2.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // The removal from srcList runs on HttpUtil's executor and then asks refreshListView
            // to redraw.
            HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    Iterator<ContactModel> iterator = srcList.iterator();
                    while (iterator.hasNext()) {
                        ContactModel model = iterator.next();
                        if (oid.equals(model.getOid())) {
                            iterator.remove();
                            break;
                        }
                    }

                    refreshListView.obtainMessage().sendToTarget();
                }
            });
            // Any receiver of the "ACTION_GP_SEARCH_DEL_MEM" action gets the removed member's oid
            // in the "oid" extra.
            Intent intent = new Intent("ACTION_GP_SEARCH_DEL_MEM");
            intent.putExtra("oid", oid);
            sendBroadcast(intent);
        }
    }


}
