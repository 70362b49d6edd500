/*
 * Response bean whose only addition is an int data field, zero until set.
 */
package com.syrenex.net.bean.response;

/**
 * 描述: 智讯的消息未读的接口 bean
 */

public class ZxNewsBean extends BaseResponseBean {

    int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
