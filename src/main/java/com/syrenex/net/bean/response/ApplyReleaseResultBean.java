/*
 * Adds no fields, so everything it carries comes from BaseResponseBean.
 */
package com.syrenex.net.bean.response;

public class ApplyReleaseResultBean extends BaseResponseBean {

}
