/*
 * Category list request for two features, adding phone and token on top of BaseRequsetBean.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:意见反馈(true) / 闲置资源(false) 分类 request
 */
public class ThemeCategoryListRequestBean extends BaseRequsetBean {

    private String phone;
    private String token;

    /**
     * true sets the inherited command to "feedback", false sets it to "srcSend".
     */
    public ThemeCategoryListRequestBean(boolean isFeedback) {
        setCommand(isFeedback ? "feedback" : "srcSend");
    }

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
