/*
 * Retrofit declaration of POST endpoints for home banners, job services and recruitment, financial
 * services, legal knowledge and law firms, education and training, and adding a user to the
 * website. Each method posts its request bean as the body, serialized by whatever converter the
 * Retrofit instance carries. Each returns an RxJava Observable of a typed result bean, and no
 * request is sent until that Observable is subscribed. Relative paths such as "banner/list.do"
 * resolve against the base URL of the Retrofit instance given to LpgkNetRepositoryModel. Callers
 * reach these methods through that model's getService.
 */
package com.syrenex.net;

import com.syrenex.net.bean.request.BannereListRequestBean;
import com.syrenex.net.bean.request.EducationalAddRequestBean;
import com.syrenex.net.bean.request.EducationalDetailRequestBean;
import com.syrenex.net.bean.request.EducationalRequestBean;
import com.syrenex.net.bean.request.FinancialAddRequestBean;
import com.syrenex.net.bean.request.FinancialPersonageLoansApplyRequestBean;
import com.syrenex.net.bean.request.FinancialRequestBean;
import com.syrenex.net.bean.request.FinancialServiceDetailsRequestBean;
import com.syrenex.net.bean.request.GetUserPsswordRequestBean;
import com.syrenex.net.bean.request.LegalCounselRequestBean;
import com.syrenex.net.bean.request.LegalFirmRequestBean;
import com.syrenex.net.bean.request.PersonnelServiceDetailsRequestBean;
import com.syrenex.net.bean.request.PersonnelServiceRequestBean;
import com.syrenex.net.bean.request.ServiceproductRecruitmentRequestBean;
import com.syrenex.net.bean.response.BannereListResultBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.EducationalDetailResultBean;
import com.syrenex.net.bean.response.EducationalResultBean;
import com.syrenex.net.bean.response.FinancialResultBean;
import com.syrenex.net.bean.response.FinancialServiceDetailsResultBean;
import com.syrenex.net.bean.response.LegalFirmDetailsResultBean;
import com.syrenex.net.bean.response.LegalFirmResultBean;
import com.syrenex.net.bean.response.LegalKnowledgeDetailsResultBean;
import com.syrenex.net.bean.response.PersonnelServiceDetailsResultBean;
import com.syrenex.net.bean.response.PersonnelServiceResultBean;
import com.syrenex.net.bean.response.ServiceproductRecruitmentResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * setFinancialAdd and setFinancialFinancialPersonageLoansApplyAdd both post to finance/add.do with
 * different bean types, so any difference reaches the server only through the body's fields. Both
 * return BaseResponseBean. getLawledgeList and getLawconsultList both take LegalFirmRequestBean
 * but hit different paths and return different result beans. Changing a path string here changes
 * only the URL that Retrofit builds. The Java method name is never sent.
 */
public interface LpgkNetService {

    /**
     * 请求 首页轮播图
     * @return
     */
    @POST("banner/list.do")
    Observable<BannereListResultBean> getBannereList(@Body BannereListRequestBean requestBean);

    /**
     * 请求 职场服务
     * @return
     */
    @POST("serviceproduct/list.do")
    Observable<PersonnelServiceResultBean> getServiceproductList(@Body PersonnelServiceRequestBean requestBean);

    /**
     * 请求 职场服务详情
     * @return
     */
    @POST("serviceproduct/detailPage.do")
    Observable<PersonnelServiceDetailsResultBean> getServiceproductDetailPage(@Body PersonnelServiceDetailsRequestBean requestBean);

    /**
     * 请求 职务招聘列表
     * @param requestBean
     * @return
     */
    @POST("recruitment/list.do")
    Observable<ServiceproductRecruitmentResultBean> getServiceproductRecruitmentList(@Body ServiceproductRecruitmentRequestBean requestBean);

    /**
     * 请求 金融服务列表
     * @param requestBean
     * @return
     */
    @POST("finance/list.do")
    Observable<FinancialResultBean> getFinancialList(@Body FinancialRequestBean requestBean);

    /**
     * 请求 金融服务 详情
     * @param requestBean
     * @return
     */
    @POST("finance/detailPage.do")
    Observable<FinancialServiceDetailsResultBean> getFinancialDetailPage(@Body FinancialServiceDetailsRequestBean requestBean);

    /**
     * 申请金融服务
     * @param requestBean
     * @return
     */
    @POST("finance/add.do")
    Observable<BaseResponseBean> setFinancialAdd(@Body FinancialAddRequestBean requestBean);

    /**
     * 申请 个人贷款 金融服务
     * @param requestBean
     * @return
     */
    @POST("finance/add.do")
    Observable<BaseResponseBean> setFinancialFinancialPersonageLoansApplyAdd(@Body FinancialPersonageLoansApplyRequestBean requestBean);

    /**
     * 请求 法律知识列表
     * @param requestBean
     * @return
     */
    @POST("lawledge/list.do")
    Observable<LegalKnowledgeDetailsResultBean> getLawledgeList(@Body LegalFirmRequestBean requestBean);

    /**
     * 请求 律师事务所列表
     * @param requestBean
     * @return
     */
    @POST("lawconsult/list.do")
    Observable<LegalFirmResultBean> getLawconsultList(@Body LegalFirmRequestBean requestBean);

    /**
     * 请求 律师事务所 详情
     * @param requestBean
     * @return
     */
    @POST("lawconsult/detail.do")
    Observable<LegalFirmDetailsResultBean> getLawconsultDetailList(@Body LegalCounselRequestBean requestBean);

    /**
     * 请求教育培训 列表
     * @param requestBean
     * @return
     */
    @POST("education/list.do")
    Observable<EducationalResultBean> getTrainingList(@Body EducationalRequestBean requestBean);

    /**
     * 请求教育培训 详情
     * @param requestBean
     * @return
     */
    @POST("education/detailPage.do")
    Observable<EducationalDetailResultBean> getTrainingDetail(@Body EducationalDetailRequestBean requestBean);

    /**
     * 申请教育培训
     * @param requestBean
     * @return
     */
    @POST("education/add.do")
    Observable<BaseResponseBean> setTrainingAdd(@Body EducationalAddRequestBean requestBean);

    /**
     * Posts a GetUserPsswordRequestBean to user/addUserToWebsite.do and yields the generic
     * BaseResponseBean, like the other add endpoints, so callers get no endpoint-specific result
     * type. The server sees only the path and the body, not the method name. Any field a caller
     * needs back must be present in BaseResponseBean, or the converter drops it.
     */
    @POST("user/addUserToWebsite.do")
    Observable<BaseResponseBean> setUserPssword(@Body GetUserPsswordRequestBean requestBean);

}
