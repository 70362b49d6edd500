/*
 * Wraps a DataBean of two identifiers, acitveId and userId, with timestamp, systemId and sign
 * strings; nothing here links the identifiers or checks them.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:工会活动点赞 request
 */
public class LUEDetailsLikedRequetBean {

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
         * The JSON key follows the field spelling "acitveId" exactly, because Gson names keys
         * after fields.
         */
        private String acitveId;
        private String userId;

        public String getAcitveId() {
            return acitveId;
        }

        public void setAcitveId(String acitveId) {
            this.acitveId = acitveId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * acitveId "3" and userId "7" give {"acitveId":"3","userId":"7"}; leaving userId unset
         * gives {"acitveId":"3"}, because Gson omits nulls by default.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
