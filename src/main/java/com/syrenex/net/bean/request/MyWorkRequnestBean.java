/*
 * Plain holder for a paged work-item list request with phone, pageNum and pageSize, all strings.
 * It has neither a base class nor a nested data object.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:我的事务列表 request
 */
public class MyWorkRequnestBean {

    private String phone;
    private String pageNum;
    private String pageSize;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
