/*
 * Wraps a list of training entries two levels deep: the response holds a DataBean, which holds the
 * list of EducationalBean rows. Reaching a row takes getData().getList().get(i), and either step
 * can yield null if that part was never set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:教育培训列表 result
 */
public class EducationalResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The only field at this level. A null here is distinct from an empty list.
         */
        private List<EducationalBean> list;

        public List<EducationalBean> getList() {
            return list;
        }

        public void setList(List<EducationalBean> list) {
            this.list = list;
        }

        public static class EducationalBean {

            private String id;
            private String picture;
            private String theme;
            /**
             * Kept as a String, not a number, so any arithmetic on a cost needs parsing first.
             */
            private String applyCost;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public String getApplyCost() {
                return applyCost;
            }

            public void setApplyCost(String applyCost) {
                this.applyCost = applyCost;
            }
        }
    }
}
