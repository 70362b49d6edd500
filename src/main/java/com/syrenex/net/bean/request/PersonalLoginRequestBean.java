/*
 * Personal login request holding phone and password strings, with no base class, token or nested
 * payload. The password is stored exactly as passed to setPassword.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:个人用户登录 request
 */
public class PersonalLoginRequestBean {

    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
