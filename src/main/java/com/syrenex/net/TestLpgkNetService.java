/*
 * A Retrofit interface for the union-event, comment, like, enrolment, work-item and company-list
 * endpoints. ApiManager binds it, through LpgkNetRepositoryModel2, to LPGK_URL. Each method is a
 * POST returning an RxJava Observable that sends nothing until subscribed and makes a fresh
 * request on each subscription. Request beans are written as JSON bodies by Gson.
 * getMyWorkInfoParticulars is the one method that sends its id as a query parameter, and
 * getCompanyList is the one that takes no argument.
 */
package com.syrenex.net;

import com.syrenex.net.bean.request.GetUserPsswordRequestBean;
import com.syrenex.net.bean.request.LUDetailsCommentRequetBean;
import com.syrenex.net.bean.request.LUEDetailsAddCommentRequetBean;
import com.syrenex.net.bean.request.LUEDetailsInfoRequestBean;
import com.syrenex.net.bean.request.LUEDetailsLikedRequetBean;
import com.syrenex.net.bean.request.LUEDetailsSubmitRequestBean;
import com.syrenex.net.bean.request.LaborUnionEventDetailsRequetBean;
import com.syrenex.net.bean.request.LaborUnionEventRequnestBean;
import com.syrenex.net.bean.request.MyApplyParticularsRequestBean;
import com.syrenex.net.bean.request.MyApplyRequnestBean;
import com.syrenex.net.bean.request.MyWorkRequnestBean;
import com.syrenex.net.bean.request.UnionNameRequetBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.CompanyListResultBean;
import com.syrenex.net.bean.response.LUEDetailsCommentResultBean;
import com.syrenex.net.bean.response.LUEDetailsInfoResultBean;
import com.syrenex.net.bean.response.LUEDetailsLikedResultBean;
import com.syrenex.net.bean.response.LaborUnionEventDetailsResultBean;
import com.syrenex.net.bean.response.LaborUnionEventResultBean;
import com.syrenex.net.bean.response.MyApplyParticularsResultBean;
import com.syrenex.net.bean.response.MyApplyResultBean;
import com.syrenex.net.bean.response.MyWorkParticularsResultBean;
import com.syrenex.net.bean.response.MyWorkResultBean;
import com.syrenex.net.bean.response.UnionNameResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TestLpgkNetService {

    /**
     * 工会活动列表
     */
    @POST("getLaborUnionEvent.do")
    Observable<LaborUnionEventResultBean> getLaborUnionEvent(@Body LaborUnionEventRequnestBean requestBean);

    /**
     * 工会活动详情
     */
    @POST("getActiveDetail.do")
    Observable<LaborUnionEventDetailsResultBean> getActiveDetail(@Body LaborUnionEventDetailsRequetBean requestBean);

    /**
     * 活动细则 / 活动结果
     */
    @POST("getActivePublicDetail.do")
    Observable<LUEDetailsInfoResultBean> getActivePublicDetail(@Body LUEDetailsInfoRequestBean requestBean);

    /**
     * 活动评论列表
     */
    @POST("getActiveComments.do")
    Observable<LUEDetailsCommentResultBean> getActiveComments(@Body LUDetailsCommentRequetBean requestBean);

    /**
     * 发表评论
     */
    @POST("addComment.do")
    Observable<BaseResponseBean> addComment(@Body LUEDetailsAddCommentRequetBean requestBean);

    /**
     * 点赞 / 取消点赞
     */
    @POST("operationLiked.do")
    Observable<LUEDetailsLikedResultBean> operationLiked(@Body LUEDetailsLikedRequetBean requestBean);

    /**
     * 工会列表
     */
    @POST("getUnionList.do")
    Observable<UnionNameResultBean> getUnionList(@Body UnionNameRequetBean requestBean);

    /**
     * 活动报名
     */
    @POST("addEnroll.do")
    Observable<BaseResponseBean> addEnroll(@Body LUEDetailsSubmitRequestBean requestBean);

    /**
     * 我的报名列表
     */
    @POST("getPersonEnrollList.do")
    Observable<MyApplyResultBean> getPersonEnrollList(@Body MyApplyRequnestBean requestBean);

    /**
     * 我的报名详情
     */
    @POST("getPersonEnrollDetail.do")
    Observable<MyApplyParticularsResultBean> getPersonEnrollDetail(@Body MyApplyParticularsRequestBean requestBean);

    /**
     * 我的事务列表
     */
    @POST("getMyWorkInfo.do")
    Observable<MyWorkResultBean> getMyWorkInfo(@Body MyWorkRequnestBean requestBean);

    /**
     * 我的事务详情
     */
    @POST("getMyWorkInfoParticulars.do")
    Observable<MyWorkParticularsResultBean> getMyWorkInfoParticulars(@Query("id") int id);

    /**
     * 公司列表
     */
    @POST("getCompanyList.do")
    Observable<CompanyListResultBean> getCompanyList();

    /**
     * Posts to user/addUserToWebsite.do, as LpgkNetService does.
     */
    @POST("user/addUserToWebsite.do")
    Observable<BaseResponseBean> setUserPssword(@Body GetUserPsswordRequestBean requestBean);
}
