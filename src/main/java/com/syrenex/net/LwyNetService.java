/*
 * Retrofit endpoints for version checks, merchant setup, message types, complaints and raw
 * actions. checkVersion and merchantInit send reqData as a URL query parameter on a POST and
 * return the body as a String.
 */
package com.syrenex.net;

import com.syrenex.net.bean.request.ComplaintPushRequestBean;
import com.syrenex.net.bean.request.TypeListRequestBean;
import com.syrenex.net.bean.response.TypeListResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LwyNetService {

    @POST("chkVersion")
    Observable<String> checkVersion(@Query("reqData") String reqData);

    @POST("mchntInit")
    Observable<String> merchantInit(@Query("reqData") String reqData);

    /**
     * 消息列表
     */
    @POST("messageTypeList.do")
    Observable<TypeListResultBean> typeList(@Body TypeListRequestBean typeListRequestBean);

    /**
     * 投诉提交
     */
    @POST("complaintPush.do")
    Observable<TypeListResultBean> complaintPush(@Body ComplaintPushRequestBean requestBean);

    /**
     * The "." path resolves to the base URL's own directory, and the raw string is the whole
     * request body.
     */
    @POST(".")
    Observable<String> action(@Body String body);

    /**
     * Sends a single form-encoded field named action to factory.php.
     */
    @FormUrlEncoded
    @POST("factory.php")
    Observable<String> factoryAction(@Field("action") String action);
}
