/*
 * Base for the response beans, holding two result pairs: an int code with msg, and an int status
 * with message. Subclasses add their data beside these fields.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:返回结果的基类
 */
public class BaseResponseBean {

    /**
     * code and status are primitives and read 0 until set.
     */
    private int code;
    private String msg;
    private int status;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
