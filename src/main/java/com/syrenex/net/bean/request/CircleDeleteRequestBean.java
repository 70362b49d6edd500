/*
 * Carries an id, phone and token, with the command inherited from BaseRequsetBean fixed at
 * construction.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:删除圈子的活动或话题 request
 */
public class CircleDeleteRequestBean extends BaseRequsetBean {

    private int id;
    private String phone;
    private String token;

    /**
     * There is no no-argument constructor, so each instance must pick a branch: true sets command
     * "company" and false sets "topic". setCommand can still overwrite it later.
     */
    public CircleDeleteRequestBean(boolean isCompany) {
        setCommand(isCompany ? "company" : "topic");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
