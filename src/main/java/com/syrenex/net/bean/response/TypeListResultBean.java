/*
 * Response bean with a list of DataBean entries, each holding a single name string and no id; the
 * list and the names read null until set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:投诉类型 result
 */
public class TypeListResultBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
