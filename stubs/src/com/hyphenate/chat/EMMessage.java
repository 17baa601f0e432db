/*
 * Stand-in for the Hyphenate (Easemob) chat client, a vendor IM service whose SDK carries native
 * libraries that do not load under Robolectric. Only the members the app calls; no chat server:
 * sign-in is accepted for any non-empty account and password, and the client holds its
 * conversations in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    private final Direct direct;
    private long msgTime;
    private String to;
    private EMTextMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();

    public EMMessage(Direct direct, long msgTime) {
        this.direct = direct;
        this.msgTime = msgTime;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND, System.currentTimeMillis());
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public Direct direct() {
        return direct;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        String value = attributes.get(key);
        if (value == null) throw new HyphenateException("attribute " + key + " not found");
        return value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }
}
