/*
 * Carries a plain list of company name strings on top of BaseResponseBean. setCompanyList stores
 * the given list by reference, and the field stays null until set.
 */
package com.syrenex.net.bean.response;

import java.util.List;

/**
 * 描述:企业名称列表 result
 */
public class CompanyListResultBean extends BaseResponseBean {

    private List<String> companyList;

    public List<String> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<String> companyList) {
        this.companyList = companyList;
    }
}
