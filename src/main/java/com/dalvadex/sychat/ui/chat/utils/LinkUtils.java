/*
 * Starts WebAct for a URL taken from a message or passed in directly, optionally attaching the
 * message or a source label. openWeb also records the caller's application context in mContext.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.content.Intent;

import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.NewsMsgModel;
import com.zenbetec.sydal.model.group.UrlExtModel;

/**
 * Holds the application context of the last context passed to openWeb.
 */
public class LinkUtils {
    public static Context mContext;

    public static void openWeb(Context context, MsgModel msg) {
        // Recorded before the null check, so a call with a null msg still updates mContext.
        mContext = context == null ? null : context.getApplicationContext();
        if (msg == null) return;
        // 转为实体类
        if (!StringUtils.isEmpty(msg.getMsg())) {
            // The message body is parsed as a news item and its url is forwarded; toWeb drops a
            // null url.
            NewsMsgModel news = NewsMsgModel.fromJson(msg.getMsg());
            toWeb(context, msg, news.getUrl());
        }
    }

    public static void openWeb(Context context, UrlExtModel extModel, String url, MsgModel msg) {
        mContext = context == null ? null : context.getApplicationContext();
        if (extModel == null) {
            toWeb(context, msg, url);
        } else {
            toWeb(context, msg, url);
        }
    }


    public static void toWeb(Context context, MsgModel msg, String url) {
        // A null url opens nothing; msg is attached only when present.
        if (url == null) return;
        Intent intent = new Intent(context, WebAct.class);
        intent.putExtra("url", url);
        if (msg != null) {
            intent.putExtra("msg", msg);
        }
        context.startActivity(intent);
    }

    public static void toGoodsWeb(Context context, String url, String from) {
        // Works like toWeb but sends the from label instead of a message.
        if (url == null) return;
        Intent intent = new Intent(context, WebAct.class);
        intent.putExtra("url", url);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
