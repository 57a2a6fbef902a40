// Stand-in for the uni-app SDK: callback told when the SDK has initialized.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean success);
}
