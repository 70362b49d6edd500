/*
 * Delete-message request on top of BaseRequsetBean that adds phone, token and an int id. Unlike
 * the flag-taking request beans, it has no constructor that sets a command.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:删除消息 request
 */
public class MessageReBean extends BaseRequsetBean {

    private String phone;
    private String token;
    private int id;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
