package com.syrenex.net.bean.request;

/**
 * 描述:请求首页banner  request
 */
public class BannerListsRequestBean extends BaseRequsetBean {
    private String token;

    /**
     * Every new instance carries the indexBanner command; the token stays null until set.
     */
    public BannerListsRequestBean(){
        setCommand("indexBanner");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
