/*
 * Holds a flat List of DataBean entries under data. Each entry has a title, a file, a content link
 * and a creation date, all Strings stored and returned without change.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:工会活动规则/结果 result
 */
public class LUEDetailsInfoResultBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        /**
         * file and contentLink are separate fields, so an entry may carry either, both or neither;
         * nothing here requires one.
         */
        private String file;
        private String contentLink;
        /**
         * A plain String date with no parsing or format check.
         */
        private String createDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getContentLink() {
            return contentLink;
        }

        public void setContentLink(String contentLink) {
            this.contentLink = contentLink;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
