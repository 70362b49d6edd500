/*
 * A paged list of firm entries: data holds a DataBean whose list holds LegalFirmBean rows. Each
 * row has an id, a picture, a theme, a phone and an address, all Strings returned as stored.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:法律机构列表 result
 */
public class LegalFirmResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null, not empty, until setList runs.
         */
        private List<LegalFirmBean> list;

        public List<LegalFirmBean> getList() {
            return list;
        }

        public void setList(List<LegalFirmBean> list) {
            this.list = list;
        }

        /**
         * LegalKnowledgeDetailsResultBean declares a nested class with the same simple name but
         * different fields, so imports must name the enclosing class to pick the right one.
         */
        public static class LegalFirmBean {

            private String id;
            private String picture;
            private String theme;
            private String phone;
            /**
             * The address is one String with no parts such as zipcode split out, unlike
             * GetDeliveryAddressListResultBean.
             */
            private String address;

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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
