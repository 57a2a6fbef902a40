/*
 * Builds and drives a bottom sheet of promotional products, plus text-input dialogs and three POST
 * calls to the promotion backend. showGoodsView fills the static view and adapter fields that
 * reloadData and hideView later read, so showGoodsView has to run first, and each new call
 * replaces those fields. Two static flags carry state across calls: showGoodsView marks the sheet
 * as built, and isShowOtherAct blocks a second web-page launch until a failed user reload,
 * reloadData or a dismissal clears it. The network helpers check connectivity first, post form
 * fields through HttpUtil and report through an ActionCallbackListener, and they treat only an
 * error field equal to "0" as success.
 */
package com.dalvadex.sychat.ui.func.goods.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.abs.OnDismissListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.chat.utils.LinkUtils;
import com.dalvadex.sychat.ui.func.goods.GoodsViewAdapter;
import com.dalvadex.sychat.ui.func.goods.view.GoodsView;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoadFuncUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.good.CreateProdOptionsResp;
import com.zenbetec.sydal.model.group.DoorBpAdModel;
import com.zenbetec.sydal.model.group.PaymentModel;
import com.zenbetec.sydal.model.group.ProdsModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class GoodsUtils {

    /**
     * Static handles to the last sheet built by showGoodsView; reloadData reads bottomView,
     * adapter and the buttons from here.
     */
    public static GoodsView bottomView;
    public static LinearLayout ll_search;
    public static TextView do_search;
    public static EditText et_search;
    public static  TextView tv_publish;
    public static  TextView tv_choose;
    public static  TextView tv_comfirm;
    public static  TextView tv_add;
    public static GoodsViewAdapter adapter;
    public static RecyclerView lvGoods;
    /**
     * Set true when the sheet is built, and reset by the dismiss callback that hideView registers.
     */
    public static boolean showGoodsView = false;
    /**
     * Guard so that repeated taps on publish or add open at most one goods web page; it is cleared
     * when a user reload fails, in reloadData and on dismiss.
     */
    public static boolean isShowOtherAct = false;

    /**
     * Builds a new GoodsView from layout_goods_view, wires every button and shows it. isChoose
     * switches the sheet to selection mode, search shows the phone-number search bar, and from is
     * passed on to the goods web page. prods becomes the adapter's list, so choose-all and confirm
     * act on whatever that list holds when they are tapped, and listener receives the chosen
     * subset.
     */
    public static void showGoodsView(Context context,List<ProdsModel> prods, boolean isChoose, boolean fromRcm, String gno,
                                     String goodsTp, String from, boolean search, DoorBpAdModel ad, String originGno, String fromGno, ActionCallbackListener<List<ProdsModel>> listener){
        // The guard is reset so that a web page can be opened from this new sheet even if an
        // earlier launch left the flag set.
        showGoodsView = true;
        isShowOtherAct = false;
        bottomView = new GoodsView(context,R.layout.layout_goods_view);
        bottomView.setCancelable(true);
        lvGoods = (RecyclerView) bottomView.findViewById(R.id.lv_goods);
        TextView tv_cnt = (TextView) bottomView.findViewById(R.id.tv_cnt);
        ImageView tv_req = (ImageView) bottomView.findViewById(R.id.tv_req);
        TextView tv_tip = (TextView) bottomView.findViewById(R.id.tv_tip);
        tv_publish = (TextView) bottomView.findViewById(R.id.tv_publish);
        tv_choose = (TextView) bottomView.findViewById(R.id.tv_choose);
        tv_comfirm = (TextView) bottomView.findViewById(R.id.tv_comfirm);
        tv_add = (TextView) bottomView.findViewById(R.id.tv_add);
        ll_search = (LinearLayout) bottomView.findViewById(R.id.ll_search);
        et_search = (EditText) bottomView.findViewById(R.id.et_search);
        do_search = (TextView) bottomView.findViewById(R.id.do_search);

        // A null list leaves the count label untouched; with three products the label reads 共 3
        // 件促销品.
        if(prods!=null)
            tv_cnt.setText("共 "+prods.size()+" 件促销品");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        lvGoods.setLayoutManager(manager);
        // The same prods reference goes to the adapter, so later edits made through adapter.list
        // are seen by the click handlers below.
        adapter = new GoodsViewAdapter(context,prods,isChoose, fromRcm, gno, goodsTp, originGno, fromGno);
        lvGoods.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tv_req.setVisibility(View.GONE);

        if(search){
            ll_search.setVisibility(View.VISIBLE);
        }else{
            ll_search.setVisibility(View.GONE);
        }

        // Fetched once here and captured by the search click handler.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        do_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                // search only accepts an 11-digit mobile number
                if(et_search.getText().toString().length()!=11){
                    DialogUtils.showMessage(context,"请输入正确的手机号码");
                    return;
                }
                // The search itself is done by the receiver of ACTION_DO_SEARCHPROD on the local
                // broadcast manager; the typed number goes in the mobile extra.
                Intent intent = new Intent("ACTION_DO_SEARCHPROD");
                intent.putExtra("mobile",et_search.getText().toString());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });



        // A tap on any row calls hideView, so the flags reset once the sheet is dismissed.
        adapter.setOnItemClickListener(new GoodsViewAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnClick(int position) {
                hideView();
            }
        });

        // In choose mode, a non-empty list shows confirm, choose-all and add and hides the empty
        // tip and publish. An empty or null list shows the tip, publish, add and confirm but hides
        // choose-all. Outside choose mode only choose-all and publish are hidden, and the other
        // views keep their layout visibility.
        if(isChoose){
            if(prods!=null && prods.size()>0){
                tv_tip.setVisibility(View.GONE);
                tv_publish.setVisibility(View.GONE);
                tv_comfirm.setVisibility(View.VISIBLE);
                tv_choose.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
            }else {
                tv_tip.setVisibility(View.VISIBLE);
                tv_publish.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
                tv_comfirm.setVisibility(View.VISIBLE);
                tv_choose.setVisibility(View.GONE);
            }
        }else{
            tv_choose.setVisibility(View.GONE);
            tv_publish.setVisibility(View.GONE);
        }

        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap gets through until isShowOtherAct is cleared. With no stored
                // promotion URL, the user record is fetched first and the page opens from
                // reloadUserData.
                if (!isShowOtherAct) {
                    isShowOtherAct = true;
                    LoginUserModel dbModel = UserDao.getLoginUserInfo(AppConfig.getDb());
                    if (StringUtils.isEmpty(dbModel.getPromotionProdUrl() )) {
                        reloadUserData(context,from);
                    } else {
                        // The URL stored for the logged-in user is joined directly with the
                        // session token held by ChatSelectionSpec.
                        LinkUtils.toGoodsWeb(context, dbModel.getPromotionProdUrl() + ChatSelectionSpec.getInstance().token,from);
                    }
                }
            }
        });


        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every product as chosen, then redraws so the rows can show the new state.
                for(int i =0;i<prods.size();i++){
                    prods.get(i).setChoose(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the chosen products in list order; with none chosen, the sheet stays
                // open and a prompt asks the user to pick one.
                List<ProdsModel> prodsModelList = new ArrayList<>();
                for(int i =0;i<prods.size();i++){
                    ProdsModel prodsModel = prods.get(i);
                    if(prodsModel.isChoose()){
                        prodsModelList.add(prodsModel);
                    }
                }
                if(prodsModelList.size()>0) {
                    // The sheet is hidden first, then only the chosen subset is handed to the
                    // caller's listener.
                    hideView();
                    listener.onSuccess(prodsModelList);
                }else {
                    DialogUtils.showMessage(context, "请选择促销品");
                }
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard and flow as publish, except that the token comes from LoginDao.
                if (!isShowOtherAct) {
                    isShowOtherAct = true;
                    LoginUserModel dbModel = UserDao.getLoginUserInfo(AppConfig.getDb());
                    if (StringUtils.isEmpty(dbModel.getPromotionProdUrl() )) {
                        reloadUserData(context,from);
                    } else {
                        LinkUtils.toGoodsWeb(context, dbModel.getPromotionProdUrl() + LoginDao.getToken(AppConfig.getDb()),from);
                    }
                }
            }
        });

        bottomView.show();
    }


    /**
     * Shows a progress dialog, reloads the user record, and stores both the record and the
     * contact's head image and name. It then opens the goods page with the fresh promotion URL and
     * the stored token. A null record or a failed request clears isShowOtherAct so that publish or
     * add can be tapped again.
     */
    private static void reloadUserData(Context context,String from) {
        DialogUtils.showProgress("", context, "", false);
        LoadChatDataUtils.loadUsrInfo(context, new ActionCallbackListener<LoginUserModel>() {
            @Override
            public void onSuccess(LoginUserModel dataModel) {
                if (dataModel != null) {
                    if (!StringUtils.isEmpty(dataModel.getBkImg()))
                        dataModel.setBkImg(dataModel.getBkImg());
                    // The URL used below is the one on the saved record, not the one on dataModel.
                    LoginUserModel dbModel = UserDao.saveLoginUserInfo(AppConfig.getDb(), dataModel);
                    ContactDao.setUserHeadImgAndName(AppConfig.getDb(), dataModel.getUoid(), dataModel.getImg(), dataModel.getNm());
                    LinkUtils.toGoodsWeb(context, dbModel.getPromotionProdUrl() + LoginDao.getToken(AppConfig.getDb()),from);
                } else {
                    isShowOtherAct = false;
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                isShowOtherAct = false;
            }
        });
    }

    /**
     * Refreshes the open sheet with a new product list. It updates the count, hides the tip and
     * publish, shows confirm, choose-all and add when the list is non-empty, and clears
     * isShowOtherAct. Because it reads bottomView and adapter, showGoodsView must have run first.
     */
    public static void reloadData(List<ProdsModel> prods) {
        TextView tv_cnt = (TextView) bottomView.findViewById(R.id.tv_cnt);
        TextView tv_tip = (TextView) bottomView.findViewById(R.id.tv_tip);
        if (prods != null)
            tv_cnt.setText("共 " + prods.size() + " 件促销品");
        tv_tip.setVisibility(View.GONE);
        if (tv_publish != null) {
            tv_publish.setVisibility(View.GONE);
        }
        if(prods!=null && prods.size()>0){
            if (tv_comfirm != null) {
                tv_comfirm.setVisibility(View.VISIBLE);
            }
            if (tv_choose != null) {
                tv_choose.setVisibility(View.VISIBLE);
            }
            if (tv_add != null) {
                tv_add.setVisibility(View.VISIBLE);
            }
        }
        isShowOtherAct = false;

        // The adapter list is the list that showGoodsView received, so clearing and refilling it
        // also changes what choose-all and confirm iterate over.
        adapter.list.clear();
        adapter.list.addAll(prods);
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers a dismiss callback on the current sheet that clears showGoodsView and
     * isShowOtherAct; nothing happens when no sheet was built or the flag is already false.
     */
    public static void hideView(){
        if(bottomView!=null && showGoodsView) {
            bottomView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object obj) {
                    showGoodsView = false;
                    isShowOtherAct = false;
                }
            });
        }
    }

    /**
     * Shows a modal text-input dialog with hint hin and optional starting text content. Confirm
     * passes the entered text, empty or not, to listener, and cancel closes the dialog without a
     * callback.
     */
    public static void showInputDialog(Context context, String hin, String content, ActionCallbackListener<String> listener){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View v = View.inflate(context,R.layout.dialog_show_input,null);
        dialog.getWindow().setContentView(v);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        // swallow the back key so the dialog can only be closed by its buttons
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        ImageView iv_cancel = (ImageView) dialog.getWindow().findViewById(R.id.iv_cancel);
        EditText et_content = (EditText) dialog.getWindow().findViewById(R.id.et_content);
        TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog.getWindow().findViewById(R.id.tv_confirm);

        et_content.setHint(hin);
        // Only non-empty text is prefilled, and the cursor goes to its end; for example, content
        // abc leaves the cursor after c.
        if(content!=null && content.length()>0) {
            et_content.setText(content);
            et_content.setSelection(et_content.getText().length());
        }

        tv_cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                listener.onSuccess(et_content.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.setView(v, 0, 0, 0, 0);
        // The keyboard is requested once the dialog is on screen, because showSoftInput needs the
        // EditText to be attached to a shown window.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();


    }

    /**
     * Same dialog as the other overload, but confirm checks the length first. With max 20, a
     * 21-character entry shows errorMsg and keeps the dialog open, while 20 or fewer characters go
     * to listener and the dialog closes.
     */
    public static void showInputDialog(Context context, String hin, String content, int max, String errorMsg, ActionCallbackListener<String> listener){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View v = View.inflate(context,R.layout.dialog_show_input,null);
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        // swallow the back key so the dialog can only be closed by its buttons
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        ImageView iv_cancel = (ImageView) dialog.getWindow().findViewById(R.id.iv_cancel);
        EditText et_content = (EditText) dialog.getWindow().findViewById(R.id.et_content);
        TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog.getWindow().findViewById(R.id.tv_confirm);

        et_content.setHint(hin);
        if(content!=null && content.length()>0) {
            et_content.setText(content);
            et_content.setSelection(et_content.getText().length());
        }

        tv_cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // EditText.length() counts characters in the current text, so the limit is on
                // characters, not bytes.
                if(et_content.length()>max) {
                    DialogUtils.showMessage(context, errorMsg);
                }else {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    listener.onSuccess(et_content.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        dialog.setView(v, 0, 0, 0, 0);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();


    }

    /**
     * Posts a promotion-product order to savePromotionProdOrder under a progress dialog, leaving
     * each null argument out of the form. A reply with error "0" goes to onSuccess. Otherwise
     * onFailure is called with nulls and showNetTip gets the server's error description, or null
     * when parsing gave no model. Other what values and a missing network also end in onFailure
     * with nulls.
     */
    public static void saveOrder(Context context, String prodId, String cnt, String tp, String addrId, String rmk, String gno, String originGno, String fromGno, ActionCallbackListener<PaymentModel> listener){
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/order/v2/savePromotionProdOrder");
            if (prodId != null)
                params.addBodyParameter("prodId", prodId);
            if (cnt != null)
                params.addBodyParameter("cnt", cnt);
            if (tp != null)
                params.addBodyParameter("tp", tp);
            if (addrId != null)
                params.addBodyParameter("addrId", addrId);
            if (rmk != null)
                params.addBodyParameter("rmk", rmk);
            if (gno != null)
                params.addBodyParameter("gno", gno);
            if (originGno != null)
                params.addBodyParameter("originGno", originGno);
            if (fromGno != null)
                params.addBodyParameter("fromGno", fromGno);

            DialogUtils.showProgress("",context,"",false);
            // The anonymous Handler binds to the calling thread's looper, so this method must be
            // called from a thread that has one, such as the main thread.
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The progress dialog is closed before any branch, so every reply that reaches
                    // the handler clears it.
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        // A what of 0 carries the reply body; 1 and any other value are treated as
                        // failures.
                        switch (msg.what) {
                            case 0:
                                PaymentModel paymentModel = PaymentModel.fromJson(msg.obj.toString());
                                if (paymentModel != null && "0".equals(paymentModel.getError()))
                                    listener.onSuccess(paymentModel);
                                else {
                                    listener.onFailure(null, null);
                                    LoadFuncUtils.showNetTip(context, paymentModel != null ? paymentModel.getError_description() : null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        }else {
            listener.onFailure(null,null);
        }
    }

    /**
     * Posts a new promotion product to addProd. Every field except redeemRule is added without a
     * null check, and redeemRule is added only when non-null. No progress dialog is opened here,
     * but the failure paths close one; on success the dialog is left as is and the parsed reply
     * goes to listener.
     */
    public static void saveGoods(Context context, String pic, String nm, String cnt, String price, String tp, String types, String oPrice, String redeemRule, String maxLimit, String chance, ActionCallbackListener<PaymentModel> listener){
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/addProd");
            params.addBodyParameter("pic", pic);
            params.addBodyParameter("nm", nm);
            params.addBodyParameter("cnt", cnt);
            params.addBodyParameter("price", price);
            params.addBodyParameter("tp", tp);
            params.addBodyParameter("types", types);
            params.addBodyParameter("oPrice", oPrice);
            params.addBodyParameter("maxLimit", maxLimit);
            params.addBodyParameter("chance", chance);
            if (redeemRule != null)
                params.addBodyParameter("redeemRule", redeemRule);

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                PaymentModel goodsModel = PaymentModel.fromJson(msg.obj.toString());
                                if (goodsModel != null && "0".equals(goodsModel.getError()))
                                    listener.onSuccess(goodsModel);
                                else {
                                    DialogUtils.disProgress("");
                                    listener.onFailure(null, null);
                                    LoadFuncUtils.showNetTip(context, null);
                                }
                                break;
                            case 1:
                                DialogUtils.disProgress("");
                                listener.onFailure(null, null);
                                break;
                            default:
                                DialogUtils.disProgress("");
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        }else {
            listener.onFailure(null,null);
        }
    }

    /**
     * Fetches the options used when creating a product, under a progress dialog that the handler
     * closes before parsing. A reply with error "0" goes to onSuccess. A bad reply shows a generic
     * network tip and calls onFailure with nulls, and other what values and a missing network also
     * call onFailure with nulls.
     */
    public static void getCreateProdOptions(Context context, ActionCallbackListener<CreateProdOptionsResp> listener){
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("",context,"",false);
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getCreateProdOptions");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                CreateProdOptionsResp resp = CreateProdOptionsResp.fromJson(msg.obj.toString());
                                if (resp != null && "0".equals(resp.getError()))
                                    listener.onSuccess(resp);
                                else {
                                    DialogUtils.disProgress("");
                                    listener.onFailure(null, null);
                                    LoadFuncUtils.showNetTip(context, null);
                                }
                                break;
                            case 1:
                                DialogUtils.disProgress("");
                                listener.onFailure(null, null);
                                break;
                            default:
                                DialogUtils.disProgress("");
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        }else {
            listener.onFailure(null,null);
        }
    }

}
