/*
 * Holds a flat list of comment entries under data. Each LUDetailsCommentBean stores nickname,
 * creation date and remarks as Strings with plain getters and setters.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:工会活动评论列表 result
 */
public class LUEDetailsCommentResultBean extends BaseResponseBean {

    private List<LUDetailsCommentBean> data;

    public List<LUDetailsCommentBean> getData() {
        return data;
    }

    public void setData(List<LUDetailsCommentBean> data) {
        this.data = data;
    }

    public static class LUDetailsCommentBean {

        private String nickName;
        /**
         * The date is a String, so ordering or comparing comments by date needs parsing, and no
         * format is enforced here.
         */
        private String createDate;
        private String remarks;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
