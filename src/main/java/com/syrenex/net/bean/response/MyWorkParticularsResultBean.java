/*
 * Holds one item's form data under data.declaration: a nested DeclarationBean with a declarationId
 * and a single datas String.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:我的事务详情 result
 */
public class MyWorkParticularsResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private DeclarationBean declaration;

        public DeclarationBean getDeclaration() {
            return declaration;
        }

        public void setDeclaration(DeclarationBean declaration) {
            this.declaration = declaration;
        }

        /**
         * Inside DataBean, this nested class shadows the top-level DeclarationBean of the same
         * package. The declaration field therefore uses this class, not the id/value pair.
         */
        public static class DeclarationBean {

            private String declarationId;
            /**
             * One String holds all the form data; this class does not parse it into fields.
             */
            private String datas;

            public String getDeclarationId() {
                return declarationId;
            }

            public void setDeclarationId(String declarationId) {
                this.declarationId = declarationId;
            }

            public String getDatas() {
                return datas;
            }

            public void setDatas(String datas) {
                this.datas = datas;
            }
        }
    }
}
