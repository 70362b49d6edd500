/*
 * Service page request that adds phone and token to BaseRequsetBean. Its no-argument constructor
 * always passes the command "serviceList" to the inherited setCommand.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:请求服务页面  request
 */
public class ServiceListRequestBean extends BaseRequsetBean {
    private String phone;
    private String token;

    public ServiceListRequestBean(){
        setCommand("serviceList");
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
