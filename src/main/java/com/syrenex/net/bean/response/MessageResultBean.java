/*
 * A flat message list: data is a List of DataBean entries, each with an int id, a title, a date, a
 * url and an int read flag, stored and returned as given.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:消息列表 result
 */
public class MessageResultBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int id, so an unset id reads as 0.
         */
        private int id;
        private String title;
        private String date;
        /**
         * A plain String with no URL parsing or validation here.
         */
        private String url;
        /**
         * An int rather than a boolean, so checks must compare against a number. It reads 0 when
         * unset, and no set of values is enforced.
         */
        private int isRead;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
