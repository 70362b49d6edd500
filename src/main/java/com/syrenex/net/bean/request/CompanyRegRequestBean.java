/*
 * Holds six text fields as plain String properties: companyName, companyLicense, dutyPerson,
 * password, vericode and phone. None is validated, trimmed or defaulted, so any field that is not
 * set stays null, and each setter overwrites the previous value.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:企业注册 request
 */
public class CompanyRegRequestBean {

    private String companyName;
    private String companyLicense;
    private String dutyPerson;
    private String password;
    /**
     * vericode is a String, so a code with leading zeros such as "0042" keeps them.
     */
    private String vericode;
    private String phone;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLicense() {
        return companyLicense;
    }

    public void setCompanyLicense(String companyLicense) {
        this.companyLicense = companyLicense;
    }

    public String getDutyPerson() {
        return dutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        this.dutyPerson = dutyPerson;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVericode() {
        return vericode;
    }

    public void setVericode(String vericode) {
        this.vericode = vericode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
