package com.dalvadex.sychat.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;

/**
 * The server's report page, shown like any WebAct page, for a group (extra "gp"), a message
 * ("msg") or a post ("mid"): …/app_im/webGroup/v2/report?gno=…, ?gno=…&gmid=… or ?mid=….
 */
public class ReportWebAct extends WebAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        GroupModel gp = (GroupModel) intent.getSerializableExtra("gp");
        MsgModel msg = (MsgModel) intent.getSerializableExtra("msg");
        String url = ChatSelectionSpec.getInstance().serviceUrl + "/app_im/webGroup/v2/report?";
        if (gp != null) {
            url = url + "gno=" + Uri.encode(gp.getGno());
        } else if (msg != null) {
            url = url + "gno=" + Uri.encode(msg.getGno()) + "&gmid=" + Uri.encode(msg.getGmid());
        } else {
            url = url + "mid=" + Uri.encode(intent.getStringExtra("mid"));
        }
        intent.putExtra("url", url);
        // WebAct would count the time on this page as reading time of the reported message.
        intent.removeExtra("msg");
        super.onCreate(savedInstanceState);
    }
}
