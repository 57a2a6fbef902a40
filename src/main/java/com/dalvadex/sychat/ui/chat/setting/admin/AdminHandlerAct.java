/*
 * Lets the user add or remove group administrators, picking the mode from the "edit_type" extra
 * and reading the current admins and the group from the intent. In add mode it loads the group's
 * members page by page into an AdminAddAdapter list, with a strip of avatar heads for the current
 * picks and a search screen that can replace the picks. In remove mode it lists the existing
 * admins through an AdminSubAdapter. Both modes collect contacts in chooseFans, and submitAction
 * posts their oids joined by "##" as adminIds with the group's gno. On success it returns the
 * server's group info as the activity result and finishes.
 */
package com.dalvadex.sychat.ui.chat.setting.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.admin.search.AdminSearchAct;
import com.dalvadex.sychat.ui.chat.setting.admin.view.AdminAddAdapter;
import com.dalvadex.sychat.ui.chat.setting.admin.view.AdminSubAdapter;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GpMemberModel;
import com.zenbetec.sydal.model.group.GroupModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class AdminHandlerAct extends BaseAct implements View.OnClickListener{

    public static final String TAG = "AdminHandlerAct";
    /**
     * Members loaded for add mode, page by page. It is created only in dealPage, so in remove mode
     * it stays null.
     */
    public List<ContactModel> memList;
    private AdminAddAdapter addAdapter;
    private LayoutInflater inflater;
    private View v_add;

    @BindView(R.id.lv_mem)
    ListView lv_mem;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.sl_selete)
    HorizontalScrollView hsSelete;
    @BindView(R.id.ll_selete_head)
    LinearLayout ll_seleteHead;
    @BindView(R.id.v_selete)
    View vSelete;
    /**
     * Mode string from the "edit_type" extra, compared against EditTpAdd and EditTpSub. Any other
     * value leaves the list without an adapter and the title empty.
     */
    public String editTp;

    public final String EditTpAdd = "EditTpAdd";
    public final String EditTpSub = "EditTpSub";
    /**
     * Current admins passed in by the caller. dealAdmin filters this list in place before any view
     * reads it.
     */
    public List<ContactModel> admins;
    private AdminSubAdapter subAdapter;
    private int visibCount;
    private int visibleFirstIndex;
    /**
     * Computed in onScroll as first visible position plus visible count minus 2, and compared
     * against memList's size to trigger paging.
     */
    private int visibleLastIndex;
    private View v_sub;
    /**
     * 1-based page number sent as "pn" (plus one while loading more). Each response overwrites it
     * with the server's "pn".
     */
    private int currenPage = 1;
    /**
     * Total page count from the server's "pt". It stays 0 until the first response arrives, so the
     * paging check currenPage < allPage fails before then.
     */
    private int allPage;
    /**
     * Set while a next-page request is in flight. It blocks further requests from scrolling and
     * makes gGpMemData send currenPage+1 instead of currenPage.
     */
    private boolean loadingMore;
    /**
     * In add mode, the members picked to become admins. In remove mode, it starts as every admin
     * and holds those still kept, so deselecting one marks it for removal.
     */
    public List<ContactModel> chooseFans;
    private GroupModel gp;
    /**
     * Request code for AdminSearchAct. onActivityResult matches on it.
     */
    public static final int SEARCHTP = 1050;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_admin_handler);
        // Binding has to happen before initView touches any @BindView field, or those fields would
        // still be null.
        ButterKnife.bind(this,this);
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        editTp = getIntent().getStringExtra("edit_type");
        admins = (ArrayList<ContactModel>)getIntent().getSerializableExtra("admins");
        gp = (GroupModel)getIntent().getSerializableExtra("gp");
        chooseFans = new ArrayList<>();
        //处理admins
        dealAdmin();
        initView();
    }


    private void initView(){
        String title = "";
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setText(R.string.lb_sure);
        if(editTp != null){
            if(editTp.equals(EditTpAdd)){
                // A group type of "25" picks the live-flavoured title strings. Every other type,
                // including null, uses the group strings.
                if("25".equals(gp.getTp())){
                    title = getResources().getString(R.string.lb_admin_add_live);
                }else{
                    title = getResources().getString(R.string.lb_admin_add_group);
                }

                ll_search.setVisibility(View.VISIBLE);
                // Created only in add mode, where seleteListHandler inflates the selection heads
                // with it.
                inflater = LayoutInflater.from(mContext);
                dealPage();
            }else if(editTp.equals(EditTpSub)){
                if("25".equals(gp.getTp())){
                    title = getResources().getString(R.string.lb_admin_sub_live);
                }else{
                    title = getResources().getString(R.string.lb_admin_sub_group);
                }
                ll_search.setVisibility(View.GONE);
                // Every admin starts out chosen, so submitting without changes sends the unchanged
                // admin list.
                chooseFans.addAll(admins);
                subAdapter = new AdminSubAdapter(this,admins,new AdminSubLister());
                lv_mem.setAdapter(subAdapter);
            }
        }

        if(title != null){
            tv_title.setText(title);
        }
        iv_left.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_search://search
                searchAction();
                break;
            case R.id.tv_right://submit
                submitAction();
                break;
        }
    }

    /**
     * Rebuilds admins in place, keeping only non-null entries with a non-null oid. For example,
     * [A, null, B with null oid] becomes [A]. Working in place means the list object passed by the
     * caller is the same one the adapter and search screen receive.
     */
    private void dealAdmin(){
        List<ContactModel> temp = new ArrayList<>(admins);
        admins.removeAll(admins);
        for(int i = 0;i<temp.size();i++){
            ContactModel model = temp.get(i);
            if(model != null && model.getOid() != null){
                admins.add(model);
            }
        }
    }
    AdminAddAdapter.ViewHolder v_holder;
    AdminSubAdapter.SubViewHolder subHolder;

     /**
      * Redraws the horizontal strip of selected heads from chooseFans. The strip and its divider
      * are hidden when nothing is chosen.
      */
     void seleteListHandler(){
        if(chooseFans.size() == 0){
            hsSelete.setVisibility(View.GONE);
            vSelete.setVisibility(View.GONE);
        }else{
            hsSelete.setVisibility(View.VISIBLE);
            vSelete.setVisibility(View.VISIBLE);
            // Clears old heads first, so repeated calls do not stack duplicate avatars.
            ll_seleteHead.removeAllViews();
            for(int i = 0;i<chooseFans.size();i++){
                ContactModel model = chooseFans.get(i);
                if(model != null){
                    View temp_view = inflater.inflate(R.layout.item_admin_selete_list,null);
                    ImageView iv_head = (ImageView)temp_view.findViewById(R.id.iv_head);
                    if(!StringUtils.isEmpty(model.getImg())){
                        ImageLoader.getInstance().displayImage(model.getImg(),iv_head, ImageUtil.getHeadFOptionsInstance());
                    }else{
                        iv_head.setImageResource(R.drawable.head_no);
                    }
                    // The model is stored on the view so the click handler can find which contact
                    // to drop.
                    iv_head.setTag(model);
                    iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactModel model = (ContactModel) v.getTag();
                            // isSeleted matches by oid. After removal, the adapter and the strip
                            // are both refreshed so the row checkbox and the heads stay in step.
                            if(model != null && isSeleted(model)){
                                chooseFans.remove(model);
                                addAdapter.notifyDataSetChanged();
                                seleteListHandler();
                            }
                        }
                    });
                    ll_seleteHead.addView(temp_view);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SEARCHTP:
                    List<ContactModel> models = (ArrayList<ContactModel>)data.getSerializableExtra("selete");
                    // The search screen returns the full selection, so it replaces chooseFans
                    // rather than being merged into it.
                    chooseFans.removeAll(chooseFans);
                    chooseFans.addAll(models);
                    addAdapter.notifyDataSetChanged();
                    seleteListHandler();
                    break;
            }
        }
    }

    /**
     * 查找
     */
    void searchAction(){
        Intent model = new Intent(mContext,AdminSearchAct.class);
        // Add mode sends all loaded members, the admins to exclude and the current picks. Remove
        // mode searches only among the admins.
        if(editTp.equals(EditTpAdd)){
            model.putExtra("mems", (Serializable)memList);//添加成员
            model.putExtra("admins", (Serializable)admins);//已经是管理员的成员,排除提示
            model.putExtra("selete", (Serializable)chooseFans);//已选中的成员
        }else if(editTp.equals(EditTpSub)){
            model.putExtra("mems", (Serializable)admins);//只在管理员里面搜索
        }
        if(gp != null)model.putExtra("gp",gp);
        startActivityForResult(model,SEARCHTP);
    }
    /**
     * 添加处理
     */
    public void dealPage(){
        // A fresh list and adapter are created each time. The scroll listener below appends pages
        // into this same list.
        memList = new ArrayList<>();
        addAdapter = new AdminAddAdapter(this,memList,new AdminAddLister());
        lv_mem.setAdapter(addAdapter);
        //获取第一页数据
        DialogUtils.showProgress(this.TAG, mContext, "", false);
        gGpMemData();
        //监听list滚动监听器,
        lv_mem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three scroll states resume the image loader, so image loading is never
                // paused here.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.getInstance().resume();
                        break;
                }

                // Loads more when the computed last index is within 2 of the list end, e.g. first
                // 10 and count 8 give 16, which meets 18 loaded items. It stops once currenPage
                // reaches the server's page total.
                if (!loadingMore && visibleLastIndex >= memList.size()-2 && currenPage < allPage) {// 满足条件时加载下一页
                    loadingMore = true;
                    gGpMemData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only records positions. The load decision is made when the scroll state changes.
                visibleFirstIndex = firstVisibleItem;
                visibCount = visibleItemCount;
                visibleLastIndex = visibleFirstIndex + visibCount-2;
            }
        });
    }

    /**
     * 获取群成员数据
     */
    void gGpMemData(){
        // Resets loadingMore on this early exit so a later scroll can try again.
        if(!NetUtils.isNetworkConnected(mContext) || gp == null || StringUtils.isEmpty(gp.getGno())){
            DialogUtils.disProgress("");
            loadingMore = false;
            DialogUtils.showMessage(mContext,getString(R.string.msg_err_1000));
            return;
        }
        RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl+"/god/group/325168");
        params.addBodyParameter("gno",gp.getGno());
        // For example, the first call has loadingMore false and currenPage 1, so it sends "1". A
        // scroll-triggered call with currenPage 1 sends "2".
        params.addBodyParameter("pn",String.valueOf(loadingMore ? currenPage+1 : currenPage));
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                // Cleared before the response is parsed, so an error response does not block later
                // page loads.
                loadingMore = false;
                if(msg.obj != null){
                    if(msg.what == 0){
                        //获得群成员
                        GpMemberModel model = GpMemberModel.fromJson(msg.obj.toString());
                        // An error code of "0" means success. Anything else shows the server's
                        // description, or a generic failure message.
                        if(!StringUtils.isEmpty(model.getError()) && model.getError().equals("0")){
                            // The server's page numbers replace the local ones, so the next
                            // load-more asks for pn+1 of what the server reported.
                            currenPage = model.getPn();
                            allPage = model.getPt();
                            if(model.getMem() != null && model.getMem().size()>0){
                                memList.addAll(model.getMem());
                                //移除自己
                                for(ContactModel contactModel:memList){
                                    if(contactModel != null && contactModel.getOid() != null && ChatSelectionSpec.getInstance().openId != null){
                                        if(contactModel.getOid().equals(ChatSelectionSpec.getInstance().openId)){
                                            memList.remove(contactModel);
                                            break;
                                        }
                                    }
                                }
                                addAdapter.notifyDataSetChanged();
                            }
                        }else{
                            if(model.getError_description() != null && model.getError_description().length()>0){
                                DialogUtils.showMessage(mContext,model.getError_description());
                            }else{
                                DialogUtils.showMessage(mContext,mContext.getString(R.string.lb_submit_fail));
                            }
                        }
                    }else{
                        DialogUtils.showMessage(mContext,"获取失败");
                    }
                }else{
                    DialogUtils.showMessage(mContext,"获取失败");
                }
            }
        },null,null);
    }

    /**
     * Compares by oid, so a different object with the same oid still counts as an admin.
     */
    public boolean isAdmin(ContactModel model){
        for(int i =0;i<admins.size();i++){
            ContactModel cModel = admins.get(i);
            if(cModel != null && cModel.getOid() != null && cModel.getOid().equals(model.getOid())){
                return true;
            }
        }
        return false;
    }
    public boolean isSeleted(ContactModel model){
        for(int i =0;i<chooseFans.size();i++){
            ContactModel cModel = chooseFans.get(i);
            if(cModel != null && cModel.getOid() != null && cModel.getOid().equals(model.getOid())){
                return true;
            }
        }
        return false;
    }
    /**
     * Removes every chosen entry whose oid matches the given model's oid.
     */
    public void removeSeleted(ContactModel model){
        for(int i =0;i<chooseFans.size();i++){
            ContactModel cModel = chooseFans.get(i);
            if(cModel != null && cModel.getOid() != null && cModel.getOid().equals(model.getOid())){
                chooseFans.remove(i);
            }
        }
    }
    /**
     * Joins the chosen oids with "##". For example, oids a, b and c give "a##b##c". Returns null
     * when nothing is chosen.
     */
    private String dealOids(){
        if(chooseFans.size()>0){
            StringBuilder sb = new StringBuilder();
            for(int i = 0;i<chooseFans.size();i++){
                ContactModel model = chooseFans.get(i);
                if(model !=null && model.getOid() != null){
                    sb.append(model.getOid());
                    if(i<chooseFans.size()-1)sb.append("##");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Without a network connection or a group, it only shows an error. In add mode, an empty
     * selection shows the live or group empty message and stops.
     */
    public void submitAction(){
        if(!NetUtils.isNetworkConnected(mContext) || gp == null){
            DialogUtils.showMessage(mContext,getString(R.string.msg_err_600));
            return;
        }
        //EditTpAdd要添加的管理成员
        if(editTp.equals(EditTpAdd)){
            if(chooseFans.size() == 0){
                if("25".equals(gp.getTp())){
                    DialogUtils.showMessage(mContext,getString(R.string.lb_admin_empty_live));
                }else{
                    DialogUtils.showMessage(mContext,getString(R.string.lb_admin_empty_group));
                }
                return;
            }else{
                // Existing admins are appended so the request carries the full new admin list, not
                // just the additions.
                if(admins.size()>0)chooseFans.addAll(admins);
            }
        }
        RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl+"/god/group/757957");
        // oids is built while existing admins are still in chooseFans, and only then are they
        // removed again. This leaves the on-screen selection as only the user's picks.
        String oids = dealOids();
        if(editTp.equals(EditTpAdd))chooseFans.removeAll(admins);
        //EditTpSub要去掉的管理员
        if(oids == null && editTp.equals(EditTpAdd)){
            if("25".equals(gp.getTp())){
                DialogUtils.showMessage(mContext,getString(R.string.lb_admin_empty_live));
            }else{
                DialogUtils.showMessage(mContext,getString(R.string.lb_admin_empty_group));
            }
            return;
        }
        params.addParameter("adminIds",oids == null?"":oids);
        params.addParameter("gno",gp.getGno());
        DialogUtils.showProgress(TAG,mContext,"",false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj != null){
                    if(msg.what == 0){
                        //提交结果
                        GpInfoModel model = GpInfoModel.fromJson(msg.obj.toString());
                        // On success, the returned group info goes back to the caller under
                        // "gpInfo" with RESULT_OK, and the screen closes.
                        if("0".equals(model.getError())){
                            Intent intent = new Intent();
                            intent.setAction("ACTION_ADMIN_SUCCESS");
                            intent.putExtra("gpInfo",model);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else{
                            if(model.getError_description() != null && model.getError_description().length()>0){
                                DialogUtils.showMessage(mContext,model.getError_description());
                            }else{
                                DialogUtils.showMessage(mContext,mContext.getString(R.string.lb_submit_fail));
                            }
                        }
                    }else{
                        DialogUtils.showMessage(mContext,"保存失败");
                    }
                }else{
                    DialogUtils.showMessage(mContext,"保存失败");
                }
            }
        },null,null);
    }

    /*********************添加子成员操作****************************/
    /**************************************************************/
    class AdminAddLister implements AdminAddAdapter.AdminHandlerListener{

        /**
         * Handles a row tap in add mode. Rows for existing admins are ignored, and other rows
         * toggle membership in chooseFans.
         */
        @Override
        public void onItemClick(int index, String type) {
            //列表选择
            ContactModel model = memList.get(index);
            if(model != null && !isAdmin(model)){//不是已有管理员
                // The adapter keeps its row views keyed by oid. The row's holder supplies the
                // checkbox to update right away.
                v_add = addAdapter.viewMap.get(model.getOid());
                v_holder = (AdminAddAdapter.ViewHolder)v_add.getTag();
                if(v_add != null && v_holder != null){
                    // Toggling swaps the checkbox icon, refreshes the adapter, and rebuilds the
                    // heads strip.
                    if(isSeleted(model)){
                        removeSeleted(model);
                        v_holder.iv_selete.setImageResource(R.drawable.icon_checkbox);
                    }else{
                        chooseFans.add(model);
                        v_holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
                    }
                    addAdapter.notifyDataSetChanged();
                    seleteListHandler();
                }
            }

        }
    }
    /********************移除管理成员操作***************************/
    /*******************************************************************/
    class AdminSubLister implements AdminSubAdapter.AdminSubHandlerListener{

        /**
         * Handles a row tap in remove mode by toggling the admin in or out of chooseFans.
         */
        @Override
        public void onItemClick(int index, String type) {
            //列表选择
            ContactModel model = admins.get(index);
            if(model != null ){
                v_sub = subAdapter.viewMap.get(model.getOid());
                subHolder = (AdminSubAdapter.SubViewHolder) v_sub.getTag();
                if(v_sub != null && subHolder != null){
                    // The icons are inverted relative to add mode. Leaving chooseFans marks an
                    // admin for removal, so it shows the selected icon, and rejoining shows the
                    // plain one.
                    if(isSeleted(model)){
                        removeSeleted(model);
                        subHolder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
                    }else{
                        chooseFans.add(model);
                        subHolder.iv_selete.setImageResource(R.drawable.icon_checkbox);
                    }
                }
            }

        }
    }
}
