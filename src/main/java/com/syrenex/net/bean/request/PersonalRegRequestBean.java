/*
 * One bean serves two actions on top of BaseRequsetBean: registration and password reset share the
 * phone, vericode, password and company fields.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:个人注册(true) / 重置密码(false) request
 */
public class PersonalRegRequestBean extends BaseRequsetBean {

    private String phone;
    private String vericode;
    private String password;
    private String company;

    /**
     * The flag chooses the inherited command: true gives "personalReg", false gives
     * "userResetPwd". Which fields a caller fills is not checked against this choice.
     */
    public PersonalRegRequestBean(boolean isRegister) {
        setCommand(isRegister ? "personalReg" : "userResetPwd");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVericode() {
        return vericode;
    }

    public void setVericode(String vericode) {
        this.vericode = vericode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
