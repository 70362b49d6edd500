/*
 * Carries timestamp, systemId and sign with a data field that is a String, not an object. Here the
 * outer class itself has the Gson toString, so all four fields are written.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:同步用户到网站 request
 */
public class GetUserPsswordRequestBean {

    private String timestamp;
    private String systemId;
    private String sign;
    /**
     * Because data is a String, Gson writes it as one quoted value: setting it to {"a":1} yields
     * "data":"{\"a\":1}" rather than a nested object.
     */
    private String data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Holds phone and password, and unlike the nested types in the other requests it has no
     * toString override.
     */
    public static class DataBean {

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
}
