/*
 * Response bean carrying a list of nested DataBean entries, each holding three strings: a title, a
 * time and a picture. The getters and setters do no checks or conversion, so the time stays as
 * text and every field reads null until it is set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:新闻列表 result
 */
public class NewsListBean extends BaseResponseBean {

    /**
     * Null until setData is called, so callers must handle a missing list as well as an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String time;
        private String picture;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
