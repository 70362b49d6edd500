/*
 * Banner response for the enterprise service page, nested two levels deep. BaseResponseBean fields
 * come first, then a data object whose list holds picture and href pairs.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:企业服务轮播图 result
 */
public class BannereListResultBean extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data is an object that wraps the list, so a banner is reached as getData().getList().get(i).
     * Either step can be null when nothing was set.
     */
    public static class DataBean {

        private List<BannereListBean> list;

        public List<BannereListBean> getList() {
            return list;
        }

        public void setList(List<BannereListBean> list) {
            this.list = list;
        }

        public static class BannereListBean {

            private String picture;
            private String href;

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }
        }
    }
}
