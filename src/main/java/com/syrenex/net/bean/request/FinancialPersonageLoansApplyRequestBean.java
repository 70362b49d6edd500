/*
 * Wraps a five-field DataBean with timestamp, systemId and sign strings. Its payload is a subset
 * of the fields in FinancialAddRequestBean's DataBean, without linkMan or taxes. Every field is a
 * String, so no value is checked or converted.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:个人贷款申请 request
 */
public class FinancialPersonageLoansApplyRequestBean {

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

    public static class DataBean {

        private String id;
        private String name;
        /**
         * The key stays "linkPhon" exactly as spelled, because Gson takes keys from field names
         * here.
         */
        private String linkPhon;
        private String linkAddress;
        private String moneyPurpose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLinkPhon() {
            return linkPhon;
        }

        public void setLinkPhon(String linkPhon) {
            this.linkPhon = linkPhon;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        public String getMoneyPurpose() {
            return moneyPurpose;
        }

        public void setMoneyPurpose(String moneyPurpose) {
            this.moneyPurpose = moneyPurpose;
        }

        /**
         * With id "9" and name "B" set and the rest unset, the output is {"id":"9","name":"B"};
         * Gson omits null values by default.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
