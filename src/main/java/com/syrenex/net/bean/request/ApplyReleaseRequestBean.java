/*
 * Carries an id, a token and four text fields as plain getter and setter pairs. Nothing here
 * validates, trims or defaults them, so each String stays null and the id stays 0 until it is set.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:活动报名 request
 */
public class ApplyReleaseRequestBean {

    /**
     * No zero check exists, so 0 is stored like any other id.
     */
    private int id;
    private String token;
    private String realName;
    /**
     * phone and linkPhone are separate fields; setting one leaves the other unchanged.
     */
    private String phone;
    private String content;
    private String linkPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }
}
