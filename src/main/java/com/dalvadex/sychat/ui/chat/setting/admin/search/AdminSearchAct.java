/*
 * Lets a user search a group's members by name on the server, tick members who are not already
 * admins, and hand the updated selection back to the calling screen. The caller supplies
 * selection, admin and group extras. The selection is copied into sList, which the adapter reads
 * through isSeleted, and admins drives dealAdmin. A search action sends a POST whose handler
 * refills showList and refreshes the adapter. A row tap goes through AdminSearchLister, which
 * toggles the member in sList and newSList and redraws only that row's checkbox; the cancel label
 * returns sList with RESULT_OK.
 */
package com.dalvadex.sychat.ui.chat.setting.admin.search;

import android.app.Activity;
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
import com.dalvadex.sychat.ui.chat.setting.admin.search.view.AdminSearchAdapter;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GpMemberModel;
import com.zenbetec.sydal.model.group.GroupModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class AdminSearchAct extends BaseAct {

    private static final String TAG = "AdminSearchAct";
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_del)
    ImageView iv_del;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.lv_contacts)
    ListView lv_contacts;

    AdminSearchAdapter adapter;

    List<ContactModel> mems;
    /**
     * Rows currently shown. The adapter holds this same list object, so it is only cleared and
     * refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    List<ContactModel> showList;

    /**
     * Working selection, seeded from the "selete" extra and returned to the caller; the adapter
     * ticks a row when its oid is found here.
     */
    List<ContactModel> sList;
    /**
     * Holds only members ticked in this screen; while it is non-empty the cancel label shows the
     * confirm text.
     */
    List<ContactModel> newSList;  //保留新增的管理员

    /**
     * Existing admins from the "admins" extra; rows whose oid matches an entry here cannot be
     * toggled.
     */
    List<ContactModel> admins;

    AdminSearchAdapter.SearchViewHolder vHolder;

    private GroupModel gp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_admin_search);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Uses the bound views, so it must run after ButterKnife.bind. The lists are created before
     * the adapter so that the adapter receives the live showList.
     */
    void initView() {
        showList = new ArrayList<>();
        sList = new ArrayList<>();
        newSList = new ArrayList<>();

        mems = (ArrayList<ContactModel>) getIntent().getSerializableExtra("mems");
        // The extra's elements are copied into a fresh list, so toggles in this screen change only
        // that list until it is returned.
        sList.addAll((ArrayList<ContactModel>) getIntent().getSerializableExtra("selete"));
        admins = (ArrayList<ContactModel>) getIntent().getSerializableExtra("admins");
        gp = (GroupModel) getIntent().getSerializableExtra("gp");

        adapter = new AdminSearchAdapter(this, showList, new AdminSearchLister());
        lv_contacts.setAdapter(adapter);

        et_search.setFocusableInTouchMode(true);
        // Shows a search key on the keyboard. The listener below reacts to every editor action,
        // not only that key, and always consumes it.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private String etSearchContent;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Old results are cleared before the request, so stale rows are not shown while
                // waiting or after a failed search.
                showList.clear();
                adapter.notifyDataSetChanged();
                // Closes any progress dialog still open under this tag before searchMember shows a
                // new one.
                DialogUtils.disProgress(TAG);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                // The trimmed text is sent even when empty, so an empty key still triggers a
                // search.
                etSearchContent = et_search.getText().toString().trim();
                if (etSearchContent != null) {
                    searchMember(etSearchContent);

                    // The clear icon is visible only after a non-empty key has been searched.
                    if (etSearchContent.length() == 0) {
                        iv_del.setVisibility(View.INVISIBLE);
                    } else {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();  //defined Intent  for return
                // Returns the whole selection, meaning earlier picks plus new ticks minus any
                // unticked here, under the same key it arrived with.
                intent.putExtra("selete", (Serializable) sList);   //save update modified data
                AdminSearchAct.this.setResult(Activity.RESULT_OK,intent);        //defined result
                AdminSearchAct.this.finish();
            }
        });


        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text; the results stay until the next search action.
                et_search.setText("");
            }});
    }


    /**
     * Posts the group number, page 1 and the key as the name filter, then replaces showList with
     * the returned members. Without a network connection or a group number it shows an error and
     * sends nothing. In the handler, a null response or a non-zero what shows a failure message,
     * and an unparsable body returns silently. An empty member list shows an empty-result dialog
     * and leaves showList as the caller cleared it.
     */
    private void searchMember(String key) {
        if (!NetUtils.isNetworkConnected(mContext) || this.gp == null || this.gp.getGno() == null) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            return;
        }

        RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/group/325168");
        params.addBodyParameter("gno", gp.getGno());
        params.addBodyParameter("pn", "1");
        params.addBodyParameter("nm", key);
        DialogUtils.showProgress(TAG, mContext, "", false);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj == null) {
                    DialogUtils.showMessage(mContext, "查询失败");
                } else {
                    if (msg.what != 0) {
                        DialogUtils.showMessage(mContext, "查询失败");
                        return;
                    } else {
                        GpMemberModel model = GpMemberModel.fromJson(msg.obj.toString());
                        if (model == null) {
                            return;
                        }
                        List<ContactModel> mem = model.getMem();
                        if (mem != null && mem.size() > 0) {
                            showList.clear();
                            showList.addAll(mem);
                            adapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_search_result_isempty));
                        }
                    }
                }
            }
        }, null, null);
    }

    /**
     * 判断是否已是管理员
     */
    public boolean dealAdmin(ContactModel mdl) {
        // Compares by oid, not by object, so a search result and an admin entry with the same oid
        // count as one member. Entries with a null oid are skipped. Example: with admins whose
        // oids are A and B, a row with oid B returns true.
        if (admins == null) return false;
        for (int i = 0; i < admins.size(); i++) {
            ContactModel obj = admins.get(i);
            if (obj == null || obj.getOid() == null) continue;
            if (obj.getOid().equals(mdl.getOid())) return true;
        }
        return false;
    }

    public boolean isSeleted(ContactModel mdl) {
        // Uses the same oid comparison as dealAdmin but checks the working selection; the adapter
        // calls it for each row to choose the ticked icon.
        if (sList == null) return false;
        for (int i = 0; i < sList.size(); i++) {
            ContactModel obj = sList.get(i);
            if (obj == null || obj.getOid() == null) continue;
            if (obj.getOid().equals(mdl.getOid())) return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles a tapped row. Existing admins are ignored. Any other member is added to or removed
     * from both sList and newSList, and only that row's checkbox image is changed, with no full
     * adapter refresh.
     */
    class AdminSearchLister implements AdminSearchAdapter.AdminSearchHandlerListener {

        @Override
        public void onItemClick(int position, String optype) {
            // The position indexes showList, the same list the adapter is drawing.
            ContactModel mdl = showList.get(position);
            if (mdl == null || dealAdmin(mdl)) return;
            // Finds the row view by oid through the map the adapter fills in getView.
            View view1 = adapter.viewMap.get(mdl.getOid());
            //获取视图管理器
            vHolder = (AdminSearchAdapter.SearchViewHolder) view1.getTag();

            if (view1 == null || vHolder == null) return;
            // Membership here is tested with List.contains, which relies on ContactModel.equals
            // rather than the oid comparison used by isSeleted.
            if (sList.contains(mdl)) {
                if (newSList.contains(mdl)) newSList.remove(mdl);
                sList.remove(mdl);
                vHolder.ivSelete.setImageResource(R.drawable.icon_checkbox);
            } else {
                if (!newSList.contains(mdl)) newSList.add(mdl);
                sList.add(mdl);
                vHolder.ivSelete.setImageResource(R.drawable.icon_admin_checkbox_selected);
            }

            // The label becomes the confirm text while at least one member is newly ticked, and
            // reverts when all such ticks are undone. Example: ticking X and then unticking X
            // leaves newSList empty, so the label shows cancel again.
            if (newSList != null && newSList.size() > 0) {
                tv_cancel.setText(getString(R.string.lb_sure));

            } else {
                tv_cancel.setText(getString(R.string.msg_cancel));
            }
        }
    }
}
