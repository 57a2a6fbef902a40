// Stand-in for the uni-app SDK: result of releasing a .wgt package (code 1 = released).
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object pArgs);
}
