/*
 * Response bean that adds one integer count to the base response fields; the count reads 0 until
 * it is set.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:未读消息数 result
 */
public class NewsBean extends BaseResponseBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
