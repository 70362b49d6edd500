/*
 * A Retrofit interface for the app endpoints. It covers login and registration, verification codes
 * and password reset, profile data, messages, circle posts and their comments, delivery addresses,
 * service and category lists, and the version check. Every method is a POST that sends its request
 * bean as a Gson JSON body and returns an Observable of the response bean. ApiManager binds it to
 * TEST_NET_URL through TestNetRepositoryModel. Each request runs only when subscribed, and a
 * non-2xx reply arrives through onError as an HttpException.
 */
package com.syrenex.net;

import com.syrenex.net.bean.request.ApplyListRequestBean;
import com.syrenex.net.bean.request.ApplyReleaseRequestBean;
import com.syrenex.net.bean.request.CircleDeleteRequestBean;
import com.syrenex.net.bean.request.ComCircleCategoryRequestBean;
import com.syrenex.net.bean.request.ComCircleDetailRequestBean;
import com.syrenex.net.bean.request.ComCircleListRequestBean;
import com.syrenex.net.bean.request.CompanyRegRequestBean;
import com.syrenex.net.bean.request.GetDeliveryAddressListRequestBean;
import com.syrenex.net.bean.request.LPLoginRequestBean;
import com.syrenex.net.bean.request.LikesnumRequestBean;
import com.syrenex.net.bean.request.MessageReBean;
import com.syrenex.net.bean.request.MessageRequsetBean;
import com.syrenex.net.bean.request.NewAddressRequestBean;
import com.syrenex.net.bean.request.NumberMessagesRequestBean;
import com.syrenex.net.bean.request.PersonalDataRequestBean;
import com.syrenex.net.bean.request.PersonalDateUpdateRequestBean;
import com.syrenex.net.bean.request.PersonalLoginRequestBean;
import com.syrenex.net.bean.request.PersonalRegRequestBean;
import com.syrenex.net.bean.request.ReviewReleaseRequestBean;
import com.syrenex.net.bean.request.ServiceListRequestBean;
import com.syrenex.net.bean.request.ThemeCategoryListRequestBean;
import com.syrenex.net.bean.request.UpdateDeliveryAddressRequestBean;
import com.syrenex.net.bean.request.VeriCodeRequestBean;
import com.syrenex.net.bean.request.VersionRequestBean;
import com.syrenex.net.bean.response.AppLyListResultBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ComCircleCategoryResultBean;
import com.syrenex.net.bean.response.ComCircleDetailResultBean;
import com.syrenex.net.bean.response.ComCircleListResultBean;
import com.syrenex.net.bean.response.CompanylRegResultBean;
import com.syrenex.net.bean.response.GetDeliveryAddressListResultBean;
import com.syrenex.net.bean.response.LPLoginResultBean;
import com.syrenex.net.bean.response.LikeNumResultBean;
import com.syrenex.net.bean.response.MessageResultBean;
import com.syrenex.net.bean.response.NewVersionResultBean;
import com.syrenex.net.bean.response.NewsBean;
import com.syrenex.net.bean.response.PersonalDataResultBean;
import com.syrenex.net.bean.response.PersonalLoginResultBean;
import com.syrenex.net.bean.response.PersonalRegResultBean;
import com.syrenex.net.bean.response.ReviewListResultBean;
import com.syrenex.net.bean.response.ServiceResultBean;
import com.syrenex.net.bean.response.ThemeCategoryListResultBean;
import com.syrenex.net.bean.response.TokenResultBean;
import com.syrenex.net.bean.response.VeriCodeResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Some request types serve two endpoints. reviewList reuses comCircleDetail's
 * ComCircleDetailRequestBean, and userResetPwd reuses personalReg's PersonalRegRequestBean.
 * comCircleCategory and comCircleCategoryV1 share both request and response types. Paths resolve
 * relative to TEST_NET_URL and are case-sensitive, e.g. NewAddress.do becomes SERVER +
 * "/app/NewAddress.do". A path starting with '/' would resolve from the host root instead and lose
 * the /app/ prefix.
 */
public interface TestNetService {

    /**
     * 报名列表
     */
    @POST("applyList.do")
    Observable<AppLyListResultBean> applyList(@Body ApplyListRequestBean requestBean);

    /**
     * 活动报名
     */
    @POST("applyRelease.do")
    Observable<BaseResponseBean> applyRelease(@Body ApplyReleaseRequestBean requestBean);

    /**
     * 圈子分类
     */
    @POST("comCircleCategory.do")
    Observable<ComCircleCategoryResultBean> comCircleCategory(@Body ComCircleCategoryRequestBean requestBean);

