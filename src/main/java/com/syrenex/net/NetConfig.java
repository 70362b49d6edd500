package com.syrenex.net;

/**
 * 服务器地址: the root comes from the system property lpingpark.server, read when this class is
 * first used.
 */
public class NetConfig {

    public static final String SERVER = System.getProperty("lpingpark.server", "http://park.example");

    //上传 (callers add "/themeContentSend")
    public static final String url = SERVER + "/app";
    //头像上传
    public static final String HEAD_URL = url + "/headUpload.do";
    //意见反馈
    public static final String COMMITURL = url + "/feedbackUpload.do";
    //投诉举报
    public static final String TEST_URL = url + "/complaintUpload.do";

    //Retrofit base urls, ending in '/'
    public static final String LPGK_URL = SERVER + "/mp_web/openapi/";
    public static final String LWY_URL = SERVER + "/lwy/";
    public static final String TEST_NET_URL = SERVER + "/app/";
}
