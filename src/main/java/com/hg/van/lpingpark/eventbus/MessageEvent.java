/*
 * EventBus payload: message is fixed at construction, and obj1 is an optional attachment that
 * stays null unless setObj1 is called.
 */
package com.hg.van.lpingpark.eventbus;

/**
 * EventBus 消息
 */
public class MessageEvent {
    private String message;
    private Object obj1;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj1() {
        return obj1;
    }

    public void setObj1(Object obj1) {
        this.obj1 = obj1;
    }
}
