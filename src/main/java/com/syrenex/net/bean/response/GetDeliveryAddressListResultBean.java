/*
 * Holds address entries directly as a List of DataBean under data, with no intermediate list
 * wrapper, unlike the paged responses here. Each entry stores recipient name, phone, address and
 * zipcode as Strings, plus two ints, all through direct field access.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:收货地址列表 result
 */
public class GetDeliveryAddressListResultBean extends BaseResponseBean {

    /**
     * Null until set. The list is stored by reference, so later changes to that list object show
     * here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int id, unlike the String ids in several sibling beans, so it reads as 0 when unset.
         */
        private int id;
        private String cneeName;
        private String phone;
        private String address;
        /**
         * A String, so leading zeros and any non-digit text are kept as given.
         */
        private String zipcode;
        /**
         * An int flag rather than a boolean. An unset value reads as 0, and any other value is
         * stored without range checks.
         */
        private int defaultAddress;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCneeName() {
            return cneeName;
        }

        public void setCneeName(String cneeName) {
            this.cneeName = cneeName;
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

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public int getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(int defaultAddress) {
            this.defaultAddress = defaultAddress;
        }
    }
}
