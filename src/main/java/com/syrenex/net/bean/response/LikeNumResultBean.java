/*
 * Response bean that adds one int, likenum, which stays zero until its setter runs.
 */
package com.syrenex.net.bean.response;

public class LikeNumResultBean extends BaseResponseBean {
private int likenum;

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }
}
