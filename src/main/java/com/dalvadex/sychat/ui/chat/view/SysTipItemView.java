/*
 * Renders one system tip row in a chat list: notification text with an optional title, colored
 * from stored system settings, whose parameter placeholders become tappable links. fillData
 * decodes the message JSON, fills the texts and applies configured or fallback colors. It then
 * substitutes each k/v pair and passes the result to TextUrlUtil.dealContent with a click
 * callback. A tap looks up the parameter by its visible value and acts on its tp field: it calls
 * the chat activity, enters a group, broadcasts an exit, or opens a vote or web page in WebAct.
 * The isClicking flag, reset a second later by cancelClick, drops taps within that interval.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.TextUrlUtil;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.SysMsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统提示消息 ,带内容按钮
 */

public class SysTipItemView extends RecyclerView.ViewHolder implements CommonViewFill {

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_notify)
    TextView tv_notify;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    public SysTipItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * This runs on each bind of this recycled holder. Each path sets the title text and visibility
     * explicitly, except that the null-message path returns before the background and text colors
     * are applied.
     */
    @Override
    public void fillData(Context mCx, LoginUserModel loginUser, MsgModel msgModel, GroupModel groupModel, List<String> atToMe, ForbiddenModel forbiddenTip, Integer readState, long reward) {
        tv_date.setVisibility(View.GONE);

        // A message with no body shows an empty row. Returning here means fromJson is never given
        // null, and the colors from any earlier bind stay in place.
        if(msgModel.getMsg()==null){
            tv_notify.setText("");
            tv_title.setText("");
            tv_title.setVisibility(View.GONE);
            return;
        }

        SysMsgModel msgM = SysMsgModel.fromJson(msgModel.getMsg());
        tv_notify.setText(msgM.getTxt());

        // When the title is absent or empty, the title view is hidden, not just emptied, so it
        // takes no space.
        if(!StringUtils.isEmpty(msgM.getTitle())){
            tv_title.setText(msgM.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        }else{
            tv_title.setText("");
            tv_title.setVisibility(View.GONE);
        }

        // The settings are read from the database on every bind. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, so stored colors must be in a
        // form it accepts, such as #RRGGBB.
        SysSettingModel msgModel1 = SysSettingDao.getSysSetting(AppConfig.getDb());
        if(msgModel1 != null && !Tool.isEmpty(msgModel1.getMsgPageBackgroundColor())){
            String msgPageBackgroundColor = msgModel1.getMsgPageBackgroundColor();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(msgPageBackgroundColor));
            ll_main.setBackground(drawable);
        }else{
            ll_main.setBackgroundColor(mCx.getResources().getColor(R.color.color_msg_bg));
        }

        // The bubble is styled from the settings only when a bubble color is set. Within that
        // branch, an empty text color falls back to color_3d4245, and the title and the
        // notification always share one text color.
        if(msgModel1 != null && !Tool.isEmpty(msgModel1.getSysMsgColor())){
            String sysMsgColor = msgModel1.getSysMsgColor();
            String sysMsgTextColor = msgModel1.getSysMsgTextColor();

            GradientDrawable drawable = new GradientDrawable();
            // The corner radius is given in pixels, so the rounding does not scale with screen
            // density.
            drawable.setCornerRadius(10f);
            drawable.setColor(Color.parseColor(sysMsgColor));
            ll_content.setBackground(drawable);

            int textColor = !Tool.isEmpty(sysMsgTextColor) ? Color.parseColor(sysMsgTextColor) : mCx.getResources().getColor(R.color.color_3d4245);
            tv_notify.setTextColor(textColor);
            tv_title.setTextColor(textColor);

        }else{
            ll_content.setBackgroundResource(R.drawable.bd_rd_c_90000000);
            tv_notify.setTextColor(mCx.getResources().getColor(R.color.color_3d4245));
            tv_title.setTextColor(mCx.getResources().getColor(R.color.color_3d4245));
        }

        if(msgM.getParams()!= null && msgM.getParams().size() > 0){

            // The text starts from what is already shown (the txt field), so the replacements
            // apply only to the notification body, never to the title.
            String content = tv_notify.getText().toString();

            List<String> keys = new ArrayList<>();

            for (int i = 0; i < msgM.getParams().size(); i++) {
                Map<String, String> params = msgM.getParams().get(i);
                // Entries missing k or v are skipped entirely, with no replacement and no link.
                // replace swaps every occurrence. For example, text "Join {g}" with k "{g}" and v
                // "Team A" becomes "Join Team A", and "Team A" is added to the link keys.
                if(params.get("k") != null && params.get("v") != null){
                    keys.add(params.get("v"));
                    content = content.replace(params.get("k"),params.get("v"));
                }
            }

            // The substituted text is set here, and the same string is wrapped in the
            // SpannableString below, so the keys line up with its content.
            tv_notify.setText(content);

            SpannableString spannableString = new SpannableString(content);

            // Each collected v value is passed as a key with color_2699FB, and the callback
            // receives a string when one of them is tapped.
            TextUrlUtil.dealContent(spannableString, tv_notify,
                    R.color.color_2699FB, keys, new TextUrlUtil.OnClickString() {
                        @Override
                        public void OnClick(String s) {

                            Log.d("SysTip",s);

                            // The first tap sets the flag and schedules its reset, so any further
                            // tap within the next 1000 ms returns here.
                            if(isClicking){
                                return;
                            }
                            isClicking = true;
                            cancelClick();

                            // Only strings carrying the keyword111 marker are acted on; removing
                            // the marker leaves the tapped v value.
                            if(s.contains("keyword111")){
                                String key = s.replace("keyword111","");

                                String url = "";
                                String tp = "";
                                // The first parameter whose v equals the tapped text wins, so
                                // duplicate v values all resolve to the first entry. With no
                                // match, url and tp stay empty and none of the branches below
                                // runs.
                                for (int i = 0; i < msgM.getParams().size(); i++) {
                                    Map<String,String> params = msgM.getParams().get(i);
                                    Log.d("TAG",params.toString());
                                    if(key.equals(params.get("v"))){
                                        url = params.get("url");
                                        tp = params.get("tp");
                                        break;
                                    }
                                }

                                if ("TW".equals(tp)) {
                                    String[] tw = url.split("openUrl://");
                                    if(tw!=null&&tw.length>1)
                                        ((ChatAct)mCx).getTwContent(tw[1]);

                                }else if("GP".equals(tp)) {
                                    // In this branch a null url yields an empty array, so the tap
                                    // is ignored.
                                    String[] gpNo = url == null ? new String[0] : url.split("openUrl://");
                                    if(gpNo.length > 1)
                                        LoadChatDataUtils.enterRoom(mCx, gpNo[1]);

                                }else if("EXITGP".equals(tp)) {
                                    // The broadcast goes through LocalBroadcastManager, so only
                                    // receivers in this process registered for ACTION_DO_EXIT_GP
                                    // get it. This row does nothing else on exit.
                                    Intent intent = new Intent("ACTION_DO_EXIT_GP");
                                    LocalBroadcastManager.getInstance(mCx).sendBroadcast(intent);

                                }else if("VOTE".equals(tp)) {
                                    String[] gpNo = url == null ? new String[0] : url.split("openUrl://");
                                    if(gpNo.length > 1) {
                                        Intent intent = new Intent(mCx, WebAct.class);
                                        // The vote id after the marker is appended as vid and the
                                        // message's group number as gno, on the host returned by
                                        // LoadChatDataUtils.getSSL. beShare is set to N.
                                        intent.putExtra("url", LoadChatDataUtils.getSSL(mCx) + "/god/webGroup/v2/getVoteDetail?vid=" + gpNo[1] + "&gno=" + msgModel.getGno());
                                        intent.putExtra("beShare", "N");
                                        mCx.startActivity(intent);
                                    }

                                }else if("WEB".equals(tp)) {
                                    Log.d("TAG","web");

                                    String[] openUrl = url.split("openUrl://");
                                    String u = url;
                                    if(openUrl!=null&&openUrl.length > 1){
                                        u = openUrl[1];
                                    }

                                    Intent intent = new Intent(mCx, WebAct.class);
                                    intent.putExtra("url", u);

                                    mCx.startActivity(intent);

                                }

                            }

                        }
                    });
        }
    }

    /**
     * This is left empty; the row does all its work in fillData.
     */
    @Override
    public void showMsg(Context mCx, LoginUserModel loginUser, MsgModel msgModel, GroupModel groupModel, List<String> atToMe, ForbiddenModel forbiddenTip, Integer readState, long reward) {

    }

    /**
     * The flag belongs to each holder, so a pending throttle on one row does not block taps on
     * another.
     */
    public boolean isClicking;
    public void cancelClick(){
        // The no-argument Handler uses the calling thread's Looper, so this must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        },1000);
    }
}
