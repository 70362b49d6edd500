/*
 * Holds password, phone and key strings as plain properties. Nothing here encodes, hashes or
 * validates them, and each stays null until set.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:管委会/企业用户登录 request
 */
public class LPLoginRequestBean {

    private String password;
    private String phone;
    private String key;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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
