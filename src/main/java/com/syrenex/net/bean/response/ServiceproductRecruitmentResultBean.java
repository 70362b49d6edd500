/*
 * Response bean that nests its entries two levels deep: data holds a DataBean, whose list holds
 * ServiceproductRecruitmentBean entries, each with an id, a job title, a minimum and a maximum
 * salary, and a company name, all as strings. A reader walks getData().getList(), and nothing here
 * creates the holder or the list, so either level can be null.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:招聘列表 result
 */
public class ServiceproductRecruitmentResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set; callers must tell a missing list apart from an empty one.
         */
        private List<ServiceproductRecruitmentBean> list;

        public List<ServiceproductRecruitmentBean> getList() {
            return list;
        }

        public void setList(List<ServiceproductRecruitmentBean> list) {
            this.list = list;
        }

        public static class ServiceproductRecruitmentBean {

            private String id;
            private String jobTitle;
            /**
             * Both salary bounds are strings, so comparing them, or checking that the minimum does
             * not exceed the maximum, needs a numeric parse first; this class keeps no such rule.
             */
            private String salaryMin;
            private String salaryMax;
            private String comName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public void setJobTitle(String jobTitle) {
                this.jobTitle = jobTitle;
            }

            public String getSalaryMin() {
                return salaryMin;
            }

            public void setSalaryMin(String salaryMin) {
                this.salaryMin = salaryMin;
            }

            public String getSalaryMax() {
                return salaryMax;
            }

            public void setSalaryMax(String salaryMax) {
                this.salaryMax = salaryMax;
            }

            public String getComName() {
                return comName;
            }

            public void setComName(String comName) {
                this.comName = comName;
            }
        }
    }
}
