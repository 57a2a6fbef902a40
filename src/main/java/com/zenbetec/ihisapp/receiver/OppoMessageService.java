/*
 * Forwards OPPO data-message content to ActionPushUtil.doAction. The base service first processes
 * the message with the application context, while doAction receives the original context.
 */
package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.zenbetec.ihisapp.utils.ActionPushUtil;

public class OppoMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        Log.e("opppppo", "push val=" + dataMessage.getContent());
        ActionPushUtil.doAction(context, dataMessage.getContent());
    }
}
