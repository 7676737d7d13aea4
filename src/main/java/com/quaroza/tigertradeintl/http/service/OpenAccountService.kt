package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.request.AccountCloseRequest
import com.quaroza.tigertradeintl.http.data.request.SubmitOptionUpgradeRequest
import com.quaroza.tigertradeintl.http.data.response.AboutAgreementsResponse
import com.quaroza.tigertradeintl.http.data.response.AccountAvailable
import com.quaroza.tigertradeintl.http.data.response.AddTrustedContactResponse
import com.quaroza.tigertradeintl.http.data.response.AgreementsList
import com.quaroza.tigertradeintl.http.data.response.BusinessCareer
import com.quaroza.tigertradeintl.http.data.response.Company
import com.quaroza.tigertradeintl.http.data.response.Country
import com.quaroza.tigertradeintl.http.data.response.CountryCodeResponse
import com.quaroza.tigertradeintl.http.data.response.CustomerInfoResponse
import com.quaroza.tigertradeintl.http.data.response.CustomerProfileResponse
import com.quaroza.tigertradeintl.http.data.response.FunRecordResponse
import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.http.data.response.OptionUpgradeProcessResponse
import com.quaroza.tigertradeintl.http.data.response.ProcessResponse
import com.quaroza.tigertradeintl.http.data.response.State
import com.quaroza.tigertradeintl.http.data.response.SubmitOptUpgResponse
import com.quaroza.tigertradeintl.http.data.response.TransferCanSubmit
import com.quaroza.tigertradeintl.http.data.response.TransferStatusResponse
import com.quaroza.tigertradeintl.http.data.response.TrustedContactResponse
import com.quaroza.tigertradeintl.http.data.response.UserCancellationResponse
import com.quaroza.tigertradeintl.http.data.response.ValidateVirtualAccountExpireResponse
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountResetRecordResponse
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountResponse

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 开户相关接口
 *
 */

interface OpenAccountService {

    /**
     * 获取账户可开通性
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/account/available")
    fun getAccountAvailable(
            @Query("country") country: String,
            @Query("born_country") born_country: String,
            @Query("tax_residence_country") tax_residence_country: String,
            @Query("legal_residence_country") legal_residence_country: String
    ): Observable<Response<AccountAvailable>>


    /**
     * 获取账户可开通性
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/account/open/available")
    fun getAvailableInfo(): Observable<Response<JsonObject>>

    /**
     * 获取国家列表
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/account/field/country_us")
    fun getCountryList(): Observable<Response<Country>>

    /**
     * 获取州/省列表
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/account/field/state_us")
    fun getStateList(): Observable<Response<State>>


    /**
     * 获取公司名称列表
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/account/field/et_company")
    fun getCompanyList(): Observable<Response<Company>>


    /**
     * 获取职业列表
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/account/field/business_career_us")
    fun getBusinessCareer(): Observable<Response<BusinessCareer>>

    /**
     * 获取国家电话列表（CountryCode）
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/account/field/country_us_group")
    fun getCountryCode(): Observable<Response<CountryCodeResponse>>

    /**
     * 开户进度查询
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/account/process")
    fun getProcess(@Query("customer_id") customerId: String): Observable<Response<ProcessResponse>>

    /**
     * 客户信息查询
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/account/info")
    fun getCustomerInfo(@Query("customer_id") customerId: String): Observable<Response<CustomerInfoResponse>>

    /**
     * 资金资表查询
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("fund/api/v1/individual/fund/record")
    fun getFundRecord(@Query("customer_id") customerId: String): Observable<Response<FunRecordResponse>>


    /**
     * 查询客户证件信息
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/customer/profile")
    fun getProfile(@Query("customer_id") customerId: String): Observable<Response<CustomerProfileResponse>>

    /**
     * 内容协议查询
     * Get Open Account Agreements
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("support/api/v1/individual/agreements/open_account")
    fun getAgreementsList(
            @Query("account_capabilities") accountCapabilities: String,
            @Query("enhance_perm") enhancePerm: String,
            @Query("customer_type") customer_type: String = "0",
            @Query("products") products: String,
            @Query("license") license: String
    ): Observable<Response<AgreementsList>>


    /**
     * 内容协议查询
     * Get Supplement(补充申请) Agreements
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("support/api/v1/individual/agreements/supplement")
    fun getUpgradeOptionAgreements(
            @Query("products") products: String = "option",
            @Query("account_type") accountType: String = "mo"
    ): Observable<Response<AgreementsList>>


    /**
     * 检查客户资料是否填写完毕
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/individual/customer/profile/check")
    fun checkProfile(@Body profile: HashMap<String, String>): Observable<Response<JsonObject>>


    /**
     * 激活账户
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/individual/account/activate")
    fun activateAccount(@Body customerId: HashMap<String, String>): Observable<Response<JsonObject>>

    /**
     * 信托联系人
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/customer/contacts")
    fun getTrustedContacts(): Observable<Response<TrustedContactResponse>>


    /**
     * 添加信托联系人
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/individual/customer/contacts")
    fun addTrustedContacts(
            @Body contact: HashMap<String, String?>
    ): Observable<Response<AddTrustedContactResponse>>

    /**
     * 修改信托联系人
     */
    @Headers("Domain-Name: oa_domain_name")
    @PUT("api/v1/individual/customer/contacts/{contact_id}")
    fun modifyTrustedContacts(
            @Path("contact_id") contact_id: Int,
            @Body contact: HashMap<String, String?>
    ): Observable<Response<AddTrustedContactResponse>>


