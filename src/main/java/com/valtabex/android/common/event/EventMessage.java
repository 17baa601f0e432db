/*
 * Immutable pair of an event kind and an untyped payload sent over EventBus; subscribers switch on
 * getState() and cast getObject() themselves, as the submitted-list screen does with a "start,end"
 * string under TEST_IN_MIND_MODEL.
 */
package com.valtabex.android.common.event;

/**
 * EventBus消息：事件类型和它携带的数据
 */
public class EventMessage {
    private final EventState state;
    private final Object object;

    public EventMessage(EventState state, Object object) {
        this.state = state;
        this.object = object;
    }

    public EventState getState() {
        return state;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Subscribers match on these names, so renaming or removing one changes which branches run;
     * the payload type for each value is fixed only by convention.
     */
    public enum EventState {
        ALI_PAY_ERROR, ALI_PAY_SUCCESS, ASK_SUBMIT, COMMENT_SUBMIT, COURSE_ENTITY, ERR_CORRECTION,
        LOCATION_SUCCESS, LOGIN_SUCCESS, PUSH_ORDER, PUSH_ORDER_CLICK, PUSH_SYSTEM,
        QUESTION_SETTING_FONT_SIZE, TEST_COMMENT_INVISIBLE, TEST_COMMENT_VISIBLE, TEST_IN_MIND_MODEL,
        TEST_WRITE_MODEL, VIDEO_PLAY_COMPLETE, WECHAT_LOGIN_ERR, WECHAT_LOGIN_OK, WECHAT_PAY_ERROR,
        WECHAT_PAY_SUCCESS
    }
}
