/*
 * Response bean that adds two strings, a token and an id, to the base response; both read null
 * until set, and neither is checked.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:个人用户登录 result
 */
public class PersonalLoginResultBean extends BaseResponseBean {

    private String token;
    private String id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
