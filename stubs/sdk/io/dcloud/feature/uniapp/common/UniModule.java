// Stand-in for the uni-app SDK: base of native modules; WXSDKEngine binds mUniSDKInstance.
package io.dcloud.feature.uniapp.common;

public class UniModule {
    protected UniSDKInstance mUniSDKInstance;
}
