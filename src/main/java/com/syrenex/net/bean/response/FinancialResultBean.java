/*
 * Uses the same two-level shape as the other paged lists here: the response holds a DataBean whose
 * list holds FinancialBean rows. Each row pairs product text and a picture with contact fields,
 * all Strings. Getters return stored values unchanged, and unset fields read as null.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:金融服务列表 result
 */
public class FinancialResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setList is called. To a caller, an empty list and a missing list are not the
         * same.
         */
        private List<FinancialBean> list;

        public List<FinancialBean> getList() {
            return list;
        }

        public void setList(List<FinancialBean> list) {
            this.list = list;
        }

        public static class FinancialBean {

            private String id;
            private String picture;
            private String theme;
            /**
             * csManager and phone sit on each row, so every product carries its own contact rather
             * than sharing one.
             */
            private String csManager;
            private String phone;
            /**
             * A plain String, not linked by id to any other bean in this package.
             */
            private String institution;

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

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public String getCsManager() {
                return csManager;
            }

            public void setCsManager(String csManager) {
                this.csManager = csManager;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getInstitution() {
                return institution;
            }

            public void setInstitution(String institution) {
                this.institution = institution;
            }
        }
    }
}
