// Stand-in for the uni-app SDK: where the .wgt package to release lies.
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
}
