/*
 * Post-comment request on BaseRequsetBean carrying the comment content, an int id, and phone and
 * token strings.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:发表评论 request
 */
public class ReviewReleaseRequestBean extends BaseRequsetBean {

    private String content;
    private int id;
    private String phone;
    private String token;

    /**
     * The flag selects the inherited command: true sends "company", false sends "topic", the same
     * pair the like request uses.
     */
    public ReviewReleaseRequestBean(boolean isCompany) {
        setCommand(isCompany ? "company" : "topic");
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
