/*
 * Response bean whose single string data field is stored and returned as given, and reads null
 * until set.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:人事服务详情 result,data 为详情页地址
 */
public class PersonnelServiceDetailsResultBean extends BaseResponseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
