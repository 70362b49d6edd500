// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse 0.5): where a camera shot is stored
// (public Pictures or the app's own) and the FileProvider authority that shares it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
