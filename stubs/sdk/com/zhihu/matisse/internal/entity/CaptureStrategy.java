// Stand-in for the Matisse picker: where camera captures would be stored (a FileProvider authority
// and a directory). Recorded only: the stand-in picker does not take pictures.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
