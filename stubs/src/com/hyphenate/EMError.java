/*
 * Stand-in for the Hyphenate (Easemob) chat client, a vendor IM service whose SDK carries native
 * libraries that do not load under Robolectric. Only the members the app calls; no chat server:
 * sign-in is accepted for any non-empty account and password, and the client holds its
 * conversations in memory.
 */
package com.hyphenate;

public class EMError {
    public static final int INVALID_PASSWORD = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int USER_KICKED_BY_CHANGE_PASSWORD = 216;
    public static final int USER_KICKED_BY_OTHER_DEVICE = 217;
    public static final int SERVER_SERVICE_RESTRICTED = 305;
}
