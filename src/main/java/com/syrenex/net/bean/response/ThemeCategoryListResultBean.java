/*
 * Response bean with a list of DataBean entries, each carrying only a category name string; the
 * list and the names read null until set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:意见反馈/闲置资源分类 result
 */
public class ThemeCategoryListResultBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The only field, so entries carry no id to match on and are told apart by name alone.
         */
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
