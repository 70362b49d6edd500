/*
 * Response bean with a flat list of DataBean entries, each holding three strings: the reviewer,
 * the release time and the review text. The list and each string read null until set, and none of
 * them is checked.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:评论列表 result
 */
public class ReviewListResultBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String reviewPerson;
        /**
         * Held as a string, so ordering reviews by time would first need a parse that this class
         * does not do.
         */
        private String releaseTime;
        private String reviewContent;

        public String getReviewPerson() {
            return reviewPerson;
        }

        public void setReviewPerson(String reviewPerson) {
            this.reviewPerson = reviewPerson;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getReviewContent() {
            return reviewContent;
        }

        public void setReviewContent(String reviewContent) {
            this.reviewContent = reviewContent;
        }
    }
}
