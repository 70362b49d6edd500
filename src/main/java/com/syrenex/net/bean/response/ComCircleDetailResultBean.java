/*
 * Detail response for a circle event or topic, with its fields directly on the bean beside the
 * BaseResponseBean ones and no nested data object. It holds text fields for publisher, intro,
 * theme and releaseTime, int counters, share and image links, and a like value.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:圈子活动或话题详情 result
 */
public class ComCircleDetailResultBean extends BaseResponseBean {

    private String publisher;
    private String intro;
    private String theme;
    private String releaseTime;
    /**
     * counter, reviewCount and like are primitive ints, so each reads 0 when never set rather than
     * null.
     */
    private int counter;
    private int reviewCount;
    private String shareHref;
    /**
     * imgUrl and picture are two separate image strings. This class does not relate them or fall
     * back from one to the other.
     */
    private String imgUrl;
    private String picture;
    private int like;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getShareHref() {
        return shareHref;
    }

    public void setShareHref(String shareHref) {
        this.shareHref = shareHref;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
