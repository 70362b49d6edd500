/*
 * Carries only phone and token beyond the inherited command, which the constructor sets.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:圈子分类 request
 */
public class ComCircleCategoryRequestBean extends BaseRequsetBean {

    private String phone;
    private String token;

    /**
     * true yields command "company" and false yields "topic"; there is no default constructor to
     * skip this choice.
     */
    public ComCircleCategoryRequestBean(boolean isCompany) {
        setCommand(isCompany ? "company" : "topic");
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
