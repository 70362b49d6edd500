/*
 * Personnel service detail request: the timestamp, systemId and sign envelope surrounds a DataBean
 * holding one id string. The envelope itself has no toString override.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:人事服务详情 request
 */
public class PersonnelServiceDetailsRequestBean {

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns only the payload as JSON via a new Gson. For example, setId("12") gives
         * {"id":"12"}, and with id null the output is {}.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
