/*
 * Carries an id, token and phone, plus the inherited command chosen when the object is
 * constructed.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:圈子活动或话题详情 request
 */
public class ComCircleDetailRequestBean extends BaseRequsetBean {

    /**
     * Primitive int, so an unset id reads as 0 and cannot be told apart from an explicit 0.
     */
    private int id;
    private String token;
    private String phone;

    /**
     * The flag is the only input to command: true gives "company" and false gives "topic".
     */
    public ComCircleDetailRequestBean(boolean isCompany) {
        setCommand(isCompany ? "company" : "topic");
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
