/*
 * Response bean that nests its entries two levels deep: data holds a DataBean, whose list holds
 * PersonnelServiceBean entries with id, picture, product name and log time strings. A reader walks
 * getData().getList(), and nothing here creates the holder or the list, so either step can return
 * null.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:人事服务列表 result
 */
public class PersonnelServiceResultBean extends BaseResponseBean {

    /**
     * An object wrapping the list rather than the list itself, so the entries sit one level lower
     * than in the flat list beans.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<PersonnelServiceBean> list;

        public List<PersonnelServiceBean> getList() {
            return list;
        }

        public void setList(List<PersonnelServiceBean> list) {
            this.list = list;
        }

        public static class PersonnelServiceBean {

            /**
             * The id is a string, not a number, so comparing ids takes equals.
             */
            private String id;
            private String picture;
            private String productName;
            /**
             * Held as text; this class does no time parsing or formatting.
             */
            private String logTime;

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

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getLogTime() {
                return logTime;
            }

            public void setLogTime(String logTime) {
                this.logTime = logTime;
            }
        }
    }
}
