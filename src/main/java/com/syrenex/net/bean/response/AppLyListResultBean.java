/*
 * Response for an event sign-up list. It extends BaseResponseBean, so the shared code, msg, status
 * and message fields sit beside a data list. Each DataBean entry holds loginName, releaseTime,
 * realName, linkPhone and content strings.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:活动报名列表 result
 */
public class AppLyListResultBean extends BaseResponseBean {

    /**
     * data is a list of entries rather than a single object. Nothing in this class creates it, so
     * it is null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String loginName;
        /**
         * releaseTime is a plain string, and this class does no date parsing.
         */
        private String releaseTime;
        private String realName;
        private String linkPhone;
        private String content;

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
