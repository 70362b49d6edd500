/*
 * Response bean that adds a person's details to the base response fields: six strings for the
 * names, sex, picture, phone and company, and an integer role id. Every accessor is a plain getter
 * or setter with no checks, so each string reads null and roleId reads 0 until it is set.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:个人资料 result
 */
public class PersonalDataResultBean extends BaseResponseBean {

    private String nickName;
    private String realName;
    /**
     * Sex is held as a free string, and this class enforces no set of allowed values.
     */
    private String sex;
    private String picture;
    private String phone;
    private String company;
    /**
     * Primitive, so a role that was never set reads as 0 rather than null.
     */
    private int roleId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
