/*
 * Response bean with an untyped data field; callers have to cast whatever it holds.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:请求验证码 result
 */
public class VeriCodeResultBean extends BaseResponseBean {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
