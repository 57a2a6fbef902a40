package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoPushService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // Base class handling runs first. The content is only logged here.
        super.processMessage(context, dataMessage);
        Log.e("opppppo", "push val=" + dataMessage.getContent());
    }
}
