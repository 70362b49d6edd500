/*
 * Pairs a DataBean of sign-up details with timestamp, systemId and sign strings set by the caller.
 * Only the nested DataBean overrides toString, so its JSON covers the six payload fields and none
 * of the outer ones; the outer class falls back to Object's default text. Nothing here computes
 * sign or checks that the outer values match the payload.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:教育培训报名 request
 */
public class EducationalAddRequestBean {

    private String timestamp;
    private String systemId;
    private String sign;
    private DataBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All six fields are Strings, including id, so a numeric id must be passed as text, for
     * example "12".
     */
    public static class DataBean {

        private String id;
        private String realName;
        private String company;
        private String phone;
        private String idCard;
        private String remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Gson leaves out null fields by default: with only id "12" and phone "100" set, the
         * result is {"id":"12","phone":"100"}, with no realName, company, idCard or remark keys.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
