/*
 * Wraps a twelve-field registration payload in a DataBean with timestamp, systemId and sign
 * strings. The outer strings and the payload are set separately, nothing here derives sign from
 * the payload, and only the DataBean turns itself into JSON.
 */
package com.syrenex.net.bean.request;

import com.google.gson.Gson;

/**
 * 描述:工会活动报名 request
 */
public class LUEDetailsSubmitRequestBean {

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
     * Holds eleven String fields and one int. Gson skips Strings left unset, so a partly filled
     * form produces a partial JSON object rather than empty values.
     */
    public static class DataBean {

        private String activityId;
        private String userId;
        private String name;
        private String companyName;
        private String post;
        private String unionId;
        private String phone;
        private String idCard;
        private String socialSecurity;
        /**
         * age is a primitive int, so it is always written: if never set it appears as "age":0, and
         * nothing rejects zero or negative ages.
         */
        private int age;
        /**
         * gender is free text; no fixed set of values is enforced here.
         */
        private String gender;
        /**
         * headImage is stored as a String with no format check.
         */
        private String headImage;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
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

        public String getSocialSecurity() {
            return socialSecurity;
        }

        public void setSocialSecurity(String socialSecurity) {
            this.socialSecurity = socialSecurity;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        /**
         * With activityId "2" and name "A" set and nothing else, the output is
         * {"activityId":"2","name":"A","age":0}, because the int age is always present while null
         * Strings are dropped.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
