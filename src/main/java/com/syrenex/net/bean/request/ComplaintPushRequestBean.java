package com.syrenex.net.bean.request;

/**
 * 描述:投诉 request
 */
public class ComplaintPushRequestBean {
}
