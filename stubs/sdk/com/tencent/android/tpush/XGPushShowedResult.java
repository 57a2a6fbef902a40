// Stand-in for Tencent push (TPNS/XG): a notification that was shown, and the channel it came by.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final int pushChannel;

    public XGPushShowedResult(int pushChannel) {
        this.pushChannel = pushChannel;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult channel " + pushChannel;
    }
}
