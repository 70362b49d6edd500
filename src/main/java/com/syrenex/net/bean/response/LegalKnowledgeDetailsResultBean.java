/*
 * A paged list of knowledge entries in the same data, DataBean, list shape. Each row holds an id,
 * a picture, a title and a short content text as Strings.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:法律知识列表 result
 */
public class LegalKnowledgeDetailsResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, and stored by reference.
         */
        private List<LegalFirmBean> list;

        public List<LegalFirmBean> getList() {
            return list;
        }

        public void setList(List<LegalFirmBean> list) {
            this.list = list;
        }

        /**
         * Shares its simple name with LegalFirmResultBean.DataBean.LegalFirmBean but has title and
         * contentShort instead of theme, phone and address, so the two are not interchangeable.
         */
        public static class LegalFirmBean {

            private String id;
            private String picture;
            private String title;
            /**
             * Only a short text is held here; this row has no full content field.
             */
            private String contentShort;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContentShort() {
                return contentShort;
            }

            public void setContentShort(String contentShort) {
                this.contentShort = contentShort;
            }
        }
    }
}
