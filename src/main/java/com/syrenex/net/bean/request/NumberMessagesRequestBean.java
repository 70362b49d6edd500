/*
 * Unread-message-count request that adds phone and key strings to BaseRequsetBean. It carries no
 * token field, unlike the message list request.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:未读消息数 request
 */
public class NumberMessagesRequestBean extends BaseRequsetBean {

    private String phone;
    private String key;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
