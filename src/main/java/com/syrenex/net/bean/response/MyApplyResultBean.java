/*
 * A paged list of applications: data holds a DataBean whose list holds ApplyResultBean rows. Each
 * row has a String id, an activity name, a creation date and an int status.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:我的报名列表 result
 */
public class MyApplyResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. The list object returned is the one passed to setList.
         */
        private List<ApplyResultBean> list;

        public List<ApplyResultBean> getList() {
            return list;
        }

        public void setList(List<ApplyResultBean> list) {
            this.list = list;
        }

        public static class ApplyResultBean {

            /**
             * The String id of this row. MyApplyParticularsResultBean has no id field, so nothing
             * in these classes ties a row to its detail.
             */
            private String id;
            private String activityName;
            private String createDate;
            /**
             * An int status like MyApplyParticularsBean.status. It reads 0 when unset and has no
             * range check.
             */
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
