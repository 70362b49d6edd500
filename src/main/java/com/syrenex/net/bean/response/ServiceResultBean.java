/*
 * Models the service page response as a tree: ServiceResultBean holds an icon_url, a data_md5
 * string and a list of DataBean categories, each DataBean holds a category name and a list of
 * ChildFunctionBean entries, and each entry holds a name, an h5Url, an icon picture, an int id and
 * a boolean flag. Data moves only through plain setters and getters, and list references are
 * stored and returned as given rather than copied.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述: 服务页面的数据 result
 */

public class ServiceResultBean extends BaseResponseBean {

    private String icon_url;
    private String data_md5;
    /**
     * Null until set, so code that walks the categories must handle a missing list as well as an
     * empty one.
     */
    private List<DataBean> data;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getData_md5() {
        return data_md5;
    }

    public void setData_md5(String data_md5) {
        this.data_md5 = data_md5;
    }

    @Override
    public String toString() {
        // Starts with whatever the inherited toString returns and then appends this class's
        // fields. The data list prints through its own toString, so each element shows Object's
        // default class-and-hash text, because DataBean has no override; the ChildFunctionBean
        // override is reached only when a child list is printed directly.
        return super.toString()+",   ServiceResultBean{" +
                "icon_url='" + icon_url + '\'' +
                ", data_md5='" + data_md5 + '\'' +
                ", data=" + data +
                '}';
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so instances can be created without an enclosing ServiceResultBean
     * instance.
     */
    public static class DataBean {

        private String category;
        private List<ChildFunctionBean> child_function;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public List<ChildFunctionBean> getChild_function() {
            return child_function;
        }

        public void setChild_function(List<ChildFunctionBean> child_function) {
            this.child_function = child_function;
        }

        /**
         * Static as well, so it can be built on its own without a DataBean instance.
         */
        public static class ChildFunctionBean {

            private String functionName;
            private String h5Url;
            private String iconPicture;
            /**
             * An int that defaults to 0 when never set, so an id of 0 cannot be told apart from a
             * missing one.
             */
            private int id;
            /**
             * The field is named isAppLocality but its accessors are isAppLocality and
             * setAppLocality, so under JavaBeans naming the property is appLocality, while a
             * mapper that binds by field name expects the key isAppLocality.
             */
            private boolean isAppLocality;

            public String getFunctionName() {
                return functionName;
            }

            public void setFunctionName(String functionName) {
                this.functionName = functionName;
            }

            public String getH5Url() {
                return h5Url;
            }

            public void setH5Url(String h5Url) {
                this.h5Url = h5Url;
            }

            public String getIconPicture() {
                return iconPicture;
            }

            public void setIconPicture(String iconPicture) {
                this.iconPicture = iconPicture;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isAppLocality() {
                return isAppLocality;
            }

            public void setAppLocality(boolean appLocality) {
                isAppLocality = appLocality;
            }

            @Override
            public String toString() {
                return "ChildFunctionBean{" +
                        "functionName='" + functionName + '\'' +
                        ", h5Url='" + h5Url + '\'' +
                        ", iconPicture='" + iconPicture + '\'' +
                        ", id=" + id +
                        ", isAppLocality=" + isAppLocality +
                        '}';
            }
        }
    }
}
