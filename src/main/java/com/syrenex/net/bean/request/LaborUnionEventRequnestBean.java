/*
 * Carries a paged labor-union event list request. The timestamp, systemId and sign envelope wraps
 * a nested DataBean of page number and page size, which converts itself to JSON with Gson.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:工会活动列表 request
 */
public class LaborUnionEventRequnestBean {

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

        /**
         * Paging values are kept as strings, so Gson writes them quoted: setPageNum("2") gives
         * "pageNum":"2" rather than a number.
         */
        private String pageNum;
        private String pageSize;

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

        /**
         * Builds a new Gson on every call, and only the two paging fields appear in the output.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
