/*
 * Stand-in for the Hyphenate (Easemob) chat client, a vendor IM service whose SDK carries native
 * libraries that do not load under Robolectric. Only the members the app calls; no chat server:
 * sign-in is accepted for any non-empty account and password, and the client holds its
 * conversations in memory.
 */
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
