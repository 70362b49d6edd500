/*
 * Holds three Strings next to BaseResponseBean's fields: token, gwhToken and id. The two tokens
 * are separate fields, so a caller must pick the one it needs, and each is null until its setter
 * runs.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:管委会/企业用户登录 result
 */
public class LPLoginResultBean extends BaseResponseBean {

    private String token;
    private String gwhToken;
    private String id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGwhToken() {
        return gwhToken;
    }

    public void setGwhToken(String gwhToken) {
        this.gwhToken = gwhToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
