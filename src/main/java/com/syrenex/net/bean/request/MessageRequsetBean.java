/*
 * Message list request that extends BaseRequsetBean with phone and token strings and an int page.
 * Because page is a primitive, it stays 0 until setPage is called.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:消息列表 request
 */
public class MessageRequsetBean extends BaseRequsetBean {

    private String phone;
    private String token;
    private int page;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
