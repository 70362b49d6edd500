/*
 * A single id/value pair of strings with no behavior of its own. It does not extend
 * BaseResponseBean, and MyWorkParticularsResultBean declares its own nested class with the same
 * simple name.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:事务表单的一项,id 为表单字段,value 为填写的值
 */
public class DeclarationBean {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
