/*
 * Carries an int id and a token string as plain properties, with no check on either value.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:活动报名列表 request
 */
public class ApplyListRequestBean {

    /**
     * Reads as 0 when never set, so an unset id looks the same as an explicit 0.
     */
    private int id;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
