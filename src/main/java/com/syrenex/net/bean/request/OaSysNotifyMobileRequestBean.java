package com.syrenex.net.bean.request;

/**
 * Holds a single token string with a getter and setter; it extends no base class, so it sets no
 * command.
 */
public class OaSysNotifyMobileRequestBean {

    private String token;

    @Override
    public String toString() {
        return "ComCircleListRequestBean{" +
                ", token='" + token + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
