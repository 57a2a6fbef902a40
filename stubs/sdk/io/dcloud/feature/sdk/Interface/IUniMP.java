// Stand-in for the uni-app SDK: handle of an opened mini program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    boolean sendUniMPEvent(String event, Object data);

    boolean closeUniMP();

    String getAppid();
}
