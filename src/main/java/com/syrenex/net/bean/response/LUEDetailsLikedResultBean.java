/*
 * Wraps one boolean, likedStatus, inside a DataBean under data. A missing DataBean and a false
 * likedStatus are different states: in the first getData() returns null, while in the second the
 * primitive boolean defaults to false.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:工会活动点赞 result
 */
public class LUEDetailsLikedResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean likedStatus;

        public boolean isLikedStatus() {
            return likedStatus;
        }

        public void setLikedStatus(boolean likedStatus) {
            this.likedStatus = likedStatus;
        }
    }
}
