package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.zenbetec.ihisapp.utils.ActionPushUtil;

public class OppoPushService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // Base class handling runs first; the content goes to doAction as other vendors' messages do.
        super.processMessage(context, dataMessage);
        Log.e("opppppo", "push val=" + dataMessage.getContent());
        ActionPushUtil.doAction(context, dataMessage.getContent());
    }
}
