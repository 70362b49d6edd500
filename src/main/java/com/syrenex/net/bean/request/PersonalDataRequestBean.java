/*
 * Profile lookup request with just phone and token strings and no base class or nested payload.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:个人资料 request
 */
public class PersonalDataRequestBean {

    private String phone;
    private String token;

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
}
