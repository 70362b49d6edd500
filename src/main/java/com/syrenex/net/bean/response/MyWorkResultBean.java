/*
 * A paged work list three levels deep: data holds a DataBean whose pageInfo holds a PageInfoBean,
 * whose list holds WorkResultBean rows. A row is reached by
 * getData().getPageInfo().getList().get(i), and each step is null until set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:我的事务列表 result
 */
public class MyWorkResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The only field of the outer DataBean; the list lives in PageInfoBean, not here.
         */
        private PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }
    }

    /**
     * Declared beside the outer DataBean, not inside it, so it is referred to as
     * MyWorkResultBean.PageInfoBean.
     */
    public static class PageInfoBean {

        /**
         * Inside PageInfoBean, the name DataBean means PageInfoBean.DataBean, which shadows
         * MyWorkResultBean.DataBean. This list's element type is therefore
         * PageInfoBean.DataBean.WorkResultBean.
         */
        private List<DataBean.WorkResultBean> list;

        public List<DataBean.WorkResultBean> getList() {
            return list;
        }

        public void setList(List<DataBean.WorkResultBean> list) {
            this.list = list;
        }

        /**
         * Holds no fields and serves only as the enclosing scope for WorkResultBean.
         */
        public static class DataBean {

            public static class WorkResultBean {

                /**
                 * Each row has two ids, accDeclarationId and declarationId, both Strings; neither
                 * is derived from the other here.
                 */
                private String accDeclarationId;
                private String declarationId;
                private String declarationTitle;
                private String createtime;
                /**
                 * An int code that reads 0 when unset, with no range check.
                 */
                private int state;

                public String getAccDeclarationId() {
                    return accDeclarationId;
                }

                public void setAccDeclarationId(String accDeclarationId) {
                    this.accDeclarationId = accDeclarationId;
                }

                public String getDeclarationId() {
                    return declarationId;
                }

                public void setDeclarationId(String declarationId) {
                    this.declarationId = declarationId;
                }

                public String getDeclarationTitle() {
                    return declarationTitle;
                }

                public void setDeclarationTitle(String declarationTitle) {
                    this.declarationTitle = declarationTitle;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }
            }
        }
    }
}
