/*
 * Request bean whose constructor sets the inherited command to getCode; it adds one phone string,
 * which stays null until set.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:请求验证码  request
 */
public class VeriCodeRequestBean extends BaseRequsetBean {
  private  String phone;

    public VeriCodeRequestBean(){
        setCommand("getCode");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
