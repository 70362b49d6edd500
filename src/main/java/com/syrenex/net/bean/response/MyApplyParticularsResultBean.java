/*
 * Holds one application detail under data as a MyApplyParticularsBean. The bean pairs a review
 * part (an int status with a check date and remarks) with the applicant's details: name, union
 * name, gender, age, phone, ID card, social security and head image.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:我的报名详情 result
 */
public class MyApplyParticularsResultBean extends BaseResponseBean {

    private MyApplyParticularsBean data;

    public MyApplyParticularsBean getData() {
        return data;
    }

    public void setData(MyApplyParticularsBean data) {
        this.data = data;
    }

    public static class MyApplyParticularsBean {

        /**
         * An int code with no range check. It reads 0 when unset, so an absent status and a status
         * of 0 look the same.
         */
        private int status;
        /**
         * A String date, which may stay null while remarks or status are set.
         */
        private String checkDate;
        private String remarks;
        private String name;
        private String unionName;
        /**
         * gender and age are ints, so unset values read as 0, and no sentinel separates a missing
         * value from zero.
         */
        private int gender;
        private int age;
        private String phone;
        /**
         * Held as a String, so any leading zeros or letters in the number are kept.
         */
        private String idCard;
        /**
         * Also a String, kept as given with no format check.
         */
        private String socialSecurity;
        /**
         * Null until set; no default image is filled in.
         */
        private String headImage;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnionName() {
            return unionName;
        }

        public void setUnionName(String unionName) {
            this.unionName = unionName;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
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

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }
    }
}
