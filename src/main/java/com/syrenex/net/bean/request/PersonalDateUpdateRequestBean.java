/*
 * Profile update request made of eight independent strings: six profile values (nickName, company,
 * linkPhone, realName, sex, picture) plus the phone and token pair. It has no base class, and each
 * setter stores exactly what it receives, including null.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:修改个人资料 request
 */
public class PersonalDateUpdateRequestBean {

    private String nickName;
    private String company;
    private String linkPhone;
    private String realName;
    /**
     * sex and picture are plain strings; nothing in this class restricts their values or format.
     */
    private String sex;
    private String picture;
    private String phone;
    private String token;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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
