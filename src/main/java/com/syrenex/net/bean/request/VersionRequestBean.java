/*
 * Version update request that adds key and token strings to BaseRequsetBean. It declares no
 * constructor, so this class sets no command.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:版本更新 request
 */
public class VersionRequestBean extends BaseRequsetBean {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
