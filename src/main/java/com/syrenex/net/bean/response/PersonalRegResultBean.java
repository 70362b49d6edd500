package com.syrenex.net.bean.response;

/**
 * 描述:个人注册 result
 */
public class PersonalRegResultBean extends BaseResponseBean {
}
