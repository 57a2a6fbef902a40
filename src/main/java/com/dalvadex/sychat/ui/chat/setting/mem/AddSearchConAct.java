/*
 * Lets the user search contacts by typed text and toggle them as picks, reporting each toggle to
 * the rest of the app. The intent supplies two id lists: "exStr" (ids hidden from results) and
 * "selectStr" (ids already chosen). initData turns them into lookup maps. Each edit of the search
 * box runs filterData, which queries the contact database, drops hidden ids, sorts by pinyin and
 * refreshes the list. The adapter calls back into isSelected and updateSelect, which share selMap
 * with the rows.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.mem.view.AddSearchConAdapter;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.setting.PinyinComparator;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddSearchConAct extends BaseAct implements View.OnClickListener {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.lv_contacts)
    ListView lv_contacts;
    AddSearchConAdapter adapter;
    List<ContactModel> srcList;
    /**
     * Backing list of the adapter; filterData clears and refills this same instance so the
     * adapter's reference stays valid.
     */
    List<ContactModel> sList;
    private PinyinComparator pinyinComparator;
    /**
     * Ids from the "exStr" extra; matching contacts never appear in results.
     */
    ArrayList<String> exStr;
    ArrayList<String> selectStr;
    /**
     * Used as a set: each key maps to itself, so duplicate ids in the extra collapse into one
     * entry.
     */
    Map<String,String> exMap;
    /**
     * Ids currently picked; toggled by updateSelect and read by isSelected while rows are drawn.
     */
    Map<String,String> selMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_search);
        ButterKnife.bind(this);
        // Both extras must be present, because initData iterates the lists without a null check.
        exStr = getIntent().getStringArrayListExtra("exStr");
        selectStr = getIntent().getStringArrayListExtra("selectStr");
        pinyinComparator = new PinyinComparator();
        initView();
        initData();
    }

    void initView(){
        srcList = ContactDao.getAllContacts(AppConfig.getDb());
        sList = new ArrayList<>();
        adapter = new AddSearchConAdapter(this,sList);
        lv_contacts.setAdapter(adapter);
        // Every edit ends in filterData, so results always follow the current text.
        et_search.addTextChangedListener(watcher);
        tv_cancel.setOnClickListener(this);
        iv_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_del) {
            // Clearing the text fires afterTextChanged, which empties the results and hides this
            // button.
            et_search.setText("");

        } else if (id == R.id.tv_cancel) {
            finish();

        }
    }

    private void initData(){
        exMap = new HashMap<>();
        selMap = new HashMap<>();
        for(String str:exStr){
            exMap.put(str,str);
        }
        for(String str:selectStr){
            selMap.put(str,str);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Filtering runs on every change, including the change to empty text.
            filterData(editable.toString());
            if (editable.length() == 0) {
                iv_del.setVisibility(View.INVISIBLE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
    };

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    public void filterData(String filterStr) {

        // An empty query shows no contacts rather than all of them.
        if (StringUtils.isEmpty(filterStr)) {
            sList.clear();
            adapter.notifyDataSetChanged();
        } else {
            sList.clear();
            // Hidden ids are removed from the returned list in place through its iterator. For
            // example, a query returning A, B and C with B in exMap leaves A and C.
            List<ContactModel> sCon = ContactDao.getConByCharNotPu(AppConfig.getDb(), filterStr);
            if (sCon != null && sCon.size() > 0) {
                Iterator<ContactModel> sIt = sCon.iterator();
                ContactModel con;
                while (sIt.hasNext()) {
                    con = sIt.next();
                    if (exMap.containsKey(con.getOid())) {
                        sIt.remove();
                    }
                }
                sList.addAll(sCon);
            }
            if (sList.size() > 0) {
                // PinyinComparator orders the matches; an empty list is left unsorted.
                Collections.sort(sList, pinyinComparator);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isSelected(String contact){
        // A contact with an empty id counts as unselected.
        return !StringUtils.isEmpty(contact)&&selMap.containsKey(contact);
    }

    /**
     * Toggles the contact's id. For example, with selMap holding only x, tapping x removes it, the
     * size drops to 0 and the button reads cancel again. A contact with an empty id changes
     * nothing and sends no broadcast, but the label and list are still refreshed.
     */
    public void updateSelect(ContactModel con){
        String uuid = con.getOid();
        if(!StringUtils.isEmpty(uuid)){
            if(selMap.containsKey(uuid)){
                selMap.remove(uuid);
            }else{
                selMap.put(uuid,uuid);
            }
            Intent intent = new Intent("ACTION_GP_SEARCH_ADD_MEM");
            intent.putExtra("cnt",con);
            // Limiting the broadcast to this app's package keeps the picked contact from reaching
            // other apps.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        if(selMap!=null&&selMap.size()>0){
            // Once at least one contact is picked, the same button reads confirm instead of
            // cancel.
            tv_cancel.setText(getString(R.string.lb_sure));
        }else {
            tv_cancel.setText(getString(R.string.msg_cancel));
        }

        // Redraws rows so their selection marks match selMap.
        adapter.notifyDataSetChanged();
    }
}
