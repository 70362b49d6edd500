/*
 * Holds one event detail object under data rather than a list. LaborUnionEventDetailsBean keeps
 * the event's date, like and comment counts, a content link and a liked flag, and nests a
 * PgActivityStartBean with a title and a file. Reading the title takes
 * getData().getPgActivityStart().getTitle(), and each step may return null.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:工会活动详情 result
 */
public class LaborUnionEventDetailsResultBean extends BaseResponseBean {

    private LaborUnionEventDetailsBean data;

    public LaborUnionEventDetailsBean getData() {
        return data;
    }

    public void setData(LaborUnionEventDetailsBean data) {
        this.data = data;
    }

    public static class LaborUnionEventDetailsBean {

        /**
         * Null until set and independent of the other fields, so the detail can be present without
         * this nested part.
         */
        private PgActivityStartBean pgActivityStart;
        private String activeDate;
        /**
         * likeNum and commentNum are Strings, unlike the int counts in ComCircleListResultBean.
         * Changing a count locally therefore means parsing, adjusting and writing back a String,
         * e.g. "12" becomes 13 and is stored as "13".
         */
        private String likeNum;
        private String commentNum;
        private String contentLink;
        /**
         * A primitive boolean, so it reads false when never set. LUEDetailsLikedResultBean carries
         * a separate likedStatus in its own response.
         */
        private boolean liked;

        public PgActivityStartBean getPgActivityStart() {
            return pgActivityStart;
        }

        public void setPgActivityStart(PgActivityStartBean pgActivityStart) {
            this.pgActivityStart = pgActivityStart;
        }

        public String getActiveDate() {
            return activeDate;
        }

        public void setActiveDate(String activeDate) {
            this.activeDate = activeDate;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getContentLink() {
            return contentLink;
        }

        public void setContentLink(String contentLink) {
            this.contentLink = contentLink;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        /**
         * Holds the same title and file pair as LUEDetailsInfoResultBean.DataBean but is a
         * distinct class, so values must be copied field by field between the two.
         */
        public static class PgActivityStartBean {

            private String title;
            private String file;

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
        }
    }
}
