/*
 * New delivery-address request extending BaseRequsetBean, with phone and token alongside cneeName,
 * linkPhone and address strings. It declares no constructor, so this class sets no command.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:新增收货地址 request
 */
public class NewAddressRequestBean extends BaseRequsetBean {

    private String phone;
    private String cneeName;
    /**
     * phone and linkPhone are kept as separate fields and may hold different numbers.
     */
    private String linkPhone;
    private String address;
    private String token;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCneeName() {
        return cneeName;
    }

    public void setCneeName(String cneeName) {
        this.cneeName = cneeName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