    /**
     * 话题分类
     */
    @POST("comCircleCategoryV1.do")
    Observable<ComCircleCategoryResultBean> comCircleCategoryV1(@Body ComCircleCategoryRequestBean requestBean);

    /**
     * 删除帖子
     */
    @POST("comCircleDelete.do")
    Observable<BaseResponseBean> comCircleDelete(@Body CircleDeleteRequestBean requestBean);

    /**
     * 帖子详情
     */
    @POST("comCircleDetail.do")
    Observable<ComCircleDetailResultBean> comCircleDetail(@Body ComCircleDetailRequestBean requestBean);

    /**
     * 圈子列表
     */
    @POST("comCircleList.do")
    Observable<ComCircleListResultBean> comCircleList(@Body ComCircleListRequestBean requestBean);

    /**
     * 企业注册
     */
    @POST("companyReg.do")
    Observable<CompanylRegResultBean> companyReg(@Body CompanyRegRequestBean requestBean);

    /**
     * 删除消息
     */
    @POST("deleteMessage.do")
    Observable<BaseResponseBean> deleteMessage(@Body MessageReBean requestBean);

    /**
     * 收货地址列表
     */
    @POST("getDeliveryAddressList.do")
    Observable<GetDeliveryAddressListResultBean> getDeliveryAddressList(@Body GetDeliveryAddressListRequestBean requestBean);

    /**
     * 点赞
     */
    @POST("getlikeNum.do")
    Observable<LikeNumResultBean> getlikeNum(@Body LikesnumRequestBean requestBean);

    /**
     * 消息列表
     */
    @POST("getMessageList.do")
    Observable<MessageResultBean> getMessageList(@Body MessageRequsetBean requestBean);

    /**
     * 版本更新
     */
    @POST("getNewVersion.do")
    Observable<NewVersionResultBean> getNewVersion(@Body VersionRequestBean requestBean);

    /**
     * 未读消息数
     */
    @POST("getNumberMessages.do")
    Observable<NewsBean> getNumberMessages(@Body NumberMessagesRequestBean requestBean);

    /**
     * 管委会/企业登录
     */
    @POST("lpCommitteeLogin.do")
    Observable<LPLoginResultBean> lpCommitteeLogin(@Body LPLoginRequestBean requestBean);

    /**
     * 新增收货地址
     */
    @POST("NewAddress.do")
    Observable<BaseResponseBean> NewAddress(@Body NewAddressRequestBean requestBean);

    /**
     * 个人资料
     */
    @POST("personalData.do")
    Observable<PersonalDataResultBean> personalData(@Body PersonalDataRequestBean requestBean);

    /**
     * 修改个人资料
     */
    @POST("personalDataUpdate.do")
    Observable<BaseResponseBean> personalDataUpdate(@Body PersonalDateUpdateRequestBean requestBean);

    /**
     * 个人登录
     */
    @POST("personalLogin.do")
    Observable<PersonalLoginResultBean> personalLogin(@Body PersonalLoginRequestBean requestBean);

    /**
     * 个人注册
     */
    @POST("personalReg.do")
    Observable<PersonalRegResultBean> personalReg(@Body PersonalRegRequestBean requestBean);

    /**
     * 评论列表
     */
    @POST("reviewList.do")
    Observable<ReviewListResultBean> reviewList(@Body ComCircleDetailRequestBean requestBean);

    /**
     * 发表评论
     */
    @POST("reviewRelease.do")
    Observable<BaseResponseBean> reviewRelease(@Body ReviewReleaseRequestBean requestBean);

    /**
     * 服务页面
     */
    @POST("serviceList.do")
    Observable<ServiceResultBean> serviceList(@Body ServiceListRequestBean requestBean);

    /**
     * 发布分类
     */
    @POST("themeCategoryList.do")
    Observable<ThemeCategoryListResultBean> themeCategoryList(@Body ThemeCategoryListRequestBean requestBean);

    /**
     * 修改/删除/默认收货地址
     */
    @POST("updateDeliveryAddress.do")
    Observable<BaseResponseBean> updateDeliveryAddress(@Body UpdateDeliveryAddressRequestBean requestBean);

    /**
     * 重置密码
     */
    @POST("userResetPwd.do")
    Observable<TokenResultBean> userResetPwd(@Body PersonalRegRequestBean requestBean);

    /**
     * 获取验证码
     */
    @POST("veriCode.do")
    Observable<VeriCodeResultBean> veriCode(@Body VeriCodeRequestBean requestBean);
}
