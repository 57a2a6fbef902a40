/*
 * Shows a privacy consent dialog whose text contains two tappable six-character link regions, each
 * opening WebAct with a URL from string resources. The two buttons report the user's choice by
 * local broadcast. The "fromMain" extra picks the action names: "Y" selects the HW_POLICY pair,
 * and any other value, including none, selects ACTION_CLOSE_UNIAPP and ACTION_COMFIRM_POLICY. The
 * back key is swallowed, so the dialog closes only through a button.
 */
package com.zenbetec.ihisapp.act.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.utils.NoUnderlineSpan;

public class PolicyDialogAct extends Activity {
    private Context context;
    /**
     * Compared only with "Y". It can be null when the extra is absent.
     */
    private String fromMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy);
        context=this;
        Intent intent = getIntent();
        fromMain = intent.getStringExtra("fromMain");
        TextView tv_content=findViewById(R.id.tv_content);

        TextView tv_cancel=findViewById(R.id.tv_cancel);
        TextView tv_sure=findViewById(R.id.tv_sure);
        String content1 = context.getString(R.string.lbl_privacy_tip);
        // loc1 is the length of the text before the first "《隐私政策》", a marker six characters long.
        // For "ab《隐私政策》cd", split gives ["ab", "cd"], so loc1 is 2 and the span covers the marker.
        // If the marker is missing, or appears only at the very end (split drops the trailing
        // empty part), loc1 stays 0.
        int loc1 = 0;
        String[] arr1 = content1.split("《隐私政策》");
        if (arr1.length > 1) {
            loc1 = arr1[0].length();
        }
        // The second link is taken to be the last six characters of the text. For a 40-character
        // text, it covers positions 34 to 40. The text must be at least six characters long.
        int loc2 = content1.length() - 6;

        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        StyleSpan styleSpan2 = new StyleSpan(android.graphics.Typeface.BOLD);
        StyleSpan styleSpan1 = new StyleSpan(android.graphics.Typeface.BOLD);

        SpannableStringBuilder ssb1 = new SpannableStringBuilder(content1);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_064BC0));
        ssb1.setSpan(foregroundColorSpan1, loc1, loc1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(noUnderlineSpan, loc1, loc1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(styleSpan2, loc1, loc1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan webViewActSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebAct.class);
                intent.putExtra("url", context.getString(R.string.privacy_plicy));
                // Only the privacy link passes beShare "N". The user-protocol link sends no such
                // extra.
                intent.putExtra("beShare", "N");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // ClickableSpan's default draw state applies the link colour and an underline. The
                // colour is reset here to match the foreground span, and the underline is turned
                // off.
                ds.setColor(context.getResources().getColor(R.color.color_064BC0));
                ds.setUnderlineText(false);
            }
        };

        ssb1.setSpan(webViewActSpan1, loc1, loc1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_064BC0));
        ssb1.setSpan(foregroundColorSpan2, loc2, loc2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(noUnderlineSpan, loc2, loc2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(styleSpan1, loc2, loc2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan webViewActSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebAct.class);
                intent.putExtra("url", context.getString(R.string.lb_user_protocol_url));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_064BC0));
                ds.setUnderlineText(false);
            }
        };

        ssb1.setSpan(webViewActSpan2, loc2, loc2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the press background on a tapped link.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.parseColor("#00000000"));
        tv_content.setText(ssb1);


        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The broadcast is sent after finish is called. This still works because the
                // context stays valid until the activity is actually destroyed.
                finish();

                if("Y".equals(fromMain)){
                    Log.d("ACTION_CLOSE_HW_POLICY","====cancel");
                    Intent intent = new Intent("ACTION_CLOSE_HW_POLICY");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else{
                    Log.d("POLICY-DIALOG","====cancel");
                    Intent intent = new Intent("ACTION_CLOSE_UNIAPP");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("Y".equals(fromMain)){
                    Log.d("COMFIRM_HW_POLICY","====cancel");
                    Intent intent = new Intent("ACTION_COMFIRM_HW_POLICY");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else{
                    Intent intent = new Intent("ACTION_COMFIRM_POLICY");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                Log.d("POLICY-DIALOG","====ok");
                finish();
                // Passing 0 for both animations closes the dialog without an exit animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is consumed, so the user has to choose cancel or confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("POLICY-DIALOG","====onKeyDown");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
