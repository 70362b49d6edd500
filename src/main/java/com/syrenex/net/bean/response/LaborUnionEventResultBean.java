/*
 * A paged event list in the common two-level shape: data holds a DataBean whose list holds
 * LaborUnionEventBean rows. Each row keeps a String id, an int type code, a name, a date, like and
 * comment counts as Strings, and a title picture. Accessors store and return values directly.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:工会活动列表 result
 */
public class LaborUnionEventResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, and stored by reference, not copied.
         */
        private List<LaborUnionEventBean> list;

        public List<LaborUnionEventBean> getList() {
            return list;
        }

        public void setList(List<LaborUnionEventBean> list) {
            this.list = list;
        }

        public static class LaborUnionEventBean {

            /**
             * A String id, so comparing two ids needs equals rather than ==.
             */
            private String id;
            /**
             * The only int in the row. An unset value reads as 0, and no range of codes is checked
             * here.
             */
            private int zhdqglActiveType;
            private String name;
            private String activeDate;
            /**
             * Counts are Strings, as in LaborUnionEventDetailsBean, so a value like "7" must be
             * parsed before any arithmetic.
             */
            private String likeNum;
            private String commentNum;
            /**
             * Null when unset; no default picture is filled in here.
             */
            private String titlePic;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getZhdqglActiveType() {
                return zhdqglActiveType;
            }

            public void setZhdqglActiveType(int zhdqglActiveType) {
                this.zhdqglActiveType = zhdqglActiveType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getTitlePic() {
                return titlePic;
            }

            public void setTitlePic(String titlePic) {
                this.titlePic = titlePic;
            }
        }
    }
}
