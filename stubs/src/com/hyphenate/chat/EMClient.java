/*
 * Stand-in for the Hyphenate (Easemob) chat client, a vendor IM service whose SDK carries native
 * libraries that do not load under Robolectric. Only the members the app calls; no chat server:
 * sign-in is accepted for any non-empty account and password, and the client holds its
 * conversations in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> listeners = new ArrayList<>();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(EMError.INVALID_PASSWORD, "username or password is empty");
            return;
        }
        for (EMConnectionListener l : new ArrayList<>(listeners)) l.onConnected();
        callback.onSuccess();
    }

    public synchronized int logout(boolean unbindToken) {
        chatManager.conversations.clear();
        return 0;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        listeners.remove(listener);
    }

    public static class EMChatManager {
        final Map<String, EMConversation> conversations = new Hashtable<>();

        public void loadAllConversations() {
        }

        public Map<String, EMConversation> getAllConversations() {
            return conversations;
        }

        /** The conversation with this user, made empty if there was none. */
        public EMConversation getConversation(String username) {
            synchronized (conversations) {
                EMConversation conversation = conversations.get(username);
                if (conversation == null) {
                    conversation = new EMConversation(username);
                    conversations.put(username, conversation);
                }
                return conversation;
            }
        }

        /** Keeps the message in its conversation (no chat server: it is delivered at once). */
        public void sendMessage(EMMessage message) {
            getConversation(message.getTo()).messages.add(message);
        }
    }

    public static class EMGroupManager {
        public void loadAllGroups() {
        }
    }
}
