/*
 * Delivery-address request on BaseRequsetBean, shared by update and delete. It holds an int id
 * plus cneeName, linkPhone and address strings beside phone and token.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:修改(true) / 删除(false) 收货地址 request
 */
public class UpdateDeliveryAddressRequestBean extends BaseRequsetBean {

    private String phone;
    /**
     * id is a primitive int, so it reads 0 until setId is called.
     */
    private int id;
    private String cneeName;
    private String linkPhone;
    private String address;
    private String token;

    /**
     * true sets the inherited command "addressUpdate", false sets "addressDelete". The same fields
     * exist in either case.
     */
    public UpdateDeliveryAddressRequestBean(boolean isUpdate) {
        setCommand(isUpdate ? "addressUpdate" : "addressDelete");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
