/*
 * Shows a system message as a chat bubble on one side of the conversation, with an optional card
 * for an address, red packet, link or product. fillData sets the timestamp and the page
 * background, then calls showMsg. showMsg parses the message JSON into a FunModel, picks left or
 * right, and fills the text. It then hides every card on that side and shows the one matching the
 * action type. The text, red packet, product, link and address handlers all share the isClicking
 * flag, which cancelClick clears one second later, so a second tap within that window is ignored.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.LinkUtils;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.TextUrlUtil;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.FunModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.ProdsModel;
import com.zenbetec.sydal.model.group.SysMsgModel;
import com.zenbetec.sydal.model.group.TwContentExtModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

// 系统消息
public class UsrActionMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    /**
     * Each widget has a left copy and a right copy whose id ends in _r, and showMsg passes one set
     * or the other to the same fill methods.
     */
    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;
    @BindView(R.id.fl_new_rp_r)
    FrameLayout fl_new_rp_r;
    @BindView(R.id.ll_text_left)
    LinearLayout ll_text_left;
    @BindView(R.id.ll_text_right)
    LinearLayout ll_text_right;

    @BindView(R.id.tv_left_text)
    TextView tv_left_text;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_left_msg)
    LinearLayout ll_left_msg;
    @BindView(R.id.ll_right_msg)
    LinearLayout ll_right_msg;
    // 红包
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;

    @BindView(R.id.ll_new_rp_r)
    LinearLayout ll_new_rp_r;
    @BindView(R.id.iv_redp_bg_r)
    ImageView iv_redp_bg_r;
    @BindView(R.id.tv_money_r)
    TextView tv_money_r;
    @BindView(R.id.fl_new_down_r)
    FrameLayout fl_new_down_r;
    @BindView(R.id.iv_redp_open_r)
    ImageView iv_redp_open_r;
    @BindView(R.id.iv_redp_open_open_r)
    ImageView iv_redp_open_open_r;

    // 链接
    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;
    @BindView(R.id.tv_red_link)
    TextView tv_red_link;


    @BindView(R.id.ll_redp_link_r)
    LinearLayout ll_redp_link_r;
    @BindView(R.id.tv_red_link_r)
    TextView tv_red_link_r;

    // 用户位置
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;

    @BindView(R.id.ll_red_addr_r)
    LinearLayout ll_red_addr_r;
    @BindView(R.id.tv_red_addr_detail_r)
    TextView tv_red_addr_detail_r;

    //系统标识
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    //商品
    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;

    @BindView(R.id.ll_pro_r)
    LinearLayout ll_pro_r;
    @BindView(R.id.iv_pro_r)
    ImageView iv_pro_r;
    @BindView(R.id.tv_pro_nm_r)
    TextView tv_pro_nm_r;
    @BindView(R.id.tv_pro_pri_r)
    TextView tv_pro_pri_r;
    @BindView(R.id.tv_pro_old_pri_r)
    TextView tv_pro_old_pri_r;

    @BindView(R.id.iv_head_left_f)
    RoundAngleFImageView iv_head_left_f;

    @BindView(R.id.iv_head_right_f)
    RoundAngleFImageView iv_head_right_f;

    @BindView(R.id.tv_name_left)
    TextView tv_name_left;

    @BindView(R.id.tv_name_right)
    TextView tv_name_right;

    @BindView(R.id.tv_date)
    TextView tv_date;

    public UsrActionMessageView(View view){
        super(view);
        ButterKnife.bind(this,view);
    }

    @Override
    public void fillData(Context context, LoginUserModel loginUserModel,MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbiddenModel, Integer position, long msgTime) {
        if (LoginUtils.showMessageTime(context, gp, loginUserModel)) {
            // The tag is set only when timestamps are enabled, so when they are disabled tv_date
            // keeps the tag from its previous bind.
            tv_date.setTag(msg);
            if (msg.getLts() > 0) {
                // The time is shown when msgTime differs from this message's glts, or when msgTime
                // is -1. For example, msgTime -1 always shows it, while msgTime equal to glts
                // hides it as repeated. A non-positive lts hides it in every case.
                if (msgTime != msg.getGlts() || msgTime == -1) {
                    tv_date.setVisibility(View.VISIBLE);
                    if (DateUtil.isToday(msg.getLts())) {
                        tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                    } else {
                        tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                    }
                } else {
                    tv_date.setVisibility(View.GONE);
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        // The background logic is the same as in the placeholder view. A colour string that
        // Color.parseColor cannot parse throws instead of falling back.
        SysSettingModel setting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if(setting != null && !Tool.isEmpty(setting.getMsgPageBackgroundColor())){
            String color = setting.getMsgPageBackgroundColor();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(color));
            ll_main.setBackground(gradientDrawable);
        }else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(context, loginUserModel, msg, gp, admins,forbiddenModel,position, msgTime);
    }

    @Override
    public void showMsg(Context context,LoginUserModel loginUserModel, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbiddenModel,Integer position, long msgTime) {
        // With no payload the method returns before touching any view, so the row keeps whatever
        // the previous bind of this recycled holder showed.
        if(msg.getMsg() == null){
            return;
        }
        // The message body is JSON, and the parsed FunModel drives both the text and which card is
        // shown.
        FunModel funModel = FunModel.fromJson(msg.getMsg());
        boolean isR = ViewHolderUtils.msgIsRight(gp, admins, msg, LoginDao.getOpenId(AppConfig.getDb()), forbiddenModel);
        if(isR){
            ChatFHeadUtil.setUserAvatar(context,loginUserModel,gp,msg,forbiddenModel,admins,"right",iv_head_right_f,tv_d_iden_right,tv_name_right,null);
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);

            // The bubble drawable is set again on every bind because the holder may have been used
            // for the other side before.
            ll_text_right.setBackground(context.getResources().getDrawable(R.drawable.img_chat_msgs_bg_r));

            fillText(context,tv_right_text,funModel,msg);
            // All four cards on this side are hidden first, so a recycled row never keeps a card
            // from an earlier message. An xwTp that matches none of the four constants leaves only
            // the text.
            ll_new_rp_r.setVisibility(View.GONE);
            ll_pro_r.setVisibility(View.GONE);
            ll_redp_link_r.setVisibility(View.GONE);
            ll_red_addr_r.setVisibility(View.GONE);
            if(FunModel.ADDR.equals(funModel.getXwTp())){
                fillAddr(context,funModel,ll_red_addr_r,tv_red_addr_detail_r);
            }else if(FunModel.RED.equals(funModel.getXwTp())){
                fillRedp(context,funModel,ll_new_rp_r,iv_redp_bg_r,tv_money_r,fl_new_down_r,iv_redp_open_r,iv_redp_open_open_r);
            }else if(FunModel.LINK.equals(funModel.getXwTp())){
                fillLink(context,funModel,ll_redp_link_r,tv_red_link_r);
            }else if(FunModel.PROD.equals(funModel.getXwTp())){
                fillGoods(context,funModel,ll_pro_r,tv_pro_nm_r,tv_pro_pri_r,tv_pro_old_pri_r,iv_pro_r);
            }
        }else{
            ChatFHeadUtil.setUserAvatar(context,loginUserModel,gp,msg,forbiddenModel,admins,"left",iv_head_left_f,tv_d_iden_left,tv_name_left,null);
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);

            ll_text_left.setBackground(context.getResources().getDrawable(R.drawable.img_chat_msgs_bg));

            fillText(context,tv_left_text,funModel,msg);
            ll_new_rp.setVisibility(View.GONE);
            ll_pro.setVisibility(View.GONE);
            ll_redp_link.setVisibility(View.GONE);
            ll_red_addr.setVisibility(View.GONE);
            if(FunModel.ADDR.equals(funModel.getXwTp())){
                fillAddr(context,funModel,ll_red_addr,tv_red_addr_detail);
            }else if(FunModel.RED.equals(funModel.getXwTp())){
                fillRedp(context,funModel,ll_new_rp,iv_redp_bg,tv_money,fl_new_down,iv_redp_open,iv_redp_open_open);
            }else if(FunModel.LINK.equals(funModel.getXwTp())){
                fillLink(context,funModel,ll_redp_link,tv_red_link);
            }else if(FunModel.PROD.equals(funModel.getXwTp())){
                fillGoods(context,funModel,ll_pro,tv_pro_nm,tv_pro_pri,tv_pro_old_pri,iv_pro);
            }
        }
    }

    /**
     * Sets the bubble text from the SysMsgModel parsed from xwCont and substitutes its
     * placeholders. It then makes the substituted values clickable, and a tap routes by the
     * matching param's tp. A null xwCont clears the text and skips all of this.
     */
    private void fillText(Context act, TextView chat_content,FunModel funModel,MsgModel msg){
        if(funModel.getXwCont() == null){
            chat_content.setText("");
            return;
        }
        SysMsgModel sysMsgModel = SysMsgModel.fromJson(funModel.getXwCont());

        // The raw template is set first. When there are no params it stays as the final text.
        chat_content.setText(sysMsgModel.getTxt());

        if(sysMsgModel.getParams() != null && sysMsgModel.getParams().size()>0){
            String con = chat_content.getText().toString();
            List<String> strings = new ArrayList<>();
            // Each param map gives a key k and a value v; every occurrence of k is replaced by v,
            // and v is kept for highlighting. For example, txt "X joined {g}" with one param k
            // "{g}", v "Team" becomes "X joined Team", and "Team" is highlighted.
            for (int i = 0; i < sysMsgModel.getParams().size(); i++) {
                Map<String, String> map = sysMsgModel.getParams().get(i);
                strings.add(map.get("v"));
                con = con.replace(map.get("k"),map.get("v"));
            }
            chat_content.setText(con);
            SpannableString spanString = new SpannableString(con);
            // TextUrlUtil receives the list of substituted values and the link colour; its
            // callback gets the content string of the tapped span.
            TextUrlUtil.dealContent(spanString, chat_content,R.color.color_2699FB, strings, new TextUrlUtil.OnClickString() {
                @Override
                public void OnClick(String content) {
                    Log.d("SysTip",content);
                    // This is the shared debounce. Taps are dropped while isClicking is true, and
                    // cancelClick clears the flag after one second.
                    if (isClicking){
                        return;
                    }else {
                        isClicking = true;
                    }
                    cancelClick();
                    // Only content containing this marker is acted on. The marker is removed, and
                    // the rest is matched against each param's v.
                    if (content.contains("keyword111")){
                        String value = content.replace("keyword111","");
                        String url = "";
                        String tp = "";
                        // The first param whose v equals the value supplies url and tp. If none
                        // matches, both stay empty and no branch below runs.
                        for (int i = 0; i < sysMsgModel.getParams().size(); i++) {
                            Map<String, String> map = sysMsgModel.getParams().get(i);
                            String v = map.get("v");
                            if (value.equals(v)){
                                url = map.get("url");
                                tp = map.get("tp");
                                break;
                            }
                        }

                        if("TW".equals(tp)){//帖文
                            String[] split = url.split("openUrl://");
                            if(split !=null&&split.length>1){
                                // The Context is cast to ChatAct, so this branch requires the
                                // holder to be bound from that activity.
                                String s = split[1];
                                ((ChatAct)act).getTwContent(s);
                            }
                        }else if("GP".equals(tp)){//群
                            String[] split = url.split("openUrl://");
                            if(split !=null&&split.length>1){
                                LoadChatDataUtils.enterRoom(act,split[1]);
                            }
                        }else if("VOTE".equals(tp)){//投票
                            String[] split = url.split("openUrl://");
                            if(split !=null&&split.length>1){
                                Intent intent= new Intent(act, WebAct.class);
                                // The vote page is built from the id after the prefix and the
                                // message's gno, then prefixed with the base from getSSL; the page
                                // is opened with beShare set to N.
                                String route = "/god/webGroup/v2/getVoteDetail?vid="+split[1]+"&gno="+msg.getGno();
                                intent.putExtra("url", LoadChatDataUtils.getSSL(act)+route);
                                intent.putExtra("beShare","N");
                                act.startActivity(intent);
                            }
                        }else if("WEB".equals(tp)){//网页
                            String[] split = url.split("openUrl://");
                            if(split !=null&&split.length>1) {
                                Intent intent = new Intent(act, WebAct.class);
                                intent.putExtra("url", split[1]);
                                act.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * The red-packet card is shown only when xwMsg parses to a model whose tp is "red". Otherwise
     * the card is hidden, and it is always set to its unopened look.
     */
    private void fillRedp(Context act, FunModel funModel,LinearLayout ll_new_rp, ImageView iv_redp_bg, TextView tv_money, FrameLayout fl_new_down, ImageView iv_redp_open, ImageView iv_redp_open_open){
        TwContentExtModel twContentExtModel = TwContentExtModel.fromJson(funModel.getXwMsg());
        if(twContentExtModel == null||funModel == null ||!"red".equals(twContentExtModel.getTp())){
            ll_new_rp.setVisibility(View.GONE);
        }else {
            ll_new_rp.setVisibility(View.VISIBLE);
            // The background drawable, the hidden amount and the open-icon states are set on every
            // bind because a recycled card may have shown another state.
            iv_redp_bg.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_rep_w_bg));
            tv_money.setVisibility(View.GONE);
            fl_new_down.setVisibility(View.VISIBLE);
            iv_redp_open.setVisibility(View.GONE);
            iv_redp_open_open.setVisibility(View.VISIBLE);
            ll_new_rp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking){
                        return;
                    }else {
                        isClicking = true;
                    }
                    cancelClick();

                    // Tapping sends the message's mid to ChatAct.getTwContent, so the Context must
                    // be a ChatAct; a null mid makes the tap do nothing after the debounce.
                    if(funModel.getMid() != null){
                        ((ChatAct)act).getTwContent(funModel.getMid());
                    }
                }
            });
        }
    }
    //跳转商品
    private void fillGoods(Context act, FunModel funModel,LinearLayout ll_pro,TextView tv_pro_nm,
                           TextView tv_pro_pri, TextView tv_pro_old_pri, ImageView iv_pro){
        // The card is shown whenever xwMsg parses to a non-null ProdsModel, and each field is
        // written only if present. A field that is absent keeps the text from the row's previous
        // bind.
        ProdsModel prodsModel = ProdsModel.fromJson(funModel.getXwMsg());
        if(prodsModel != null){
            ll_pro.setVisibility(View.VISIBLE);
            if(prodsModel.getProdPic() != null){
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()),iv_pro, ImageUtil.getImageOptionsInstance());
            }
            if(prodsModel.getNm() != null){
                tv_pro_nm.setText(prodsModel.getNm());
            }
            if(prodsModel.getPrice() != null){
                // The price is stored as a string, parsed with Double.parseDouble, and formatted
                // with the pattern "0.00" after a currency sign. A non-numeric string throws
                // NumberFormatException.
                tv_pro_pri.setText("￥"+ StringUtils.gNumPatt(Double.parseDouble(prodsModel.getPrice()),"0.00"));
            }
            if(prodsModel.getoPrice() != null){
                tv_pro_old_pri.setText("￥"+StringUtils.gNumPatt(Double.parseDouble(prodsModel.getoPrice()),"0.00"));
                // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing
                // on the old-price text.
                tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // The product model is stored as the tag on the card, but the click below uses only
            // funModel's mid.
            ll_pro.setTag(prodsModel);

            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking){
                        return;
                    }else {
                        isClicking = true;
                    }
                    cancelClick();

                    if(funModel.getMid() != null){
                        ((ChatAct)act).getTwContent(funModel.getMid());
                    }
                }
            });
        }else{
            ll_pro.setVisibility(View.GONE);
        }
    }
    //跳转连接
    private void fillLink(Context act, FunModel funModel,LinearLayout ll_redp_link, TextView tv_red_link){
        // The link card appears only when adTips is non-empty, and adTips becomes its visible
        // text.
        TwContentExtModel extModel = TwContentExtModel.fromJson(funModel.getXwMsg());
        if(extModel != null&& !StringUtils.isEmpty(extModel.getAdTips())){
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(extModel.getAdTips());
            ll_redp_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking){
                        return;
                    }else {
                        isClicking = true;
                    }
                    cancelClick();

                    // The tap opens the link through LinkUtils.openWeb, passing urlExt and adUrl
                    // from the same parsed model.
                    LinkUtils.openWeb(act,extModel!=null?extModel.getUrlExt():null, extModel.getAdUrl(),null);
                }
            });
        }else{
            ll_redp_link.setVisibility(View.GONE);
        }
    }
    //用户地址位置处理
    private void fillAddr(Context context, FunModel funModel, LinearLayout ll_red_addr, TextView tv_red_addr_detail){
        // The address card is shown only when locateNm is non-empty, and only the location name is
        // displayed.
        TwContentExtModel twContentExtModel = TwContentExtModel.fromJson(funModel.getXwMsg());
        if(twContentExtModel != null && !StringUtils.isEmpty(twContentExtModel.getLocateNm())){
            tv_red_addr_detail.setText(twContentExtModel.getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
            // This listener only starts the debounce; it opens nothing.
            ll_red_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking){
                        return;
                    }else {
                        isClicking = true;
                    }
                    cancelClick();
                }
            });
        }else{
            ll_red_addr.setVisibility(View.GONE);
        }
    }
    /**
     * The flag is shared by every clickable part of this holder, so a tap on one card also blocks
     * taps on the others for the next second.
     */
    public boolean isClicking;
    public void cancelClick(){
        // A Handler made without a Looper binds to the calling thread's Looper, here the UI thread
        // that runs the click callbacks. The reset therefore runs on that same thread after 1000
        // ms.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

}
