/*
 * Lets the user pick contacts either to add to an existing group or, when the passed group's tp is
 * "10", to start a new group chat from a one-to-one chat. onCreate reads the group and its info
 * from the intent, records current members in existMap, and registers a receiver for picks made on
 * the search screen. loadData fetches contacts from the server only when the local table is empty,
 * and showData builds the filtered, sorted list. Each pick is kept in imgMap, keyed by oid, with a
 * head image in ll_head; changeFriend toggles a pick, and getOids joins the keys with "##" for the
 * add or create request. All three requests share the isLoading flag, so a second one is refused
 * while one is pending.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.mem.view.AddMenAdapter;
import com.dalvadex.sychat.ui.chat.setting.mem.view.SideBar;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.AppDao;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.ContactResp;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.TimeModel;
import com.zenbetec.sydal.model.group.setting.CharacterParser;
import com.zenbetec.sydal.model.group.setting.PinyinComparator;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * Handles taps on the back icon, the add text and the search bar itself through onClick.
 */
public class AddMemListAct extends BaseAct implements View.OnClickListener
{
    public static final String TAG = "AddMemListAct";
    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.lv)
    ListView lv;

    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    @BindView(R.id.tv_dialog)
    TextView  tv_dialog;

    @BindView(R.id.sidebar)
    SideBar sidebar;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;


    /**
     * charParser turns a contact name into the spelling string that setSortLetter uses;
     * pyinComparator orders the list before it is handed to the adapter.
     */
    private CharacterParser charParser;
    private PinyinComparator pyinComparator;


    /**
     * The list the adapter shows. showData always reloads it from ContactDao.getAllConNotPu, so
     * the values that loadData and saveData assign only decide whether a fetch happens and what is
     * saved.
     */
    private List<ContactModel> showList;
    /**
     * Current picks: oid to the head view added to ll_head. Its keys are what getOids sends and
     * what searchAction passes on as the selection.
     */
    public Map<String,View> imgMap;

    private GpInfoModel gpInfo;
    private List<ContactModel> memList;
    /**
     * Oids of people already in the group, taken from gpInfo. Key and value are the same oid and
     * only the keys are read; these contacts are dropped from the list and sent to search as
     * exclusions.
     */
    private Map<String,String> existMap;
    private AddMenAdapter adapter;
    /**
     * Timestamp stored under "fristam"; it is sent with the contact fetch only when it is not
     * empty.
     */
    private String lts;
    /**
     * Set before any of the three requests and cleared in its response handler, so taps made while
     * a request is pending get the msg_err_600 message.
     */
    private boolean isLoading = false;
    private LayoutInflater inflater;

    private GroupModel groupModel ;
    /**
     * Set only when the group's tp is "10"; it switches the add button from addMem to
     * createGroupChat.
     */
    private boolean isSingleChat = false;
    /**
     * Oid of the contact whose gno equals the group's gno, found in showData; getOids appends it
     * in single-chat mode.
     */
    private String singleOid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_mem_list);
        ButterKnife.bind(this, this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        charParser = CharacterParser.getInstance();
        pyinComparator = new PinyinComparator();
        gpInfo = (GpInfoModel)getIntent().getSerializableExtra("gpInfo");
        groupModel = (GroupModel)getIntent().getSerializableExtra("gp");
        // Comparing from the literal keeps a null group tp from throwing.
        if(groupModel!=null && "10".equals(groupModel.getTp())){
            isSingleChat = true;
        }
        inflater = LayoutInflater.from(mContext);
        imgMap = new HashMap<>();
        existMap = new HashMap<>();
        initView();
    }
    void initView()
    {
        tv_title.setText(getString(R.string.lb_add_new_mem));
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_add));
        sidebar.setTextView(tv_dialog);
        sidebar.setOnTouchingLetterChangedListener(new LetterChangedListener());
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // When gpInfo or its member list is missing, existMap stays empty and no contact is
        // filtered out as an existing member.
        if(gpInfo !=null && gpInfo.getMem()!=null){
            memList = gpInfo.getMem();
            if(memList.size()>0){
                for(ContactModel model : memList){
                    existMap.put(model.getOid(),model.getOid());
                }
            }
        }
        ll_search.setOnClickListener(this);
        // The receiver is registered as not exported, so only this app's broadcasts of
        // ACTION_GP_SEARCH_ADD_MEM reach changeFriend; onDestroy unregisters it.
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_SEARCH_ADD_MEM");
        filter.setPriority(Integer.MAX_VALUE);
        ContextCompat.registerReceiver(this, myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // If loadData starts a network fetch, the showData call below shows the current table at
        // once, and the response handler calls showData again after saving.
        loadData();
        showData();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initView; without it the receiver would outlive the
        // activity.
        unregisterReceiver(myReceiver);
    }
    /**
     * Debounce for the search bar: set on the first tap and cleared by cancelClick one second
     * later, so a double tap opens only one search screen.
     */
    public boolean isClicking;
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.tv_right:
                // Computed before the branch; in single-chat mode the string also carries the
                // user's own openId and singleOid.
                String oids = getOids();
                if(isSingleChat){
                    createGroupChat(oids);
                }else{
                    addMem(oids);
                }
                break;
            case R.id.ll_search:
                if (!isClicking)
                {
                    isClicking = true;
                    cancelClick();
                    searchAction();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * The Handler is bound to the calling thread's looper, here the main thread, so the reset runs
     * on the UI thread after 1000 ms.
     */
    public void cancelClick(){
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isClicking = false;
            }
        }, 1000);

    }
    /**
     * A non-empty local contact table ends here with no network call; only an empty table triggers
     * the friend fetch, which sends lts when one is stored.
     */
    private void loadData()
    {
        showList = ContactDao.getAllContacts(AppConfig.getDb());
        lts = AppDao.getTimeStamp(AppConfig.getDb(),"fristam");
        if(showList!=null && showList.size()!=0){
            showData();
            return;
        }
        if(NetUtils.isNetworkConnected(mContext))
        {
            if(!isLoading)
            {
                isLoading = true;
                RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/friend/075572");
                if (!StringUtils.isEmpty(lts))
                {
                    params.addBodyParameter("lts", lts);
                }
                // The dialog is shown with tag "AddMemListAct" but closed in the handler with "",
                // as in the other two requests.
                DialogUtils.showProgress("AddMemListAct", mContext, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        // Cleared first so that a later request can run whatever the outcome
                        // below.
                        isLoading = false;
                        DialogUtils.disProgress("");
                        // A null body and a non-zero what both show the failure message; only what
                        // 0 with a parsable body whose error is "0" leads to saveData.
                        if(msg.obj!=null)
                        {
                            if (msg.what != 0)
                            {
                                DialogUtils.showMessage(mContext, "添加失败");
                            }
                            else
                            {
                                ContactResp resp = ContactResp.fromJson(msg.obj.toString());
                                if (resp != null)
                                {
                                    if ("0".equals(resp.getError()))
                                    {
                                        if (resp != null)
                                        {
                                            saveData(resp);
                                            showData();
                                        }
                                    }
                                    else
                                    {
                                        DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                    }
                                }
                                else
                                {
                                    DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                }
                            }
                        }else{
                            DialogUtils.showMessage(mContext, "添加失败");
                        }
                    }
                }, null, null);
            }else{
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }
        }
        else
        {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }
    /**
     * Replaces showList with the fetched friends, stores the returned lts under "fristam" so the
     * next fetch sends it, and assigns sort letters before saving so the stored contacts carry
     * spelling and sort letter.
     */
    private void saveData(ContactResp resp)
    {
        showList = resp.getFds();
        if(!StringUtils.isEmpty(resp.getLts()))
        {
            TimeModel timeModel = new TimeModel();
            timeModel.seturl("fristam");
            timeModel.setLts(resp.getLts());
            AppDao.saveTimeStamp(AppConfig.getDb(), timeModel);
        }
        if(showList !=null && showList.size()>0)
        {
            setSortLetter();
            ContactDao.saveContacts(AppConfig.getDb(), showList,false);
        }
    }
    /**
     * Rebuilds the list from the database, drops existing members, and in single-chat mode drops
     * the chat partner (the contact whose gno equals the group's gno) while keeping its oid in
     * singleOid. Example: existMap {A}, contacts A, B, C with C's gno equal to the group's gno:
     * the list becomes B and singleOid is C. An empty or null result leaves the old adapter in
     * place.
     */
    void showData()
    {
        showList = ContactDao.getAllConNotPu(AppConfig.getDb());
        if(showList!=null && showList.size()>0)
        {
            Iterator<ContactModel> iterator = showList.iterator();
            while (iterator.hasNext())
            {
                ContactModel model = iterator.next();
                if (model != null && !StringUtils.isEmpty(model.getOid()))
                {
                    if (existMap.containsKey(model.getOid()))
                    {
                        iterator.remove();
                    }
                }
                // groupModel is non-null whenever isSingleChat is true, because the flag is only
                // set after a null check in onCreate.
                if(isSingleChat){
                    if (model != null && !StringUtils.isEmpty(model.getGno()))
                    {
                        if(model.getGno().equals(groupModel.getGno())){
                            // A contact already removed above as a member is not removed a second
                            // time.
                            if (!existMap.containsKey(model.getOid())) iterator.remove();
                            singleOid = model.getOid();
                        }
                    }
                }
            }
            // Sorted after filtering, so section positions match the rows the adapter actually
            // shows.
            Collections.sort(showList, pyinComparator);
            adapter = new AddMenAdapter(this, showList);
            lv.setAdapter(adapter);
        }
    }
    /**
     * For each contact with a name, stores its spelling and uses the uppercased first character as
     * the sort letter when it is A–Z, otherwise "#". Example: a spelling "zhang" gives "Z", one
     * starting with "3" gives "#"; a contact with no name gets "#" and keeps no spelling.
     */
    private void setSortLetter()
    {
        for (ContactModel model : showList)
        {
            if (!StringUtils.isEmpty(model.getNm()))
            {
                String pinyin = charParser.getSelling(model.getNm());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if(!StringUtils.isEmpty(pinyin))
                {
                    model.setSpelling(pinyin);
                }
                else
                {
                    model.setSpelling("");
                }
                if (!StringUtils.isEmpty(sortString) && sortString.matches("[A-Z]"))
                {
                    model.setSortLetters(sortString.toUpperCase());
                }
                else
                {
                    model.setSortLetters("#");
                }
            }
            else
            {
                model.setSortLetters("#");
            }
        }
    }
    /**
     * 侧边栏设置
     */
    private class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener
    {
        /**
         * "↑" jumps to the top. Any other letter asks the adapter for the first row in that
         * section; -1 means no contact under that letter, so the list stays where it is. An empty
         * letter, or no adapter yet, is ignored.
         */
        @Override
        public void onTouchingLetterChanged(String s)
        {
            if ("↑".equals(s))
            {
                lv.setSelection(0);// 选择到首部
                return;
            }
            // 该字母首次出现的位置
            if(StringUtils.isEmpty(s)){
                return;
            }
            if (adapter == null)
            {
                return;
            }
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1)
            {
                lv.setSelection(position);
            }
        }
    }


    /**
     * Toggles a pick: a known oid has its head view removed from ll_head and its entry deleted; a
     * new oid gets an inflated circle image (the contact's picture, or head_no when it has none)
     * stored and shown. The list rows are then redrawn.
     */
    public void changeFriend(ContactModel model){
        String oid = model.getOid();
        if(imgMap.containsKey(oid)){
            View view = imgMap.get(oid);
            if(view !=null){
                ll_head.removeView(view);
            }
            imgMap.remove(oid);
        }else{
            View view  = inflater.inflate(R.layout.item_circleimage,null);
            ImageView imageView = (ImageView)view.findViewById(R.id.iv_head);
            if(!StringUtils.isEmpty(model.getImg()))
            {
                ImageLoader.getInstance().displayImage(model.getImg(), imageView, ImageUtil.getHeadFOptionsInstance());
            }
            else
            {
                imageView.setImageResource(R.drawable.head_no);
            }
            imgMap.put(oid, view);
            ll_head.addView(view);
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

    }
    private MyReceive myReceiver;
    /**
     * Handles ACTION_GP_SEARCH_ADD_MEM broadcasts that carry a contact in the "cnt" extra,
     * toggling it as if it were tapped here; a missing extra is ignored.
     */
    protected class MyReceive extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("ACTION_GP_SEARCH_ADD_MEM".equals(action))
            {
                ContactModel model = (ContactModel)intent.getSerializableExtra("cnt");
                if(model!=null){
                    changeFriend(model);
                }
            }
        }
    }


    /**
     * Joins picked oids as "##a##b", then cuts the leading "##" when the result is longer than
     * three characters. Example: picks B and D in a single chat with openId O and singleOid C give
     * "B##D##O##C". Oid order follows HashMap iteration, not pick order; with no picks and no
     * single-chat extras the result is "".
     */
    private String getOids(){
        StringBuffer buffer = new StringBuffer();
        if(imgMap.size()>0){
            Set<String> keySet = imgMap.keySet();
            for(String oid : keySet){
                buffer.append("##");
                buffer.append(oid);
            }
        }
        if(isSingleChat && !StringUtils.isEmpty(singleOid)){
            buffer.append("##").append(ChatSelectionSpec.getInstance().openId);
            buffer.append("##").append(singleOid);
        }
        if(buffer.toString().length()>3){
            return buffer.toString().substring(2,buffer.toString().length());
        }else{
            return buffer.toString();
        }
    }



    /**
     * Sends the member oids as "exStr" and the current picks as "selectStr"; both are fresh lists
     * copied from the key sets, so the search screen cannot change them. Picks made there come
     * back through MyReceive.
     */
    private void searchAction(){
        ArrayList<String> exList = new ArrayList<>(existMap.keySet());
        ArrayList<String> selectList = new ArrayList<>(imgMap.keySet());
        Intent intent = new Intent(mContext,AddSearchConAct.class);
        intent.putStringArrayListExtra("exStr",exList);
        intent.putStringArrayListExtra("selectStr",selectList);
        startActivity(intent);
    }

    /**
     * Rejects a null or empty selection. The request carries gno when present, fav "Y" when tp is
     * "25" and "N" for any other non-empty tp, and the oids. On success the raw response JSON goes
     * out as a global "ACTION_GP_ADD_MEM" broadcast under "gpi" and the screen closes.
     */
    void addMem(String oids)
    {
        if(oids==null || ((oids!=null && oids.length()==0))){
            DialogUtils.showMessage(mContext, "请选择新成员");
            return;
        }
        if(NetUtils.isNetworkConnected(mContext)){
            if(!isLoading)
            {
                isLoading = true;
                RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/group/973538");
                if(groupModel!=null && !StringUtils.isEmpty(groupModel.getGno())){
                    params.addBodyParameter("gno", groupModel.getGno());
                }
                if(groupModel!=null && !StringUtils.isEmpty(groupModel.getTp())){
                    if("25".equals(groupModel.getTp())){
                        params.addBodyParameter("fav", "Y");
                    }else{
                        params.addBodyParameter("fav", "N");
                    }
                }
                params.addBodyParameter("oids", oids);
                DialogUtils.showProgress("AddMemListAct", mContext, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        isLoading = false;
                        DialogUtils.disProgress("");
                        if(msg.obj!=null)
                        {
                            if (msg.what != 0)
                            {
                                DialogUtils.showMessage(mContext, "添加失败");
                            }
                            else
                            {
                                GpInfoModel model = GpInfoModel.fromJson(msg.obj.toString());
                                if (model != null)
                                {
                                    if ("0".equals(model.getError()))
                                    {
                                        Intent intent = new Intent("ACTION_GP_ADD_MEM");
                                        intent.putExtra("gpi", msg.obj.toString());
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                    else
                                    {
                                        DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                    }
                                }
                                else
                                {
                                    DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                }
                            }
                        }else{
                            DialogUtils.showMessage(mContext, "添加失败");
                        }
                    }
                }, null, null);
            }else{
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }
        }else{
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * Posts the oids string from getOids with no empty check, since single-chat mode already adds
     * the user's own openId and the partner's oid. A successful parse with error "0" hands the new
     * group to saveGpData.
     */
    private void createGroupChat(String oids) {
        if(NetUtils.isNetworkConnected(mContext)){
            if(!isLoading) {
                isLoading = true;
                RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/group/193327");
                params.addBodyParameter("oids", oids);
                DialogUtils.showProgress("AddMemListAct", mContext, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        isLoading = false;
                        DialogUtils.disProgress("");
                        if(msg.obj!=null)
                        {
                            if (msg.what != 0) {
                                DialogUtils.showMessage(mContext, "创建失败");
                            } else {
                                GroupModel model = GroupModel.fromJson(msg.obj.toString());
                                if (model != null) {
                                    if("0".equals(model.getError())){
                                        saveGpData(model);
                                    }else{
                                        DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
                                }
                            }
                        }else{
                            DialogUtils.showMessage(mContext, "创建失败");
                        }
                    }
                }, null, null);
            }else{
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }
        }else{
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * Stores the group, sends a local ACTION_GROUP_UPDATE broadcast with its gno, and after 500 ms
     * opens the new chat room and closes this screen.
     */
    private void saveGpData(final GroupModel gp){
        GpDao.saveSyGp(AppConfig.getDb(),gp);
        Intent intent = new Intent("ACTION_GROUP_UPDATE");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadChatDataUtils.enterRoom(mContext,gp.getGno(),null);
                isLoading = false;
                DialogUtils.disProgress("AddMemListAct");
                finish();
            }
        },500);
    }
}
