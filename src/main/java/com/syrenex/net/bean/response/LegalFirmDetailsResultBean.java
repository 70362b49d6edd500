/*
 * Despite the Details name, this holds a paged list: data holds a DataBean whose list holds
 * LegalFirmDetails rows. Each row keeps an id, a picture, a lawyer name, a phone and a specialty
 * as Strings.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:律所律师列表 result
 */
public class LegalFirmDetailsResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. The row type is LegalFirmDetails, without the Bean suffix its siblings
         * use.
         */
        private List<LegalFirmDetails> list;

        public List<LegalFirmDetails> getList() {
            return list;
        }

        public void setList(List<LegalFirmDetails> list) {
            this.list = list;
        }

        public static class LegalFirmDetails {

            private String id;
            private String picture;
            private String lawyerName;
            /**
             * Each row has its own phone, separate from the phone on
             * LegalFirmResultBean.DataBean.LegalFirmBean.
             */
            private String phone;
            /**
             * One String per row, so any set of specialties is kept as a single text value.
             */
            private String specialty;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getLawyerName() {
                return lawyerName;
            }

            public void setLawyerName(String lawyerName) {
                this.lawyerName = lawyerName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getSpecialty() {
                return specialty;
            }

            public void setSpecialty(String specialty) {
                this.specialty = specialty;
            }
        }
    }
}
