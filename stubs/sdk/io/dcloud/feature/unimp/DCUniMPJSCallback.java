// Stand-in for the uni-app SDK: the reply channel of an event a mini program sent to the host.
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
