/*
 * Paging request over a category, carrying phone and token plus the inherited command set by the
 * constructor. Category, page and pageSize are primitive ints, so any that are not set read as 0.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:圈子活动或话题列表 request
 */
public class ComCircleListRequestBean extends BaseRequsetBean {

    private int category;
    /**
     * There is no range check, so a page or pageSize of 0 or below is stored as given.
     */
    private int page;
    private int pageSize;
    private String phone;
    private String token;

    /**
     * true selects command "company" and false selects "topic".
     */
    public ComCircleListRequestBean(boolean isCompany) {
        setCommand(isCompany ? "company" : "topic");
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
