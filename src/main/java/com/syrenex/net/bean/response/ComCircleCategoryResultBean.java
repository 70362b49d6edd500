/*
 * Circle category response. It adds to the BaseResponseBean fields a data list whose entries hold
 * an int id, category and icon strings, and an int sortPos.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:圈子分类 result
 */
public class ComCircleCategoryResultBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String category;
        private String icon;
        /**
         * sortPos is stored as received. This class does not sort the list by it, so any ordering
         * is left to the caller.
         */
        private int sortPos;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getSortPos() {
            return sortPos;
        }

        public void setSortPos(int sortPos) {
            this.sortPos = sortPos;
        }
    }
}