    /**
     * 删除信托联系人
     */
    @DELETE("api/v1/individual/customer/contacts/{contact_id}")
    @Headers("Domain-Name: oa_domain_name")
    fun deleteTrustedContacts(
            @Path("contact_id") contact_id: Int
    ): Observable<Response<TrustedContactResponse>>


    /**
     * 获取账户信息
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/customer/info")
    fun getUserInfo(@Query("customer_id") customerId: Long): Observable<Response<JsonObject>>

    /**
     * 获取期权升级申请进度
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/individual/application/process")
    fun getUpgradeOptionProcess(
            @Query("customer_id") customerId: Long,
            @Query("application_type") application_type: String = "opt"
    ): Observable<Response<OptionUpgradeProcessResponse>>

    @GET("support/api/v1/individual/agreements/about")
    @Headers("Domain-Name: oa_domain_name")
    fun getAboutAgreements(): Observable<Response<AboutAgreementsResponse>>


    /**
     *
     * 提交补充申请（用于升级期权）
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/individual/application/opt")
    fun submitUpgradeOption(
            @Body request: SubmitOptionUpgradeRequest
    ): Observable<Response<SubmitOptUpgResponse>>

    /**
     *
     *  虚拟账户信息
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/virtual/account")
    fun getVirtualAccount(
    ): Observable<Response<VirtualAccountResponse>>

    /**
     *
     *  创建虚拟账户
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/virtual/account")
    fun openVirtualAccount(
            @Body options: HashMap<String, Long> = hashMapOf("template_id" to 10000L)
    ): Observable<Response<InitVirtualAccountResponse>>

    /**
     *
     *  重置虚拟账户
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/virtual/account/reset")
    fun resetVirtualAccount(
            @Body options: HashMap<String, Any>
    ): Observable<Response<InitVirtualAccountResponse>>

    /**
     *
     *  检查虚拟账户是否可重置
     */
    @Headers("Domain-Name: oa_domain_name")
    @POST("api/v1/virtual/account/expire")
    fun validateVirtualAccountExpire(
            @Body options: HashMap<String, Any>
    ): Observable<Response<ValidateVirtualAccountExpireResponse>>

    /**
     *
     *  虚拟账户重置记录
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/v1/virtual/account/reset")
    fun getVirtualAccountResetRecord(
    ): Observable<Response<VirtualAccountResetRecordResponse>>

    /**
     * 获取转账提交状态，提交期是否可正常提交的，
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/fund//biz/transfer/can_submit")
    fun getTransferCanSubmit(): Observable<Response<TransferCanSubmit>>

    /**
     * 获取当前提现状态
     *
     */
    @Headers("Domain-Name: oa_domain_name")
    @GET("api/fund/biz/transfer/status")
    fun getTransferStatus(): Observable<Response<TransferStatusResponse>>

    /**
     *
     * 账户销户申请
     *
     */
    @PUT("api/v1/individual/application/close")
    @Headers("Domain-Name: oa_domain_name")
    fun accountClose(
            @Body request: AccountCloseRequest
    ): Observable<Response<UserCancellationResponse>>
}
