/*
 * Push-message extras parsed from JSON; there are only getters, so the fields are filled by the
 * deserializer, and Serializable lets the object travel as an Intent extra.
 */
package com.hg.van.lpingpark.domain;

import java.io.Serializable;

/**
 * 推送附加字段（JPushInterface.EXTRA_EXTRA 的 json）：type 消息类型 1-5，url 消息页面地址，title 标题
 */
public class JsBean implements Serializable {
    private int type;
    private String url;
    private String title;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
