/*
 * Complaint type request: the timestamp, systemId and sign envelope surrounds a DataBean with a
 * single int type.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:投诉类型 request
 */
public class TypeListRequestBean {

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
         * Because type is a primitive, it is never null and Gson always writes it. An unset bean
         * still sends {"type":0} rather than an empty object.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Builds a new Gson on each call and covers this payload only.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
