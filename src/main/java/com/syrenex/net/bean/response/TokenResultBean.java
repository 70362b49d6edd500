/*
 * Response bean that adds one token string to the base response; it reads null until set.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:重置密码 result
 */
public class TokenResultBean extends BaseResponseBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
