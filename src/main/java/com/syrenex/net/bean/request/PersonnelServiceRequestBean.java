/*
 * Paged personnel service list request. The timestamp, systemId and sign envelope wraps a DataBean
 * of pageNum, pageSize and productName strings, and only the DataBean renders itself as JSON.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:人事服务列表 request
 */
public class PersonnelServiceRequestBean {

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

        private String pageNum;
        private String pageSize;
        /**
         * productName travels in the same payload as the paging values. If it is left null, Gson
         * drops it and the request carries paging only.
         */
        private String productName;

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * A fresh Gson serializes the three payload fields on each call, and the page values stay
         * quoted strings such as "1".
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
