/*
 * Carries a phone and a token as plain String properties; both stay null until set, and nothing
 * validates them.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:收货地址列表 request
 */
public class GetDeliveryAddressListRequestBean {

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
