/*
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity, not served on Maven
 * Central): where a photo taken in the picker is stored. Only the members the app calls.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
