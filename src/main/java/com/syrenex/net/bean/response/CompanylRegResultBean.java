package com.syrenex.net.bean.response;

/**
 * 描述:企业注册 result
 */
public class CompanylRegResultBean extends BaseResponseBean {
}
