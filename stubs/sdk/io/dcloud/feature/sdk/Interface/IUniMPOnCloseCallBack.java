// Stand-in for the uni-app SDK: callback told when a mini program is closed.
package io.dcloud.feature.sdk.Interface;

public interface IUniMPOnCloseCallBack {
    void onClose(String appId);
}
