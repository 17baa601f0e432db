/*
 * Stand-in for the Hyphenate (Easemob) chat client, a vendor IM service whose SDK carries native
 * libraries that do not load under Robolectric. Only the members the app calls; no chat server:
 * sign-in is accepted for any non-empty account and password, and the client holds its
 * conversations in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    final List<EMMessage> messages = new ArrayList<>();

    public EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
