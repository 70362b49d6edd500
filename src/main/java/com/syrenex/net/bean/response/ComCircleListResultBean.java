/*
 * Holds a list of circle items plus one image URL at the top level, alongside whatever
 * BaseResponseBean carries. Each item is a DataBean whose getters and setters store and return
 * fields as given. Setters do no checks or copying, so a caller gets back the same List reference
 * it set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:圈子活动或话题列表 result
 */
public class ComCircleListResultBean extends BaseResponseBean {

    /**
     * Sits beside data rather than inside each item, so there is one image URL per response, not
     * one per row. It is null until set.
     */
    private String imgUrl;
    /**
     * Null, not empty, until setData runs, so callers should check before iterating.
     */
    private List<DataBean> data;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String theme;
        private String publisher;
        private String releaseTime;
        /**
         * counter and reviewCount are ints, so an unset value reads as 0 rather than null.
         */
        private int counter;
        private int reviewCount;
        private String picture;
        /**
         * Stored as an int, not a boolean, so any value passed to the setter is kept as is. An
         * unset value reads as 0.
         */
        private int delete;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public int getCounter() {
            return counter;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public int getReviewCount() {
            return reviewCount;
        }

        public void setReviewCount(int reviewCount) {
            this.reviewCount = reviewCount;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getDelete() {
            return delete;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }
    }
}
